/*
 * Fixed numbers for live video: one frame rate, three bitrates, and the short and long sides of
 * three resolutions that MediaLiveCore assigns to its quality levels.
 */
package com.yy.core.media.live;

/**
 * 直播相关常量
 */
public class MediaLiveConst {

    public static final int FRAME_RATE = 24;

    public static final int BITRATE_HIGH = 2000;
    public static final int BITRATE_MEDIUM = 1200;
    public static final int BITRATE_LOW = 800;

    public static final int SHORT_SIDE_720 = 720;
    public static final int LONG_SIDE_1280 = 1280;
    public static final int SHORT_SIDE_544 = 544;
    public static final int LONG_SIDE_960 = 960;
    public static final int SHORT_SIDE_368 = 368;
    public static final int LONG_SIDE_640 = 640;

    public static final int WIDTH_720 = 720;
    public static final int WIDTH_1280 = 1280;
}
