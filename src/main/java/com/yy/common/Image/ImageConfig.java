/*
 * Describes a decode target as a size and a Bitmap.Config. One constructor takes a fixed width and
 * height; the other scales the system display size by an ImagePrecision ratio. The static
 * factories are aliases, and each builds a fresh instance at medium or low precision.
 */
package com.yy.common.Image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * How large and in which pixel format an image is decoded: a fixed size, or a precision that is a
 * share of the screen.
 */
public class ImageConfig {

    /** The share of the screen's size an image is decoded to. */
    public enum ImagePrecision {
        /**
         * Each ratio scales both dimensions, so HIGH means the full screen and LOW a sixteenth of
         * its area.
         */
        LOW(0.25f),
        MEDIUM(0.5f),
        HIGH(1f);

        private final float ratio;

        ImagePrecision(float ratio) {
            this.ratio = ratio;
        }
    }

    /** The pixel format an image is decoded in. */
    public enum ImageTransparency {
        /**
         * Only one format exists, so every config decodes to ARGB_8888, which has an alpha
         * channel.
         */
        DEFAULT(Bitmap.Config.ARGB_8888);

        private final Bitmap.Config config;

        ImageTransparency(Bitmap.Config config) {
            this.config = config;
        }

        public Bitmap.Config getConfig() {
            return config;
        }
    }

    public static class ImageSize {
        private final int width;
        private final int height;

        /**
         * Width and height are stored as given, with no check for zero or negative values.
         */
        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final ImageSize size;
    private final ImageTransparency pixelFormat;

    public ImageConfig(int width, int height) {
        this.size = new ImageSize(width, height);
        this.pixelFormat = ImageTransparency.DEFAULT;
    }

    public ImageConfig(ImagePrecision precision, ImageTransparency transparency) {
        // Resources.getSystem gives the metrics of the whole display, not those of any app's own
        // configuration.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Each dimension is truncated, with a floor of 1: a 1080 by 1920 screen gives 540 by 960
        // at MEDIUM and 270 by 480 at LOW.
        this.size = new ImageSize(Math.max(1, (int) (dm.widthPixels * precision.ratio)),
                Math.max(1, (int) (dm.heightPixels * precision.ratio)));
        this.pixelFormat = transparency;
    }

    public ImageSize getSize() {
        return size;
    }

    public ImageTransparency getPixelFormat() {
        return pixelFormat;
    }

    /** Half the screen's size, with transparency. */
    public static ImageConfig defaultImageConfig() {
        return new ImageConfig(ImagePrecision.MEDIUM, ImageTransparency.DEFAULT);
    }

    /**
     * Same result as defaultImageConfig, as are the four aliases below.
     */
    public static ImageConfig defaultConfig() {
        return defaultImageConfig();
    }

    public static ImageConfig getDefaultConfig() {
        return defaultImageConfig();
    }

    public static ImageConfig getDefault() {
        return defaultImageConfig();
    }

    public static ImageConfig defaultOption() {
        return defaultImageConfig();
    }

    public static ImageConfig createDefault() {
        return defaultImageConfig();
    }

    /** A quarter of the screen's size, for small icons. */
    public static ImageConfig iconImageConfig() {
        return new ImageConfig(ImagePrecision.LOW, ImageTransparency.DEFAULT);
    }

    public static ImageConfig logoImageConfig() {
        return iconImageConfig();
    }
}
