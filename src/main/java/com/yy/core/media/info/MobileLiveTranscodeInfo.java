/*
 * Plain record for one transcoding entry: bitrate, minimum bitrate, frame rate, size, an index
 * string and several other numeric tags. The index starts as an empty string rather than null, and
 * toString prints every field for logging.
 */
package com.yy.core.media.info;

/**
 * 移动直播转码信息
 */
public class MobileLiveTranscodeInfo {
    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";

    public int bitrate;  //kb单位
    public String index = "";
    public int broadNum;
    public int cid;
    public int frameRate;
    public int height;
    public int width;
    public int minBitrate;   //kb 单位
    public int model;

    @Override
    public String toString() {
        return "MobileLiveTranscodeInfo{" +
                "index='" + index + '\'' +
                ", bitrate=" + bitrate +
                ", broadnum=" + broadNum +
                ", cid=" + cid +
                ", framerate=" + frameRate +
                ", height=" + height +
                ", width=" + width +
                ", minBitrate=" + minBitrate +
                ", model=" + model +
                '}';
    }
}
