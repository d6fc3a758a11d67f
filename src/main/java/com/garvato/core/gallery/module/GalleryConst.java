package com.garvato.core.gallery.module;

/**
 * The qualities photos can be uploaded in: their codes, names and descriptions, index by index.
 */
public final class GalleryConst {

    public enum PhotoQuality {
        DEFAULT,
        STANDARD,
        HIGH,
        ORIGINAL
    }

    public static final int[] QUALITY_CODES = {1, 2, 3};
    public static final String[] QUALITY_NAMES = {"标准", "高清", "原图"};
    public static final String[] QUALITY_DESCRIPTIONS = {"压缩上传，节省流量", "较高画质", "原图上传，消耗较多流量"};

    private GalleryConst() {
    }
}
