/*
 * Holds the state of the channel the user is in and of the room of the new version layered on it,
 * and keeps both in step with the peiwan service and the smart protocol. A join stores the channel
 * ids first, then selects the room, marks the channel In_Channel, tells the service, starts the
 * heartbeat and enters the room, whose smart reply marks the room active and asks for its seats.
 * Leaving runs in reverse: timer, room state, the exit message while the ids still exist, then
 * clearChannel. The constructor registers the object with NotificationCenter so the @CoreEvent
 * methods receive the service replies, which rewrite the shared seat maps, nick names and room
 * detail that the query methods read.
 */
package com.yy.core.room;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.garvato.core.CoreFactory;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.core.auth.AuthCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.channel.basechannel.IJoinResultInterface;
import com.yy.core.ent.peiwan.function.IPwServiceClient;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.ent.peiwan.function.PwServiceApiCore;
import com.yy.core.ent.peiwan.protocols.GetClerkSeatsResp;
import com.yy.core.ent.peiwan.protocols.GetMicListUserInfoResp;
import com.yy.core.ent.peiwan.protocols.QueryChannelResp;
import com.yy.core.ent.peiwan.protocols.QueryWaitingBossResp;
import com.yy.core.ent.peiwan.protocols.UserDownMalResp;
import com.yy.core.media.channel.IMediaCore;
import com.yy.core.network.IConnectivityClient;
import com.yy.core.network.IConnectivityCore;
import com.yy.core.room.client.IRoomV2Client;
import com.yy.core.room.protocol.EnterBroadcastEntity;
import com.yy.core.room.protocol.RoomDetailRspInfo;
import com.yy.core.room.protocol.RoomUserEntity;
import com.yy.core.room.protocol.RoomUserRole;
import com.yy.core.room.protocol.UpdateChannelEntity;
import com.yy.core.room.protocol.UserRoomInfo;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.mobile.sdkwrapper.yylive.callback.ChannelActionCallback;
import com.yy.peiwan.IChannelOnlinePromiseInterface;
import com.yy.peiwan.skill.ISkillService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The second app's room core. It keeps the channel the user is in (info, state, users, roles,
 * messages, mic queue) and the room of the new version on top of it (detail with the boss and
 * receiver seats, the boss waiting list, room users, nick names, the heartbeat timer). Requests go
 * out through the peiwan service (IPwServiceClient) and the smart protocol; the replies come back
 * as IRoomClient events and update the state here. The channel itself is joined by the live SDK,
 * which is not in the tree, so a join completes here once the service has been told.
 */
@DartsRegister(dependent = IRoomV2Core.class)
public class RoomV2CoreImpl implements IRoomV2Core {

    private static final String TAG = "RoomV2CoreImpl";
    /** Seconds between two heartbeats while the user is in a channel. */
    private static final long HEARTBEAT_SECONDS = 30;
    /** pf of the smart requests, as every other request of the second app sends it. */
    private static final int PF_ANDROID = 2;

    // the channel
    private ChannelInfo channelInfo;
    /**
     * Only join sets In_Channel and only clearChannel sets it back, so isInChannel, the heartbeat
     * ticks and the smart replies all gate on this one field.
     */
    private ChannelState channelState = ChannelState.No_Channel;
    /**
     * Set by setMobileChannelInfo; join copies its name and logo into a new ChannelInfo only when
     * isSameChannel matches, and clearChannel drops it.
     */
    private MobileChannelInfo mobileChannelInfo;
    /**
     * Its presence alone makes isLocked true; the join and switch variants store it only after the
     * join reached In_Channel.
     */
    private String channelPassword;
    /**
     * Kept sorted by addChannelMessage and handed out as the live list, so callers see later
     * inserts and clears.
     */
    private final LinkedList<ChannelMessage> channelMessages = new LinkedList<>();
    /**
     * Keys are the uids present in the channel; the values are empty placeholders, and presence
     * alone is what isRoomOwnerOnline, queryNeedShowRemind and requestOnlinePromise read.
     */
    private final LongSparseArray<ChannelUserInfo> userInfoArray = new LongSparseArray<>();
    /**
     * Read through getMemberTypeValue, which falls back to MemberType.LEVEL_0 for an unknown uid.
     */
    private final Map<Long, Integer> memberTypes = new HashMap<>();
    /**
     * Read through roleOf, which treats a uid with no entry as JustVisitor.
     */
    private final Map<Long, Integer> roles = new HashMap<>();
    /**
     * Set at every join that creates a new ChannelInfo; a rejoin of the same channel leaves it.
     */
    private long lastJoinTime;
    private boolean firstJoin = true;
    /**
     * True from a lost network until it returns, while in a channel; isChannelReady is false
     * meanwhile.
     */
    private boolean reconnecting;

    // the mic
    private final List<Long> micUids = new ArrayList<>();
    /**
     * An admin's mic switch per uid; whether the user's own uid is here is what isMuted answers.
     */
    private final Set<Long> micDisabledUids = new HashSet<>();
    /**
     * Another user's speaker switch; the user's own switch goes to the media core instead.
     */
    private final Set<Long> speakerDisabledUids = new HashSet<>();
    /**
     * Set by applyMic and cleared by releaseMic, resetMicSeats and by updateMicList when the new
     * list lacks the user.
     */
    private boolean micApplied;
    private boolean micListVisible;
    /**
     * Follows the speakModal of the last channel info and setMicMode; starts as the Free modal's
     * number.
     */
    private int micMode = MobileChannelInfo.SpeakModal.Free.number();

