/*
 * Builds the group and folder requests sent over the IM channel, with one nested subclass of
 * ImChannelBaseReq per operation. Each request holds its arguments in public fields that its
 * constructor sets, and names its kind through getType. In encode it pushes those fields through
 * the inherited push helpers, then hands over to the base encode, which produces the returned
 * bytes. The push order in each encode is the layout of that request's body, so reordering, adding
 * or dropping a push changes the bytes produced.
 */
package com.im.protocol.channel.group;

import com.im.protocol.channel.ImChannelRequest;

import java.util.Collection;

/**
 * Group and folder requests to the IM channel module.
 * Each pushes its fields in the order they are declared.
 */
public class ImGroupRequest extends ImChannelRequest {

    /** Creates a group. */
    public static class ImReqNewGroup extends ImChannelBaseReq {
        /**
         * Name, desc and bulletin are pushed as strings ahead of the four shorts, so their order
         * here fixes the first three entries of the body.
         */
        public String name;
        public String desc;
        public String bulletin;
        /**
         * The four short fields are pushed with pushShort; widening one to int would change the
         * body length and shift every later field.
         */
        public short category;
        public short subCategory;
        public short authMode;
        public short msgMode;
        public int logoIndex;
        public String customInfo;

        /**
         * Arguments land in fields one to one with no checks, so null strings or values out of
         * range reach the push helpers as they are.
         */
        public ImReqNewGroup(String name, String desc, String bulletin, short category,
                short subCategory, short authMode, short msgMode, int logoIndex, String customInfo) {
            this.name = name;
            this.desc = desc;
            this.bulletin = bulletin;
            this.category = category;
            this.subCategory = subCategory;
            this.authMode = authMode;
            this.msgMode = msgMode;
            this.logoIndex = logoIndex;
            this.customInfo = customInfo;
        }

        @Override
        public int getType() {
            // Type codes in this file run from 2001 to 2012, one per request class, so a new
            // request needs a code not used here.
            return 2001;
        }

        @Override
        public byte[] encode() {
            // For example, with category 1, subCategory 2, authMode 0 and msgMode 0, the body is
            // three strings, then the shorts 1, 2, 0, 0, then logoIndex as an int, then customInfo
            // as the last string.
            pushString(name);
            pushString(desc);
            pushString(bulletin);
            pushShort(category);
            pushShort(subCategory);
            pushShort(authMode);
            pushShort(msgMode);
            pushInt(logoIndex);
            pushString(customInfo);
            return super.encode();
        }
    }

    /** Asks for the user's groups. */
    public static class ImReqGetGroupList extends ImChannelBaseReq {
        /**
         * This request has no encode override, so it carries only what the base encode adds and no
         * fields of its own.
         */
        @Override
        public int getType() {
            return 2002;
        }
    }

    /** Asks how many member pages a group has. */
    public static class ImReqGetGroupMemberPages extends ImChannelBaseReq {
        public int groupId;
        public int folderId;

        /**
         * Uses the same groupId then folderId layout as the page-members request below, without
         * the page index.
         */
        public ImReqGetGroupMemberPages(int groupId, int folderId) {
            this.groupId = groupId;
            this.folderId = folderId;
        }

        @Override
        public int getType() {
            return 2003;
        }

        @Override
        public byte[] encode() {
            pushInt(groupId);
            pushInt(folderId);
            return super.encode();
        }
    }

    /** Asks for one page of a group's members. */
    public static class ImReqGetGroupPageMembers extends ImChannelBaseReq {
        public int groupId;
        public int folderId;
        public int pageIndex;

        /**
         * pageIndex is pushed after groupId and folderId, so for (7, 0, 3) the body is the three
         * ints 7, 0, 3 in that order.
         */
        public ImReqGetGroupPageMembers(int groupId, int folderId, int pageIndex) {
            this.groupId = groupId;
            this.folderId = folderId;
            this.pageIndex = pageIndex;
        }

        @Override
        public int getType() {
            return 2004;
        }

        @Override
        public byte[] encode() {
            pushInt(groupId);
            pushInt(folderId);
            pushInt(pageIndex);
            return super.encode();
        }
    }

    /** Invites users into a group or folder. */
    public static class ImReqInviteUserJoinGrpOrFld extends ImChannelBaseReq {
        public int groupId;
        public int folderId;
        /**
         * The collection is pushed as given, between folderId and inviteMsg, so the iteration
         * order of the Collection decides the order of the uids in the body.
         */
        public Collection<Integer> inviteeUids;
        public String inviteMsg;
        public String extInfo;
        public int flags;

        public ImReqInviteUserJoinGrpOrFld(int groupId, int folderId,
                Collection<Integer> inviteeUids, String inviteMsg, String extInfo, int flags) {
            this.groupId = groupId;
            this.folderId = folderId;
            this.inviteeUids = inviteeUids;
            this.inviteMsg = inviteMsg;
            this.extInfo = extInfo;
            this.flags = flags;
        }

        @Override
        public int getType() {
            return 2005;
        }

        @Override
        public byte[] encode() {
            pushInt(groupId);
            pushInt(folderId);
            // The whole collection goes out in one pushCollection call, and the two strings and
            // flags follow it.
            pushCollection(inviteeUids);
            pushString(inviteMsg);
            pushString(extInfo);
            pushInt(flags);
            return super.encode();
        }
    }

