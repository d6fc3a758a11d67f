// Stand-in for the mobile framework's ImageOptions (com.yy.mobile.image): how an image is decoded and shown.
package com.yy.mobile.image;

/**
 * Decode and display settings for one kind of image. A target size of 0 means "the view's
 * size"; the presets differ in size and in whether the image is cut to a circle.
 */
public class ImageOptions {

    public enum CompressFormat {
        JPEG, PNG, ORIENTED_JPEG
    }

    public enum ScaleType {
        FIT, CROP
    }

    public final CompressFormat compressFormat;
    public final ScaleType scaleType;
    public int width;
    public int height;
    public boolean circle;

    public ImageOptions(CompressFormat compressFormat, ScaleType scaleType) {
        this(compressFormat, scaleType, 0, 0);
    }

    public ImageOptions(CompressFormat compressFormat, ScaleType scaleType, int width, int height) {
        this.compressFormat = compressFormat;
        this.scaleType = scaleType;
        this.width = width;
        this.height = height;
    }

    public ImageOptions(int width, int height) {
        this(CompressFormat.JPEG, ScaleType.FIT, width, height);
    }

    private static ImageOptions sized(int size) {
        return new ImageOptions(CompressFormat.JPEG, ScaleType.CROP, size, size);
    }

    public static ImageOptions defaultOptions() {
        return new ImageOptions(CompressFormat.JPEG, ScaleType.FIT);
    }

    public static ImageOptions getDefaultOptions() {
        return defaultOptions();
    }

    public static ImageOptions getDefault() {
        return defaultOptions();
    }

    public static ImageOptions defaults() {
        return defaultOptions();
    }

    public static ImageOptions createDefault() {
        return defaultOptions();
    }

    public static ImageOptions getNoDataOptions() {
        return new ImageOptions(CompressFormat.PNG, ScaleType.FIT);
    }

    public static ImageOptions iconOptions() {
        return sized(100);
    }

    public static ImageOptions badgeOptions() {
        return new ImageOptions(CompressFormat.PNG, ScaleType.FIT, 60, 60);
    }

    public static ImageOptions portraitOptions() {
        ImageOptions o = sized(144);
        o.circle = true;
        return o;
    }

    public static ImageOptions getCircleOptions() {
        ImageOptions o = defaultOptions();
        o.circle = true;
        return o;
    }

    public static ImageOptions getFaceOptions() {
        return portraitOptions();
    }

    public static ImageOptions photoOptions() {
        return new ImageOptions(CompressFormat.ORIENTED_JPEG, ScaleType.FIT);
    }

    public static ImageOptions largeOptions() {
        return new ImageOptions(CompressFormat.JPEG, ScaleType.FIT, 1080, 1920);
    }

    public static ImageOptions getListOptions() {
        return sized(360);
    }

    public static ImageOptions showItemOptions() {
        return sized(360);
    }

    public static ImageOptions addItemOptions() {
        return sized(200);
    }
}