    // the room
    private UserRoomInfo userRoomInfo;
    /**
     * The selected room; join selects the top sid, so while in a channel it equals getTopSid, and
     * enterRoomV2 and setRoomName fall back to the top sid when it is 0.
     */
    private long roomId;
    /**
     * Rebuilt by onGetClerkSeats from the boss and receiver seats, or set by setRoomDetail.
     */
    private RoomDetailRspInfo roomDetail;
    private RoomUserRole roomUserRole;
    /**
     * True while a receiver holds a seat, as set by the seats reply and by updateRoomSeat.
     */
    private boolean roomOpen;
    /**
     * Set only by a successful enterBroadcast reply for the room still selected, and cleared by
     * resetRoomState.
     */
    private boolean roomActive;
    private boolean roomMicOn;
    private boolean roomLocked;
    private boolean roomVisible;
    /**
     * Set by the first seats reply after a reset.
     */
    private boolean roomInitialized;
    /**
     * True from syncRoom until the seats reply or stopRoomSync.
     */
    private boolean roomSyncing;
    /**
     * Room users without duplicates, as addRoomUids keeps them.
     */
    private final List<Long> roomUids = new ArrayList<>();
    /** uid to AreaType.mLocation of the seat area the user is in. */
    private final Map<Long, Integer> seatAreas = new HashMap<>();
    /** uid to RoomUserType.mType of a seated or waiting user. */
    private final Map<Long, Integer> seatUserTypes = new HashMap<>();
    /** uid to the time (ms) until which a removed user may not come back. */
    private final Map<Long, Long> blockedUntil = new HashMap<>();
    /**
     * Filled from setChannelNames and from the seats, waiting list and mic list replies; cleared
     * with the room state.
     */
    private final Map<Long, String> nickNames = new HashMap<>();
    /**
     * The heartbeat subscription; null or disposed means no timer runs.
     */
    private Disposable roomTimer;

    public RoomV2CoreImpl() {
        NotificationCenter.INSTANCE.addObserver(this);
    }

    private static long myUid() {
        return AuthCore.getInstance().getUid();
    }

    private static IPwServiceClient service() {
        return PwServiceApiCore.getInstance();
    }

    private static IMediaCore media() {
        return CoreFactory.getCore(IMediaCore.class);
    }

    private static IRoomClient roomClient() {
        // Calls on the object returned here are how this core tells IRoomClient observers about
        // changes.
        return NotificationCenter.INSTANCE.getObserver(IRoomClient.class);
    }

    private static String version() {
        return VersionUtil.getVersionName(AppContextHolder.getInstance().getAppContext());
    }

    /** Whether sid is the top or sub channel the user is in. */
    private boolean isCurrent(long sid) {
        // Zero never matches, even with no sub channel; for example with topSid 100 and subSid 100
        // (join uses the top sid as the sub when none is given) only sid 100 passes.
        return channelInfo != null && sid != 0 && (sid == channelInfo.topSid || sid == channelInfo.subSid);
    }

    private int roleOf(long uid) {
        Integer role = roles.get(uid);
        // A uid with no recorded role counts as JustVisitor, which makes it a guest and not a
        // member.
        return role != null ? role : MobileChannelRole.JustVisitor.number();
    }

    // ---------------------------------------------------------------- the channel

    @Override
    public void setChannelNames(String channelName, String nickName) {
        // The channel name changes only while a channel is held; the nick name is stored for the
        // user's own uid in any case.
        if (channelInfo != null && channelName != null) {
            channelInfo.channelName = channelName;
        }
        if (nickName != null) {
            nickNames.put(myUid(), nickName);
        }
    }

    @Override
    public MobileChannelRole getMyRole() {
        return MobileChannelRole.getRole(getMyRoleValue());
    }

    @Override
    public int getMyRoleValue() {
        return roleOf(myUid());
    }

    @Override
    public void clearChannel() {
        // Drops only the channel and mic side; room state, room users and roomId stay until
        // exitRoomV2 or selectRoom resets them.
        channelInfo = null;
        channelState = ChannelState.No_Channel;
        mobileChannelInfo = null;
        channelPassword = null;
        reconnecting = false;
        channelMessages.clear();
        clearUserInfo();
        resetMicSeats();
        micDisabledUids.clear();
        speakerDisabledUids.clear();
    }

    @Override
    public void setMobileChannelInfo(MobileChannelInfo info) {
        mobileChannelInfo = info;
        if (info != null) {
            // A missing speakModal leaves micMode as it was.
            if (info.speakModal != null) {
                micMode = info.speakModal.number();
            }
            // Only a non-empty name of the same channel overwrites the held name and logo.
            if (isSameChannel(info) && !TextUtils.isEmpty(info.channelName)) {
                channelInfo.channelName = info.channelName;
                channelInfo.channelLogo = info.channelLogo;
            }
        }
        // Observers are told even when info is null.
        roomClient().updateMobileChannelInfo(info);
    }

    @Override
    public MobileChannelInfo getMobileChannelInfo() {
        return mobileChannelInfo;
    }

    @Override
    public MobileChannelInfo getMobileChannelInfoByName(String channelName) {
        if (channelName == null || mobileChannelInfo == null) {
            return null;
        }
        // Both sides are compared trimmed; the top channel is tried first, then the sub channels
        // in order, and the first match wins.
        String name = channelName.trim();
        if (name.equals(mobileChannelInfo.getTrimmedChannelName())) {
            return mobileChannelInfo;
        }
        for (MobileChannelInfo sub : mobileChannelInfo.getSubChannels()) {
            if (sub != null && name.equals(sub.getTrimmedChannelName())) {
                return sub;
            }
        }
        return null;
    }

    @Override
    public LinkedList<ChannelMessage> getChannelMessages() {
        return channelMessages;
    }