    /** Lets a user join a group. */
    public static class ImReqApproveJoinGroupRequest extends ImChannelBaseReq {
        public int groupId;
        public int uid;

        /**
         * Only the group and the user are sent; unlike the reject request, there is no reason
         * string.
         */
        public ImReqApproveJoinGroupRequest(int groupId, int uid) {
            this.groupId = groupId;
            this.uid = uid;
        }

        @Override
        public int getType() {
            return 2006;
        }

        @Override
        public byte[] encode() {
            pushInt(groupId);
            pushInt(uid);
            return super.encode();
        }
    }

    /** Refuses a user's request to join a group. */
    public static class ImReqRejectJoinGroupRequest extends ImChannelBaseReq {
        public int groupId;
        public int rejectType;
        public int uid;
        public String reason;

        public ImReqRejectJoinGroupRequest(int groupId, int rejectType, int uid, String reason) {
            this.groupId = groupId;
            this.rejectType = rejectType;
            this.uid = uid;
            this.reason = reason;
        }

        @Override
        public int getType() {
            return 2007;
        }

        @Override
        public byte[] encode() {
            // rejectType sits between groupId and uid, and all three are int, so a caller that
            // swaps those constructor arguments still compiles but sends each value in the wrong
            // slot.
            pushInt(groupId);
            pushInt(rejectType);
            pushInt(uid);
            pushString(reason);
            return super.encode();
        }
    }

    /** Asks to join a group. */
    public static class ImReqJoinGroup extends ImChannelBaseReq {
        public int groupId;
        public String nick;

        /**
         * nick is the only string and goes last, after groupId.
         */
        public ImReqJoinGroup(int groupId, String nick) {
            this.groupId = groupId;
            this.nick = nick;
        }

        @Override
        public int getType() {
            return 2008;
        }

        @Override
        public byte[] encode() {
            pushInt(groupId);
            pushString(nick);
            return super.encode();
        }
    }

    /** Removes users from a group or folder. */
    public static class ImReqKickUserOutOfGrpOrFld extends ImChannelBaseReq {
        public int groupId;
        public int folderId;
        public Collection<Integer> uids;

        /**
         * As in the invite request, the uids go out with pushCollection after groupId and
         * folderId, in the Collection's iteration order.
         */
        public ImReqKickUserOutOfGrpOrFld(int groupId, int folderId, Collection<Integer> uids) {
            this.groupId = groupId;
            this.folderId = folderId;
            this.uids = uids;
        }

        @Override
        public int getType() {
            return 2009;
        }

        @Override
        public byte[] encode() {
            pushInt(groupId);
            pushInt(folderId);
            pushCollection(uids);
            return super.encode();
        }
    }

    /** Makes a user an admin of a group or folder. */
    public static class ImReqAddGrpOrFldAdmin extends ImChannelBaseReq {
        public int groupId;
        public int folderId;
        public int uid;

        /**
         * All three values are single ints with no collection, so each request names exactly one
         * uid.
         */
        public ImReqAddGrpOrFldAdmin(int groupId, int folderId, int uid) {
            this.groupId = groupId;
            this.folderId = folderId;
            this.uid = uid;
        }

        @Override
        public int getType() {
            return 2010;
        }

        @Override
        public byte[] encode() {
            pushInt(groupId);
            pushInt(folderId);
            pushInt(uid);
            return super.encode();
        }
    }

    /** Asks for the properties of groups. */
    public static class ImReqGetGroupDetailProperty extends ImChannelBaseReq {
        public Collection<Integer> groupIds;

        /**
         * The body is only the pushed collection of group ids, with no group or folder id before
         * it.
         */
        public ImReqGetGroupDetailProperty(Collection<Integer> groupIds) {
            this.groupIds = groupIds;
        }

        @Override
        public int getType() {
            return 2011;
        }

        @Override
        public byte[] encode() {
            pushCollection(groupIds);
            return super.encode();
        }
    }

    /** Sets the properties of a group that the mask names. */
    public static class ImReqSetGroupProperty extends ImChannelBaseReq {
        public int groupId;
        public String name;
        public String desc;
        public String bulletin;
        public short category;
        public short subCategory;
        public short authMode;
        public short msgMode;
        public int logoIndex;
        public String customInfo;
        /**
         * mask is a short and is pushed last, after customInfo.
         */
        public short mask;

        public ImReqSetGroupProperty(int groupId, String name, String desc, String bulletin,
                short category, short subCategory, short authMode, short msgMode, int logoIndex,
                String customInfo, short mask) {
            this.groupId = groupId;
            this.name = name;
            this.desc = desc;
            this.bulletin = bulletin;
            this.category = category;
            this.subCategory = subCategory;
            this.authMode = authMode;
            this.msgMode = msgMode;
            this.logoIndex = logoIndex;
            this.customInfo = customInfo;
            this.mask = mask;
        }

        @Override
        public int getType() {
            return 2012;
        }

        @Override
        public byte[] encode() {
            // Every property field is pushed whatever the mask holds, so the layout is the
            // new-group layout with groupId in front and mask at the end. Fields the mask leaves
            // out still take their slots in the body.
            pushInt(groupId);
            pushString(name);
            pushString(desc);
            pushString(bulletin);
            pushShort(category);
            pushShort(subCategory);
            pushShort(authMode);
            pushShort(msgMode);
            pushInt(logoIndex);
            pushString(customInfo);
            pushShort(mask);
            return super.encode();
        }
    }
}
