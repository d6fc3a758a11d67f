/*
 * Drives a camera live broadcast through the media SDK wrapper. Its single instance keeps one
 * LiveConfig, which getLiveConfig rebuilds per quality level: applyVideoLevel sets sizes and
 * rates, then metadata, media configs and channel configs are added. startLive forces that rebuild
 * and pushes the maps with updateSdkLiveConfig. It starts the encoded stream once a ready event
 * has arrived, retrying every two seconds up to five times. initMedia clears readiness and any
 * pending retry.
 */
package com.yy.core.media.live;

import android.os.Looper;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.TelephonyUtils;
import com.yy.common.util.AppContextHolder;
import com.yy.core.media.ILiveClient;
import com.yy.core.media.MediaBasicCore;
import com.yy.core.media.info.LiveConfig;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.yylive.media.MediaSdkLiveConfig;
import com.yy.mobile.sdkwrapper.yylive.media.MediaSdkTypes;
import com.yy.mobile.sdkwrapper.yylive.media.MediaSdkWrapper;
import com.yy.mobile.sdkwrapper.yylive.media.event.MediaSdkReadyEvent;
import com.yy.mobile.util.LooperHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频直播处理控制类
 */
public class MediaLiveCore extends MediaBasicCore implements IMediaLiveCoreApi {

    private static final String TAG3 = "MediaLiveCore";

    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static IMediaLiveCoreApi instance;

    /**
     * Bound to the main looper, so delayed retries run on the main thread; initMedia empties its
     * queue.
     */
    private LooperHandler handler = new LooperHandler(Looper.getMainLooper());
    /**
     * Used as the sid for channel metadata and for starting the stream; equals the main channel
     * id.
     */
    private int liveSid = 15013;                    //直播sid
    /**
     * Index 0 is the main channel; 1 and 2 are the sub-channels that buildChannelConfigs may add.
     */
    private int[] channelIds = {15013, 150131200, 150130800};   //直播channelId
    private boolean isMediaSdkReady = false;        //sdk init状态 true:ready
    private LiveConfig liveConfig;


    public static IMediaLiveCoreApi getInstance() {
        if (instance == null) {
            instance = new MediaLiveCore();
        }
        return instance;
    }

    /**
     * Subscribing here tracks readiness from the moment the instance exists; the LiveConfig starts
     * reset, at level 0.
     */
    private MediaLiveCore() {
        super.registerObserver();

        listenMediaSdkReady();

        liveConfig = new LiveConfig();

        //默认初始化enableGpuRender
        MediaSdkWrapper.Holder.getInstance().enableGpuRender(true);
        setMediaConfig(308, 1);
    }

    /**
     * Null events are ignored; others go to onMediaSdkReady, which sets or clears the ready flag.
     */
    @SuppressWarnings("unchecked")
    public void listenMediaSdkReady() {
        EventBus.getDefault().register(MediaSdkReadyEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaSdkReadyEvent>() {
                    @Override
                    public void accept(@NonNull MediaSdkReadyEvent event) throws Exception {
                        handleMediaSdkReady(event);
                    }

                    public void handleMediaSdkReady(@NonNull MediaSdkReadyEvent event) {
                        if (event != null) {
                            MediaLiveCore.this.onMediaSdkReady(event);
                        }
                    }
                });
    }

    /**
     * Media config 105 becomes 5 when on and 2 when off; openMic is called in both cases.
     */
    public void setMic(boolean isOn) {
        setMediaConfig(105, isOn ? 5 : 2);
        MediaSdkWrapper.Holder.getInstance().openMic();
    }

