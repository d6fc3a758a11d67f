/*
 * Upload quality settings. PhotoQuality gives each level its target size and JPEG quality, and the
 * three arrays run in parallel, so index i of the codes, names and descriptions belongs to one
 * option.
 */
package com.garvato.core.gallery.module;

/**
 * The qualities photos can be uploaded in: their codes, names and descriptions, index by index.
 */
public final class GalleryConst {

    /** Target size (pixels) and JPEG quality (0-100); smaller pictures are uploaded as they are. */
    public enum PhotoQuality {
        DEFAULT(720, 1280, 80),
        STANDARD(720, 1280, 80),
        HIGH(1080, 1920, 90),
        ORIGINAL(4096, 4096, 100);

        public final int width;
        public final int height;
        public final int quality;

        PhotoQuality(int width, int height, int quality) {
            this.width = width;
            this.height = height;
            this.quality = quality;
        }
    }

    /** Code 0, the upload screen's default, is standard; code 1 is high. */
    public static final int[] QUALITY_CODES = {0, 1};
    public static final String[] QUALITY_NAMES = {"标准", "高清"};
    public static final String[] QUALITY_DESCRIPTIONS = {"压缩上传，节省流量", "较高画质"};

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private GalleryConst() {
    }
}
