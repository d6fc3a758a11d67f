// Stand-in for the mobile framework's rich text media ImMediaManager (com.yy.mobile.richtext.media): sets the second app's media directories.
package com.yy.mobile.richtext.media;

/** The second app's name for setting the media directories of {@link MediaFileManager}. */
public final class ImMediaManager {

    private static final ImMediaManager INSTANCE = new ImMediaManager();

    private ImMediaManager() {
    }

    public static ImMediaManager getInstance() {
        return INSTANCE;
    }

    public void init(String imageDir, String voiceDir) {
        MediaFileManager.getInstance().init(imageDir, voiceDir);
    }
}