    /**
     * Pushes all three LiveConfig maps to the SDK, so call it after getLiveConfig has filled them
     * for the current level.
     */
    public void updateSdkLiveConfig() {
        MLog.info(TAG3, "updateSdkLiveConfig sdkMetaData:" + liveConfig.sdkMetaData
                + ", channelIdToMetaDatas:" + (liveConfig.channelIdToMetaDatas == null ?
                "" : liveConfig.channelIdToMetaDatas.keySet()));
        MediaSdkWrapper.Holder.getInstance().setExtraMetaData(liveConfig.sdkMetaData);

        // The SDK map takes Long keys, so each int channel id is widened as unsigned; a null id
        // stays a null key.
        Map<Long, MediaSdkLiveConfig.ChannelConfig> configMap = new HashMap<>();
        if (liveConfig.channelIdToMetaDatas != null) {
            for (Integer channelId : liveConfig.channelIdToMetaDatas.keySet()) {
                Long id = channelId == null ? null : Long.valueOf(toUnsignedLong(channelId));
                configMap.put(id, liveConfig.channelIdToMetaDatas.get(channelId));
            }
        }
        MediaSdkWrapper.Holder.getInstance().setChannelMetaData(liveSid, configMap);

        setMediaConfigs(liveConfig.mediaConfigs);
    }

    /**
     * Positive values pass through; zero and negative ones are read as unsigned 32-bit, so -1
     * becomes 4294967295.
     */
    private long toUnsignedLong(int x) {
        return x > 0 ? x : ((long) x) & 0xffffffffL;
    }

    /**
     * Rebuilds only when goLive is true or the level differs from the stored one; otherwise the
     * unchanged instance comes back. All callers share this one LiveConfig, so a rebuild also
     * changes what earlier callers hold.
     */
    @Override
    public LiveConfig getLiveConfig(int liveLevel, boolean goLive) {
        if (goLive || liveConfig.getVideoLevel() != liveLevel) {
            liveConfig.videoLevel = liveLevel;

            // Must come first: the bitrate copied into media configs 311 to 313 below is set here,
            // e.g. 2000 for level 3.
            applyVideoLevel(liveLevel);

            //动态关闭音量回调
            liveConfig.sdkMetaData.put((byte) 46, 0);

            //设置转码码率
            liveConfig.mediaConfigs.put(312, liveConfig.getVideoBitRate());
            liveConfig.mediaConfigs.put(311, liveConfig.getVideoBitRate());
            liveConfig.mediaConfigs.put(313, liveConfig.getVideoBitRate());
            liveConfig.mediaConfigs.put(314, 1);
            liveConfig.mediaConfigs.put(335, 1);

            // Built after applyVideoLevel and the key 46 write, so the main channel's copy of
            // sdkMetaData carries those entries.
            liveConfig.channelIdToMetaDatas = buildChannelConfigs(liveConfig);

            //添加直播流清晰度配置
            liveConfig.sdkMetaData.put((byte) 80, liveLevel);
            //摄像头直播标志
            liveConfig.sdkMetaData.put((byte) 81, 0);
            MLog.info(TAG3, "getCurrentLiveConfig:" + liveConfig);
        }

        return liveConfig;
    }

    /**
     * Camera size is 720x1280, swapped to 1280x720 in landscape. Levels 1 to 3 give 368x640 at
     * 800, 544x960 at 1200 and 720x1280 at 2000, all at 24 fps and swapped for landscape. Any
     * other level leaves the video numbers and key 105 as they were.
     */
    private void applyVideoLevel(int liveLevel) {
        if (liveConfig.isLandscape()) {
            liveConfig.cameraHeight = MediaLiveConst.SHORT_SIDE_720;
            liveConfig.cameraWidth = MediaLiveConst.LONG_SIDE_1280;
        } else {
            liveConfig.cameraHeight = MediaLiveConst.LONG_SIDE_1280;
            liveConfig.cameraWidth = MediaLiveConst.SHORT_SIDE_720;
        }
        switch (liveLevel) {
            case LiveConfig.Level.LEVEL_1:
                liveConfig.setVideoConfig(
                        liveConfig.isLandscape() ? MediaLiveConst.LONG_SIDE_640 : MediaLiveConst.SHORT_SIDE_368,
                        liveConfig.isLandscape() ? MediaLiveConst.SHORT_SIDE_368 : MediaLiveConst.LONG_SIDE_640,
                        MediaLiveConst.FRAME_RATE,
                        MediaLiveConst.BITRATE_LOW);

                liveConfig.sdkMetaData.put((byte) 105, 0);
                break;
            case LiveConfig.Level.LEVEL_2:
                liveConfig.setVideoConfig(
                        liveConfig.isLandscape() ? MediaLiveConst.LONG_SIDE_960 : MediaLiveConst.SHORT_SIDE_544,
                        liveConfig.isLandscape() ? MediaLiveConst.SHORT_SIDE_544 : MediaLiveConst.LONG_SIDE_960,
                        MediaLiveConst.FRAME_RATE,
                        MediaLiveConst.BITRATE_MEDIUM);

                liveConfig.sdkMetaData.put((byte) 105, 1);
                break;
            case LiveConfig.Level.LEVEL_3:
                liveConfig.setVideoConfig(
                        liveConfig.isLandscape() ? MediaLiveConst.LONG_SIDE_1280 : MediaLiveConst.SHORT_SIDE_720,
                        liveConfig.isLandscape() ? MediaLiveConst.SHORT_SIDE_720 : MediaLiveConst.LONG_SIDE_1280,
                        MediaLiveConst.FRAME_RATE,
                        MediaLiveConst.BITRATE_HIGH);

                liveConfig.sdkMetaData.put((byte) 105, 1);
                break;
        }

        // Written for every level, including levels that match no case.
        liveConfig.sdkMetaData.put((byte) 100, 0);
    }

