/*
 * Tells whether a bitmap of given dimensions, after sampling, would still have a side above a
 * fixed maximum.
 */
package com.yy.common.util;

/**
 * Limits on decoded bitmap sizes.
 */
public final class ImageUtils {

    /** The largest side a bitmap may have to be drawn as one texture. */
    public static final int MAX_BITMAP_SIDE = 4096;

    private ImageUtils() {
    }

    /** True when an image of width x height, decoded at the sample size, still has a side over the limit. */
    public static boolean isTooLarge(int sampleSize, int width, int height) {
        // A sample size of 0 or less counts as 1, which also keeps the division below off zero.
        int size = Math.max(1, sampleSize);
        // This uses integer division. 9000 x 3000 at sample 2 gives 4500 > 4096, so it is too
        // large; at sample 4 it gives 2250 x 750, which fits.
        return width / size > MAX_BITMAP_SIDE || height / size > MAX_BITMAP_SIDE;
    }

    public static boolean isSampleSizeInvalid(int sampleSize, int width, int height) {
        return isTooLarge(sampleSize, width, height);
    }
}
