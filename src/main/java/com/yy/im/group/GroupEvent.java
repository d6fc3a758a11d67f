/*
 * Holds the group event types; each is built from a positional Object[] and reports a fixed event
 * id. The constructors copy chosen indexes into public fields with casts and skip some positions;
 * a null array leaves every field at its default. Casts such as (int) or (long) on an Object
 * unbox, so they need an Integer or Long at that index: any other type throws ClassCastException,
 * and a null element throws NullPointerException. GetGroupInfoEvent is the only one that converts
 * data, turning protocol group properties into GroupInfo objects.
 */
package com.yy.im.group;

import com.im.protocol.base.ImGroupProtocol;
import com.yy.im.BaseEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GroupEvent {
    public static class GetGroupPageMembers extends BaseEvent {
        public int result;
        public Collection<Long> memberIds;
        public int pageSize;

        /**
         * Reads indexes 0, 2 and 3; index 1 is not used, and the array needs at least four
         * elements.
         */
        public GetGroupPageMembers(Object[] args) {
            if (null != args) {
                result = (Integer) args[0];
                memberIds = (Collection<Long>) args[2];
                pageSize = (int) args[3];
            }
        }
        @Override
        public int getEventId() {
            return 43052;
        }
    }

    public static class GetGroupMemberPagesEvent extends BaseEvent {
        public int groupId;
        public int pageNo;
        public int pageSize;

        /**
         * Also reads indexes 0, 2 and 3 and ignores index 1.
         */
        public GetGroupMemberPagesEvent(Object[] args) {
            if (null != args) {
                groupId = (int) args[0];
                pageNo = (int) args[2];
                pageSize = (int) args[3];
            }
        }
        @Override
        public int getEventId() {
            return 43051;
        }
    }

    public static class KickGroupMemberEvent extends BaseEvent {
        public int result;
        public int groupId;
        public long reqUid;
        public Collection<Long> memberIds;

        /**
         * Reads indexes 0, 1, 3 and 6, so the array needs at least seven elements; index 3 must
         * hold a Long, not an Integer.
         */
        public KickGroupMemberEvent(Object[] args) {
            if (null != args) {
                result = (int) args[0];
                groupId = (int) args[1];
                reqUid = (long) args[3];
                memberIds = (Collection<Long>) args[6];
            }
        }
        @Override
        public int getEventId() {
            return 43048;
        }
    }

    public static class DismissGroupEvent extends BaseEvent {
        public int result;
        public int groupId;
        public long reqUid;
        public String groupName;
        public String reason;

        /**
         * Reads the first five elements in order.
         */
        public DismissGroupEvent(Object[] args) {
            if (null != args) {
                result = (Integer) args[0];
                groupId = (Integer) args[1];
                reqUid = (long) args[2];
                groupName = (String) args[3];
                reason = (String) args[4];

            }
        }
        @Override
        public int getEventId() {
            return 43010;
        }
        @Override
        public String toString() {
            return "DismissGroupEvent{"+"result="+result+", gid="+groupId+", reqUid="+reqUid+", groupName='"+ groupName + '\'' + ", reason='"+ reason + '\'' + '}';
        }
    }

    public static class QuitGroupEvent extends BaseEvent {
        public int result;
        public int groupId;
        public long reqUid;

        /**
         * Reads indexes 0, 1 and 3; index 2 is skipped.
         */
        public QuitGroupEvent(Object[] args) {
            if (null != args) {
                result = (Integer) args[0];
                groupId = (Integer) args[1];
                reqUid = (long) args[3];

            }
        }

        @Override
        public int getEventId() {
            return 43013;
        }
        @Override
        public String toString() {
            return "QuitGroupEvent{"+"result="+result+", gid="+groupId+", reqUid="+reqUid+ '}';
        }
    }


    public static class AcceptedAddGroupEvent extends BaseEvent {
        public int result;
        public int groupId;
        public long reqUid;
        public String message;

        /**
         * result is fixed at 0 rather than read from the array, and the group id comes from index
         * 0.
         */
        public AcceptedAddGroupEvent(Object[] args) {
            if (null != args) {
                result = 0;
                groupId = (Integer) args[0];
                reqUid = (long) args[1];
                message = (String) args[2];

            }
        }

        @Override
        public int getEventId() {
            return 43030;
        }

        @Override
        public String toString() {
            return "AcceptedAddGroupEvent{"+"result="+result+", gid="+groupId+", reqUid="+reqUid + ", msg='"+message+'\'' + '}';
        }
    }

    public static class RecvInvitationToGroupEvent extends BaseEvent {
        public int result;
        public int groupId;
        public String message;
        public long reqUid;

        /**
         * Here the message comes before the uid: index 2 holds the text and index 3 the uid.
         */
        public RecvInvitationToGroupEvent(Object[] args) {
            if (null != args) {
                result = (Integer) args[0];
                groupId = (Integer) args[1];
                message = (String) args[2];
                reqUid = (long) args[3];
            }
        }
        @Override
        public int getEventId() {
            return 43026;
        }
    }

    public static class SetGroupManagerEvent extends BaseEvent {
        public int result;
        public int groupId;
        public long operatorUid;
        public long targetUid;

        /**
         * Reads indexes 0, 1, 3 and 4; index 2 is skipped.
         */
        public SetGroupManagerEvent(Object[] args) {
            if (null != args) {
                result = (Integer) args[0];
                groupId = (Integer) args[1];
                operatorUid = (long) args[3];
                targetUid = (long) args[4];
            }
        }
        @Override
        public int getEventId() {
            return 43043;
        }
    }

    public static class UpdateGroupInfoEvent extends BaseEvent {
        public int result;
        public int groupId;
        public Map<String, String> infoMap;

        /**
         * The map is cast unchecked and stored as the same reference.
         */
        public UpdateGroupInfoEvent(Object[] args) {
            if (null != args) {
                result = (Integer) args[0];
                groupId = (Integer) args[1];
                infoMap = (Map<String, String>)args[2];
            }
        }
        @Override
        public int getEventId() {
            return 43035;
        }
    }

    public static class GetGroupInfoEvent extends BaseEvent {
        public Map<Integer, GroupInfo> groupInfoMap;

        /**
         * Builds a new HashMap with one GroupInfo per property, keeping the incoming key and
         * copying bulletin, id, name and logo index. For example, props {12: groupId 12, name "a"}
         * gives {12: GroupInfo with mGroupId 12 and mProfileName "a"}.
         */
        public GetGroupInfoEvent(Object[] args) {
            if (null != args) {
                Map<Integer, ImGroupProtocol.GroupDetailProp> props = (Map<Integer, ImGroupProtocol.GroupDetailProp>) args[0];

                groupInfoMap = new HashMap<>();
                for (Map.Entry<Integer, ImGroupProtocol.GroupDetailProp> entry : props.entrySet()) {
                    ImGroupProtocol.GroupDetailProp prop = entry.getValue();
                    GroupInfo grpInfo = new GroupInfo(prop.groupId);
                    grpInfo.mGroupBulletin = prop.groupBulletin;
                    grpInfo.mGroupId = prop.groupId;
                    grpInfo.mProfileName = prop.groupName;
                    grpInfo.mLogoIndex = prop.logoIndex;
                    groupInfoMap.put(entry.getKey(), grpInfo);
                }
            }
        }

        @Override
        public int getEventId() {
            return 43001;
        }
    }

    public static class GetGroupListEvent extends BaseEvent {
        public int result;
        public Map<Integer, ImGroupProtocol.FolderToRecvMode> folderRecvModes;

        /**
         * result is fixed at 0; the folder mode map is stored as the same reference taken from
         * index 0.
         */
        public GetGroupListEvent(Object[] args) {
            if (null != args) {
                result = 0;
                folderRecvModes = (Map<Integer, ImGroupProtocol.FolderToRecvMode>) args[0];

            }
        }
        @Override
        public int getEventId() {
            return 43004;
        }
        /**
         * Reports only the map's size, not its contents.
         */
        @Override
        public String toString() {
            return "GetGroupListEvent{"+"result="+result+",gids size=" + folderRecvModes.size() + '}';
        }
    }

    public static class JoinGroupEvent extends BaseEvent {
        public int result;
        public long reqUid;
        public int status;

        /**
         * Reads the first three elements; index 2 holds the status.
         */
        public JoinGroupEvent(Object[] args) {
            if (null != args) {
                result = (Integer) args[0];
                reqUid = (long) args[1];
                status = (Integer) args[2];
            }
        }
        @Override
        public int getEventId() {
            return 43002;
        }
    }

    public static class CreateNewGroupEvent extends BaseEvent {
        public int result;
        public int groupId;
        public int groupType;
        public long reqUid;

        /**
         * Reads the first four elements in order.
         */
        public CreateNewGroupEvent(Object[] args) {
            if (null != args) {
                result = (Integer) args[0];
                groupId = (Integer) args[1];
                groupType = (Integer) args[2];
                reqUid = (long) args[3];

            }
        }
        @Override
        public int getEventId() {
            return 43023;
        }
    }
}
