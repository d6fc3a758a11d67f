package com.garvato.core.media;

public class VideoCodecType {
    public static final String HARD_CODEC_H264 = "hard_codec_h264";
    public static final String HARD_CODEC_H265 = "hard_codec_h265";
    public static final String SOFT_CODEC_X264 = "soft_codec_x264";

    public void name() {
    }

    public static void valueOf(String arg0) {
    }
}
