/*
 * Inspects and re-encodes image files with BitmapFactory and ExifInterface. compressImage ties the
 * steps together. It reads only the header through getImageSize and picks a power-of-two sample
 * size against the ImageConfig limits. It then decodes the file, turns it upright from its EXIF
 * orientation when asked, and overwrites it in place as JPEG. isImageFile and isImagePath delegate
 * to the class of the same simple name in com.yy.mobile.ui.utils.
 */
package com.yy.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.yy.common.Image.ImageConfig;
import com.yy.common.mLog.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reading and re-encoding image files.
 */
public final class YYImageUtils {

    private static final String TAG = "YYImageUtils";

    private YYImageUtils() {
    }

    public static boolean isImageFile(File file) {
        return com.yy.mobile.ui.utils.YYImageUtils.isImageFile(file);
    }

    public static boolean isImagePath(String path) {
        return com.yy.mobile.ui.utils.YYImageUtils.isImagePath(path);
    }

    /** True when the file at the path decodes as an image. */
    public static boolean isImage(String path) {
        Rect size = getImageSize(path);
        return size.width() > 0 && size.height() > 0;
    }

    /** The image's size in pixels, read without decoding it; empty when it is no image. */
    public static Rect getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the decode returns no bitmap and only fills outWidth and
        // outHeight, so a huge image costs no pixel memory.
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        // A file that fails to decode leaves the sizes at -1, and clamping turns that into an
        // empty Rect.
        return new Rect(0, 0, Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /** The rotation its EXIF data gives the photo: 0, 90, 180 or 270. */
    public static int getRotateDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees. Mirrored, transposed and undefined
            // orientations give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file gives 0, so the image is left unrotated.
            return 0;
        }
    }

    /**
     * Decodes the image at the path no larger than the config's size (about: a power-of-two
     * sample), turns it upright when rotate is set, and writes it back to the same path as JPEG
     * at the quality (0-100). False when the file cannot be read or written.
     */
    public static boolean compressImage(String path, boolean rotate, ImageConfig config, int quality) {
        Rect size = getImageSize(path);
        if (size.width() <= 0 || size.height() <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config.getPixelFormat().getConfig();
        int sample = 1;
        int maxWidth = config.getSize().getWidth();
        int maxHeight = config.getSize().getHeight();
        // The sample doubles only while both halved sides stay at or above their limits. Take 4000
        // x 3000 against 1000 x 1000: sample 2 gives 2000 x 1500 and is kept; sample 4 would give
        // 1000 x 750, whose height is too small, so it stops at 2.
        while (size.width() / (sample * 2) >= maxWidth && size.height() / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        // The EXIF data must be read here, before the FileOutputStream below truncates the same
        // path.
        int degree = rotate ? getRotateDegree(path) : 0;
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the source itself, and recycling it then would destroy the
            // bitmap about to be written.
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(path));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            MLog.error(TAG, "compressImage " + path, e);
            return false;
        } finally {
            // Freed in finally whether or not the write succeeds. The decoded bitmap never leaves
            // this method.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the bytes are written or lost already
                }
            }
        }
    }
}
