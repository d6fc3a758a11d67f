/*
 * Declares the core that callers reach through ICoreManagerBase.getChannelLinkCore(), which
 * ChannelMicCoreImpl treats as possibly null. Its methods cover three areas: the seat and mic
 * state (seat map, uid list, mutes), joining and updating a channel through several join variants,
 * and the local media state. Two ChannelInfo types meet here. getChannelInfoList returns the room
 * core's com.yy type, while getChannelInfo returns the app's own com.garvato type, which
 * ChannelInfo.toChannelInfo builds from the former.
 */
package com.garvato.core.basechannel;

import android.support.v4.util.LongSparseArray;
import com.garvato.core.IBaseCore;
import com.garvato.core.link.ChannelLinkInfo;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.channel.basechannel.IJoinResultInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The channel the user is in and its seats: who sits where, who is muted, and the channel's
 * details.
 */
public interface IChannelLinkCore extends IBaseCore {

    void setChannelLinkInfo(ChannelLinkInfo linkInfo);

    TreeMap<Long, Integer> getSeatMap();

    int getSeatCount();

    long getOwnerUid();

    void onSeatChanged();

    void onUserJoined(long uid);

    void onUserLeft(long uid);

    void onUserMuted(long uid, boolean mute);

    long getSeatUid();

    int getSeatIndex();

    boolean isSeatOccupied();

    boolean isSeatLocked();

    boolean isSeatMuted();

    /**
     * ChannelMicCoreImpl takes the first entry as the holder of the top mic, so element order
     * matters to callers. It treats a null list, an empty list or a null first entry as an empty
     * queue.
     */
    List<Long> getUidList();

    void clearUidList();

    /**
     * Entries are the room core's com.yy ChannelInfo. ChannelInfo.toChannelInfo turns one into the
     * app's own type, copying only the ids, names and logo.
     */
    List<ChannelInfo> getChannelInfoList();

    void setUidList(List<Long> list);

    void setUidArray(long[] list);

    void removeUid(long uid);

    long getChannelSid();

    long getSubChannelSid();

    boolean isSelfTopChannel();

    boolean isOwnerOnline();

    long getOwnerSid();

    ArrayList<Long> getLongList();

    void setPriority(long topSid,long subSid,int priority);

    void removeSid(long sid);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void updateSeat(long uid, long value, long timeLimitMinute, int seatLimit, int seatCount);

    boolean hasSeat(long uid);

    long getSeatValue(int index);

    LongSparseArray<Long> getSparseArray();

    ArrayList<Integer> getIntegerList();

    String getTitle();

    String getDescription();

    String getCoverUrl();

    String getTag();

    void resetSeats();

    void setSeatLimit(boolean seatLimit);

    int getUserRole(long ownerUid);

    /**
     * The outcome comes back through the given IJoinResultInterface. joinChannelSimple takes the
     * same ids, key, password and extras, but no callback.
     */
    void joinChannelWithCallback(long topSid, long subSid, String key, String password, HashMap<String, String> extras, IJoinResultInterface systemBackInterface);

    void joinChannelSimple(long topSid, long subSid, String key, String password, HashMap<String, String> extras);

    /**
     * The overload that also carries an authorization flag and two byte arrays of authorization
     * data.
     */
    void joinChannel(long topSid, long subSid, boolean isAuthorized, byte[] authorizedData, byte[] authorizedData2, String key, String password, HashMap<String, String> extras);

    void updateChannelInfo(long signValue, long signKey, String playingUrl, String key, String roomLabel, HashMap<String, String> extras);

    void setChannelLock(long sid, long subSid, boolean isLocked, String key, String roomLabel, String password, HashMap<String, String> extras);

    void clearChannelMessages();

    /**
     * Written fully qualified because the imported ChannelInfo is the com.yy one; this method
     * returns the app's own type instead.
     */
    com.garvato.core.channel.ChannelInfo getChannelInfo();

    ChannelState getChannelState();

    HashMap<String, String> getExtras();

    void setExtraFlag(long flag, boolean eventLoop);

    String getNickName();

    void setTimeRange(long gapMillis, long risk,int a);

    boolean isTimeRangeValid();

    boolean isAllowed();

    void sendMediaUpdate(long astatus, long tstatus, boolean mute, long video, byte[] extra);

    void setStatus(long astatus, long tstatus);

    void leaveMediaChannel();

    void setMediaLocalMute(boolean mute);

    void resetMediaState();

    boolean isMediaInChannel();

    /** Joins the channel, keeping its template, where the user came from and the join type. */
    void joinChannel(long topSid, long subSid, String templateId, String from, int joinType);

    /** Forgets the template and join type of the last join. */
    void resetJoinState();

    /** The template id of the channel last joined; null before a join. */
    String getTemplateId();

    String getCurrentTemplateId();

    /** The channel's extra join information: its template id. */
    String getChannelExtendInfo();

    /** The app id the channel's web pages are opened for: the channel's template id. */
    String getAppId();

    String getClientId();

    /** How the channel was last joined (the join type given to joinChannel). */
    int getJoinType();

    int getChannelJoinSource();

    int getCurrentSource();

    /** The user's role in the current channel. */
    int getCurrentPowerOrgByType();

    /** The signed-in user's web token; empty when there is none. */
    String getToken();

    /** Answers the mic invitation of uid: accepting applies for the mic. */
    void respondMicInvite(long uid, boolean accept);
}