    /**
     * The main channel copies sdkMetaData and forces KEY_BITRATE and key 81 to 0. Level 3 adds two
     * portrait sub-channels, 720x1280 at 1200 and 368x640 at 600. Level 1 adds one at 368x640 and
     * 600, and every other level yields the main channel alone.
     */
    private Map<Integer, MediaSdkLiveConfig.ChannelConfig> buildChannelConfigs(LiveConfig liveConfig) {
        Map<Integer, MediaSdkLiveConfig.ChannelConfig> map = new HashMap<>();
        //主频道
        MediaSdkLiveConfig.ChannelConfig mainConfig = new MediaSdkLiveConfig.ChannelConfig();
        // A copy, so later changes to sdkMetaData don't reach this channel config.
        mainConfig.metaDatas = new HashMap<>(liveConfig.sdkMetaData);
        mainConfig.metaDatas.put((byte) MediaSdkTypes.MetaKeys.KEY_BITRATE, 0); //默认
        mainConfig.metaDatas.put((byte) 81, 0);
        map.put(channelIds[0], mainConfig);

        //720P场景(添加子频道)
        if (liveConfig.getVideoLevel() == LiveConfig.Level.LEVEL_3) {
            MediaMobileLiveInfo mobileLiveInfo1 = new MediaMobileLiveInfo(
                    MediaLiveConst.FRAME_RATE,
                    liveConfig.isLandscape() ? MediaLiveConst.WIDTH_720 : MediaLiveConst.WIDTH_1280,
                    liveConfig.isLandscape() ? MediaLiveConst.WIDTH_1280 : MediaLiveConst.WIDTH_720,
                    MediaLiveConst.BITRATE_MEDIUM);
            MediaMobileLiveInfo mobileLiveInfo2 = new MediaMobileLiveInfo(
                    MediaLiveConst.FRAME_RATE,
                    liveConfig.isLandscape() ? MediaLiveConst.SHORT_SIDE_368 : MediaLiveConst.LONG_SIDE_640,
                    liveConfig.isLandscape() ? MediaLiveConst.LONG_SIDE_640 : MediaLiveConst.SHORT_SIDE_368,
                    600);
            putChannelConfig(mobileLiveInfo1, channelIds[1], map);
            putChannelConfig(mobileLiveInfo2, channelIds[2], map);
        } else if (liveConfig.getVideoLevel() == LiveConfig.Level.LEVEL_1) {
            MediaMobileLiveInfo mobileLiveInfo = new MediaMobileLiveInfo(
                    MediaLiveConst.FRAME_RATE,
                    liveConfig.isLandscape() ? MediaLiveConst.SHORT_SIDE_368 : MediaLiveConst.LONG_SIDE_640,
                    liveConfig.isLandscape() ? MediaLiveConst.LONG_SIDE_640 : MediaLiveConst.SHORT_SIDE_368,
                    600);
            putChannelConfig(mobileLiveInfo, channelIds[1], map);
        }

        return map;
    }

