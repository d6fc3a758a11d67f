/*
 * Three constants with no fields, in the order H.264, H.265, x264.
 */
package com.garvato.core.media;

/**
 * The video encoders a mobile live can use: hardware H.264 or H.265, or software x264.
 */
public enum VideoCodecType {
    HARD_CODEC_H264, HARD_CODEC_H265, SOFT_CODEC_X264
}
