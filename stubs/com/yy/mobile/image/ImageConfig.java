// Stand-in for the mobile framework's ImageConfig (com.yy.mobile.image): the target size and pixel format of a decoded bitmap.
package com.yy.mobile.image;

import android.graphics.Bitmap;

/** Decode settings: the largest size wanted (0 = no limit) and the pixel format. */
public class ImageConfig {

    public final int width;
    public final int height;
    public final Bitmap.Config bitmapConfig;

    public ImageConfig(int width, int height, Bitmap.Config bitmapConfig) {
        this.width = width;
        this.height = height;
        this.bitmapConfig = bitmapConfig;
    }

    public ImageConfig(int width, int height) {
        this(width, height, Bitmap.Config.ARGB_8888);
    }

    public static ImageConfig defaultConfig() {
        return new ImageConfig(0, 0);
    }

    public static ImageConfig defaultImageConfig() {
        return new ImageConfig(720, 1280);
    }

    public static ImageConfig createOptions() {
        return defaultImageConfig();
    }

    public static ImageConfig faceImageConfig() {
        return new ImageConfig(144, 144);
    }

    public static ImageConfig headerImageConfig() {
        return new ImageConfig(200, 200);
    }

    public static ImageConfig largeImageConfig() {
        return new ImageConfig(1080, 1920);
    }
}
