// Stand-in for the channel plug-in's IChannelLinkCore (the channel the user is in and its seats), which that plug-in registers once the host has loaded it: no channel is entered here, so the user is in none and joins do nothing.
package com.garvato.core.basechannel;

import android.support.v4.util.LongSparseArray;

import com.garvato.core.PluginCoreStandIn;
import com.garvato.core.link.ChannelLinkInfo;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.channel.basechannel.IJoinResultInterface;
import com.yy.mobile.sdkwrapper.login.LoginSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The channel as this host has it: with no channel plug-in the user is in no channel. Its info is
 * an empty channel (top and sub channel 0), its seat and user lists are empty, it has no owner,
 * and the web pages' app and client ids are empty. Joins, seat changes and media calls change
 * nothing.
 */
public class ChannelLinkCoreImpl extends PluginCoreStandIn implements IChannelLinkCore {

    @Override
    public void setChannelLinkInfo(ChannelLinkInfo linkInfo) {
    }

    @Override
    public TreeMap<Long, Integer> getSeatMap() {
        return new TreeMap<>();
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
        return new ArrayList<>();
    }

    @Override
    public void clearUidList() {
    }

    @Override
    public List<ChannelInfo> getChannelInfoList() {
        return new ArrayList<>();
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

    @Override
    public boolean isSelfTopChannel() {
        return false;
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
        return new ArrayList<>();
    }

    @Override
    public void setPriority(long topSid, long subSid, int priority) {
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
        return new LongSparseArray<>();
    }

    @Override
    public ArrayList<Integer> getIntegerList() {
        return new ArrayList<>();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getCoverUrl() {
        return "";
    }

    @Override
    public String getTag() {
        return "";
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

    @Override
    public void joinChannelWithCallback(long topSid, long subSid, String key, String password,
                                        HashMap<String, String> extras, IJoinResultInterface systemBackInterface) {
    }

    @Override
    public void joinChannelSimple(long topSid, long subSid, String key, String password, HashMap<String, String> extras) {
    }

    @Override
    public void joinChannel(long topSid, long subSid, boolean isAuthorized, byte[] authorizedData, byte[] authorizedData2,
                            String key, String password, HashMap<String, String> extras) {
    }

    @Override
    public void updateChannelInfo(long signValue, long signKey, String playingUrl, String key, String roomLabel, HashMap<String, String> extras) {
    }

    @Override
    public void setChannelLock(long sid, long subSid, boolean isLocked, String key, String roomLabel, String password, HashMap<String, String> extras) {
    }

    @Override
    public void clearChannelMessages() {
    }

    @Override
    public com.garvato.core.channel.ChannelInfo getChannelInfo() {
        return new com.garvato.core.channel.ChannelInfo();
    }

    @Override
    public ChannelState getChannelState() {
        return ChannelState.No_Channel;
    }

    @Override
    public HashMap<String, String> getExtras() {
        return new HashMap<>();
    }

    @Override
    public void setExtraFlag(long flag, boolean eventLoop) {
    }

    @Override
    public String getNickName() {
        return "";
    }

    @Override
    public void setTimeRange(long gapMillis, long risk, int a) {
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

    @Override
    public void leaveMediaChannel() {
    }

    @Override
    public void setMediaLocalMute(boolean mute) {
    }

    @Override
    public void resetMediaState() {
    }

    @Override
    public boolean isMediaInChannel() {
        return false;
    }

    @Override
    public void joinChannel(long topSid, long subSid, String templateId, String from, int joinType) {
    }

    @Override
    public void resetJoinState() {
    }

    @Override
    public String getTemplateId() {
        return null;
    }

    @Override
    public String getCurrentTemplateId() {
        return "";
    }

    @Override
    public String getChannelExtendInfo() {
        return "";
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getClientId() {
        return "";
    }

    @Override
    public int getJoinType() {
        return 0;
    }

    @Override
    public int getChannelJoinSource() {
        return 0;
    }

    @Override
    public int getCurrentSource() {
        return 0;
    }

    @Override
    public int getCurrentPowerOrgByType() {
        return 0;
    }

    @Override
    public String getToken() {
        return LoginSdkWrapper.Holder.getSdk().getWebToken();
    }

    @Override
    public void respondMicInvite(long uid, boolean accept) {
    }
}