    @Override
    public long getCurrentSid() {
        if (channelInfo == null) {
            return 0;
        }
        // join and switchChannel always store a nonzero subSid, so this returns the sub channel;
        // the top sid covers a ChannelInfo whose subSid is 0.
        return channelInfo.subSid != 0 ? channelInfo.subSid : channelInfo.topSid;
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    @Override
    public ChannelState getChannelState() {
        return channelState;
    }

    @Override
    public List<ChannelInfo> getChannelInfoList() {
        // A copy, so callers cannot change the held sub channel list; empty when no channel is
        // held.
        List<ChannelInfo> list = new ArrayList<>();
        if (channelInfo != null && channelInfo.subChannelList != null) {
            list.addAll(channelInfo.subChannelList);
        }
        return list;
    }

    @Override
    public ChannelUserInfo getChannelUserInfo(Long uid) {
        return uid == null ? null : userInfoArray.get(uid);
    }

    /** sid is the channel asked for; without one no channel is entered. */
    @Override
    public void joinChannel(long sid, long subSid, long topSid) {
        join(sid, subSid);
    }

    @Override
    public void joinChannelWithPassword(long sid, long subSid, String passWord, long topSid) {
        // A missing sid falls back to topSid, so join(0, s) with topSid 7 enters 7.
        join(sid > 0 ? sid : topSid, subSid);
        if (isInChannel() && !TextUtils.isEmpty(passWord)) {
            channelPassword = passWord;
        }
    }

    /**
     * The numeric password is for the live SDK's join, which is not in the tree, and
     * IJoinResultInterface declares nothing to call back.
     */
    @Override
    public void joinChannelWithCallback(long sid, long subSid, long passWord, IJoinResultInterface joinCallback) {
        join(sid, subSid);
    }

    /**
     * Leaves another channel first, tells the peiwan service that the user entered (its requests
     * carry the ids this core holds), starts the heartbeat and enters the room of the new version.
     */
    private void join(long topSid, long subSid) {
        // A non-positive top sid ends the join before any state changes.
        if (topSid <= 0) {
            MLog.warn(TAG, "join without a channel id, subSid=" + subSid);
            return;
        }
        // No sub channel means the top channel itself, for example join(100, 0) stores subSid 100.
        long sub = subSid > 0 ? subSid : topSid;
        if (channelState != ChannelState.No_Channel) {
            // Asking for the channel already held only repeats the join notice, with no new
            // service message or timer.
            if (channelInfo != null && channelInfo.topSid == topSid && channelInfo.subSid == sub) {
                roomClient().onRequestJoinChannel(channelInfo, null);
                return;
            }
            // A different channel is left first, which sends the exit and drops the room state of
            // the old one.
            leaveCurrentChannel();
        }
        ChannelInfo info = new ChannelInfo();
        info.topSid = topSid;
        info.subSid = sub;
        // The ids must be stored before userEnterChannel, since the service takes them from this
        // core.
        channelInfo = info;
        if (mobileChannelInfo != null && isSameChannel(mobileChannelInfo)) {
            info.channelName = mobileChannelInfo.channelName;
            info.channelLogo = mobileChannelInfo.channelLogo;
        }
        lastJoinTime = System.currentTimeMillis();
        // A different room id resets the room state; the same id keeps it.
        selectRoom(topSid);
        // The live SDK that joins the channel is not in the tree: the join completes here.
        channelState = ChannelState.In_Channel;
        // The user's own uid is added so the user counts as present in the user array.
        userInfoArray.put(myUid(), new ChannelUserInfo());
        service().userEnterChannel();
        startRoomTimer();
        roomClient().onChannelChanged(info);
        roomClient().onRequestJoinChannel(info, null);
        // Runs after In_Channel is set because its reply is applied only while isInChannel holds.
        enterRoomV2();
    }

    @Override
    public boolean isInChannel() {
        return channelState == ChannelState.In_Channel;
    }

    @Override
    public void switchChannel(long newSid, long newSubSid, boolean newInvite, long originalSid) {
        MLog.info(TAG, "switchChannel from " + originalSid + " to " + newSid + "/" + newSubSid + " invite=" + newInvite);
        // A switch within the same top channel keeps the room, the timer and the user lists and
        // only changes the sub sid; anything else is a full join.
        if (isInChannel() && channelInfo.topSid == newSid) {
            // the same top channel: only the sub channel changes
            channelInfo.subSid = newSubSid > 0 ? newSubSid : newSid;
            service().userEnterChannel();
            roomClient().onChannelChanged(channelInfo);
            return;
        }
        join(newSid, newSubSid);
    }

    @Override
    public void switchChannelWithName(long newSid, long newSubSid, boolean newInvite, String newPassword, long originalSid) {
        switchChannel(newSid, newSubSid, newInvite, originalSid);
        if (isInChannel() && !TextUtils.isEmpty(newPassword)) {
            channelPassword = newPassword;
        }
    }

    @Override
    public void leaveCurrentChannel() {
        if (channelState == ChannelState.No_Channel) {
            return;
        }
        // Kept because clearChannel nulls channelInfo, yet the observers must learn which channel
        // was left.
        ChannelInfo left = channelInfo;
        // Stopped first so no heartbeat goes out after the exit.
        stopRoomTimer();
        exitRoomV2();
        // sent before the ids are dropped: the service tags it with the channel being left
        service().userExitChannel();
        clearChannel();
        roomClient().onChannelChanged(left);
        roomClient().leaveCurrentChannel(left);
    }

    @Override
    public void removeUser(long uid) {
        // Drops the uid from the channel lists, the mic list and the room.
        userInfoArray.remove(uid);
        memberTypes.remove(uid);
        roles.remove(uid);
        micUids.remove(uid);
        removeRoomUserById(uid);
    }

    @Override
    public void changeUserRole(long uid, long newRole) {
        // The role is narrowed to int; only a change of the user's own role is announced.
        roles.put(uid, (int) newRole);
        if (uid == myUid()) {
            roomClient().updateCurLoginUserRole(getMyRole());
        }
    }

    /** Kept here only: the live SDK that would set it on the channel is not in the tree. */
    @Override
    public void setChannelPassword(String newPassword) {
        channelPassword = newPassword;
    }

    @Override
    public boolean isLocked() {
        return !TextUtils.isEmpty(channelPassword);
    }

    /** The channel query carries the channel id only; onGetChannelInfo takes the answer. */
    @Override
    public void queryChannelStatus(int cid, int oid) {
        service().searchChannelInfo(cid);
    }

    /** The tree has no invite message, so nothing is sent. */
    @Override
    public void sendInvite(int cid, int oid, String toNick, String text) {
        MLog.info(TAG, "sendInvite " + cid + "/" + oid + " to " + toNick + ": no invite message to send");
    }

    /** Hands the promise the page [start, start + count) of the users in the channel. */
    @Override
    public void requestOnlinePromise(int start, int count, IChannelOnlinePromiseInterface onPromiseInterface) {
        if (onPromiseInterface == null) {
            return;
        }
        // Keys come in LongSparseArray order, ascending by uid.
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < userInfoArray.size(); i++) {
            uids.add(userInfoArray.keyAt(i));
        }
        int from = Math.max(0, start);
        // For 5 users, start 3 and count 4 give from 3 and to min(5, 7) = 5, so two uids; a start
        // of 5 or a count of 0 or less gives from >= to and onOnlineEmpty.
        int to = Math.min(uids.size(), from + Math.max(0, count));
        if (from >= to) {
            onPromiseInterface.onOnlineEmpty();
        } else {
            // A copy of the page, so later changes to the list do not reach the promise.
            onPromiseInterface.onOnlineUsers(new ArrayList<>(uids.subList(from, to)));
        }
    }

