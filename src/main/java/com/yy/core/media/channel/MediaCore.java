/*
 * Tracks who is speaking and how loud in a voice room, and drives the local microphone through
 * PeiwanMediaManager. The constructor subscribes to media events on the EventBus, each delivered
 * on the Android main thread. Speaker start and stop events feed three linked lists (an active
 * list that additions try to hold at six, a stop list and a waiting list) plus a uid-to-state map,
 * and volume events feed a copy-on-write volume list. Two LooperHandler timers prune these: the
 * speaker check runs one second after a stop event and then every five seconds while stopped
 * speakers remain, and the volume poll runs every two seconds from channel entry to channel exit.
 * onChannelChanged starts the poll on entry; on exit it closes the mic, clears all lists and
 * cancels both timers, and list changes reach IRoomClient observers through NotificationCenter.
 */
package com.yy.core.media.channel;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.util.LongSparseArray;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.im.core.AudioEngine;
import com.yy.core.media.MediaBasicCore;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.MobileChannelRole;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.UserInfo;
import com.yy.core.utils.GameVoiceUtils;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.yylive.media.event.AudioCaptureErrorInfo;
import com.yy.mobile.sdkwrapper.yylive.media.event.AudioCaptureVolumeInfo;
import com.yy.mobile.sdkwrapper.yylive.media.event.AudioRenderVolumeInfo;
import com.yy.mobile.sdkwrapper.yylive.media.event.AudioSpeakerInfo;
import com.yy.mobile.sdkwrapper.yylive.media.event.AudioStreamVolumeInfo;
import com.yy.mobile.sdkwrapper.yylive.media.event.ChannelAudioStateInfo;
import com.yy.mobile.sdkwrapper.yylive.media.event.MediaLinkInfo;
import com.yy.mobile.sdkwrapper.yylive.media.event.MediaStateInfo;
import com.yy.mobile.sdkwrapper.yylive.media.event.AudioEngineEvent;
import com.yy.mobile.sdkwrapper.yylive.media.peiwan.StopSpeakerInfo;
import com.yy.mobile.sdkwrapper.yylive.media.peiwan.PeiwanMediaManager;
import com.yy.mobile.util.LooperHandler;
import com.garvato.core.CoreFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 具体描述 ： 1.处理媒体的接口信息。
 */
@SuppressLint("UseSparseArrays")
@DartsRegister(dependent = IMediaCore.class)
public class MediaCore extends MediaBasicCore implements IMediaCore {
    /**
     * Log tag used by the class's MLog calls.
     */
    public static final String TAG2 = "MediaCore";
    /**
     * Preference key under which setMicEnabled stores the voice switch flag; isMicEnabled reads it
     * back, and onEnterChannel passes the stored value (default true) to setSpeakerEnabled.
     */
    private static final String switchVoiceKey = "switch_voice";
    /**
     * Filled lazily by getInstance from CoreFactory, not by the constructor.
     */
    private static MediaCore instance;
    /**
     * 主持人连麦 轮询计时
     */
    private LooperHandler speakerHandler = new LooperHandler(Looper.myLooper());
    /**
     * 观众连麦 二秒刷新计时
     */
    private LooperHandler volumeHandler = new LooperHandler(Looper.myLooper());
    /**
     * Lookups here use contains and indexOf, so a new MicSpeaker built from only a uid locates the
     * stored entry through MicSpeaker.equals.
     */
    private LinkedList<MicSpeaker> micInSpeakerList;// 正在说话的列表
    /**
     * Each entry carries its stop time; micSpeakerRunnable drops entries whose stop time is at
     * least one minute old.
     */
    private LinkedList<MicSpeaker> stopSpeakerList;// 最新停止说话的列表
    /**
     * Holds speakers pushed out of the full active list; removeFromQueue and micSpeakerRunnable
     * move one back whenever the active list drops below six.
     */
    private LinkedList<MicSpeaker> recentSpeakerList;// 等待说话的列表
    /**
     * 说话状态表，uid -> state
     */
    private LongSparseArray channelSpeakList;
    /**
     * 音量列表，包括自己和其他用户
     */
    private CopyOnWriteArrayList<AudioVolume> audioVolumeList;

