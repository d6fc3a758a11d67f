/*
 * Declares read-only getters for live encoding settings: video size, frame rate, bitrate and its
 * bounds, key-frame interval, encoder and codec choice, and audio-only and low-latency flags.
 * Level holds four plain int constants, numbered 1 through 4.
 */
package com.garvato.core.media;

public interface ILiveConfig {

    int getVideoWidth();

    int getVideoHeight();

    int getFrameRate();

    int getBitrate();

    int getKeyFrameInterval();

    int getMinBitrate();

    int getMaxBitrate();

    boolean isHardwareEncode();

    String getEncodeParam();

    boolean isAudioOnly();

    boolean isLowLatency();

    VideoCodecType getCodecType();

    class Level {
        public static final int LEVEL_LOW = 1;
        public static final int LEVEL_MEDIUM = 2;
        public static final int LEVEL_HIGH = 3;
        public static final int LEVEL_AUTO = 4;
    }
}
