/*
 * Blurs a bitmap held in an int array: doBlur reads all pixels once, runs boxBlur over every row
 * and then every column three times, and writes the array back. boxBlur keeps a running sum per
 * channel, so each pixel costs the same whatever the radius.
 */
package com.yy.common.Image;

import android.graphics.Bitmap;

/**
 * A quick blur of a bitmap: a box blur of the given radius run three times over the rows and the
 * columns, which comes close to a gaussian blur.
 */
public final class FastBlur {

    private FastBlur() {
    }

    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        return doBlur(source, radius, canReuseInBitmap);
    }

    /**
     * The blurred bitmap; it is the source itself when canReuseInBitmap is set and the source is
     * mutable, else a copy. A radius below 1 gives the bitmap unchanged.
     */
    public static Bitmap doBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // Some bitmaps report a null config, so ARGB_8888 is used then; copy can return null,
        // which the next check hands back as is.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source
                : source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // One scratch line serves both rows (w long) and columns (h long), hence the larger of the
        // two.
        int[] buffer = new int[Math.max(w, h)];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < h; y++) {
                boxBlur(pixels, y * w, 1, w, radius, buffer);
            }
            for (int x = 0; x < w; x++) {
                boxBlur(pixels, x, w, h, radius, buffer);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Blurs the line of n pixels starting at offset, step apart, with a window of 2 * radius + 1. */
    private static void boxBlur(int[] pixels, int offset, int step, int n, int radius, int[] out) {
        int a = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        int window = 2 * radius + 1;
        // Positions past either end are clamped, so edge pixels repeat. Example with radius 1 over
        // the values 10, 20, 30: the first sum is 10 + 10 + 20 = 40, giving 13; the window then
        // slides to sums of 60 and 80, giving 20 and 26.
        for (int i = -radius; i <= radius; i++) {
            int p = pixels[offset + clamp(i, n) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < n; i++) {
            out[i] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
            int leaving = pixels[offset + clamp(i - radius, n) * step];
            int entering = pixels[offset + clamp(i + radius + 1, n) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
        // Results go to out first because the sliding sums still read the original neighbours;
        // writing in place would feed blurred pixels back into later sums.
        for (int i = 0; i < n; i++) {
            pixels[offset + i * step] = out[i];
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
