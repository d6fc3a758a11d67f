/*
 * Holds the mutable video settings for one live broadcast, plus three maps of extra parameters
 * that MediaLiveCore later pushes to the media SDK. MediaLiveCore keeps one instance and fills it
 * per quality level through setVideoConfig and the public maps. Other code reads the settings back
 * through the ILiveConfig getters.
 */
package com.yy.core.media.info;

import com.yy.mobile.sdkwrapper.yylive.media.MediaSdkLiveConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频直播音视频配置
 */
public class LiveConfig implements ILiveConfig {

    public int videoLevel;     //流清晰度 0|1|2|3

    public int videoWidth;     //视频宽度
    public int videoHeight;    //视频高度
    public int videoFrameRate; //视频帧率
    public int videoBitRate;   //视频比特率
    public int cameraWidth = 720;  //摄像头宽度
    public int cameraHeight = 1280; //摄像头高度

    /**
     * Sent to the SDK as extra metadata; the main channel config is built as a copy of this map.
     */
    public Map<Byte, Integer> sdkMetaData = new HashMap<>();   //metaData set config
    public Map<Integer, MediaSdkLiveConfig.ChannelConfig> channelIdToMetaDatas = new HashMap<>(); //multi channel set config
    /**
     * Integer media-config keys mapped to values, handed to setMediaConfigs as one batch.
     */
    public Map<Integer, Integer> mediaConfigs = new HashMap<>();

    public boolean landscape;  //横向直播

    /**
     * Field initializers have already created the maps, so reset can clear them and zero every
     * video number.
     */
    public LiveConfig() {
        reset();
    }

    public void setVideoConfig(int width, int height, int frameRate, int bitRate) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoFrameRate = frameRate;
        this.videoBitRate = bitRate;
    }

    /**
     * True only when all four numbers are positive, so a freshly reset instance reports false
     * until setVideoConfig supplies real values.
     */
    public boolean hasVideoConfig() {
        return videoWidth > 0 && videoHeight > 0 && videoFrameRate > 0 && videoBitRate > 0;
    }

    /**
     * Camera width and height are left alone, so they keep 720 and 1280 or whatever was last
     * assigned.
     */
    public void reset() {
        videoLevel = 0;

        videoWidth = 0;
        videoHeight = 0;
        videoFrameRate = 0;
        videoBitRate = 0;

        sdkMetaData.clear();
        channelIdToMetaDatas.clear();
        mediaConfigs.clear();

        landscape = false;
    }

    @Override
    public String toString() {
        return "LiveConfig{" +
                ", videoLevel=" + videoLevel +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", videoFrameRate=" + videoFrameRate +
                ", videoBitRate=" + videoBitRate +
                ", cameraWidth=" + cameraWidth +
                ", cameraHeight=" + cameraHeight +
                ", sdkMetaData=" + sdkMetaData +
                ", channelIdToMetaDatas=" + (channelIdToMetaDatas == null ? "null" : channelIdToMetaDatas.keySet()) +
                ", mediaConfigs=" + mediaConfigs +
                ", isLandscape=" + landscape +
                '}';
    }

    /**
     * 直播类型
     */
    public enum Type {
        /**
         * 单发普通直播
         */
        SINGLE,
        /**
         * 连麦1st
         */
        LIANMAI_1st,
        /**
         * 连麦2st
         */
        LIANMAI_2st,
        DESCANT,
        /**
         * 连接器直播
         */
        YYCONNECTOR
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getCameraWidth() {
        return cameraWidth;
    }

    @Override
    public int getCameraHeight() {
        return cameraHeight;
    }

    @Override
    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    @Override
    public int getVideoBitRate() {
        return videoBitRate;
    }

    @Override
    public int getVideoLevel() {
        return videoLevel;
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }
}
