/*
 * Holds a version number and relative directory paths, each built under the peiwan folder with the
 * platform's file separator.
 */
package com.yy.core.consts;

import java.io.File;

public class Constants {
    public static final int VERSION = 1;
    public static final String APP_DIR = "peiwan";
    public static final String LOG_DIR = APP_DIR + File.separator + "logs";
    public static final String CONFIG_DIR = APP_DIR + File.separator + "config";
    public static final String AUDIO_DIR = APP_DIR + File.separator + "audio";
    public static final String SVGA_DIR = APP_DIR + File.separator + "svga";
    public static final String IMAGE_DIR = APP_DIR + File.separator + "image";
    public static final String VIDEO_DIR = APP_DIR + File.separator + "video";
    public static final String IM_DIR = APP_DIR + File.separator + "im";
    /**
     * Nested under IM_DIR, so with '/' as separator it becomes peiwan/im/image.
     */
    public static final String IM_IMAGE_DIR = IM_DIR + File.separator + "image";
    public static final String IM_VOICE_DIR = IM_DIR + File.separator + "voice";
}