    @Override
    public boolean isChannelReady() {
        return isInChannel() && !reconnecting;
    }

    @Override
    public boolean isReconnecting() {
        return reconnecting;
    }

    @Override
    public void sendMessageToChannel(long sid, long ssid, long uid, String nick) {
        // The four send variants differ only in the type passed on; ssid is not used.
        postMessage(sid, uid, nick, 0);
    }

    @Override
    public void sendMessageAsNick(long sid, long ssid, long uid, String nick) {
        postMessage(sid, uid, nick, 0);
    }

    @Override
    public void sendMessageWithTag(long sid, long ssid, long uid, String nick) {
        postMessage(sid, uid, nick, 0);
    }

    @Override
    public void sendMessageWithType(long sid, long ssid, long uid, String nick, int type) {
        postMessage(sid, uid, nick, type);
    }

    /** The tree has no channel text message to send: the message goes to the local list only. */
    private void postMessage(long sid, long uid, String nick, int type) {
        // Messages for any channel but the current top or sub are dropped.
        if (!isCurrent(sid)) {
            return;
        }
        addChannelMessage(new ChannelMessage(nick, "", uid, sid, System.currentTimeMillis(), null, null, type, 0));
    }

    @Override
    public void updateMemberType(long sid, long uid, long extraLong, int newType) {
        // Only for the current channel; unlike updateChannelMember it adds no user record.
        if (isCurrent(sid)) {
            memberTypes.put(uid, newType);
        }
    }

    @Override
    public void setTopSid(long topSid) {
        if (channelInfo != null) {
            channelInfo.topSid = topSid;
        }
    }

    @Override
    public int getMemberTypeValue(long uid) {
        Integer type = memberTypes.get(uid);
        return type != null ? type : MemberType.LEVEL_0;
    }

    @Override
    public LongSparseArray getUserInfoArray() {
        // The live array, not a copy.
        return userInfoArray;
    }

    @Override
    public void clearUserInfo() {
        userInfoArray.clear();
        memberTypes.clear();
        roles.clear();
    }

    @Override
    public long getTopSid() {
        return channelInfo != null ? channelInfo.topSid : 0;
    }

    @Override
    public long getSubSid() {
        return channelInfo != null ? channelInfo.subSid : 0;
    }

    @Override
    public ChannelState getCurrentState() {
        return channelState;
    }

    @Override
    public boolean isSameChannel(MobileChannelInfo info) {
        // The top sid must match; an info with sub sid 0 matches any sub channel of that top,
        // otherwise the sub must match too.
        if (info == null || channelInfo == null || info.getTopSidLong() != channelInfo.topSid) {
            return false;
        }
        return info.getSubSidLong() == 0 || info.getSubSidLong() == channelInfo.subSid;
    }

    @Override
    public boolean isAdminChannel(MobileChannelInfo info) {
        return isSameChannel(info) && getMyRole().hasAdminPower();
    }

    // ---------------------------------------------------------------- the mic

    @Override
    public void resetMicSeats() {
        micUids.clear();
        micApplied = false;
    }

    @Override
    public int getSeatCount() {
        // Counts everyone in the OnSeat area, boss and receiver alike; waiting bosses are not
        // counted.
        int count = 0;
        for (Integer area : seatAreas.values()) {
            if (area == AreaType.OnSeat.mLocation) {
                count++;
            }
        }
        return count;
    }

    /** The user's own switch goes to the media core; another user's is kept here. */
    @Override
    public void setSpeakerEnabled(long uid, boolean pEnabled) {
        // For the user's own uid both the media mic and speaker follow the switch; nothing is
        // stored for it here.
        if (uid == myUid()) {
            media().setMicEnabled(pEnabled);
            media().setSpeakerEnabled(pEnabled);
        } else if (pEnabled) {
            speakerDisabledUids.remove(uid);
        } else {
            speakerDisabledUids.add(uid);
        }
    }

    /** An admin's switch of a user's mic; the user's own open mic is closed when it goes off. */
    @Override
    public void setMicEnabled(long uid, boolean pEnabled) {
        if (pEnabled) {
            micDisabledUids.remove(uid);
        } else {
            micDisabledUids.add(uid);
        }
        if (uid == myUid()) {
            // When the user's own mic is turned off while the media core is in a channel, the
            // media state is reset.
            if (!pEnabled && isSpeaking()) {
                media().resetState();
            }
            roomClient().updateMicStatus(pEnabled);
        }
    }

    @Override
    public void stopMic() {
        media().setSpeakerMute(true);
    }

    @Override
    public void startMic() {
        if (isInChannel() && !isMuted()) {
            media().setLocalMute(true);
        }
    }

    @Override
    public boolean isSpeaking() {
        // Speaking here means the media core reports being in a channel.
        return media().isInChannel();
    }

    @Override
    public void releaseMic() {
        long me = myUid();
        // The service hears the step down only when the user had applied or was on the list, so a
        // release with no mic sends nothing.
        if (micApplied || micUids.contains(me)) {
            micUids.remove(me);
            micApplied = false;
            service().userDownMaiResp();
        }
        // The media state is reset whether or not the user was on the list.
        if (isSpeaking()) {
            media().resetState();
        }
    }

    @Override
    public void applyMic() {
        long me = myUid();
        // Out of the channel or muted by an admin, the request is not made and nothing changes.
        if (!isInChannel() || isMuted()) {
            return;
        }
        micApplied = true;
        // The user's uid is added once, so repeated applies do not duplicate it.
        if (!micUids.contains(me)) {
            micUids.add(me);
        }
        service().userOnMaiReq();
    }

    @Override
    public boolean isMicApplied() {
        return micApplied;
    }

    @Override
    public boolean isOnMic() {
        return micUids.contains(myUid());
    }

    @Override
    public boolean isPlayingAudio() {
        return isInChannel() && media().isMicEnabled(true);
    }

    @Override
    public boolean isMuted() {
        return micDisabledUids.contains(myUid());
    }

    @Override
    public boolean isSeatLocked() {
        return mobileChannelInfo != null && mobileChannelInfo.micLocked;
    }

    @Override
    public void setMicMode(int mode) {
        // The number is stored even when no SpeakModal has it; then the channel info's speakModal
        // stays as it was.
        micMode = mode;
        if (mobileChannelInfo != null) {
            for (MobileChannelInfo.SpeakModal modal : MobileChannelInfo.SpeakModal.values()) {
                if (modal.number() == mode) {
                    mobileChannelInfo.speakModal = modal;
                }
            }
        }
    }

