/*
 * Turns IM channel packets about groups, folders, app groups, app private groups and discussion
 * groups into event objects with public fields. Every nested class extends ImEvtChannelBase, fixes
 * its eventType number in its constructor, and overrides parse. Each parse calls super.parse first
 * and then fills its fields through a fixed series of popInt, popString, popList and popMap calls,
 * so that series is the packet layout for that event. A caller builds the object and then calls
 * parse with the packet bytes before reading any field; until then every int is 0 and every
 * String, List or Map is null, as Java defaults give. Many App classes repeat the layout of a
 * non-App class under another number, so changing one layout leaves its twin as it was.
 */
package com.im.protocol.channel.group;

import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.channel.ImChannelEvent;

import java.util.List;
import java.util.Map;

/**
 * Group and folder events of the IM channel module.
 * Each event sets its number in the module and reads its fields from the packet in the order
 * they are declared.
 */
public class ImGroupEvent extends ImChannelEvent {

    /**
     * Reply to a lookup by alias, eventType 46, holding one group's ids, owner and two strings.
     * Unlike ImEvtNewGroupNotify, this layout reads aliasId before groupId and puts both strings
     * after all four ints. For example, ints 0, 7, 300, 5 after the base part give resCode=0,
     * aliasId=7, groupId=300 and ownerUid=5.
     */
    public static class ImEvtGetGroupByAlaisIdRes extends ImEvtChannelBase {
        public int resCode;
        public int aliasId;
        public int groupId;
        public int ownerUid;
        public String groupName;
        public String logoUrl;

        public ImEvtGetGroupByAlaisIdRes() {
            // eventType is set in the constructor, so a new object reports 46 before parse has
            // run, and parse never changes it.
            eventType = 46;
        }

        @Override
        public void parse(byte[] data) {
            // The base parse runs before any field of this class is popped. Each pop then takes
            // the next value in turn, so swapping, adding or dropping one pop shifts every field
            // read after it.
            super.parse(data);
            // Every Res class in this file that carries resCode pops it first, ahead of any id.
            resCode = popInt();
            aliasId = popInt();
            groupId = popInt();
            ownerUid = popInt();
            groupName = popString();
            logoUrl = popString();
        }
    }

    /**
     * Timeout event 59, carrying one int, taskId. ImEvtGetAppGroupListTimeout (181) has the same
     * single-int layout for app group lists.
     */
    public static class ImEvtGetGroupListTimeout extends ImEvtChannelBase {
        public int taskId;

        public ImEvtGetGroupListTimeout() {
            eventType = 59;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            taskId = popInt();
        }
    }

    /**
     * Group-list reply, event 60. The payload after the base part is one map rather than a list;
     * compare ImEvtGetAppGroupListRes (180) and ImEvtGetAppPrivateGroupListRes (183), which pop a
     * plain List<Integer>.
     */
    public static class ImEvtGetGroupListRes extends ImEvtChannelBase {
        public Map<Integer, ImGroupProtocol.FolderToRecvMode> groupList;

        public ImEvtGetGroupListRes() {
            eventType = 60;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            // popMap is given the Integer and FolderToRecvMode class tokens for keys and values,
            // so changing the field's generic type also means changing these arguments.
            groupList = popMap(Integer.class, ImGroupProtocol.FolderToRecvMode.class);
        }
    }

    /**
     * Event 61: the whole payload after the base part is one list of Integer values, with no
     * result code or group id ahead of it.
     */
    public static class ImEvtAddGrpListRes extends ImEvtChannelBase {
        public List<Integer> groupList;

        public ImEvtAddGrpListRes() {
            eventType = 61;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupList = popList(Integer.class);
        }
    }

    /**
     * Event 62: a single Integer-to-String map and nothing else, the same shape as events 64, 66
     * and 69.
     */
    public static class ImEvtGetGroupAliasRes extends ImEvtChannelBase {
        public Map<Integer, String> aliasMap;

        public ImEvtGetGroupAliasRes() {
            eventType = 62;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            aliasMap = popMap(Integer.class, String.class);
        }
    }

    /**
     * Result of setting a receive mode, event 63: four ints in the order resCode, groupId,
     * folderId, rcvMode, with no strings.
     */
    public static class ImEvtSetGrpMsgRcvModeRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int rcvMode;

