/*
 * Declares the channel core service: joining, switching and leaving channels; reading the current
 * channel's ids, state and info; keeping the in-channel message list and member data; and driving
 * mic, speaker and audio. It extends IBaseCore, and RoomImpl shows how its subinterface is fetched
 * through CoreFactory. Channels are addressed by long sid, subSid and topSid, while
 * queryChannelStatus, sendInvite and requestOnlinePromise take int ids instead.
 */
package com.yy.core.room;

import android.support.v4.util.LongSparseArray;

import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.channel.basechannel.IJoinResultInterface;
import com.yy.mobile.sdkwrapper.yylive.callback.ChannelActionCallback;
import com.yy.peiwan.IChannelOnlinePromiseInterface;
import com.garvato.core.IBaseCore;

import java.util.LinkedList;
import java.util.List;

public interface IRoomCore extends IBaseCore {
    public void setChannelNames(String channelName, String nickName);

    /**
     * getMyRole returns the enum and getMyRoleValue returns a plain int. MobileChannelRole.number
     * and getRole convert between the two, and getRole turns any unknown int into JustVisitor.
     */
    MobileChannelRole getMyRole();

    int getMyRoleValue();

    public void clearChannel();

    void setMobileChannelInfo(MobileChannelInfo mobileChannelInfo);

    MobileChannelInfo getMobileChannelInfo();

    MobileChannelInfo getMobileChannelInfoByName(String channelName);

    /**
     * Returns a LinkedList of ChannelMessage; if a caller sorts it, ChannelMessage.compareTo
     * orders the messages by timeStamp.
     */
    public LinkedList<ChannelMessage> getChannelMessages();

    public long getCurrentSid();

    public ChannelInfo getChannelInfo();

    public ChannelState getChannelState();

    public List<ChannelInfo> getChannelInfoList();

    public ChannelUserInfo getChannelUserInfo(Long uid);

    /**
     * There are three join variants: a plain one, one with a String password, and one with a join
     * callback. joinChannelWithCallback takes no topSid.
     */
    public void joinChannel(long sid, long subSid, long topSid);

    public void joinChannelWithPassword(long sid, long subSid, String passWord, long topSid);

    public void joinChannelWithCallback(long sid, long subSid, long passWord, IJoinResultInterface joinCallback);

    public boolean isInChannel();

    /**
     * Each constant carries a long code in mType (1, 2 or 3), which differs from its ordinal (0, 1
     * or 2), so pass mType wherever the code is wanted.
     */
    public static enum VersionType {

        Version_Old(0x0001L), Version_New(0x0002L), Version_Boss_Wait(0x0003L);

        private VersionType(long type) {
            this.mType = type;
        }

        public long mType;
    }

    /**
     * Both switch calls take the sid being left as originalSid; switchChannelWithName adds a
     * password string.
     */
    public void switchChannel(long newSid, long newSubSid, boolean newInvite, long originalSid);

    public void switchChannelWithName(long newSid, long newSubSid, boolean newInvite, String newPassword, long originalSid);

    public void leaveCurrentChannel();

    public void removeUser(long uid);

    public void changeUserRole(long uid, long newRole);

    public void setChannelPassword(String newPassword);

    public boolean isLocked();

    public void queryChannelStatus(int cid, int oid);

    public void sendInvite(int cid, int oid, String toNick, String text);

    public void requestOnlinePromise(int uid, int cid, IChannelOnlinePromiseInterface onPromiseInterface);

    public boolean isChannelReady();

    public boolean isReconnecting();

    public void sendMessageToChannel(long sid, long ssid, long uid, String nick);

    public void sendMessageAsNick(long sid, long ssid, long uid, String nick);

    public void sendMessageWithTag(long sid, long ssid, long uid, String nick);

    /**
     * The four send methods share sid, ssid, uid and nick; only sendMessageWithType adds an int
     * type.
     */
    public void sendMessageWithType(long sid, long ssid, long uid, String nick, int type);

    void updateMemberType(long sid, long uid, long extraLong, int newType);

    void setTopSid(long topSid);

    /**
     * 获取频道中用户的权限 memberList
     */
    int getMemberTypeValue(long uid);


    /**
     * 获取频道中用户的uid
     */
    LongSparseArray getUserInfoArray();



    void clearUserInfo();
    
    /**
     * getTopSid and getSubSid return the ids that RoomImpl forwards to its RoomApi callers.
     */
    long getTopSid();
    
    long getSubSid();
        
    ChannelState getCurrentState();
    
    boolean isSameChannel(MobileChannelInfo info);
    
    boolean isAdminChannel(MobileChannelInfo info);

    void resetMicSeats();
    
    int getSeatCount();
    
    void setSpeakerEnabled(long uid, boolean pEnabled);
    void setMicEnabled(long uid, boolean pEnabled);
    void stopMic();
    void startMic();
    boolean isSpeaking();
    
    void releaseMic();
    void applyMic();
    boolean isMicApplied();
    boolean isOnMic();
    boolean isPlayingAudio();

    boolean isMuted();

    boolean isSeatLocked();

    void setMicMode(int mode);
    int getMicMode();

    /**
     * requestChannelAction returns nothing, so its outcome can only reach the caller through the
     * ChannelActionCallback.
     */
    void requestChannelAction(long topSid, long subSid, ChannelActionCallback callback);

    long getLastJoinTime();
    boolean isFirstJoin();
    void setFirstJoin(boolean firstJoin);
    
    void updateChannelMember(long sid, long subSid, long uid, int type);

    void resetRoomState();
    void addChannelMessage(ChannelMessage msg);

    void clearChannelMessages();

    List<Long> getMicUidList();

    void setMicListVisible(boolean micListVisible);

    boolean isMicListEmpty();

    void updateMicList(List<Long> chatUids);
}