    @Override
    public int getMicMode() {
        return micMode;
    }

    /** ChannelActionCallback declares nothing to call back; the action is the join or switch. */
    @Override
    public void requestChannelAction(long topSid, long subSid, ChannelActionCallback callback) {
        // The switch starts from the current top sid; the callback is not called.
        switchChannel(topSid, subSid, false, getTopSid());
    }

    @Override
    public long getLastJoinTime() {
        return lastJoinTime;
    }

    @Override
    public boolean isFirstJoin() {
        return firstJoin;
    }

    @Override
    public void setFirstJoin(boolean firstJoin) {
        this.firstJoin = firstJoin;
    }

    @Override
    public void updateChannelMember(long sid, long subSid, long uid, int type) {
        if (!isCurrent(sid)) {
            return;
        }
        // Records the member type and a placeholder user, so the uid then counts as present in the
        // channel.
        memberTypes.put(uid, type);
        if (userInfoArray.get(uid) == null) {
            userInfoArray.put(uid, new ChannelUserInfo());
        }
    }

    @Override
    public void resetRoomState() {
        // roomId, userRoomInfo and roomVisible survive a reset; everything derived from the room's
        // replies is dropped, room users and nick names included.
        roomDetail = null;
        roomUserRole = null;
        roomOpen = false;
        roomActive = false;
        roomMicOn = false;
        roomLocked = false;
        roomInitialized = false;
        roomSyncing = false;
        resetRoomUsers();
        clearRoomNickname();
    }

    /** Keeps the list in timeStamp order and tells the observers. */
    @Override
    public void addChannelMessage(ChannelMessage msg) {
        if (msg == null) {
            return;
        }
        // Scans from the tail, since a new message usually sorts last.
        ListIterator<ChannelMessage> it = channelMessages.listIterator(channelMessages.size());
        while (it.hasPrevious()) {
            // Stops at the first message not after msg; next() steps back over it so the add lands
            // right after it, and equal messages keep arrival order.
            if (it.previous().compareTo(msg) <= 0) {
                it.next();
                break;
            }
        }
        // With [1, 3, 5] and msg 4 the scan passes 5, stops at 3 and inserts to give [1, 3, 4, 5];
        // a msg before all of them runs to the head and goes first.
        it.add(msg);
        roomClient().updateChannelMessage(msg, channelMessages);
    }

    @Override
    public void clearChannelMessages() {
        channelMessages.clear();
    }

    @Override
    public List<Long> getMicUidList() {
        // A copy, so callers cannot change the mic list.
        return new ArrayList<>(micUids);
    }

    @Override
    public void setMicListVisible(boolean micListVisible) {
        this.micListVisible = micListVisible;
    }

    @Override
    public boolean isMicListEmpty() {
        return micUids.isEmpty();
    }

    @Override
    public void updateMicList(List<Long> chatUids) {
        // The server's list replaces the held one entirely; null leaves it empty.
        micUids.clear();
        if (chatUids != null) {
            micUids.addAll(chatUids);
        }
        // A list without the user ends the user's application.
        if (!micUids.contains(myUid())) {
            micApplied = false;
        }
    }

    // ---------------------------------------------------------------- the room

    /** Drops the user's room info (another account may have signed in) and asks again. */
    @Override
    public void resetRoomV2() {
        userRoomInfo = null;
        roomUserRole = null;
        requestMyRoomInfo();
    }

    @Override
    public void selectRoom(long lRoomId) {
        // Reselecting the same room keeps its state; a different id drops it before the id
        // changes.
        if (lRoomId != roomId) {
            resetRoomState();
            roomId = lRoomId;
        }
    }

    @Override
    public UserRoomInfo getUserRoomInfo() {
        return userRoomInfo;
    }

    /**
     * Seats (OpenUpOrder), frees (ShutDown) or clears (ForceShutRoom) the seats of room sid; the
     * callers pass the uid first. The user's own seat is also asked of the peiwan service.
     */
    @Override
    public void updateRoomSeat(long uid, long sid, int userType, int operType, int area) {
        // Only the current top channel's seats are touched; sid 0 is rejected even with no channel
        // held.
        if (sid != getTopSid() || sid == 0) {
            MLog.info(TAG, "updateRoomSeat for room " + sid + ", not the current one");
            return;
        }
        if (operType == OperType.OpenUpOrder.mType) {
            seatAreas.put(uid, area);
            seatUserTypes.put(uid, userType);
            roomOpen = true;
            // For the user's own uid the area picks the request: the waiting area joins the boss
            // waiting list, any other area asks for the mic.
            if (uid == myUid()) {
                if (area == AreaType.OnWait.mLocation) {
                    service().addBossToWaitingListReq();
                } else {
                    service().userOnMaiReq();
                }
            }
        } else if (operType == OperType.ShutDown.mType) {
            leaveSeat(uid);
            // The room stays open while any receiver keeps a seat.
            roomOpen = seatUserTypes.containsValue(RoomUserType.Receive.mType);
        } else if (operType == OperType.ForceShutRoom.mType) {
            // The user's own seat is given up first so the service hears it, then every seat is
            // dropped; the uid argument is not used for this operation.
            leaveSeat(myUid());
            seatAreas.clear();
            seatUserTypes.clear();
            roomOpen = false;
        }
    }

    private void leaveSeat(long uid) {
        // A user with no area gets no message; the user's own seat sends the waiting list removal
        // or the mic step down by area.
        Integer area = seatAreas.remove(uid);
        seatUserTypes.remove(uid);
        if (area != null && uid == myUid()) {
            if (area == AreaType.OnWait.mLocation) {
                service().removeBossFromWaitingListReq();
            } else {
                service().userDownMaiResp();
            }
        }
    }

    /** Removes the user and keeps them out until timeStamp (ms). */
    @Override
    public void removeRoomUser(long timeStamp, long lUid) {
        removeRoomUserById(lUid);
        // timeStamp is an absolute time in ms, compared with System.currentTimeMillis in
        // isRoomBlocked.
        blockedUntil.put(lUid, timeStamp);
    }

