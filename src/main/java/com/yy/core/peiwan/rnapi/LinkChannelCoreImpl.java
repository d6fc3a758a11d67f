/*
 * Implements IChannelLinkCore, registered through DartsRegister, mostly by delegating to
 * IRoomV2Core and IMediaCore fetched from CoreFactory on each call. Channel joins turn an optional
 * text password into a numeric argument, and the room core's channel state is folded into three
 * states. The five-argument joinChannel records a template id and a join type in two fields, which
 * several getters return until resetJoinState clears them. Login tokens come from the login SDK,
 * and role values come from the room core.
 */
package com.yy.core.peiwan.rnapi;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.basechannel.IJoinResultInterface;
import com.yy.core.media.channel.IMediaCore;
import com.yy.core.room.IRoomV2Core;
import com.garvato.core.CoreFactory;
import com.garvato.core.link.ChannelLinkInfo;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.yy.core.channel.ChannelState;
import com.yy.common.mLog.MLog;
import com.yy.mobile.sdkwrapper.login.LoginSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

@DartsRegister(dependent = IChannelLinkCore.class)
public class LinkChannelCoreImpl implements IChannelLinkCore {

    @Override
    public void setChannelLinkInfo(ChannelLinkInfo linkInfo) {

    }

    @Override
    public TreeMap<Long, Integer> getSeatMap() {
        return null;
    }

    @Override
    public int getSeatCount() {
        return 0;
    }

    @Override
    public long getOwnerUid() {
        return 0;
    }

    @Override
    public void onSeatChanged() {

    }

    @Override
    public void onUserJoined(long uid) {

    }

    @Override
    public void onUserLeft(long uid) {

    }

    @Override
    public void onUserMuted(long uid, boolean mute) {

    }

    @Override
    public long getSeatUid() {
        return 0;
    }

    @Override
    public int getSeatIndex() {
        return 0;
    }

    @Override
    public boolean isSeatOccupied() {
        return false;
    }

    @Override
    public boolean isSeatLocked() {
        return false;
    }

    @Override
    public boolean isSeatMuted() {
        return false;
    }

    @Override
    public List<Long> getUidList() {
        return null;
    }

    @Override
    public void clearUidList() {

    }

    @Override
    public List<ChannelInfo> getChannelInfoList() {
        return null;
    }

    @Override
    public void setUidList(List<Long> list) {

    }

    @Override
    public void setUidArray(long[] list) {

    }

    @Override
    public void removeUid(long uid) {

    }

    @Override
    public long getChannelSid() {
        return 0;
    }

    @Override
    public long getSubChannelSid() {
        return 0;
    }

    /**
     * True only when both room info objects exist and the user's channelId equals the channel's
     * topSid. For example, 100 and 100 gives true, and 100 and 200 gives false. A null on either
     * side gives false before any field is read. Each getter is called again for the comparison,
     * so the result reflects the core's state at those later calls.
     */
    @Override
    public boolean isSelfTopChannel() {
        return CoreFactory.getCore(IRoomV2Core.class).getChannelInfo() != null && CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo() != null
                ? CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo().channelId
                == CoreFactory.getCore(IRoomV2Core.class).getChannelInfo().topSid : false;
    }

    @Override
    public boolean isOwnerOnline() {
        return false;
    }

    @Override
    public long getOwnerSid() {
        return 0;
    }

    @Override
    public ArrayList<Long> getLongList() {
        return null;
    }

    @Override
    public void setPriority(long topSid,long subSid,int priority) {

    }

    @Override
    public void removeSid(long sid) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void updateSeat(long uid, long value, long timeLimitMinute, int seatLimit, int seatCount) {

    }

    @Override
    public boolean hasSeat(long uid) {
        return false;
    }

    @Override
    public long getSeatValue(int index) {
        return 0;
    }

    @Override
    public LongSparseArray<Long> getSparseArray() {
        return null;
    }

    @Override
    public ArrayList<Integer> getIntegerList() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void resetSeats() {

    }

    @Override
    public void setSeatLimit(boolean seatLimit) {

    }

    @Override
    public int getUserRole(long ownerUid) {
        return 0;
    }

    /**
     * The key and extras are unused; only the password chooses the third argument for the room
     * core's callback join, and the callback is handed over as is.
     */
    @Override
    public void joinChannelWithCallback(long topSid, long subSid,
                                        String key, String password,
                                        HashMap<String, String> extras, IJoinResultInterface systemBackInterface) {
        // A null or empty password uses the fixed value 2. Otherwise the text must parse as a
        // long: "1234" becomes 1234L, while "abc" throws NumberFormatException before any join
        // call is made.
        if (!TextUtils.isEmpty(password)) {
            CoreFactory.getCore(IRoomV2Core.class).joinChannelWithCallback(topSid, subSid, Long.parseLong(password), systemBackInterface);
        } else {
            CoreFactory.getCore(IRoomV2Core.class).joinChannelWithCallback(topSid, subSid, 2L, systemBackInterface);
        }
    }

    @Override
    public void joinChannelSimple(long topSid, long subSid, String key, String password, HashMap<String, String> extras) {

    }

    /**
     * Follows the same password rule as joinChannelWithCallback but has no callback; the
     * authorization flag, both byte arrays, the key and the extras are ignored.
     */
    @Override
    public void joinChannel(long topSid, long subSid,
                            boolean isAuthorized, byte[] authorizedData, byte[] authorizedData2,
                            String key, String password,
                            HashMap<String, String> extras) {
        if (!TextUtils.isEmpty(password)) {
            CoreFactory.getCore(IRoomV2Core.class).joinChannel(topSid, subSid, Long.parseLong(password));
        } else {
            CoreFactory.getCore(IRoomV2Core.class).joinChannel(topSid, subSid, 2L);
        }
    }

