// Stand-in for the mobile framework's rich text media MediaFileManager (com.yy.mobile.richtext.media): where rich text media are kept on disk.
package com.yy.mobile.richtext.media;

import com.yy.mobile.config.AppConfig;

import java.io.File;

/**
 * The directories of message images and voice clips: those set by {@link #init}, relative to
 * the app's root directory, or "image" and "voice" there by default. Created when missing.
 */
public final class MediaFileManager {

    private static final MediaFileManager INSTANCE = new MediaFileManager();

    private String imageDir = "image";
    private String voiceDir = "voice";

    private MediaFileManager() {
    }

    public static MediaFileManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String imageDir, String voiceDir) {
        if (imageDir != null) {
            this.imageDir = imageDir;
        }
        if (voiceDir != null) {
            this.voiceDir = voiceDir;
        }
    }

    public File getImageDir() {
        return AppConfig.getInstance().getDir(imageDir);
    }

    public File getVoiceDir() {
        return AppConfig.getInstance().getDir(voiceDir);
    }
}
