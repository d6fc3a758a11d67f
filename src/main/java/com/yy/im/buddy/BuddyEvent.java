/*
 * Holds event types, each of which unpacks one positional Object[] from the protocol layer into
 * public fields and reports a fixed id through getEventId. If args is null, every field keeps its
 * Java default. The casts are unchecked, so a slot of the wrong type throws ClassCastException,
 * and a null slot read as a primitive throws NullPointerException at construction. Several events
 * set result to 0 instead of reading it from args.
 */
package com.yy.im.buddy;

import com.im.protocol.base.ImUserInfo;
import com.yy.im.BaseEvent;
import com.yy.im.user.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BuddyEvent {

    /**
     * Uses args[2], a map from folder id to buddy uids, and args[3], a map from folder id to
     * folder name; slots 0 and 1 are not read.
     */
    public static class GetBuddyListEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42006;
        }

        public int result;
        public Map<Integer, String> folderNames;
        public Map<Integer, ArrayList<UserInfo>> folderBuddies;

        public GetBuddyListEvent(Object[] args) {
            if (args != null) {
                result = 0;
                // A null map here throws at entrySet; folderNames is only dereferenced once some
                // folder holds a uid.
                Map<Integer, ImUserInfo.ImUserBuddys> group = (Map<Integer, ImUserInfo.ImUserBuddys>) args[2];
                folderNames = (Map<Integer, String>) args[3];
                folderBuddies = new HashMap<Integer, ArrayList<UserInfo>>();
                Set<Map.Entry<Integer, ImUserInfo.ImUserBuddys>> entrys = group.entrySet();
                // Example: uids {1: [10, 11]} with names {1: "Friends"} give two UserInfo entries
                // for uids 10 and 11 under key 1, each with folder id 1 and name "Friends". A
                // folder id missing from the names map gets a null mFolderName.
                for (Map.Entry<Integer, ImUserInfo.ImUserBuddys> entry : entrys) {
                    entry.getKey().intValue();
                    ArrayList<UserInfo> buddies = new ArrayList<UserInfo>();
                    for (Long uid : entry.getValue().buddyUids) {
                        UserInfo buddy = new UserInfo(uid);
                        buddy.mFolderId = entry.getKey();
                        buddy.mFolderName = folderNames.get(entry.getKey());
                        buddies.add(buddy);
                    }
                    folderBuddies.put(entry.getKey(), buddies);
                }
            }
        }
    }

    /**
     * Reads result, taskId and the uid collection from slots 0 to 2; the collection is the
     * caller's own reference, not a copy.
     */
    public static class GetBlackListEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42047;
        }

        public int result;
        public int taskId;
        public Collection<Long> uidList;

        public GetBlackListEvent(Object[] args) {
            if (args != null) {
                result = (Integer) args[0];
                taskId = (Integer) args[1];
                uidList = (Collection<Long>) args[2];
            }
        }
    }

    /**
     * Only args[0] is read, as the uid collection; result is fixed at 0 whenever args is present.
     */
    public static class GetBuddiesAddMeResultListEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42019;
        }

        public int result;
        public Collection<Long> uidList;

        public GetBuddiesAddMeResultListEvent(Object[] args) {
            if (args != null) {
                result = 0;
                uidList = (Collection<Long>) args[0];
            }
        }
    }

    /**
     * Only args[0] is read, as the pending request list; result is fixed at 0.
     */
    public static class GetAddMeReqListEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42020;
        }

        public int result;
        public ArrayList<ImUserInfo.ClientWaitCheckIterm> waitCheckList;

        public GetAddMeReqListEvent(Object[] args) {
            if (args != null) {
                result = 0;
                waitCheckList = (ArrayList<ImUserInfo.ClientWaitCheckIterm>) args[0];
            }
        }
    }

    /**
     * Reads uid, nickname and left message from slots 0 to 2; a null uid slot throws while
     * unboxing.
     */
    public static class RecvAddMeReqEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42007;
        }

        public int result;
        public long uid;
        public String nickname;
        public String leftMsg;

        public RecvAddMeReqEvent(Object[] args) {
            if (args != null) {
                result = 0;
                uid = (Long) args[0];
                nickname = (String) args[1];
                leftMsg = (String) args[2];
            }
        }

        @Override
        public String toString() {
            return "RecvAddMeReqEvent{" +
                    "result=" + result +
                    ", uid=" + uid +
                    ", nickname='" + nickname + '\'' +
                    ", leftMsg='" + leftMsg + '\'' +
                    '}';
        }
    }

    /**
     * Only args[0] is read, as the list of peer actions; result is fixed at 0.
     */
    public static class GetPeerHandleMyAddFriendEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42021;
        }

        public int result;
        public ArrayList<ImUserInfo.ClientPeerActionIterm> actionList;

        public GetPeerHandleMyAddFriendEvent(Object[] args) {
            if (args != null) {
                result = 0;
                actionList = (ArrayList<ImUserInfo.ClientPeerActionIterm>) args[0];
            }
        }
    }

    /**
     * Reads the simple info from args[0] and the message from args[4]; slots 1 to 3 are not read.
     */
    public static class AddBuddySuccessEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42018;
        }

        public int result;
        public UserInfo userInfo;
        public String message;

        public AddBuddySuccessEvent(Object[] args) {
            if (args != null) {
                result = 0;
                // A null args[0] throws on the first field access, so only a filled-in simple info
                // can build this event.
                ImUserInfo.ImUserSimpleInfo info = (ImUserInfo.ImUserSimpleInfo) args[0];
                userInfo = new UserInfo(info.uid);
                userInfo.mUid = info.uid;
                userInfo.mImid = info.imId;
                userInfo.mPhotoIndex = info.headPhotoIndex;
                userInfo.mProfileName = info.nickName;
                userInfo.mSex = info.sex;
                userInfo.mStatus = info.onlineStatus;
                userInfo.mPhotoUrl = info.headPhotoUrl;
                userInfo.mSign = info.sign;
                // Birthday and city are set to 0 here, since they are not copied from the simple
                // info.
                userInfo.mBirthDay = 0;
                userInfo.mCity = 0;
                message = (String) args[4];
            }
        }
    }

    /**
     * Reads result from args[0] and the uid from args[1].
     */
    public static class AddBuddyFailedEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42027;
        }

        public int result;
        public long uid;

        public AddBuddyFailedEvent(Object[] args) {
            if (args != null) {
                result = (Integer) args[0];
                uid = (Long) args[1];
            }

        }
    }

    /**
     * Reads uid, the status as a boxed Byte, and the left message from slots 0 to 2; result is
     * fixed at 0.
     */
    public static class AddBuddyPeerEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42009;
        }

        public int result;
        public long uid;
        public byte status;
        public String leftMsg;

        public AddBuddyPeerEvent(Object[] args) {
            if (args != null) {
                result = 0;
                uid = (Long) args[0];
                status = (Byte) args[1];
                leftMsg = (String) args[2];
            }
        }
    }

    /**
     * Reads result from args[0] and the uid from args[1], the same layout as the add-failed event.
     */
    public static class DelBuddyEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42024;
        }

        public int result;
        public long uid;

        public DelBuddyEvent(Object[] args) {
            if (args != null) {
                result = (Integer) args[0];
                uid = (Long) args[1];
            }
        }
    }

    /**
     * The slot order is reversed from most events here: the uid is in args[0] and the result in
     * args[1].
     */
    public static class AddUserToBlackListEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42036;
        }

        public AddUserToBlackListEvent(Object[] args) {
            if (args != null) {
                uid = (Long) args[0];
                result = (Integer) args[1];
            }
        }

        public long uid;
        public int result;
    }

    /**
     * Carries only result and taskId; no uid is read.
     */
    public static class RemoveUserToBlackListEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42048;
        }

        public int result;
        public int taskId;

        public RemoveUserToBlackListEvent(Object[] args) {
            if (args != null) {
                result = (Integer) args[0];
                taskId = (Integer) args[1];
            }
        }

        @Override
        public String toString() {
            return "RemoveUserToBlackListEvent{" +
                    "result=" + result +
                    ", taskId=" + taskId +
                    '}';
        }
    }

    /**
     * Reads result, target id, type and new remark from slots 0 to 3; type is an int whose values
     * are set by the sender.
     */
    public static class UpdateMyRemarkEvent extends BaseEvent {

        @Override
        public int getEventId() {
            return 42041;
        }

        public int result;
        public long targetId;
        public int type;
        public String newRemark;

        public UpdateMyRemarkEvent(Object[] args) {
            if (args != null) {
                result = (Integer) args[0];
                targetId = (Long) args[1];
                type = (Integer) args[2];
                newRemark = (String) args[3];
            }
        }

        @Override
        public String toString() {
            return "UpdateMyRemarkEvent{" +
                    "result=" + result +
                    ", targetID=" + targetId +
                    ", type=" + type +
                    ", newRemark='" + newRemark + '\'' +
                    '}';
        }
    }


}