        public ImEvtSetGrpMsgRcvModeRes() {
            eventType = 63;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            rcvMode = popInt();
        }
    }

    /**
     * Event 64 carries String values keyed by Integer. Event 65, just below, uses the same key
     * type but decodes each value as an ImGroupProtocol.GroupDetailProp.
     */
    public static class ImEvtGetGroupSimplePropertyRes extends ImEvtChannelBase {
        public Map<Integer, String> propMap;

        public ImEvtGetGroupSimplePropertyRes() {
            eventType = 64;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            propMap = popMap(Integer.class, String.class);
        }
    }

    /**
     * Detail properties, event 65. Here popMap builds GroupDetailProp values rather than Strings,
     * so the value layout is whatever that type reads.
     */
    public static class ImEvtGetGroupDetailPropertyRes extends ImEvtChannelBase {
        public Map<Integer, ImGroupProtocol.GroupDetailProp> propMap;

        public ImEvtGetGroupDetailPropertyRes() {
            eventType = 65;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            propMap = popMap(Integer.class, ImGroupProtocol.GroupDetailProp.class);
        }
    }

    /**
     * Event 66: logo URLs as an Integer-to-String map, with no group id before it.
     */
    public static class ImEvtGetGroupLogoUrlRes extends ImEvtChannelBase {
        public Map<Integer, String> logoUrlMap;

        public ImEvtGetGroupLogoUrlRes() {
            eventType = 66;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            logoUrlMap = popMap(Integer.class, String.class);
        }
    }

    /**
     * Folder property reply, event 67. groupId is popped before the map, unlike the group-level
     * events 64 and 65. Event 68 below and event 70 share this exact layout.
     */
    public static class ImEvtGetFolderSimplePropertyRes extends ImEvtChannelBase {
        public int groupId;
        public Map<Integer, String> propMap;

        public ImEvtGetFolderSimplePropertyRes() {
            eventType = 67;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            propMap = popMap(Integer.class, String.class);
        }
    }

    /**
     * Same layout as event 67 (groupId, then an Integer-to-String map); only eventType 68 tells
     * them apart.
     */
    public static class ImEvtGetFolderDetailPropertyRes extends ImEvtChannelBase {
        public int groupId;
        public Map<Integer, String> propMap;

        public ImEvtGetFolderDetailPropertyRes() {
            eventType = 68;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            propMap = popMap(Integer.class, String.class);
        }
    }

    /**
     * Event 69 holds only the map, with no leading groupId. The folder counterpart, event 70, does
     * have one.
     */
    public static class ImEvtNewGroupDetialPropsRes extends ImEvtChannelBase {
        public Map<Integer, String> propMap;

        public ImEvtNewGroupDetialPropsRes() {
            eventType = 69;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            propMap = popMap(Integer.class, String.class);
        }
    }

    /**
     * Event 70 repeats the groupId-then-map layout of events 67 and 68.
     */
    public static class ImEvtNewFolderSimplePropsRes extends ImEvtChannelBase {
        public int groupId;
        public Map<Integer, String> propMap;

        public ImEvtNewFolderSimplePropsRes() {
            eventType = 70;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            propMap = popMap(Integer.class, String.class);
        }
    }

    /**
     * Join result, event 71: five ints and then extInfo. ImEvtJoinAppGroupOrFolderRes (132) has
     * the same order, so both must be edited together if they are to stay alike.
     */
    public static class ImEvtJoinGroupOrFolderRes extends ImEvtChannelBase {
        public int resCode;
        public int uid;
        public int groupId;
        public int folderId;
        public int opUid;
        public String extInfo;

        public ImEvtJoinGroupOrFolderRes() {
            eventType = 71;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            uid = popInt();
            groupId = popInt();
            folderId = popInt();
            opUid = popInt();
            extInfo = popString();
        }
    }

    /**
     * Event 72: four ints (resCode, groupId, folderId, verifyType) followed by two strings,
     * verifyMsg and then extInfo.
     */
    public static class ImEvtJoinGroupWithVerifyNotifyRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int verifyType;
        public String verifyMsg;
        public String extInfo;

        public ImEvtJoinGroupWithVerifyNotifyRes() {
            eventType = 72;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            verifyType = popInt();
            verifyMsg = popString();
            extInfo = popString();
        }
    }

    /**
     * Kick notice, event 80. The order differs from the kick result, event 114: here adminUid,
     * reason and kickType follow the uid list, and both names come later. Event 139 repeats this
     * exact order.
     */
    public static class ImEvtKickGrpOrFldMemberNotify extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public List<Integer> kickedUids;
        public int adminUid;
        public String reason;
        public int kickType;
        public String groupName;
        public String folderName;
        public String extInfo;

        public ImEvtKickGrpOrFldMemberNotify() {
            eventType = 80;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            // The uid list sits between ints, so popList has to consume its whole list before
            // adminUid can be read.
            kickedUids = popList(Integer.class);
            adminUid = popInt();
            reason = popString();
            kickType = popInt();
            groupName = popString();
            folderName = popString();
            extInfo = popString();
        }
    }

    /**
     * Group dismissal, event 81: adminUid is read before groupName. The app version, event 146,
     * reads groupName before adminUid, so the two layouts are not interchangeable.
     */
    public static class ImEvtDismissGrp extends ImEvtChannelBase {
        public int groupId;
        public int aliasId;
        public int adminUid;
        public String groupName;
        public String extInfo;

        public ImEvtDismissGrp() {
            eventType = 81;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            aliasId = popInt();
            adminUid = popInt();
            groupName = popString();
            extInfo = popString();
        }
    }

    /**
     * Rejection notice, event 82: four ints, then reason, then extInfo. Event 135 has the same
     * layout, while the broadcasts 144 and 145 stop after reason and have no extInfo.
     */
    public static class ImEvtRejectUserJoinGrpOrFld extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int uid;
        public int adminUid;
        public String reason;
        public String extInfo;

        public ImEvtRejectUserJoinGrpOrFld() {
            eventType = 82;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            uid = popInt();
            adminUid = popInt();
            reason = popString();
            extInfo = popString();
        }
    }

    /**
     * Folder dismissal, event 83: folderName comes between folderId and adminUid. Event 195 has
     * the identical order.
     */
    public static class ImEvtDismissFld extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public String folderName;
        public int adminUid;
        public String extInfo;

        public ImEvtDismissFld() {
            eventType = 83;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            folderName = popString();
            adminUid = popInt();
            extInfo = popString();
        }
    }

    /**
     * Quit notice, event 84: two ints, the list of uids that quit, then opUid and extInfo. The app
     * form, 143, matches it.
     */
    public static class ImEvtQuitGroupOrFolderNotify extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public List<Integer> quitUids;
        public int opUid;
        public String extInfo;

        public ImEvtQuitGroupOrFolderNotify() {
            eventType = 84;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            quitUids = popList(Integer.class);
            opUid = popInt();
            extInfo = popString();
        }
    }

    /**
     * Ban notice, event 85: adminUid comes first, ahead of the group and folder ids, and banTime
     * is read as a plain int before the reason string.
     */
    public static class ImEvtGrpFldBanMe extends ImEvtChannelBase {
        public int adminUid;
        public int groupId;
        public int folderId;
        public int banTime;
        public String reason;

        public ImEvtGrpFldBanMe() {
            eventType = 85;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            adminUid = popInt();
            groupId = popInt();
            folderId = popInt();
            banTime = popInt();
            reason = popString();
        }
    }

    /**
     * Event 86 repeats the first three ints of event 85 in the same order but carries neither
     * banTime nor reason.
     */
    public static class ImEvtGrpFldUnbanMe extends ImEvtChannelBase {
        public int adminUid;
        public int groupId;
        public int folderId;

        public ImEvtGrpFldUnbanMe() {
            eventType = 86;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            adminUid = popInt();
            groupId = popInt();
            folderId = popInt();
        }
    }

    /**
     * New-group notice, event 87: groupId comes before aliasId here, the reverse of event 46, and
     * ownerUid comes after the name. Event 130 has the same layout.
     */
    public static class ImEvtNewGroupNotify extends ImEvtChannelBase {
        public int groupId;
        public int aliasId;
        public String groupName;
        public int ownerUid;

        public ImEvtNewGroupNotify() {
            eventType = 87;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            aliasId = popInt();
            groupName = popString();
            ownerUid = popInt();
        }
    }

    /**
     * New-folder broadcast, event 88: the name comes between folderId and ownerUid. Event 89 below
     * carries only the two ids.
     */
    public static class ImEvtNewGroupFolderBroc extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public String folderName;
        public int ownerUid;

        public ImEvtNewGroupFolderBroc() {
            eventType = 88;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            folderName = popString();
            ownerUid = popInt();
        }
    }

    /**
     * Event 89: just groupId and folderId, two ints.
     */
    public static class ImEvtNotifyNewFolder extends ImEvtChannelBase {
        public int groupId;
        public int folderId;

        public ImEvtNotifyNewFolder() {
            eventType = 89;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
        }
    }

    /**
     * Invitation, event 90: five ints (the last is checkSum, read as a plain int), then three
     * strings. Event 141 has the same layout.
     */
    public static class ImEvtInviteUserToGroupOrFolder extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int inviteeUid;
        public int checkSum;
        public String inviteMsg;
        public String groupName;
        public String extInfo;

        public ImEvtInviteUserToGroupOrFolder() {
            eventType = 90;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            inviterUid = popInt();
            inviteeUid = popInt();
            checkSum = popInt();
            inviteMsg = popString();
            groupName = popString();
            extInfo = popString();
        }
    }

    /**
     * Invitation-accepted notice, event 91. resCode is the third int here, after both ids, not the
     * first as in the Res classes. Event 136 matches it.
     */
    public static class ImEvtAcceptedInvitationToGroupOrFolderNotify extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int resCode;
        public int inviterUid;
        public int inviteeUid;
        public String groupName;
        public String extInfo;

        public ImEvtAcceptedInvitationToGroupOrFolderNotify() {
            eventType = 91;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            resCode = popInt();
            inviterUid = popInt();
            inviteeUid = popInt();
            groupName = popString();
            extInfo = popString();
        }
    }

    /**
     * Members-added notice, event 93: after the uid list come joinType, opUid and inviterUid, then
     * extInfo. Event 133 is the app twin with the same order.
     */
    public static class ImEvtAddNewUserToGroupOrFolder extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public List<Integer> newUids;
        public int joinType;
        public int opUid;
        public int inviterUid;
        public String extInfo;

        public ImEvtAddNewUserToGroupOrFolder() {
            eventType = 93;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            newUids = popList(Integer.class);
            joinType = popInt();
            opUid = popInt();
            inviterUid = popInt();
            extInfo = popString();
        }
    }

    /**
     * Ban list, event 94: one groupId and then an Integer list. No folderId is read, even though
     * other GrpFld events carry one.
     */
    public static class ImEvtGetGrpFldChatBanListNotify extends ImEvtChannelBase {
        public int groupId;
        public List<Integer> banList;

        public ImEvtGetGrpFldChatBanListNotify() {
            eventType = 94;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            banList = popList(Integer.class);
        }
    }

    /**
     * Join request, event 95: two ints and then the request message. Event 131 uses the same
     * layout; the folder forms 96 and 194 add a folderId after groupId.
     */
    public static class ImEvtJoinGroupRequest extends ImEvtChannelBase {
        public int groupId;
        public int uid;
        public String reqMsg;

        public ImEvtJoinGroupRequest() {
            eventType = 95;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            uid = popInt();
            reqMsg = popString();
        }
    }

    /**
     * Folder join request, event 96: groupId, folderId, uid, then reqMsg. Event 194 matches it.
     */
    public static class ImEvtJoinFolderRequest extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int uid;
        public String reqMsg;

        public ImEvtJoinFolderRequest() {
            eventType = 96;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            uid = popInt();
            reqMsg = popString();
        }
    }

    /**
     * Channel-sourced invitation, event 97: three ints (groupId, inviterUid, channelId) then three
     * strings. Event 142 is the same layout.
     */
    public static class ImEvtInviteToGroupFromChannel extends ImEvtChannelBase {
        public int groupId;
        public int inviterUid;
        public int channelId;
        public String groupName;
        public String inviteMsg;
        public String extInfo;

        public ImEvtInviteToGroupFromChannel() {
            eventType = 97;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            inviterUid = popInt();
            channelId = popInt();
            groupName = popString();
            inviteMsg = popString();
            extInfo = popString();
        }
    }

    /**
     * Event 98: four ints with resCode second, after groupId. Event 137 repeats it exactly.
     */
    public static class ImEvtAcceptedInvitationToGroupFromChannelNotify extends ImEvtChannelBase {
        public int groupId;
        public int resCode;
        public int inviterUid;
        public int inviteeUid;

        public ImEvtAcceptedInvitationToGroupFromChannelNotify() {
            eventType = 98;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            resCode = popInt();
            inviterUid = popInt();
            inviteeUid = popInt();
        }
    }

    /**
     * Event 99: three ints, resCode then groupId then aliasId.
     */
    public static class ImEvtSetGroupAliasRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int aliasId;

        public ImEvtSetGroupAliasRes() {
            eventType = 99;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            aliasId = popInt();
        }
    }

    /**
     * Event 100: three ints, resCode, groupId and folderId, with no properties. The change itself
     * is reported by event 101.
     */
    public static class ImEvtUpdateGroupPropsRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;

        public ImEvtUpdateGroupPropsRes() {
            eventType = 100;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
        }
    }

    /**
     * Property-change notice, event 101: groupId and opUid, then an Integer-to-String map of the
     * changed properties.
     */
    public static class ImEvtNotifyGroupPropsChange extends ImEvtChannelBase {
        public int groupId;
        public int opUid;
        public Map<Integer, String> props;

        public ImEvtNotifyGroupPropsChange() {
            eventType = 101;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            opUid = popInt();
            props = popMap(Integer.class, String.class);
        }
    }

    /**
     * Member-info result, event 103: three ints and then seven strings in a fixed order. Event 104
     * has the same strings in the same order but no leading resCode.
     */
    public static class ImEvtSetGMemberInfoRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int memberUid;
        public String memberName;
        public String memberGender;
        public String memberTel;
        public String memberMail;
        public String memberRemark;
        public String memberAddr;
        public String memberExt;

        public ImEvtSetGMemberInfoRes() {
            eventType = 103;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            memberUid = popInt();
            memberName = popString();
            memberGender = popString();
            memberTel = popString();
            memberMail = popString();
            memberRemark = popString();
            memberAddr = popString();
            memberExt = popString();
        }
    }

    /**
     * Event 104: groupId and memberUid are followed by the same seven strings as event 103, so the
     * string pops must stay in matching order in both classes.
     */
    public static class ImEvtGMemberInfoChange extends ImEvtChannelBase {
        public int groupId;
        public int memberUid;
        public String memberName;
        public String memberGender;
        public String memberTel;
        public String memberMail;
        public String memberRemark;
        public String memberAddr;
        public String memberExt;

        public ImEvtGMemberInfoChange() {
            eventType = 104;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            memberUid = popInt();
            memberName = popString();
            memberGender = popString();
            memberTel = popString();
            memberMail = popString();
            memberRemark = popString();
            memberAddr = popString();
            memberExt = popString();
        }
    }

    /**
     * Event 105: a groupId and then a list of String entries, one per member info, decoded as
     * plain strings.
     */
    public static class ImEvtGetGMemberDetailInfoRes extends ImEvtChannelBase {
        public int groupId;
        public List<String> memberInfos;

        public ImEvtGetGMemberDetailInfoRes() {
            eventType = 105;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            memberInfos = popList(String.class);
        }
    }

    /**
     * Discussion-group notice, event 106: groupName is read between groupId and ownerUid, then the
     * member list. Event 160 extends this layout with a trailing extInfo.
     */
    public static class ImEvtNewDiscussionGroupNotify extends ImEvtChannelBase {
        public int groupId;
        public String groupName;
        public int ownerUid;
        public List<Integer> memberUids;

        public ImEvtNewDiscussionGroupNotify() {
            eventType = 106;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            groupName = popString();
            ownerUid = popInt();
            memberUids = popList(Integer.class);
        }
    }

    /**
     * Event 107 has the same four-slot shape as 106, with inviterUid in the owner's place. Event
     * 162 adds inviteMsg and extInfo after the list.
     */
    public static class ImEvtInviteJoinDiscussionGroupNotify extends ImEvtChannelBase {
        public int groupId;
        public String groupName;
        public int inviterUid;
        public List<Integer> memberUids;

        public ImEvtInviteJoinDiscussionGroupNotify() {
            eventType = 107;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            groupName = popString();
            inviterUid = popInt();
            memberUids = popList(Integer.class);
        }
    }

    /**
     * Event 108: groupId, groupName, then quitUid. Event 161 is identical.
     */
    public static class ImEvtQuitDiscussionGroupNotify extends ImEvtChannelBase {
        public int groupId;
        public String groupName;
        public int quitUid;

        public ImEvtQuitDiscussionGroupNotify() {
            eventType = 108;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            groupName = popString();
            quitUid = popInt();
        }
    }

    /**
     * Add-admin result, event 109: five ints. The matching notice, 110, has the same five slots
     * but a roleType where this has resCode, so the two cannot share one parse.
     */
    public static class ImEvtAddGrpOrFldAdminRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int opUid;

        public ImEvtAddGrpOrFldAdminRes() {
            eventType = 109;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            adminUid = popInt();
            opUid = popInt();
        }
    }

    /**
     * Event 110: five ints with roleType in the first slot, the layout used again by 112, 148 and
     * 150.
     */
    public static class ImEvtAddGrpOrFldAdminNotify extends ImEvtChannelBase {
        public int roleType;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int opUid;

        public ImEvtAddGrpOrFldAdminNotify() {
            eventType = 110;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            roleType = popInt();
            groupId = popInt();
            folderId = popInt();
            adminUid = popInt();
            opUid = popInt();
        }
    }

    /**
     * Revoke-admin result, event 111: the same five-int layout as event 109.
     */
    public static class ImEvtRevokeGrpOrFldAdminRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int opUid;

        public ImEvtRevokeGrpOrFldAdminRes() {
            eventType = 111;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            adminUid = popInt();
            opUid = popInt();
        }
    }

    /**
     * Revoke-admin notice, event 112: the same roleType-first layout as event 110.
     */
    public static class ImEvtRevokeGrpOrFldAdminNotify extends ImEvtChannelBase {
        public int roleType;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int opUid;

        public ImEvtRevokeGrpOrFldAdminNotify() {
            eventType = 112;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            roleType = popInt();
            groupId = popInt();
            folderId = popInt();
            adminUid = popInt();
            opUid = popInt();
        }
    }

    /**
     * Role list, event 113: two ids and then an Integer list.
     */
    public static class ImEvtGetGrpOrFldRolelist extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public List<Integer> roleList;

        public ImEvtGetGrpOrFldRolelist() {
            eventType = 113;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            roleList = popList(Integer.class);
        }
    }

    /**
     * Kick result, event 114. After the uid list come both names, then reason, kickType and
     * extInfo, an order unlike the kick notice (80). Event 138 shares this order.
     */
    public static class ImEvtKickGrpOrFldMemberRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public List<Integer> kickedUids;
        public String groupName;
        public String folderName;
        public String reason;
        public int kickType;
        public String extInfo;

        public ImEvtKickGrpOrFldMemberRes() {
            eventType = 114;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            kickedUids = popList(Integer.class);
            groupName = popString();
            folderName = popString();
            reason = popString();
            kickType = popInt();
            extInfo = popString();
        }
    }

    /**
     * Event 115: four ints, resCode, groupId, bindType and channelId.
     */
    public static class ImEvtBindGroupWithChannelRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int bindType;
        public int channelId;

        public ImEvtBindGroupWithChannelRes() {
            eventType = 115;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            bindType = popInt();
            channelId = popInt();
        }
    }

    /**
     * Event 116: a single list of String entries and nothing else.
     */
    public static class ImEvtGetBindGroupWithChannelInfoRes extends ImEvtChannelBase {
        public List<String> bindInfos;

        public ImEvtGetBindGroupWithChannelInfoRes() {
            eventType = 116;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            bindInfos = popList(String.class);
        }
    }

    /**
     * Event 117: four ints ending in pageCnt. Event 118 then returns one page of members at a
     * time.
     */
    public static class ImEvtGetGroupMemberPagesRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int pageCnt;

        public ImEvtGetGroupMemberPagesRes() {
            eventType = 117;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            pageCnt = popInt();
        }
    }

    /**
     * Page of members, event 118. memberList is popped as Long values, unlike every other uid list
     * in this file, which uses Integer, so the element type passed to popList must stay Long.
     */
    public static class ImEvtGetGroupPageMembersRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int pageIndex;
        public List<Long> memberList;

        public ImEvtGetGroupPageMembersRes() {
            eventType = 118;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            pageIndex = popInt();
            memberList = popList(Long.class);
        }
    }

    /**
     * Event 119: two ints, resCode then importTimes.
     */
    public static class ImEvtGetImportChannelTimesRes extends ImEvtChannelBase {
        public int resCode;
        public int importTimes;

        public ImEvtGetImportChannelTimesRes() {
            eventType = 119;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            importTimes = popInt();
        }
    }

    /**
     * Import result, event 120: all five ints come before folderName. The broadcast, event 121,
     * reads folderName right after folderId instead.
     */
    public static class ImEvtImportChannelRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int channelId;
        public int subChannelId;
        public String folderName;
        public String extInfo;

        public ImEvtImportChannelRes() {
            eventType = 120;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            channelId = popInt();
            subChannelId = popInt();
            folderName = popString();
            extInfo = popString();
        }
    }

    /**
     * Import broadcast, event 121: groupId, folderId, folderName, then three ints (channelId,
     * subChannelId, importType) and extInfo.
     */
    public static class ImEvtImportChannelBroc extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public String folderName;
        public int channelId;
        public int subChannelId;
        public int importType;
        public String extInfo;

        public ImEvtImportChannelBroc() {
            eventType = 121;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            folderName = popString();
            channelId = popInt();
            subChannelId = popInt();
            importType = popInt();
            extInfo = popString();
        }
    }

    /**
     * Invite result, event 122: three ints, the invitee list, then extInfo. Event 140 is the app
     * twin with the same order.
     */
    public static class ImEvtInviteJoinGrpOrFldRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public List<Integer> inviteeUids;
        public String extInfo;

        public ImEvtInviteJoinGrpOrFldRes() {
            eventType = 122;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            inviteeUids = popList(Integer.class);
            extInfo = popString();
        }
    }

    /**
     * Event 123: four ints, groupId, folderId, uid and opUid, with no resCode and no reason. Event
     * 134 has the same layout.
     */
    public static class ImEvtRejectUserJoinGrpOrFldRes extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int uid;
        public int opUid;

        public ImEvtRejectUserJoinGrpOrFldRes() {
            eventType = 123;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            uid = popInt();
            opUid = popInt();
        }
    }

    /**
     * Event 130 reads the same layout as the new-group notice, event 87.
     */
    public static class ImEvtNewAppGroupNotify extends ImEvtChannelBase {
        public int groupId;
        public int aliasId;
        public String groupName;
        public int ownerUid;

        public ImEvtNewAppGroupNotify() {
            eventType = 130;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            aliasId = popInt();
            groupName = popString();
            ownerUid = popInt();
        }
    }

    /**
     * Event 131 reads the same layout as event 95: groupId, uid, reqMsg.
     */
    public static class ImEvtJoinAppGroupRequest extends ImEvtChannelBase {
        public int groupId;
        public int uid;
        public String reqMsg;

        public ImEvtJoinAppGroupRequest() {
            eventType = 131;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            uid = popInt();
            reqMsg = popString();
        }
    }

    /**
     * Event 132 mirrors event 71: five ints, then extInfo.
     */
    public static class ImEvtJoinAppGroupOrFolderRes extends ImEvtChannelBase {
        public int resCode;
        public int uid;
        public int groupId;
        public int folderId;
        public int opUid;
        public String extInfo;

        public ImEvtJoinAppGroupOrFolderRes() {
            eventType = 132;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            uid = popInt();
            groupId = popInt();
            folderId = popInt();
            opUid = popInt();
            extInfo = popString();
        }
    }

    /**
     * Event 133 mirrors event 93: two ids, the new uid list, three ints, then extInfo.
     */
    public static class ImEvtAddNewUserToAppGroupOrFolder extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public List<Integer> newUids;
        public int joinType;
        public int opUid;
        public int inviterUid;
        public String extInfo;

        public ImEvtAddNewUserToAppGroupOrFolder() {
            eventType = 133;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            newUids = popList(Integer.class);
            joinType = popInt();
            opUid = popInt();
            inviterUid = popInt();
            extInfo = popString();
        }
    }

    /**
     * Event 134 mirrors event 123: four ints and nothing more.
     */
    public static class ImEvtRejectUserJoinAppGrpOrFldRes extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int uid;
        public int opUid;

        public ImEvtRejectUserJoinAppGrpOrFldRes() {
            eventType = 134;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            uid = popInt();
            opUid = popInt();
        }
    }

    /**
     * Event 135 mirrors event 82: four ints, reason, then extInfo.
     */
    public static class ImEvtRejectUserJoinAppGrpOrFld extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int uid;
        public int adminUid;
        public String reason;
        public String extInfo;

        public ImEvtRejectUserJoinAppGrpOrFld() {
            eventType = 135;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            uid = popInt();
            adminUid = popInt();
            reason = popString();
            extInfo = popString();
        }
    }

    /**
     * Event 136 mirrors event 91, with resCode in the third int slot.
     */
    public static class ImEvtAcceptedInvitationToAppGroupOrFolderNotify extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int resCode;
        public int inviterUid;
        public int inviteeUid;
        public String groupName;
        public String extInfo;

        public ImEvtAcceptedInvitationToAppGroupOrFolderNotify() {
            eventType = 136;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            resCode = popInt();
            inviterUid = popInt();
            inviteeUid = popInt();
            groupName = popString();
            extInfo = popString();
        }
    }

    /**
     * Event 137 mirrors event 98: four ints with resCode second.
     */
    public static class ImEvtAcceptedInvitationToAppGroupFromChannelNotify extends ImEvtChannelBase {
        public int groupId;
        public int resCode;
        public int inviterUid;
        public int inviteeUid;

        public ImEvtAcceptedInvitationToAppGroupFromChannelNotify() {
            eventType = 137;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            resCode = popInt();
            inviterUid = popInt();
            inviteeUid = popInt();
        }
    }

    /**
     * Event 138 uses the kick-result order of event 114, not the notice order of event 139.
     */
    public static class ImEvtKickAppGrpOrFldMemberRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public List<Integer> kickedUids;
        public String groupName;
        public String folderName;
        public String reason;
        public int kickType;
        public String extInfo;

        public ImEvtKickAppGrpOrFldMemberRes() {
            eventType = 138;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            kickedUids = popList(Integer.class);
            groupName = popString();
            folderName = popString();
            reason = popString();
            kickType = popInt();
            extInfo = popString();
        }
    }

    /**
     * Event 139 uses the kick-notice order of event 80: the uid list, then adminUid, reason,
     * kickType, the two names and extInfo.
     */
    public static class ImEvtKickAppGrpOrFldMemberNotify extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public List<Integer> kickedUids;
        public int adminUid;
        public String reason;
        public int kickType;
        public String groupName;
        public String folderName;
        public String extInfo;

        public ImEvtKickAppGrpOrFldMemberNotify() {
            eventType = 139;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            kickedUids = popList(Integer.class);
            adminUid = popInt();
            reason = popString();
            kickType = popInt();
            groupName = popString();
            folderName = popString();
            extInfo = popString();
        }
    }

    /**
     * Event 140 mirrors event 122.
     */
    public static class ImEvtInviteJoinAppGrpOrFldRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public List<Integer> inviteeUids;
        public String extInfo;

        public ImEvtInviteJoinAppGrpOrFldRes() {
            eventType = 140;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            inviteeUids = popList(Integer.class);
            extInfo = popString();
        }
    }

    /**
     * Event 141 mirrors event 90: five ints including checkSum, then three strings.
     */
    public static class ImEvtInviteUserToAppGroupOrFolder extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int inviteeUid;
        public int checkSum;
        public String inviteMsg;
        public String groupName;
        public String extInfo;

        public ImEvtInviteUserToAppGroupOrFolder() {
            eventType = 141;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            inviterUid = popInt();
            inviteeUid = popInt();
            checkSum = popInt();
            inviteMsg = popString();
            groupName = popString();
            extInfo = popString();
        }
    }

    /**
     * Event 142 mirrors event 97: three ints, then groupName, inviteMsg and extInfo.
     */
    public static class ImEvtInviteToAppGroupFromChannel extends ImEvtChannelBase {
        public int groupId;
        public int inviterUid;
        public int channelId;
        public String groupName;
        public String inviteMsg;
        public String extInfo;

        public ImEvtInviteToAppGroupFromChannel() {
            eventType = 142;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            inviterUid = popInt();
            channelId = popInt();
            groupName = popString();
            inviteMsg = popString();
            extInfo = popString();
        }
    }

    /**
     * Event 143 mirrors event 84.
     */
    public static class ImEvtQuitAppGroupOrFolderNotify extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public List<Integer> quitUids;
        public int opUid;
        public String extInfo;

        public ImEvtQuitAppGroupOrFolderNotify() {
            eventType = 143;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            quitUids = popList(Integer.class);
            opUid = popInt();
            extInfo = popString();
        }
    }

    /**
     * Rejection broadcast, event 144: the first five fields of event 82 in the same order, with no
     * extInfo after reason.
     */
    public static class ImEvtRejectUserJoinGrpOrFldBroc extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int uid;
        public int adminUid;
        public String reason;

        public ImEvtRejectUserJoinGrpOrFldBroc() {
            eventType = 144;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            uid = popInt();
            adminUid = popInt();
            reason = popString();
        }
    }

    /**
     * Event 145 has the same five-field layout as event 144.
     */
    public static class ImEvtRejectUserJoinAppGrpOrFldBroc extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int uid;
        public int adminUid;
        public String reason;

        public ImEvtRejectUserJoinAppGrpOrFldBroc() {
            eventType = 145;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            uid = popInt();
            adminUid = popInt();
            reason = popString();
        }
    }

    /**
     * App group dismissal, event 146: groupName comes before adminUid, the reverse of event 81.
     * This layout must not be copied from that class.
     */
    public static class ImEvtDismissAppGrp extends ImEvtChannelBase {
        public int groupId;
        public int aliasId;
        public String groupName;
        public int adminUid;
        public String extInfo;

        public ImEvtDismissAppGrp() {
            eventType = 146;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            aliasId = popInt();
            groupName = popString();
            adminUid = popInt();
            extInfo = popString();
        }
    }

    /**
     * Event 147 uses the five-int, resCode-first layout of event 109.
     */
    public static class ImEvtAddAppGrpOrFldAdminRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int opUid;

        public ImEvtAddAppGrpOrFldAdminRes() {
            eventType = 147;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            adminUid = popInt();
            opUid = popInt();
        }
    }

    /**
     * Event 148 uses the roleType-first layout of event 110.
     */
    public static class ImEvtAddAppGrpOrFldAdminNotify extends ImEvtChannelBase {
        public int roleType;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int opUid;

        public ImEvtAddAppGrpOrFldAdminNotify() {
            eventType = 148;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            roleType = popInt();
            groupId = popInt();
            folderId = popInt();
            adminUid = popInt();
            opUid = popInt();
        }
    }

    /**
     * Event 149 uses the same five-int layout as event 111.
     */
    public static class ImEvtRevokeAppGrpOrFldAdminRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int opUid;

        public ImEvtRevokeAppGrpOrFldAdminRes() {
            eventType = 149;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            adminUid = popInt();
            opUid = popInt();
        }
    }

    /**
     * Event 150 uses the same roleType-first layout as event 112.
     */
    public static class ImEvtRevokeAppGrpOrFldAdminNotify extends ImEvtChannelBase {
        public int roleType;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int opUid;

        public ImEvtRevokeAppGrpOrFldAdminNotify() {
            eventType = 150;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            roleType = popInt();
            groupId = popInt();
            folderId = popInt();
            adminUid = popInt();
            opUid = popInt();
        }
    }

    /**
     * Event 151: three ints, resCode, groupId and memberSum.
     */
    public static class ImEvtGetGroupMemberSumRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int memberSum;

        public ImEvtGetGroupMemberSumRes() {
            eventType = 151;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            memberSum = popInt();
        }
    }

    /**
     * App private group notice, event 160: the layout of event 106 with extInfo added after the
     * member list.
     */
    public static class ImEvtNewAppPrivateGroupNotify extends ImEvtChannelBase {
        public int groupId;
        public String groupName;
        public int ownerUid;
        public List<Integer> memberUids;
        public String extInfo;

        public ImEvtNewAppPrivateGroupNotify() {
            eventType = 160;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            groupName = popString();
            ownerUid = popInt();
            memberUids = popList(Integer.class);
            extInfo = popString();
        }
    }

    /**
     * Event 161 has the same three fields, in the same order, as event 108.
     */
    public static class ImEvtQuitAppPrivateGroupNotify extends ImEvtChannelBase {
        public int groupId;
        public String groupName;
        public int quitUid;

        public ImEvtQuitAppPrivateGroupNotify() {
            eventType = 161;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            groupName = popString();
            quitUid = popInt();
        }
    }

    /**
     * Event 162: groupId, groupName, inviterUid and the member list as in event 107, then
     * inviteMsg and extInfo.
     */
    public static class ImEvtInviteToAppPrivateGroupNotify extends ImEvtChannelBase {
        public int groupId;
        public String groupName;
        public int inviterUid;
        public List<Integer> memberUids;
        public String inviteMsg;
        public String extInfo;

        public ImEvtInviteToAppPrivateGroupNotify() {
            eventType = 162;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            groupName = popString();
            inviterUid = popInt();
            memberUids = popList(Integer.class);
            inviteMsg = popString();
            extInfo = popString();
        }
    }

    /**
     * Event 163: adminUid is read before the kicked uid list here, the reverse of the kick events
     * 80 and 139, where the list comes first.
     */
    public static class ImEvtKickOutofAppPrivateGroupNotify extends ImEvtChannelBase {
        public int groupId;
        public String groupName;
        public int adminUid;
        public List<Integer> kickedUids;
        public String extInfo;

        public ImEvtKickOutofAppPrivateGroupNotify() {
            eventType = 163;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            groupName = popString();
            adminUid = popInt();
            kickedUids = popList(Integer.class);
            extInfo = popString();
        }
    }

    /**
     * Event 180: a plain List<Integer>, whereas the group-list event 60 pops a map.
     */
    public static class ImEvtGetAppGroupListRes extends ImEvtChannelBase {
        public List<Integer> groupList;

        public ImEvtGetAppGroupListRes() {
            eventType = 180;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupList = popList(Integer.class);
        }
    }

    /**
     * Event 181 has the same single-int layout as event 59.
     */
    public static class ImEvtGetAppGroupListTimeout extends ImEvtChannelBase {
        public int taskId;

        public ImEvtGetAppGroupListTimeout() {
            eventType = 181;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            taskId = popInt();
        }
    }

    /**
     * Logo update broadcast, event 182: four ints ending in logoIndex, then logoUrl.
     */
    public static class ImEvtGroupLogoUrlUpdateBroc extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int opUid;
        public int logoIndex;
        public String logoUrl;

        public ImEvtGroupLogoUrlUpdateBroc() {
            eventType = 182;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            opUid = popInt();
            logoIndex = popInt();
            logoUrl = popString();
        }
    }

    /**
     * Event 183: like event 180, one Integer list and nothing else.
     */
    public static class ImEvtGetAppPrivateGroupListRes extends ImEvtChannelBase {
        public List<Integer> groupList;

        public ImEvtGetAppPrivateGroupListRes() {
            eventType = 183;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupList = popList(Integer.class);
        }
    }

    /**
     * Folder list, event 184: resCode and groupId, then an Integer list.
     */
    public static class ImEvtGetGroupFolderListRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public List<Integer> folderList;

        public ImEvtGetGroupFolderListRes() {
            eventType = 184;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderList = popList(Integer.class);
        }
    }

    /**
     * Member copy notice, event 185: resCode, then source ids, then destination ids, then the
     * member list. Keeping the source pair ahead of the destination pair is what keeps the two ids
     * apart.
     */
    public static class ImEvtCopyGroupFolderMembersNotify extends ImEvtChannelBase {
        public int resCode;
        public int srcGroupId;
        public int srcFolderId;
        public int dstGroupId;
        public int dstFolderId;
        public List<Integer> memberUids;

        public ImEvtCopyGroupFolderMembersNotify() {
            eventType = 185;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            srcGroupId = popInt();
            srcFolderId = popInt();
            dstGroupId = popInt();
            dstFolderId = popInt();
            memberUids = popList(Integer.class);
        }
    }

    /**
     * Batch add-admin result, event 186: the same head as event 147, but a list of admin uids
     * replaces the single adminUid, and opUid follows the list.
     */
    public static class ImEvtAddAppGrpOrFldAdminBatchRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public List<Integer> adminUids;
        public int opUid;

        public ImEvtAddAppGrpOrFldAdminBatchRes() {
            eventType = 186;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            adminUids = popList(Integer.class);
            opUid = popInt();
        }
    }

    /**
     * Event 187 has the same list-then-opUid layout as event 186.
     */
    public static class ImEvtRevokeAppGrpOrFldAdminBatchRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public List<Integer> adminUids;
        public int opUid;

        public ImEvtRevokeAppGrpOrFldAdminBatchRes() {
            eventType = 187;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            adminUids = popList(Integer.class);
            opUid = popInt();
        }
    }

    /**
     * Event 188: three ints, a member list, then extInfo, the same shape as events 122 and 140.
     */
    public static class ImEvtPullJoinAppGrpOrFldRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public List<Integer> memberUids;
        public String extInfo;

        public ImEvtPullJoinAppGrpOrFldRes() {
            eventType = 188;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            memberUids = popList(Integer.class);
            extInfo = popString();
        }
    }

    /**
     * Pull-join broadcast, event 189: opUid comes before the list, and joinType sits between
     * folderName and extInfo.
     */
    public static class ImEvtPullJoinAppGrpOrFldBroc extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int opUid;
        public List<Integer> memberUids;
        public String groupName;
        public String folderName;
        public int joinType;
        public String extInfo;

        public ImEvtPullJoinAppGrpOrFldBroc() {
            eventType = 189;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            opUid = popInt();
            memberUids = popList(Integer.class);
            groupName = popString();
            folderName = popString();
            joinType = popInt();
            extInfo = popString();
        }
    }

    /**
     * Event 190: the layout of event 189 without joinType, so extInfo directly follows folderName.
     */
    public static class ImEvtPullJoinAppGrpOrFldRequestToAdmin extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int opUid;
        public List<Integer> memberUids;
        public String groupName;
        public String folderName;
        public String extInfo;

        public ImEvtPullJoinAppGrpOrFldRequestToAdmin() {
            eventType = 190;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            opUid = popInt();
            memberUids = popList(Integer.class);
            groupName = popString();
            folderName = popString();
            extInfo = popString();
        }
    }

    /**
     * Event 191: resCode first, then the exact layout of event 190.
     */
    public static class ImEvtApprovePullJoinAppGrpOrFldRes extends ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int opUid;
        public List<Integer> memberUids;
        public String groupName;
        public String folderName;
        public String extInfo;

        public ImEvtApprovePullJoinAppGrpOrFldRes() {
            eventType = 191;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupId = popInt();
            folderId = popInt();
            opUid = popInt();
            memberUids = popList(Integer.class);
            groupName = popString();
            folderName = popString();
            extInfo = popString();
        }
    }

    /**
     * Event 192: three ints, the member list, and then adminUid read after the list.
     */
    public static class ImEvtRejectPullJoinAppGrpOrFldRes extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int opUid;
        public List<Integer> memberUids;
        public int adminUid;

        public ImEvtRejectPullJoinAppGrpOrFldRes() {
            eventType = 192;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            opUid = popInt();
            memberUids = popList(Integer.class);
            adminUid = popInt();
        }
    }

    /**
     * Event 193: the layout of event 192 followed by reason and extInfo.
     */
    public static class ImEvtRejectPullJoinAppGrpOrFldBroc extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int opUid;
        public List<Integer> memberUids;
        public int adminUid;
        public String reason;
        public String extInfo;

        public ImEvtRejectPullJoinAppGrpOrFldBroc() {
            eventType = 193;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            opUid = popInt();
            memberUids = popList(Integer.class);
            adminUid = popInt();
            reason = popString();
            extInfo = popString();
        }
    }

    /**
     * Event 194 mirrors event 96: groupId, folderId, uid, then reqMsg.
     */
    public static class ImEvtJoinAppFolderRequest extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int uid;
        public String reqMsg;

        public ImEvtJoinAppFolderRequest() {
            eventType = 194;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            uid = popInt();
            reqMsg = popString();
        }
    }

    /**
     * Event 195 mirrors event 83, with folderName between folderId and adminUid.
     */
    public static class ImEvtDismissAppFld extends ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public String folderName;
        public int adminUid;
        public String extInfo;

        public ImEvtDismissAppFld() {
            eventType = 195;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            groupId = popInt();
            folderId = popInt();
            folderName = popString();
            adminUid = popInt();
            extInfo = popString();
        }
    }

    /**
     * Event 272 is the only number above 195 in this file: resCode, then an Integer list of
     * groups.
     */
    public static class ImEvtDiscussionGroupListRes extends ImEvtChannelBase {
        public int resCode;
        public List<Integer> groupList;

        public ImEvtDiscussionGroupListRes() {
            eventType = 272;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            resCode = popInt();
            groupList = popList(Integer.class);
        }
    }
}
