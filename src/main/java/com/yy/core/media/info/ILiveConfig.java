/*
 * Read-only view of a live broadcast setup: encoded video size, camera capture size, frame rate,
 * bit rate, quality level and orientation, plus three level constants.
 */
package com.yy.core.media.info;

/**
 * 直播参数配置
 */
public interface ILiveConfig {

    int getVideoWidth();

    int getVideoHeight();

    int getCameraWidth();

    int getCameraHeight();

    int getVideoFrameRate();

    int getVideoBitRate();

    int getVideoLevel();

    boolean isLandscape();

    /**
     * 直播级别定义
     */
    class Level {
        public final static int LEVEL_1 = 1;
        public final static int LEVEL_2 = 2;
        public final static int LEVEL_3 = 3;
    }
}
