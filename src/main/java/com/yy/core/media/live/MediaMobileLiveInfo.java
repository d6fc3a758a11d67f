/*
 * Plain record of one sub-channel's frame rate, size and bitrate, which MediaLiveCore packs into
 * channel metadata.
 */
package com.yy.core.media.live;

/**
 * 移动直播信息(用于转码配置)
 */
public class MediaMobileLiveInfo {
    public int framerate;
    public int height;
    public int width;
    public int bitrate;     // 单位: kb

    /**
     * Arguments come in the order frame rate, height, width, bitrate.
     */
    public MediaMobileLiveInfo(int framerate, int height, int width, int bitrate) {
        this.framerate = framerate;
        this.height = height;
        this.width = width;
        this.bitrate = bitrate;
    }

    @Override
    public String toString() {
        return "MediaMobileLiveInfo{" +
                "framerate=" + framerate +
                ", height=" + height +
                ", width=" + width +
                ", bitrate=" + bitrate +
                '}';
    }
}
