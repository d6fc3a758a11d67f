/*
 * Extends the channel core with the second room model: selecting, entering and leaving a room,
 * plus its seats, users, roles, owner, detail record, uid list, nicknames, sync and timer. The
 * three enums give int codes for seat areas, room operations and user kinds. RoomImpl fetches this
 * interface through CoreFactory to answer sid queries.
 */
package com.yy.core.room;

import com.yy.core.room.protocol.RoomDetailRspInfo;
import com.yy.core.room.protocol.RoomUserRole;
import com.yy.core.room.protocol.UserRoomInfo;

import java.util.List;

public interface IRoomV2Core extends IRoomCore {

    /**
     * mLocation holds 1 for OnSeat and 2 for OnWait, while the ordinals are 0 and 1, so pass
     * mLocation wherever the code is wanted.
     */
    public static enum AreaType {

        OnSeat(0x0001), OnWait(0x0002);


        private AreaType(int type) {
            this.mLocation = type;
        }

        public int mLocation;
    }

    /**
     * mType holds the int codes 1, 2 and 3 in declaration order, each one above the ordinal.
     */
    public static enum OperType {

        OpenUpOrder(0x0001), ShutDown(0x0002), ForceShutRoom(0x0003);


        private OperType(int type) {
            this.mType = type;
        }

        public int mType;
    }

    /**
     * As with OperType, mType runs 1, 2 and 3 for Receive, Boss and PeiPei.
     */
    public static enum RoomUserType {
        Receive(0x0001),
        Boss(0x0002),
        PeiPei(0x0003);

        private RoomUserType(int type) {
            this.mType = type;
        }

        public int mType;
    }

    void resetRoomV2();
    void selectRoom(long lRoomId);
    UserRoomInfo getUserRoomInfo();
    void updateRoomSeat(long timeStamp, long ssid, int locate, int seqType, int listType);
    void removeRoomUser(long timeStamp, long lUid);
    void sendRoomAction(long topSid, long speaker, long vid, int oper, int type, int forceout);
    void setRoomOwner(long topSid);
    boolean isRoomV2Open();
    boolean isRoomV2Active();
    RoomDetailRspInfo  getRoomDetail();
    void requestRoomDetail(long sid);
    void clearRoomDetail();
    void enterRoomV2();
    void exitRoomV2();
    void setRoomMicOn(boolean micOn);
    void setRoomLocked(boolean roomLocked);
    boolean isRoomOwnerOnline();
    boolean isUserInRoom(long uid);
    void resetRoomUsers();
    void setRoomDetail(RoomDetailRspInfo roomDetail);
    void setRoomName(String roomName);
    void removeRoomUserById(long uid);
    boolean isRoomAdmin(long uid);
    boolean isRoomGuest(long uid);
    boolean isRoomReady();
    void refreshRoom();
    long getRoomId();
    RoomUserRole getRoomUserRole();
    void setRoomUserRole(RoomUserRole roomUserRole);
    boolean hasRoomUserRole();
    void setRoomVisible(boolean b);
    boolean isRoomMember(long uid);
    /**
     * The uid list can be replaced whole with setRoomUidList, emptied with clearRoomUidList, or
     * changed in part with addRoomUids and removeRoomUids.
     */
    List<Long> getRoomUidList();
    boolean isRoomBlocked(long uid);
    boolean isRoomInitialized();
    boolean isRoomSeated(long uid);

    void setRoomUidList(List<Long> uidList);

    void clearRoomUidList();
    /**
     * Sync and the timer each have a start call, a stop call and a status query.
     */
    boolean isRoomSyncing();
    void syncRoom();
    void stopRoomSync();
    void startRoomTimer();
    void stopRoomTimer();
    void onRoomTimeout();
    boolean isRoomTimerRunning();
    void addRoomUids(List<Long> memberList);
    void removeRoomUids(List<Long> uids);
    String getRoomNickname(long uid);
    void clearRoomNickname();
    boolean isRoomOpenForGuests();
    boolean isRoomSpeakerMode();

    boolean isRoomRecording();

    /** Asks the server for the user's own room (getUserRoomInfo then holds it). */
    void requestMyRoomInfo();

    /** Closes the user's own room. */
    void closeRoom();

    /** Which room version the current channel runs (IRoomCore.VersionType). */
    int getVersionType();

    /** Whether the user is the boss (the one who ordered) in the room. */
    boolean isBoss();

    /** Asks whether the room reminder is to be shown. */
    void queryNeedShowRemind();
}