    /**
     * 是否开启麦克
     */
    private boolean micOpened = false;
    /**
     * Set only by pauseMedia when it actually closed an open mic; resumeMedia clears it and
     * reopens the mic, so a mic that was already closed before the call stays closed.
     */
    private boolean micRecoverPending = false;
    /**
     * 音量列表轮询
     */
    private Runnable audioVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            MLog.debug(TAG2, "AudioVolume mAudioVolumeRunnable...........");
            // 1.检查无音量上报的用户，并把超过6秒的用户，删除
            for (AudioVolume audioVolume : audioVolumeList) {
                // Age of this user's last positive volume report in milliseconds.
                long timeInterval = System.currentTimeMillis() - audioVolume.getUpdateTime();
                // Example: last report at 10000 ms, checked at 16500 ms gives 6500 > 6000, so the
                // entry is removed; at exactly 6000 it survives this run and goes on the next one,
                // 2 s later.
                if (timeInterval > 6000) {
                    MLog.info(TAG2, "AudioVolume remove: expired time uid=" + audioVolume.getUid() + ",time=" + timeInterval);
                    // Removing inside the for-each does not throw because CopyOnWriteArrayList
                    // iterators walk a snapshot taken when the loop began.
                    audioVolumeList.remove(audioVolume);

                }
            }
            // 2.更新ui
            NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateAudioVolumeList(audioVolumeList);
            // 3.延时刷新
            if (volumeHandler != null) {
                // Reposts itself every 2 s; the cycle ends only when stopAudioVolumeRunnable
                // removes the pending callback.
                volumeHandler.postDelayed(this, 2000);
            }
        }
    };

    /**
     * Returns the core registered for IMediaCore in CoreFactory, caching it after the first call.
     */
    public static MediaCore getInstance() {
        if (instance == null) {
            instance = (MediaCore) CoreFactory.getCore(IMediaCore.class);
        }
        return instance;
    }

    public MediaCore() {
        // Registering with NotificationCenter is what lets onChannelChanged receive channel state
        // events.
        NotificationCenter.INSTANCE.addObserver(this);
        MLog.info(TAG2, "MediaCore init");

        // The lists and map are created before any listener subscribes, because every event
        // handler below reads or writes them.
        micInSpeakerList = new LinkedList<>();
        stopSpeakerList = new LinkedList<>();
        recentSpeakerList = new LinkedList<>();
        channelSpeakList = new LongSparseArray();
        audioVolumeList = new CopyOnWriteArrayList<>();
        registerMicStateListener();
        registerSpeakerListener();
        registerAudioStreamVolumeListener();
        registerAudioRenderVolumeListener();
        registerAudioLinkListener();
        registerChannelAudioStateListener();
        registerAudioCaptureErrorListener();
        registerStopSpeakerListener();

        registerAudioEngineListener();
        registerAudioCaptureVolumeListener();
        // Runs after all subscriptions, so events raised while the media config initialises
        // already have handlers.
        startCapture();
    }

    @Override
    public void initMedia() {
        MLog.info(TAG2, "[MediaCore Response] => destroy");
        stopCapture();
        channelSpeakList.clear();
        speakerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 主持人连麦模型 获取当前说话的连麦列表
     */
    @Override
    public LinkedList<MicSpeaker> getSpeakerList() {
        return micInSpeakerList;
    }


    /**
     * 播放语音消息
     */
    @Override
    public void setChannelId(String sid) {
        PeiwanMediaManager.Holder.getInstance().playImVoice(sid, AudioEngine.instance);
    }

    /**
     * 停止播放语音消息
     */
    @Override
    public void joinChannel() {
        PeiwanMediaManager.Holder.getInstance().stopImVoice();
    }

    /**
     * 停止录音
     */
    @Override
    public void setRoomName(String sid) {
        PeiwanMediaManager.Holder.getInstance().stopRecord(sid);
    }

    /**
     * 打开麦克，不记录麦克状态
     */
    @Override
    public void leaveChannel() {
        setLocalMute(false);
    }

    /**
     * 打开麦克
     */
    @Override
    public void setLocalMute(boolean mute) {
        if (!micOpened) {
            // openUserMic adds the current user to the active list and the uid map first; when it
            // returns false the media manager is not touched and micOpened stays false.
            if (openUserMic()) {
                MLog.info(TAG2, "openMic success");
                PeiwanMediaManager.Holder.getInstance().openAllMic();
                if (mute) {
                    GameVoiceUtils.saveMicState("Mic_Open");
                }
                micOpened = true;
                NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateMicStatus(false);
            } else {
                MLog.info(TAG2, "openMic fail");
                NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateMicStatus(false);
            }
        } else {
            MLog.info(TAG2, "openMic : isMicOpen is true");
        }
    }

    /**
     * 关闭麦克
     */
    @Override
    public void resetState() {
        setSpeakerMute(false);
    }

    @Override
    public void setSpeakerMute(boolean isMute) {
        if (micOpened) {
            MLog.info(TAG2, "closeMic");
            PeiwanMediaManager.Holder.getInstance().closeAllMic();
            if (closeUserMic()) {
                MLog.info(TAG2, "closeMic success");
            } else {
                MLog.info(TAG2, "closeMic fail");
            }
            if (removeSelfAudioVolume()) {
                MLog.info(TAG2, "closeMic success");
            } else {
                MLog.info(TAG2, "closeMic fail");
            }

            if (isMute) {
                GameVoiceUtils.saveMicState("Mic_Closed");
            }
            micOpened = false;
            NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateMicStatus(false);
        } else {
            MLog.info(TAG2, "closeMic : isMicOpen is false");
        }
    }

    @Override
    public boolean isSpeakerMuted() {
        return true;
    }

    /**
     * 是否上麦
     */
    private boolean canOpenMic(MobileChannelInfo imChannelInfo, MobileChannelRole myRole) {
        boolean canOpenMic = false;
        if (imChannelInfo != null && myRole != null) {
            canOpenMic = (imChannelInfo.speakModal == MobileChannelInfo.SpeakModal.Free)
                    || ((imChannelInfo.speakModal == MobileChannelInfo.SpeakModal.Chair || imChannelInfo.speakModal == MobileChannelInfo.SpeakModal.MicQueue)
                    && (myRole == MobileChannelRole.Chair || myRole == MobileChannelRole.Admin)
            );

            MLog.info(TAG2, "canOpenMic " + canOpenMic);
        } else {
            MLog.info(TAG2, "canOpenMic false");
        }
        return canOpenMic;
    }

    /**
     * 来电时关闭麦克，并记录需要恢复
     */
    @Override
    public void pauseMedia() {
        MLog.info(TAG2, ">>>>> closeMic4Call");
        if (micOpened) {
            MLog.info(TAG2, ">>>>> closeMic");
            PeiwanMediaManager.Holder.getInstance().closeMic();
            if (closeUserMic()) {
                MLog.info(TAG2, ">>>> closeMic success");
            } else {
                MLog.info(TAG2, ">>>> closeMic fail");
            }
            micOpened = false;
            micRecoverPending = true;
            NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateMicStatus(false);
        } else {
            MLog.info(TAG2, ">>>> closeMic : isMicOpen is false");
        }
    }

    /**
     * 通话结束后恢复麦克
     */
    @Override
    public void resumeMedia() {
        MLog.info(TAG2, ">>>>> recoverMic4Call ###");
        MLog.info(TAG2, ">>>>> isRecoverMic=" + micRecoverPending);
        if (micRecoverPending) {
            micRecoverPending = false;
            leaveChannel();
        }
    }

    @Override
    public boolean isInChannel() {
        return micOpened;
    }

    /**
     * 开始讲话
     */
    private void onVoiceStart(long micId, int voiceAudioState) {
        MLog.info(TAG2, "onVoiceStart uid = " + micId + " state = " + voiceAudioState);
        MLog.info(TAG2, "speaker onVoiceStart uid = " + micId + " state = " + voiceAudioState);
        final UserInfo userInfo = UserCore.getInstance().getCachedUserInfo(micId);
        if (userInfo != null) {
            MLog.info(TAG2, "speaker onVoiceStart userInfo != null");
            addStartQueueMicSpeaker(new MicSpeaker(userInfo.userId, userInfo.nickName, userInfo.iconUrl_100_100));
        } else {
            //请求用户信息,通过用户信息接口返回的信息，对Speaker进行更新
            MLog.info(TAG2, "onVoiceStart requestDetailUserInfo  uid = " + micId);
            MLog.info(TAG2, "speaker onVoiceStart requestDetailUserInfo  uid = " + micId);
            UserCore.getInstance().requestDetailUserInfo(micId, false);
            addStartQueueMicSpeaker(new MicSpeaker(micId, "", ""));
        }
    }

    /**
     * 结束讲话
     */
    private void onVoiceStop(long micId, int voiceAudioState) {
        MLog.info(TAG2, "onVoiceStop uid = " + micId + " state = " + voiceAudioState);
        MLog.info(TAG2, "speaker onVoiceStop uid = " + micId + " state = " + voiceAudioState);
        addStopQueueMicSpeaker(new MicSpeaker(micId, "", ""));
    }

    /**
     * 添加一个开始说话的人到 正在说话的列表中 如果当前的列表超过6个人，则判断是移除离开说话最远的人还是停止说话时间最长的人
     *
     * @param micSpeaker
     */
    public synchronized void addStartQueueMicSpeaker(MicSpeaker micSpeaker) {
        MLog.info(TAG2, "addStartQueueMicSpeaker micSpeaker uid = " + micSpeaker.getUid() + " nickname = " + micSpeaker.getNickname());
        // 先删除最近列表，然后再判断加入是否超过上限
        if (stopSpeakerList.contains(micSpeaker)) {
            stopSpeakerList.remove(micSpeaker);
        }

        if (micInSpeakerList.contains(micSpeaker)) {//如果已经在说话的列表中
            // The stored entry is reused and keeps its place in the list, so the nickname and
            // avatar on the argument are discarded.
            micInSpeakerList.get(micInSpeakerList.indexOf(micSpeaker)).startSpeaking();
        } else {
            // 定时任务的更新，正在说话的列表没有当前用户，所以新加入一个
            if (micInSpeakerList.size() >= 6) {//主持人麦没有空的情况下
                //判断当前连麦列表是否有未开麦的成员有的话，优先加入进来
                MicSpeaker furthestNoSpeaker = MicSpeaker.getFurthestNoSpeaker(micInSpeakerList);
                if (furthestNoSpeaker != null) {
                    MLog.info(TAG2, "addStartQueueMicSpeaker furthestNoSpeaker uid = " + furthestNoSpeaker.getUid() + " nickname = " + furthestNoSpeaker.getNickname());
                    // The furthest non-speaker is dropped outright and does not go to the waiting
                    // list.
                    micInSpeakerList.remove(furthestNoSpeaker);
                } else {
                    //判断当前连麦列表是否有开着麦的，但是没说话的（NOSPEAK），有的话移动到最近列表尾部
                    MicSpeaker furthestSpeaker = MicSpeaker.getFurthestSpeaker(micInSpeakerList);
                    if (furthestSpeaker != null) {
                        MLog.info(TAG2, "addStartQueueMicSpeaker furthestSpeaker uid = " + furthestSpeaker.getUid() + " nickname = " + furthestSpeaker.getNickname());
                        micInSpeakerList.remove(furthestSpeaker);
                        // Parked in the waiting list so a later refill in removeFromQueue or
                        // micSpeakerRunnable can restore it.
                        recentSpeakerList.add(furthestSpeaker);
                    }
                }
            }
            micSpeaker.startSpeaking();
            // Appended at the tail. If neither helper returned a speaker, nothing was evicted and
            // the list grows past six.
            micInSpeakerList.add(micSpeaker);
        }
        NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateQueueMicSpeakerList(micInSpeakerList);
        NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateQueueMicSpeakerList(micInSpeakerList);
        MLog.info(TAG2, "addStartQueueMicSpeaker mMicInSpeakerLinkedList.size() = " + micInSpeakerList.size());
    }

    /**
     * 用户离开该队列
     */
    public synchronized void removeFromQueue(MicSpeaker micSpeaker) {
        if (micInSpeakerList.contains(micSpeaker)) {
            micInSpeakerList.remove(micSpeaker);
        }
        if (stopSpeakerList.contains(micSpeaker)) {
            stopSpeakerList.remove(micSpeaker);
        }
        if (recentSpeakerList.contains(micSpeaker)) {
            recentSpeakerList.remove(micSpeaker);
        }

        if (micInSpeakerList.size() < 6) {//主持人麦出现空的
            MicSpeaker recentlySpeaker = MicSpeaker.getRecentlySpeaker(recentSpeakerList);
            if (recentlySpeaker != null) {
                MLog.info(TAG2, "recentlySpeaker  uid = " + recentlySpeaker.getUid() + " nickname = " + recentlySpeaker.getNickname());
                micInSpeakerList.add(recentlySpeaker);
                recentSpeakerList.remove(recentlySpeaker);
            }
        }

        NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateQueueMicSpeakerList(micInSpeakerList);
    }


    /**
     * 关闭该用户的麦克
     */
    public boolean closeUserMic() {
        boolean closeMic = false;
        IAuthCore authCore = AuthCore.getInstance();
        if (authCore.isAutoLoginEnabled()) {
            long uid = authCore.getUid();
            String nickName = "";
            String avatar = "";
            UserInfo userInfo = UserCore.getInstance().getCurrentUserInfo();
            if (null != userInfo) {
                nickName = userInfo.nickName;
                avatar = userInfo.iconUrl_100_100;
            }

            new MicSpeaker((int) uid, nickName, avatar);

            delChannelSpeakList((int) uid, 2);

            closeMic = true;
        } else {
            MLog.info(TAG2, "closeMic userInfo is NULL or userInfo is not login");
        }

        return closeMic;
    }

    /**
     * 关闭该用户的麦克旁边音量条
     */
    public boolean removeSelfAudioVolume() {
        boolean delAudioVolumeUser = false;
        IAuthCore authCore = AuthCore.getInstance();
        if (authCore.isAutoLoginEnabled()) {
            removeAudioVolumeList(authCore.getUid());
            NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateAudioVolumeList(audioVolumeList);
            delAudioVolumeUser = true;
        } else {
            MLog.info(TAG2, "delAudioVolumeUser userInfo is NULL or userInfo is not login");
        }

        return delAudioVolumeUser;
    }

    /**
     * 添加用户到说话列表
     */
    public boolean openUserMic() {
        boolean addUserSpeakerLinkedList = false;
        IAuthCore authCore = AuthCore.getInstance();
        if (authCore.isAutoLoginEnabled()) {
            long uid = authCore.getUid();
            String nickName = "";
            String avatar = "";
            UserInfo userInfo = UserCore.getInstance().getCurrentUserInfo();
            if (null != userInfo) {
                nickName = userInfo.nickName;
                avatar = userInfo.iconUrl_100_100;
            }

            addStartQueueMicSpeaker(new MicSpeaker((int) uid, nickName, avatar));

            addChannelSpeakList(uid, 1);

            MLog.info(TAG2, "addUserSpeakerLinkedList success");
            addUserSpeakerLinkedList = true;
        } else {
            MLog.info(TAG2, "addUserSpeakerLinkedList user is not login");
        }

        return addUserSpeakerLinkedList;
    }


    /**
     * 添加一个停止说话的人到 停止说话的列表中
     *
     * @param micSpeaker
     */
    public synchronized void addStopQueueMicSpeaker(MicSpeaker micSpeaker) {
        MLog.info(TAG2, "addStopQueueMicSpeaker 11111111");

        // 如果正在说话的列表中已经有当前用户,则记录其停止说话
        if (micInSpeakerList.contains(micSpeaker)) {
            MLog.info(TAG2, "addStopQueueMicSpeaker 2222222");
            micInSpeakerList.get(micInSpeakerList.indexOf(micSpeaker)).stopSpeaking();
            MLog.info(TAG2, "addStopQueueMicSpeaker 33333333");
            MLog.info(TAG2, "addStopQueueMicSpeaker updateQueueMicSpeakerList");
            NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateQueueMicSpeakerList(micInSpeakerList);
        }

        MLog.info(TAG2, "addStopQueueMicSpeaker 44444444");
        // 从最近说话列表中移除
        if (recentSpeakerList.contains(micSpeaker)) {
            recentSpeakerList.remove(micSpeaker);
        }

        MLog.info(TAG2, "addStopQueueMicSpeaker 55555555");
        // 如果说话停止列表中已经有当前用户
        if (stopSpeakerList.contains(micSpeaker)) {
            MLog.info(TAG2, "addStopQueueMicSpeaker 66666666");
            // Refreshing the existing entry renews its stop time, which delays its one-minute
            // expiry.
            stopSpeakerList.get(stopSpeakerList.indexOf(micSpeaker)).stopSpeaking();
        } else {
            //定时任务的更新,停止说话的列表中没有当前用户,所以新加入一个
            MLog.info(TAG2, "addStopQueueMicSpeaker 7777777");
            micSpeaker.stopSpeaking();
            stopSpeakerList.add(micSpeaker);
        }
        // Each call cancels the pending check and reposts it 1 s out, so a burst of stop events
        // leads to a single check 1 s after the last one.
        startMicSpeakerCheck();
    }


    /**
     * 监听说话时间间隔
     */
    private synchronized void startMicSpeakerCheck() {
        // Also cancels a pending 5 s repost, so the next check runs 1 s from now.
        if (speakerHandler != null) {
            speakerHandler.removeCallbacks(micSpeakerRunnable);
            speakerHandler.postDelayed(micSpeakerRunnable, 1000);
        }
    }

    /**
     * 主持人连麦模型 开启轮询
     */
    private Runnable micSpeakerRunnable = new Runnable() {
        @Override
        public void run() {
            // 如果停止说话的列表中没有数据了,关闭定时器
            if (stopSpeakerList.size() <= 0) {
                // With no stopped speakers left there is nothing to expire, so the loop ends here
                // until the next stop event restarts it.
                stopMicSpeakerCheck();
            } else {

                if (speakerHandler != null) {
                    // Reposted before the cleanup runs, so the check repeats every 5 s until a run
                    // finds the stop list empty.
                    speakerHandler.postDelayed(this, 5000);
                }
                LinkedList<MicSpeaker> cleanMicList = new LinkedList<>();
                for (MicSpeaker micSpeaker : stopSpeakerList) {
                    long interval = System.currentTimeMillis() - micSpeaker.getStopSpeakTime();
                    // Example: a speaker who stopped at 0 ms and is checked at 61000 ms is
                    // cleaned; one checked at 59000 ms is kept until a later run.
                    if (interval >= 1 * 60 * 1000) {
                        //加入待清理列表
                        cleanMicList.add(micSpeaker);
                        //对上麦表过时数据进行清理
                        if (micInSpeakerList.contains(micSpeaker)) {
                            // An entry whose speaker has started again stays active even though
                            // its stale stop record is cleaned.
                            if (!micInSpeakerList.get(micInSpeakerList.indexOf(micSpeaker)).isSpeaking()) {
                                micInSpeakerList.remove(micSpeaker);
                                MLog.info(TAG2, "onQueneMicSpeakerList = " + micInSpeakerList.size());
                                NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateQueueMicSpeakerList(micInSpeakerList);
                            }
                        }
                        //对近说话表中过时数据进行移除
                        if (recentSpeakerList.contains(micSpeaker)) {
                            recentSpeakerList.remove(micSpeaker);
                        }

                        //对近说话表中进行补位
                        if (micInSpeakerList.size() < 6) {
                            MicSpeaker recentlySpeaker = MicSpeaker.getRecentlySpeaker(recentSpeakerList);
                            if (recentlySpeaker != null) {
                                micInSpeakerList.add(recentlySpeaker);
                                recentSpeakerList.remove(recentlySpeaker);
                                MLog.debug(TAG2, "mMicRunnable recentlySpeaker  uid = " + recentlySpeaker.getUid() + " nickname =" + recentlySpeaker.getNickname());
                                NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateQueueMicSpeakerList(micInSpeakerList);
                            }
                        }
                    }
                }
                if (cleanMicList.size() > 0) {
                    // The removal waits until after the loop because changing a LinkedList while a
                    // for-each walks it throws ConcurrentModificationException.
                    stopSpeakerList.removeAll(cleanMicList);
                    cleanMicList.clear();
                }

                /* 更新UI */
                MLog.debug(TAG2, "onQueneMicSpeakerList -> mMicInSpeakerLinkedList.size() = " + micInSpeakerList.size());
                // Observers get the active list on every run that finds stopped speakers, even
                // when nothing changed.
                NotificationCenter.INSTANCE.getObserver(IRoomClient.class).updateQueueMicSpeakerList(micInSpeakerList);
            }
        }
    };


    /**
     * 清除定时器
     */
    private void stopMicSpeakerCheck() {
        // Cancels only the pending speaker check; the volume poll keeps its own handler.
        if (speakerHandler != null) {
            speakerHandler.removeCallbacks(micSpeakerRunnable);
        }
    }


    /**
     * 观众连麦用。 开启轮询
     */
    private void startAudioVolumeRunnable() {
        // Removing first means a repeated channel entry never leaves two polling loops running;
        // the first run is posted with no delay.
        MLog.info(TAG2, "AudioVolume startAudioVolumeRunnable+++++");
        if (volumeHandler != null) {
            volumeHandler.removeCallbacks(audioVolumeRunnable);
            volumeHandler.post(audioVolumeRunnable);
        }
    }

    /**
     * 清除定时器
     */
    private void stopAudioVolumeRunnable() {
        // Stops the 2 s volume poll; entries already in the list are not touched here.
        MLog.info(TAG2, "AudioVolume stopAudioVolumeRunnable-----");
        if (volumeHandler != null) {
            volumeHandler.removeCallbacks(audioVolumeRunnable);
        }
    }

    /**
     * 移除观众连麦模型
     *
     * @param uid 用户id
     */
    private void removeAudioVolumeList(long uid) {
        // Removes the first entry with this uid and stops; addOrUpdateAudioVolume adds a uid only
        // when it is absent, so at most one entry is expected.
        MLog.info(TAG2, "AudioVolume remove: removeAudioVolumeList uid=" + uid);
        for (AudioVolume audioVolume : audioVolumeList) {
            if (audioVolume.getUid() == uid) {
                audioVolumeList.remove(audioVolume);
                break;
            }
        }
        MLog.info(TAG2, "AudioVolume removeAudioVolumeList mChannelAudioVolumeList.size()=" + audioVolumeList.size() + "," + audioVolumeList);
    }

    @Override
    public void setSpeakerEnabled(boolean isAnchor) {
        PeiwanMediaManager.Holder.getInstance().switchVoice(isAnchor);
    }

    @Override
    public void setMicEnabled(boolean enable) {
        // Only stores the flag; it takes effect through setSpeakerEnabled on the next channel
        // entry.
        CommonPref.getInstance().putBoolean(switchVoiceKey, enable);
    }

    @Override
    public boolean isMicEnabled(boolean defaultValue) {
        // Returns defaultValue when nothing has been stored under the key.
        return CommonPref.getInstance().getBoolean(switchVoiceKey, defaultValue);
    }

    @Override
    @RequiresApi(api = 16)
    public LongSparseArray getSpeakerArray() {
        return channelSpeakList != null ? channelSpeakList : new LongSparseArray<>();
    }

    /**
     * 初始化媒体配置
     */
    @Override
    public void startCapture() {
        // Initialises the media configuration in PeiwanMediaManager; the constructor calls this
        // once.
        PeiwanMediaManager.Holder.getInstance().initMediaConfig();
    }


    public void addChannelSpeakList(long uid, int state) {
        MLog.info(TAG2, "addChannelSpeakList uid: " + uid + " state:" + state);
        // LongSparseArray.append is fast for keys larger than all current ones and otherwise falls
        // back to put, so a repeated uid overwrites its earlier state.
        channelSpeakList.append(uid, state);
    }

    public void delChannelSpeakList(long uid, int state) {
        MLog.info(TAG2, "delChannelSpeakList uid:" + uid + " state:" + state);
        // Deletes by uid alone; the state argument only appears in the log.
        channelSpeakList.delete(uid);
    }

    /**
     * 清空列表并停止轮询
     */
    @Override
    public void stopCapture() {
        // Empties the three speaker lists and the volume list and cancels both timers; the uid map
        // is left for initMedia to clear.
        recentSpeakerList.clear();
        micInSpeakerList.clear();
        stopSpeakerList.clear();
        stopMicSpeakerCheck();
        audioVolumeList.clear();
        stopAudioVolumeRunnable();
    }

    /**
     * 进入 离开 频道状态通知
     */
    @CoreEvent(IRoomClient.class)
    public void onChannelChanged(ChannelInfo channelInfo) {
        // The channelInfo argument is not read; the state comes from IRoomV2Core, and states other
        // than In_Channel and No_Channel are ignored.
        MLog.info(TAG2, "onChannelChanged ChannelState=" + CoreFactory.getCore(IRoomV2Core.class).getChannelState().name());
        if (ChannelState.In_Channel.equals(CoreFactory.getCore(IRoomV2Core.class).getChannelState())) {
            //进入频道，do something
            onEnterChannel();
        } else if (ChannelState.No_Channel.equals(CoreFactory.getCore(IRoomV2Core.class).getChannelState())) {
            //离开频道，do something
            onLeaveChannel2();
        }
    }

    /**
     * 进入频道
     */
    private void onEnterChannel() {
        // Starts the volume poll, then applies the stored voice switch, defaulting to true.
        startAudioVolumeRunnable();
        setSpeakerEnabled(isMicEnabled(true));
    }

    /**
     * 离开频道
     */
    private void onLeaveChannel2() {
        // The poll stops first, then the mic closes, the media manager leaves the channel, and
        // initMedia clears every list and timer last.
        stopAudioVolumeRunnable();
        resetState();
        PeiwanMediaManager.Holder.getInstance().onLeaveChannel();
        initMedia();
    }

    public void registerMicStateListener() {
        // State events are only logged.
        EventBus.getDefault().register(MediaStateInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaStateInfo>() {
                    @Override
                    public void accept(@NonNull MediaStateInfo stateInfo) throws Exception {
                        handleStateInfo(stateInfo);
                    }

                    public void handleStateInfo(@NonNull MediaStateInfo stateInfo) throws Exception {
                        MLog.info(TAG2, "handleMessage  stateinfo=" + stateInfo);
                    }
                });
    }

    public void registerSpeakerListener() {
        EventBus.getDefault().register(AudioSpeakerInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioSpeakerInfo>() {
                    @Override
                    public void accept(@NonNull AudioSpeakerInfo speakerInfo) throws Exception {
                        handleSpeakerInfo(speakerInfo);
                    }

                    public void handleSpeakerInfo(@NonNull AudioSpeakerInfo speakerInfo) throws Exception {
                        MLog.info(TAG2, "handleMessage  speakerInfo=" + speakerInfo);
                        // Only non-null speaker events reach onAudioSpeakerInfo.
                        if (speakerInfo != null) {
                            MLog.info(TAG2, "speaker handleMessage speakerInfo != null");
                            onAudioSpeakerInfo(speakerInfo);
                        }
                    }
                });
    }

    public void registerAudioStreamVolumeListener() {
        EventBus.getDefault().register(AudioStreamVolumeInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioStreamVolumeInfo>() {
                    @Override
                    public void accept(@NonNull AudioStreamVolumeInfo streamVolume) throws Exception {
                        handleStreamVolume(streamVolume);
                    }

                    public void handleStreamVolume(@NonNull AudioStreamVolumeInfo streamVolumeInfo) throws Exception {
                        MLog.info(TAG2, "--------> AudioVolume onAudioStreamVolume uid=" + streamVolumeInfo.uid + ", volume=" + streamVolumeInfo.volume);
                        // Zero-volume reports are skipped, so a silent user's timestamp stops
                        // renewing and the poll drops the entry once it is older than 6 s.
                        if (streamVolumeInfo.volume > 0) {
                            AudioVolume audioVolume = new AudioVolume();
                            audioVolume.setUid(streamVolumeInfo.uid);
                            audioVolume.setVolume(streamVolumeInfo.volume);
                            audioVolume.setUpdateTime(System.currentTimeMillis());
                            addOrUpdateAudioVolume(audioVolume);
                        }
                    }
                });
    }

    public void registerAudioRenderVolumeListener() {
        EventBus.getDefault().register(AudioRenderVolumeInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioRenderVolumeInfo>() {
                    @Override
                    public void accept(@NonNull AudioRenderVolumeInfo renderVolume) throws Exception {
                        handleRenderVolume(renderVolume);
                    }

                    public void handleRenderVolume(@NonNull AudioRenderVolumeInfo renderVolumeInfo) throws Exception {
                        // Same rule as stream volume: only positive render volumes refresh or
                        // create an entry.
                        if (renderVolumeInfo.volume > 0) {
                            MLog.info(TAG2, "--------> AudioVolume onAudioRenderVolume uid=" + renderVolumeInfo.uid + ", volume=" + renderVolumeInfo.volume);
                            AudioVolume audioVolume = new AudioVolume();
                            audioVolume.setUid(renderVolumeInfo.uid);
                            audioVolume.setVolume(renderVolumeInfo.volume);
                            audioVolume.setUpdateTime(System.currentTimeMillis());
                            addOrUpdateAudioVolume(audioVolume);
                        }
                    }
                });
    }

    public void registerAudioLinkListener() {
        EventBus.getDefault().register(MediaLinkInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaLinkInfo>() {
                    @Override
                    public void accept(@NonNull MediaLinkInfo linkInfo) throws Exception {
                        handleLinkInfo(linkInfo);
                    }

                    public void handleLinkInfo(@NonNull MediaLinkInfo linkInfo) throws Exception {
                        // Link events are passed on to onAudioLinkInfo, which only logs the link
                        // state.
                        MLog.info(TAG2, "onAudioLinkInfoNotity mediaLinkInfo = %b", linkInfo != null);
                        if (linkInfo != null) {
                            onAudioLinkInfo(linkInfo);
                        }
                    }
                });
    }

    public void registerChannelAudioStateListener() {
        EventBus.getDefault().register(ChannelAudioStateInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelAudioStateInfo>() {
                    @Override
                    public void accept(@NonNull ChannelAudioStateInfo channelAudioStateInfo) throws Exception {
                        handleChannelAudioState(channelAudioStateInfo);
                    }

                    public void handleChannelAudioState(@NonNull ChannelAudioStateInfo channelAudioStateInfo) throws Exception {
                        // Non-null audio state events go to onChannelAudioState, which only logs
                        // them.
                        MLog.info(TAG2, "onChannelAudioStateNotify channelAudioStateInfo = %b", channelAudioStateInfo != null);
                        if (channelAudioStateInfo != null) {
                            onChannelAudioState(channelAudioStateInfo);
                        }
                    }
                });
    }

    public void registerAudioCaptureVolumeListener() {
        EventBus.getDefault().register(AudioCaptureVolumeInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioCaptureVolumeInfo>() {
                    @Override
                    public void accept(@android.support.annotation.NonNull AudioCaptureVolumeInfo captureVolume) throws Exception {
                        handleCaptureVolume(captureVolume);
                    }

                    public void handleCaptureVolume(@android.support.annotation.NonNull AudioCaptureVolumeInfo captureVolumeInfo) throws Exception {
                        // Capture volume belongs to the current user, so it is stored under the
                        // signed-in uid and skipped when that uid is not positive.
                        if (captureVolumeInfo != null && captureVolumeInfo.volume > 0) {
                            long uid = AuthCore.getInstance().getUid();
                            if (uid > 0) {
                                MLog.info(TAG2, "--------> AudioVolume registerAudioCaptureVolumeEvent  自己 uid=" + uid + ", volume=" + captureVolumeInfo.volume);
                                AudioVolume audioVolume = new AudioVolume();
                                audioVolume.setUid(uid);
                                audioVolume.setVolume(captureVolumeInfo.volume);
                                audioVolume.setUpdateTime(System.currentTimeMillis());
                                addOrUpdateAudioVolume(audioVolume);
                            }
                        }
                    }
                });
    }

    public void registerAudioCaptureErrorListener() {
        EventBus.getDefault().register(AudioCaptureErrorInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioCaptureErrorInfo>() {
                    @Override
                    public void accept(@NonNull AudioCaptureErrorInfo errorInfo) throws Exception {
                        handleCaptureError(errorInfo);
                    }

                    public void handleCaptureError(@NonNull AudioCaptureErrorInfo errorInfo) throws Exception {
                        // Capture errors are only forwarded to observers; mic flags and lists stay
                        // unchanged.
                        MLog.warn(TAG2, "onAudioCaptureErrorNotify open mic failed!!!!");
                        NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onAudioCaptureErrorNotify();
                    }
                });
    }

    public void registerStopSpeakerListener() {
        EventBus.getDefault().register(StopSpeakerInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StopSpeakerInfo>() {
                    @Override
                    public void accept(@NonNull StopSpeakerInfo stopSpeakerInfo) throws Exception {
                        handleStopSpeaker(stopSpeakerInfo);
                    }

                    public void handleStopSpeaker(@NonNull StopSpeakerInfo stopSpeakerInfo) throws Exception {
                        // A stop-speaker event removes that user's volume entry at once instead of
                        // waiting for the 6 s expiry.
                        if (stopSpeakerInfo != null) {
                            MLog.info(TAG2, "handleMessage stopSpeakerInfo != null");
                            removeAudioVolumeList(stopSpeakerInfo.uid);
                        }
                    }
                });
    }


    /**
     * 音频引擎事件
     */
    public void registerAudioEngineListener() {
        EventBus.getDefault().register(AudioEngineEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioEngineEvent>() {
                    @Override
                    public void accept(@NonNull AudioEngineEvent notice) throws Exception {
                        handleAudioEngine(notice);
                    }

                    public void handleAudioEngine(@NonNull AudioEngineEvent notice) throws Exception {
                        // The event's fields are not used; any engine event triggers
                        // the end of the voice being played.
                        AudioEngine.instance.onPlayComplete();
                    }
                });
    }

    /**
     * State 1 records the uid in the map and runs the start path, state 2 deletes it and runs the
     * stop path, and any other state is ignored.
     */
    public void onAudioSpeakerInfo(AudioSpeakerInfo speakerInfo) {
        MLog.info(TAG2, "onAudioSpeakerInfoNotity uid = " + speakerInfo.uid + " state " + speakerInfo.state);
        switch (speakerInfo.state) {
            case 1:// 开始讲话
                MLog.info(TAG2, "onAudioSpeakerInfoNotity AudioSpeakerInfo.Start", "");
                addChannelSpeakList(speakerInfo.uid, speakerInfo.state);
                onVoiceStart(speakerInfo.uid, speakerInfo.state);
                break;
            case 2:// 结束讲话
                MLog.info(TAG2, "onAudioSpeakerInfoNotity AudioSpeakerInfo.Stop", "");
                delChannelSpeakList(speakerInfo.uid, speakerInfo.state);
                onVoiceStop(speakerInfo.uid, speakerInfo.state);
                break;
            default:
                break;
        }
    }

    /**
     * A known uid is updated in place, keeping its position and object; an unknown uid is
     * appended. The list is not pushed to observers here, because the 2 s poll does that.
     */
    private void addOrUpdateAudioVolume(AudioVolume audioVolume) {
        boolean find = false;
        for (AudioVolume data : audioVolumeList) {
            if (data.getUid() == audioVolume.getUid()) {
                data.setVolume(audioVolume.getVolume());
                data.setUpdateTime(audioVolume.getUpdateTime());
                find = true;
                break;
            }
        }
        if (!find) {
            audioVolumeList.add(audioVolume);
        }
        MLog.info(TAG2, "AudioVolume addOrUpdateAudioVolumeList mChannelAudioVolumeList.size()=" + audioVolumeList.size() + "," + audioVolumeList);
    }

    private void onAudioLinkInfo(MediaLinkInfo linkInfo) {
        // States 0, 1 and 2 are only logged; no media state changes here.
        switch (linkInfo.state) {
            case 0:
                //connectting

                MLog.info(TAG2, "media link is connectting");
                break;
            case 1:
                //connected
                MLog.info(TAG2, "media link is connected");
                break;
            case 2:
                //disconnected
                MLog.error(TAG2, "media link is disconnected.");
                break;
            default:
                break;
        }
    }

    private void onChannelAudioState(ChannelAudioStateInfo channelAudioStateInfo) {
        MLog.info(TAG2, "onChannelAudioStateNotify channelAudioStateInfo.state = " + channelAudioStateInfo.state);
        // Every state falls to the default case, so this only logs the state value.
        switch (channelAudioStateInfo.state) {

            default:
                break;
        }
    }


}