    /** The tree has no room action message: the action is applied to the seats here. */
    @Override
    public void sendRoomAction(long topSid, long speaker, long vid, int oper, int type, int forceout) {
        // The area is always OnSeat here, so the user's own OpenUpOrder through this path asks for
        // the mic rather than the waiting list.
        updateRoomSeat(speaker, topSid, type, oper, AreaType.OnSeat.mLocation);
        // A forced shutdown with forceout also drops every room user and ban for the current room.
        if (oper == OperType.ForceShutRoom.mType && forceout != 0 && topSid == getTopSid()) {
            resetRoomUsers();
        }
    }

    /** The user owns room topSid: in that channel they are its chair. */
    @Override
    public void setRoomOwner(long topSid) {
        if (topSid != 0 && topSid == getTopSid()) {
            // Chair's number goes through changeUserRole, so observers hear of the user's new
            // role.
            changeUserRole(myUid(), MobileChannelRole.Chair.number());
        }
    }

    @Override
    public boolean isRoomV2Open() {
        return roomOpen;
    }

    @Override
    public boolean isRoomV2Active() {
        return roomActive;
    }

    @Override
    public RoomDetailRspInfo getRoomDetail() {
        return roomDetail;
    }

    /**
     * The seats request carries no room id (the service takes the channel the user is in), so
     * only the current room's detail can be asked for; onGetClerkSeats takes the answer.
     */
    @Override
    public void requestRoomDetail(long sid) {
        // requestRoomDetail(0) and any room other than the current top sid send nothing.
        if (sid == 0 || sid != getTopSid()) {
            MLog.info(TAG, "requestRoomDetail " + sid + ": not the current room");
            return;
        }
        service().getClerkSeatReq();
    }

    @Override
    public void clearRoomDetail() {
        roomDetail = null;
    }

