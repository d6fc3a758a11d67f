/*
 * Picture utilities built on BitmapFactory, Matrix and EXIF data. The two file paths,
 * compressBitmap and compressImage, share one order of steps: read the size only, decode with a
 * power-of-two sample size through decode, optionally rotate, scale down exactly with fit, then
 * write through FileUtils.saveBitmap. The in-memory helpers (resize, scale, crop) return null on
 * bad input instead of throwing. Several public methods are only aliases that forward to the main
 * one.
 */
package com.yy.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.yy.mobile.image.ImageOptions;

import java.io.IOException;

/**
 * Reading, scaling, cropping, turning and compressing pictures and picture files.
 */
public class BitmapUtils {

    /** The picture's size without decoding it; an empty Rect when the file holds none. */
    public static Rect getBitmapBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the header, fills outWidth and outHeight, and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves the outWidth and outHeight fields at -1 when the file can't be
        // decoded; clamping them to 0 makes an empty Rect, which decode tests for.
        return new Rect(0, 0, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static Rect getImageBounds(String path) { return getBitmapBounds(path); }
    public static Rect getImageSize(String path) { return getBitmapBounds(path); }

    public static boolean isSupportedImage(String path) {
        return FileUtils.isImageFile(path);
    }

    /** How far the camera turned the picture (0, 90, 180 or 270), from its EXIF data. */
    public static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only plain rotations are mapped; flipped, transposed or unknown orientations fall to
            // 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    public static int getExifRotation(String path) { return readRotation(path); }
    public static int getRotationDegree(String path) { return readRotation(path); }

    /** The bitmap scaled by a factor, or null. */
    public static Bitmap resizeBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || scale <= 0) {
            return null;
        }
        // The Math.max keeps each side at least one pixel: a 3x3 bitmap at scale 0.1 rounds to 0,
        // which becomes 1.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** The bitmap scaled to exactly width x height, or null. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The part of the bitmap inside rect (kept within the bitmap), or null. */
    public static Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
        if (bitmap == null || rect == null) {
            return null;
        }
        // Rect.intersect changes the rect in place, so it works on a copy and the caller's rect
        // stays unchanged.
        Rect r = new Rect(rect);
        // The rect is clamped to the bitmap: (-10,-10,50,50) on a 40x40 bitmap becomes
        // (0,0,40,40); a rect wholly outside gives null.
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /**
     * Writes the picture at src to dest as a JPEG of the given quality, no larger than
     * maxWidth x maxHeight and turned by the matrix when one is given; false when it fails.
     */
    public static boolean compressBitmap(String src, String dest, int maxWidth, int maxHeight, Matrix matrix, int quality) {
        Bitmap bitmap = decode(src, maxWidth, maxHeight);
        if (bitmap == null) {
            return false;
        }
        if (matrix != null) {
            // The matrix is applied before fit, so a 90-degree turn swaps the sides before they
            // are checked against the limits.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        bitmap = fit(bitmap, maxWidth, maxHeight);
        return FileUtils.saveBitmap(bitmap, dest, Bitmap.CompressFormat.JPEG, quality);
    }

    public static boolean resizeAndSave(String src, String dest, int maxWidth, int maxHeight, Matrix matrix, int quality) {
        return compressBitmap(src, dest, maxWidth, maxHeight, matrix, quality);
    }

    /**
     * Rewrites the picture file in the options' format at the given quality, within the options'
     * size when they give one, turned upright by its EXIF data when rotate is set.
     */
    public static boolean compressImage(String path, boolean rotate, ImageOptions options, int quality) {
        // A missing or non-positive size means no limit; with Integer.MAX_VALUE as the limit,
        // decode uses a sample size of 1 and fit leaves the picture as it is.
        int maxW = options != null && options.width > 0 ? options.width : Integer.MAX_VALUE;
        int maxH = options != null && options.height > 0 ? options.height : Integer.MAX_VALUE;
        // The rotation is read from the original file before the save at the end replaces it.
        int degree = rotate ? readRotation(path) : 0;
        Bitmap bitmap = decode(path, maxW, maxH);
        if (bitmap == null) {
            return false;
        }
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        bitmap = fit(bitmap, maxW, maxH);
        Bitmap.CompressFormat format = options != null && options.compressFormat == ImageOptions.CompressFormat.PNG
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // The original file is overwritten; for PNG, Bitmap.compress ignores the quality.
        return FileUtils.saveBitmap(bitmap, path, format, quality);
    }

    /** Decodes with the largest power-of-two sampling that keeps the picture at least max size. */
    private static Bitmap decode(String path, int maxWidth, int maxHeight) {
        Rect bounds = getBitmapBounds(path);
        if (bounds.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size is doubled only while the halved picture still meets both limits:
        // 4000x3000 with a 1000x1000 limit stops at 2 (2000x1500), because 4 would give a height
        // of 750, below the limit.
        while (bounds.width() / (options.inSampleSize * 2) >= maxWidth
                && bounds.height() / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** Scales down, keeping the aspect ratio, to fit within max size. */
    private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio wins, so both sides fit: 2000x1500 within 1000x1000 gives min(0.5,
        // 0.667) = 0.5, which is 1000x750.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // A ratio of 1 or more returns the same bitmap; pictures are only shrunk, never enlarged.
        return scale < 1f ? resizeBitmap(bitmap, scale) : bitmap;
    }
}