    @Override
    public void updateChannelInfo(long signValue, long signKey, String playingUrl, String key, String roomLabel, HashMap<String, String> extras) {

    }

    @Override
    public void setChannelLock(long sid, long subSid, boolean isLocked, String key, String roomLabel, String password, HashMap<String, String> extras) {

    }

    @Override
    public void clearChannelMessages() {
        CoreFactory.getCore(IRoomV2Core.class).clearChannelMessages();
    }

    /**
     * Converts the room core's current channel info into the garvato ChannelInfo type through its
     * static toChannelInfo on every call.
     */
    @Override
    public com.garvato.core.channel.ChannelInfo getChannelInfo() {
        return com.garvato.core.channel.ChannelInfo.toChannelInfo(CoreFactory.getCore(IRoomV2Core.class).getChannelInfo());
    }

    /**
     * Folds the room core's state into three results: Entering_Channel and No_Channel pass
     * through, and any other state is reported as In_Channel.
     */
    @Override
    public ChannelState getChannelState() {
        com.yy.core.channel.ChannelState state = CoreFactory.getCore(IRoomV2Core.class).getCurrentState();
        if (state == com.yy.core.channel.ChannelState.Entering_Channel) {
            return ChannelState.Entering_Channel;
        } else if (state == com.yy.core.channel.ChannelState.No_Channel) {
            return ChannelState.No_Channel;
        }
        return ChannelState.In_Channel;
    }

    @Override
    public HashMap<String, String> getExtras() {
        return null;
    }

    @Override
    public void setExtraFlag(long flag, boolean eventLoop) {

    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public void setTimeRange(long gapMillis, long risk,int a) {

    }

    @Override
    public boolean isTimeRangeValid() {
        return false;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public void sendMediaUpdate(long astatus, long tstatus, boolean mute, long video, byte[] extra) {

    }

    @Override
    public void setStatus(long astatus, long tstatus) {

    }


    /**
     * The media methods below delegate one-to-one to IMediaCore and keep no state here.
     */
    @Override
    public void leaveMediaChannel() {
        CoreFactory.getCore(IMediaCore.class).leaveChannel();
    }

    @Override
    public void setMediaLocalMute(boolean mute) {
        CoreFactory.getCore(IMediaCore.class).setLocalMute(mute);
    }

    @Override
    public void resetMediaState() {
        CoreFactory.getCore(IMediaCore.class).resetState();
    }

    @Override
    public boolean isMediaInChannel() {
        return CoreFactory.getCore(IMediaCore.class).isInChannel();
    }

    /** Template and join type of the last join made through this core. */
    private String joinTemplateId;
    /**
     * Set only by the five-argument joinChannel and reset to null and 0 by resetJoinState. Before
     * any such join, the template id is null and the join type is 0. The other joinChannel
     * overloads leave both fields untouched.
     */
    private int joinType;

    /**
     * The fields are stored before the room join is requested, so they hold this call's values
     * even if that request throws; from is only written to the log.
     */
    @Override
    public void joinChannel(long topSid, long subSid, String templateId, String from, int joinType) {
        MLog.info("LinkChannelCoreImpl", "joinChannel topSid=%d subSid=%d templateId=%s from=%s joinType=%d",
                topSid, subSid, templateId, from, joinType);
        this.joinTemplateId = templateId;
        this.joinType = joinType;
        // No password: the room core takes the same fixed value as joinChannel above.
        CoreFactory.getCore(IRoomV2Core.class).joinChannel(topSid, subSid, 2L);
    }

    /**
     * Clears only what the last five-argument join stored; it does not leave the channel or call
     * the room core.
     */
    @Override
    public void resetJoinState() {
        joinTemplateId = null;
        joinType = 0;
    }

    /**
     * This getter and the four below all return the same stored template id, so they change
     * together and are null until a five-argument join.
     */
    @Override
    public String getTemplateId() {
        return joinTemplateId;
    }

    @Override
    public String getCurrentTemplateId() {
        return joinTemplateId;
    }

    @Override
    public String getChannelExtendInfo() {
        return joinTemplateId;
    }

    @Override
    public String getAppId() {
        return joinTemplateId;
    }

    @Override
    public String getClientId() {
        return joinTemplateId;
    }

    /**
     * This getter and the two below all return the same stored join type, which is 0 until a
     * five-argument join.
     */
    @Override
    public int getJoinType() {
        return joinType;
    }

    @Override
    public int getChannelJoinSource() {
        return joinType;
    }

    @Override
    public int getCurrentSource() {
        return joinType;
    }

    /**
     * Reads the role value from the room core on every call; nothing is cached here.
     */
    @Override
    public int getCurrentPowerOrgByType() {
        return CoreFactory.getCore(IRoomV2Core.class).getMyRoleValue();
    }

    /**
     * The web token is fetched from the login SDK holder on each call rather than stored.
     */
    @Override
    public String getToken() {
        return LoginSdkWrapper.Holder.getSdk().getWebToken();
    }

    /**
     * The uid is only logged. Accepting calls the room core's applyMic, while declining only logs
     * and sends nothing.
     */
    @Override
    public void respondMicInvite(long uid, boolean accept) {
        MLog.info("LinkChannelCoreImpl", "respondMicInvite uid=%d accept=%b", uid, accept);
        if (accept) {
            CoreFactory.getCore(IRoomV2Core.class).applyMic();
        }
    }
}