    /** Tells the server the user entered the room; the answer makes the room active. */
    @Override
    public void enterRoomV2() {
        // Captured once, so the reply can be checked against the room selected when it arrives.
        final long id = roomId != 0 ? roomId : getTopSid();
        if (id == 0) {
            return;
        }
        roomId = id;
        SmartFlyper.getInstance().createProxy(ISkillService.class)
                .enterBroadcast(myUid(), id, version())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult<EnterBroadcastEntity>() {
                    @Override
                    public void onNext(EnterBroadcastEntity rsp) {
                        MLog.info(TAG, "enterBroadcast " + id + ": " + rsp);
                        // A reply for a room left or changed meanwhile, or arriving after leaving
                        // the channel, is ignored.
                        if (rsp != null && rsp.isSuccess() && id == roomId && isInChannel()) {
                            roomActive = true;
                            // The seats are then asked for, which fills roomDetail and makes
                            // isRoomReady true.
                            requestRoomDetail(id);
                        }
                    }
                });
    }

    /** The tree has no message for leaving the room: only its state here is dropped. */
    @Override
    public void exitRoomV2() {
        resetRoomState();
    }

    /** Kept here only: the tree has no message that switches the room's mic. */
    @Override
    public void setRoomMicOn(boolean micOn) {
        roomMicOn = micOn;
    }

    /** Kept here only: the tree has no message that locks a room. */
    @Override
    public void setRoomLocked(boolean roomLocked) {
        this.roomLocked = roomLocked;
    }

    /** Whether a chair of the channel is among its users. */
    @Override
    public boolean isRoomOwnerOnline() {
        // A chair counts only while the uid is still present in the user array.
        for (Map.Entry<Long, Integer> entry : roles.entrySet()) {
            if (entry.getValue() == MobileChannelRole.Chair.number() && userInfoArray.get(entry.getKey()) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isUserInRoom(long uid) {
        // Seated and waiting users count as in the room even when they are not in the uid list.
        return roomUids.contains(uid) || seatAreas.containsKey(uid);
    }

    @Override
    public void resetRoomUsers() {
        roomUids.clear();
        seatAreas.clear();
        seatUserTypes.clear();
        // Bans are dropped with the users, so they last only until the next reset.
        blockedUntil.clear();
    }

    @Override
    public void setRoomDetail(RoomDetailRspInfo roomDetail) {
        this.roomDetail = roomDetail;
    }

    /** Renames the room on the server; the answer renames it here. */
    @Override
    public void setRoomName(final String roomName) {
        // Same fallback as enterRoomV2: the selected room, else the current top sid; an empty name
        // sends nothing.
        final long id = roomId != 0 ? roomId : getTopSid();
        if (id == 0 || TextUtils.isEmpty(roomName)) {
            return;
        }
        SmartFlyper.getInstance().createProxy(ISkillService.class)
                .updateChannel(id, roomName, PF_ANDROID, version())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult<UpdateChannelEntity>() {
                    @Override
                    public void onNext(UpdateChannelEntity rsp) {
                        MLog.info(TAG, "updateChannel " + id + ": " + rsp);
                        // Applied only while the renamed room is still the current top channel;
                        // the mobile info is renamed too when held.
                        if (rsp != null && rsp.isSuccess() && id == getTopSid()) {
                            channelInfo.channelName = roomName;
                            if (mobileChannelInfo != null) {
                                mobileChannelInfo.channelName = roomName;
                            }
                        }
                    }
                });
    }

    @Override
    public void removeRoomUserById(long uid) {
        // Removing a uid that is not there leaves the lists as they were.
        roomUids.remove(uid);
        seatAreas.remove(uid);
        seatUserTypes.remove(uid);
    }

    @Override
    public boolean isRoomAdmin(long uid) {
        return MobileChannelRole.getRole(roleOf(uid)).hasAdminPower();
    }

    @Override
    public boolean isRoomGuest(long uid) {
        // A guest is in the room and has no role above JustVisitor.
        return isUserInRoom(uid) && roleOf(uid) == MobileChannelRole.JustVisitor.number();
    }

    @Override
    public boolean isRoomReady() {
        // Ready needs both the enterBroadcast success and a seats reply.
        return roomActive && roomDetail != null;
    }

    @Override
    public void refreshRoom() {
        // getRoomId equals the top sid while in a channel, so this asks for the current seats;
        // with roomId 0 it sends nothing.
        requestRoomDetail(getRoomId());
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    @Override
    public RoomUserRole getRoomUserRole() {
        return roomUserRole;
    }

    @Override
    public void setRoomUserRole(RoomUserRole roomUserRole) {
        this.roomUserRole = roomUserRole;
    }

    @Override
    public boolean hasRoomUserRole() {
        return roomUserRole != null;
    }

    @Override
    public void setRoomVisible(boolean b) {
        roomVisible = b;
    }

    @Override
    public boolean isRoomMember(long uid) {
        // A uid with no recorded role is not a member.
        return roleOf(uid) != MobileChannelRole.JustVisitor.number();
    }

    @Override
    public List<Long> getRoomUidList() {
        return new ArrayList<>(roomUids);
    }

    @Override
    public boolean isRoomBlocked(long uid) {
        Long until = blockedUntil.get(uid);
        // Expired bans are left in the map and simply stop counting.
        return until != null && until > System.currentTimeMillis();
    }

    @Override
    public boolean isRoomInitialized() {
        return roomInitialized;
    }

    @Override
    public boolean isRoomSeated(long uid) {
        Integer area = seatAreas.get(uid);
        return area != null && area == AreaType.OnSeat.mLocation;
    }

    @Override
    public void setRoomUidList(List<Long> uidList) {
        // Goes through addRoomUids, so duplicates and nulls in uidList are dropped.
        roomUids.clear();
        addRoomUids(uidList);
    }

    @Override
    public void clearRoomUidList() {
        roomUids.clear();
    }

    @Override
    public boolean isRoomSyncing() {
        return roomSyncing;
    }

    /** Asks again for the seats, the waiting list and the mic users; the seats answer ends it. */
    @Override
    public void syncRoom() {
        if (!isInChannel()) {
            return;
        }
        // Cleared by onGetClerkSeats, so the flag stays on until the seats answer or stopRoomSync.
        roomSyncing = true;
        service().getClerkSeatReq();
        service().queryWaitingBossListReq();
        if (!micUids.isEmpty()) {
            // The service takes a primitive array, so the boxed list is copied; with no mic users
            // that request is skipped.
            long[] uids = new long[micUids.size()];
            for (int i = 0; i < uids.length; i++) {
                uids[i] = micUids.get(i);
            }
            service().getMicListUserInfoReq(uids);
        }
    }

    @Override
    public void stopRoomSync() {
        roomSyncing = false;
    }

    /** The heartbeat to the peiwan service while the user is in a channel. */
    @Override
    public void startRoomTimer() {
        // A running timer is kept, so repeated joins or switches do not start a second heartbeat.
        if (isRoomTimerRunning()) {
            return;
        }
        // The first tick comes one period (30 s) after the start, then every 30 s, delivered on
        // the main thread.
        roomTimer = Observable.interval(HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        // A tick out of the channel sends nothing, though the timer keeps running
                        // until stopRoomTimer.
                        if (!isInChannel()) {
                            return;
                        }
                        service().userHeartBeatReq();
                        Integer area = seatAreas.get(myUid());
                        // A user waiting as a boss also keeps the waiting list entry alive.
                        if (area != null && area == AreaType.OnWait.mLocation) {
                            service().bossWaitingHeartBeatReq();
                        }
                    }
                });
    }

    @Override
    public void stopRoomTimer() {
        if (roomTimer != null) {
            // Disposing and nulling makes isRoomTimerRunning false, so startRoomTimer can start a
            // fresh one.
            roomTimer.dispose();
            roomTimer = null;
        }
    }

    /** The room's time is over: no more heartbeats, and the room is closed. */
    @Override
    public void onRoomTimeout() {
        stopRoomTimer();
        // Closing the room gives up the user's seat and drops the room state.
        closeRoom();
    }

    @Override
    public boolean isRoomTimerRunning() {
        return roomTimer != null && !roomTimer.isDisposed();
    }

    @Override
    public void addRoomUids(List<Long> memberList) {
        if (memberList == null) {
            return;
        }
        for (Long uid : memberList) {
            // contains makes each add linear in the list size; null uids are skipped.
            if (uid != null && !roomUids.contains(uid)) {
                roomUids.add(uid);
            }
        }
    }

    @Override
    public void removeRoomUids(List<Long> uids) {
        if (uids != null) {
            roomUids.removeAll(uids);
        }
    }

    @Override
    public String getRoomNickname(long uid) {
        // Null for a uid no reply or setChannelNames has named.
        return nickNames.get(uid);
    }

    @Override
    public void clearRoomNickname() {
        nickNames.clear();
    }

    @Override
    public boolean isRoomOpenForGuests() {
        return !roomLocked;
    }

    @Override
    public boolean isRoomSpeakerMode() {
        return roomMicOn;
    }

    @Override
    public boolean isRoomRecording() {
        // Recording needs the room mic on and the media core in a channel.
        return roomMicOn && isSpeaking();
    }

    /**
     * The tree has no message that asks for the user's own room, so the observers get what is
     * held, when anything is.
     */
    @Override
    public void requestMyRoomInfo() {
        // Observers hear nothing when no room info is held, as after resetRoomV2.
        if (userRoomInfo != null) {
            NotificationCenter.INSTANCE.getObserver(IRoomV2Client.class).onGetMyRoomInfo(userRoomInfo);
        }
    }

    /** The tree has no message that closes a room: the user's seat is given up and the room state dropped. */
    @Override
    public void closeRoom() {
        // forceout 1 also drops the room users and bans; with no channel both sids are 0, so only
        // that drop runs.
        sendRoomAction(getTopSid(), myUid(), 0, OperType.ForceShutRoom.mType, 0, 1);
        // Runs after the seats are given up, so the service messages go out before the state is
        // gone.
        exitRoomV2();
    }

    @Override
    public int getVersionType() {
        Integer area = seatAreas.get(myUid());
        // Waiting as a boss outranks the active room; otherwise the room's active flag picks new
        // or old.
        if (area != null && area == AreaType.OnWait.mLocation) {
            return (int) VersionType.Version_Boss_Wait.mType;
        }
        return (int) (roomActive ? VersionType.Version_New.mType : VersionType.Version_Old.mType);
    }

    @Override
    public boolean isBoss() {
        // Only the seat type counts: a boss on a seat or on the waiting list.
        Integer type = seatUserTypes.get(myUid());
        return type != null && type == RoomUserType.Boss.mType;
    }

    /**
     * The tree has no message for it, so the answer comes from the roles here: an admin of the
     * room is reminded when no other admin is in the channel.
     */
    @Override
    public void queryNeedShowRemind() {
        long me = myUid();
        // Only an admin can be reminded; any other admin present in the channel turns the reminder
        // off.
        boolean needShow = isRoomAdmin(me);
        for (Long uid : roles.keySet()) {
            if (needShow && uid != me && isRoomAdmin(uid) && userInfoArray.get(uid) != null) {
                needShow = false;
            }
        }
        NotificationCenter.INSTANCE.getObserver(IRoomV2Client.class).onGetNeedShowRemind(needShow);
    }

    // ---------------------------------------------------------------- replies

    /** The boss and receiver seats of the room: its detail. */
    @CoreEvent(IRoomClient.class)
    public void onGetClerkSeats(GetClerkSeatsResp.GetClerkSeatRespData data) {
        // A reply after leaving the channel is ignored.
        if (data == null || !isInChannel()) {
            return;
        }
        // Only the seat area is replaced, so the waiting list from its own replies stays.
        clearArea(AreaType.OnSeat);
        RoomDetailRspInfo detail = new RoomDetailRspInfo();
        detail.channelDetail = new RoomDetailRspInfo.ChannelDetail();
        detail.channelDetail.bossDetail = seat(data.boss, RoomUserType.Boss);
        detail.channelDetail.receiveDetail = seat(data.clerk, RoomUserType.Receive);
        roomDetail = detail;
        // The room is open exactly when the reply has a receiver, for example a reply with a boss
        // but clerk uid 0 gives roomOpen false.
        roomOpen = detail.channelDetail.receiveDetail != null;
        // Any seats reply also ends a sync started by syncRoom.
        roomInitialized = true;
        roomSyncing = false;
    }

    /** Takes everyone in the area off it, with their seat types. */
    private void clearArea(AreaType area) {
        // The iterator's remove is used, since removing from the map inside a for-each would throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<Long, Integer>> it = seatAreas.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Integer> entry = it.next();
            if (entry.getValue() == area.mLocation) {
                seatUserTypes.remove(entry.getKey());
                it.remove();
            }
        }
    }

    private RoomUserEntity seat(GetClerkSeatsResp.GetClerkSeatRespItem item, RoomUserType type) {
        // A null item or uid 0 is an empty seat: no area, no type, and a null entry in the detail.
        if (item == null || item.uid == 0) {
            return null;
        }
        seatAreas.put(item.uid, AreaType.OnSeat.mLocation);
        seatUserTypes.put(item.uid, type.mType);
        nickNames.put(item.uid, item.nickname);
        RoomUserEntity entity = new RoomUserEntity();
        entity.nick = item.nickname;
        entity.imgUrl = item.avatar;
        return entity;
    }

    @CoreEvent(IRoomClient.class)
    public void onQueryWaitingBossList(int result, List<QueryWaitingBossResp.BossItem> waitingBossList) {
        // The two handlers take the same list the same way; result is not read.
        setWaitingBosses(waitingBossList);
    }

    @CoreEvent(IRoomClient.class)
    public void onQueryWaitingBossListResp(int result, List<QueryWaitingBossResp.BossItem> waitingBossList) {
        setWaitingBosses(waitingBossList);
    }

    private void setWaitingBosses(List<QueryWaitingBossResp.BossItem> bosses) {
        // A null list or a reply after leaving the channel leaves the waiting area as it is.
        if (bosses == null || !isInChannel()) {
            return;
        }
        // Only waiting entries are cleared, so a seated boss keeps the seat.
        clearArea(AreaType.OnWait);
        for (QueryWaitingBossResp.BossItem boss : bosses) {
            // A uid already seated is not moved to the waiting area; for example a boss on a seat
            // who is also listed stays OnSeat.
            if (boss != null && !seatAreas.containsKey(boss.uid)) {
                seatAreas.put(boss.uid, AreaType.OnWait.mLocation);
                seatUserTypes.put(boss.uid, RoomUserType.Boss.mType);
                nickNames.put(boss.uid, boss.nickname);
            }
        }
    }

    @CoreEvent(IRoomClient.class)
    public void onMicListUserInfoBroadcast(int index, GetMicListUserInfoResp.User[] userArray) {
        if (userArray == null) {
            return;
        }
        for (GetMicListUserInfoResp.User user : userArray) {
            if (user != null) {
                // Only the nick names are taken; index is not read.
                nickNames.put(user.uid, user.nickname);
            }
        }
    }

    /** A user left the mic; new_clerk_uid, when given, takes the receiver's seat. */
    @CoreEvent(IRoomClient.class)
    public void onDownMai(UserDownMalResp.UserDownMalRspData data) {
        if (data == null) {
            return;
        }
        // The leaving user loses seat, type and mic entry.
        seatAreas.remove(data.uid);
        seatUserTypes.remove(data.uid);
        micUids.remove(data.uid);
        // A nonzero new_clerk_uid is seated as receiver; its nick name is not known from this
        // reply.
        if (data.new_clerk_uid != 0) {
            seatAreas.put(data.new_clerk_uid, AreaType.OnSeat.mLocation);
            seatUserTypes.put(data.new_clerk_uid, RoomUserType.Receive.mType);
        }
    }

    /** The answer to queryChannelStatus: name, logo and short id of the current channel. */
    @CoreEvent(IRoomClient.class)
    public void onGetChannelInfo(long topSid, List<QueryChannelResp.ChannelData> channelList, int result) {
        if (channelList == null || channelInfo == null) {
            return;
        }
        for (QueryChannelResp.ChannelData data : channelList) {
            // Only the entry for the current top sid is applied; its online count goes to the
            // observers.
            if (data != null && data.sid == channelInfo.topSid) {
                channelInfo.channelName = data.name;
                channelInfo.channelLogo = data.logo;
                channelInfo.topASid = data.asid;
                roomClient().onUpdateOnlineUserNum(data.online);
            }
        }
    }

    /**
     * Losing the network while in a channel makes the core reconnect; when the network is back
     * the service is told again that the user is in the channel.
     */
    @CoreEvent(IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {
        // Network changes out of a channel are ignored.
        if (!isInChannel()) {
            return;
        }
        if (newState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            reconnecting = true;
        } else if (reconnecting) {
            reconnecting = false;
            // Sent again because the service keys its messages to the ids this core holds.
            service().userEnterChannel();
            NotificationCenter.INSTANCE.getObserver(IChannelStatusClient.class).onChannelReconnected();
        }
    }
}