    /**
     * Skips a null info or a non-positive channel id. Bitrate is multiplied by 1000, so 1200
     * becomes 1200000, and size packs width above height: 720 and 1280 give (720 << 16) + 1280 =
     * 47187200.
     */
    private void putChannelConfig(MediaMobileLiveInfo mobileLiveInfo, int channelId, Map<Integer,
            MediaSdkLiveConfig.ChannelConfig> map) {
        if (mobileLiveInfo != null && channelId > 0) {
            MediaSdkLiveConfig.ChannelConfig channelConfig = new MediaSdkLiveConfig.ChannelConfig();
            channelConfig.metaDatas = new HashMap<>();
            channelConfig.metaDatas.put((byte) MediaSdkTypes.MetaKeys.KEY_BITRATE, mobileLiveInfo.bitrate * 1000);
            channelConfig.metaDatas.put((byte) MediaSdkTypes.MetaKeys.KEY_FRAME_RATE, mobileLiveInfo.framerate);
            channelConfig.metaDatas.put((byte) MediaSdkTypes.MetaKeys.KEY_SIZE, ((mobileLiveInfo.width << 16) + mobileLiveInfo.height));
            channelConfig.metaDatas.put((byte) MediaSdkTypes.MetaKeys.KEY_FLAG, 0);
            channelConfig.metaDatas.put((byte) 81, 0);
            channelConfig.metaDatas.put((byte) 46, 0);
            map.put(channelId, channelConfig);
        }
    }

    /**
     * 开始直播
     */
    public void startLive(int liveLevel, int camera) {
        // Passing true forces a rebuild even when the level is unchanged, so each broadcast pushes
        // freshly built maps.
        LiveConfig liveConfig = getLiveConfig(liveLevel, true);

        MLog.info(TAG3, "startLive isMediaSdkReady:" + isMediaSdkReady + ", camera:" + camera + ", liveConfig:" + liveConfig);

        int cameraType = resolveCamera(camera);

        //设置直播自定义metaData
        updateSdkLiveConfig();

        startLiveWithRetry(liveSid, cameraType, liveConfig, 5);
    }

    /**
     * Only state 0 marks the SDK ready; any other state clears the flag, so later startLive calls
     * go back to waiting.
     */
    private void onMediaSdkReady(MediaSdkReadyEvent event) {
        MLog.info(TAG3, "onMediaSdkReady state:" + event.state + ", sid:" + event.sid + ", subSid:" + event.subSid);
        isMediaSdkReady = event.state == 0;
    }

    /**
     * Removing all callbacks cancels a pending startLiveWithRetry, and readiness must then come
     * from a new ready event.
     */
    @Override
    public void initMedia() {
        isMediaSdkReady = false;
        handler.removeCallbacksAndMessages(null);
    }

    private int resolveCamera(int camera) {
        return camera;
    }

    /**
     * Starts when the SDK is ready or retries are used up; otherwise it reposts itself after 2000
     * ms with one fewer retry. From startLive's count of 5, attempts fall at 0, 2, 4, 6, 8 and 10
     * seconds, and the last starts the stream even if the SDK never reported ready.
     */
    private void startLiveWithRetry(final int sid, final int cameraType, final LiveConfig liveConfig, final int retryCount) {
        MLog.info(TAG3, "startLiveWithRetry isMediaSdkReady:" + isMediaSdkReady + ", cameraType:" + cameraType + ", retryCount:"
                + ", net:" + NetworkUtils.getNetworkType(AppContextHolder.getInstance().getContext())
                + ", sim:" + TelephonyUtils.getSimOperator(AppContextHolder.getInstance().getContext()));

        //重试判断
        if (isMediaSdkReady || retryCount <= 0) {
            //先开头预览
            setMediaConfig(338, 1);
            // Uses the config's size, frame rate and bitrate; the preview observer is notified
            // right after this call returns.
            MediaSdkWrapper.Holder.getInstance().startEncodedVideoLive(liveSid, 0, liveConfig.getVideoWidth(), liveConfig.getVideoHeight(), liveConfig.getVideoFrameRate(), liveConfig.getVideoBitRate());
            NotificationCenter.INSTANCE.getObserver(ILiveClient.class).onPreviewStartSuccess();
        } else {
            //SDK未就绪时延迟重试
            if (retryCount > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLiveWithRetry(sid, cameraType, liveConfig, retryCount - 1);
                    }
                }, 2000);
            }
        }
    }
}
