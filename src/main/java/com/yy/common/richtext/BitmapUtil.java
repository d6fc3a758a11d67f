/*
 * Decodes bitmaps from a file path, a resource id or a byte array, each in two passes. A
 * bounds-only decode fills the source size into BitmapFactory.Options. calculateInSampleSize turns
 * that size and the wanted size into a subsampling factor, and a second decode then produces the
 * pixels. The path decoder can also pass its result to rotateBitmapByExif, which turns the image
 * upright using its EXIF orientation tag. The path and resource decoders return null instead of
 * throwing when memory runs out.
 */
package com.yy.common.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.yy.common.Image.ImageConfig;
import com.yy.common.util.ImageUtils;

import java.io.File;

public class BitmapUtil {

    /**
     * Decode a bitmap.
     */
    public static Bitmap loadBitmap(String path, ImageConfig imageConfig) {
        // Never corrects rotation. Callers that need EXIF orientation applied call
        // loadBitmapFromPath with fixRotate true.
        return loadBitmapFromPath(path, imageConfig, false);
    }

    /**
     * Decode from the given file path
     */
    public static Bitmap loadBitmapFromPath(String pathFile, ImageConfig imageConfig, boolean fixRotate) {
        Bitmap bitmap = null;
        // A null or empty path, or a file that does not exist, yields null without calling the
        // decoder.
        if (null == pathFile || pathFile.length() == 0) {
            return bitmap;
        }

        File file = new File(pathFile);
        if (file != null && file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // imageConfig must be non-null here. Its pixel format picks the bitmap config, and its
            // size is the target for subsampling.
            options.inPreferredConfig = imageConfig.getPixelFormat().getConfig();
            // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
            // outHeight, so measuring allocates no pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            // The decoder uses a power of two at or below this value, so a computed 3 behaves like
            // 2.
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, imageConfig.getSize().getWidth(), imageConfig.getSize().getHeight());
            // Must be reset, or the second decode would again return only bounds.
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            } catch (OutOfMemoryError error) {
                // A failed allocation is swallowed and the caller gets null; the gc call is only a
                // hint.
                System.gc();
                bitmap = null;
            }

            // Also runs after a failed decode. rotateBitmapByExif then meets the null bitmap
            // inside its own try and hands null back.
            if (fixRotate) {
                bitmap = rotateBitmapByExif(pathFile, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * 根据EXIF设置图片旋转角度
     * 
     * @param imgSrcPath
     *            Bitmap原图路径
     * @param bitmap
     *            可能需要被旋转的Bitmap
     * @return 旋转图片成功后的Bitmap
     */
    public static Bitmap rotateBitmapByExif(String imgSrcPath, Bitmap bitmap) {

        Bitmap newBitmap = null;
        ExifInterface exifInterface = null;

        // A file whose EXIF data cannot be read leaves exifInterface null, and the input bitmap is
        // returned as is.
        try {
            exifInterface = new ExifInterface(imgSrcPath);
        } catch (Exception e) {
            exifInterface = null;
        }

        if (exifInterface != null) {
            // A missing tag counts as normal orientation, so degree stays 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();

            int degree = 0;
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            // Transpose is a mirror across the diagonal, made here by flipping x and then rotating
            // 270 degrees. The other mirrored orientations fall into default and are not flipped.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postScale(-1, 1);
                degree = 270;
                break;
            default:
                degree = 0;
                break;
            }

            // Rotating about the origin is enough because createBitmap fits the transformed bounds
            // into the result. For example, a 400x300 source at 90 degrees comes back 300x400.
            matrix.postRotate(degree);

            try {
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } catch (Exception e) {
                // Any Exception falls back to the input unchanged, including the one a null input
                // raises at getWidth. An OutOfMemoryError is not caught here.
                newBitmap = bitmap;
            }

        } else {
            newBitmap = bitmap;
        }

        return newBitmap;
    }

    /**
     * Decode from the given resource
     */
    public static Bitmap loadResourceBitmap(Context context, int resId, ImageConfig imageConfig) {
        // imageConfig must be non-null here, because its size is read before decodeResourceBitmap
        // checks it for null.
        return decodeResourceBitmap(context, resId, imageConfig.getSize().getWidth(), imageConfig.getSize().getHeight(), imageConfig);
    }

    public static Bitmap decodeResourceBitmap(Context context, int resId, int maxWidth, int maxHeight, ImageConfig imageConfig) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A null imageConfig falls back to RGB_565, two bytes per pixel.
        opts.inPreferredConfig = (imageConfig != null ? imageConfig.getPixelFormat().getConfig()
                : Bitmap.Config.RGB_565);
        BitmapFactory.decodeResource(context.getResources(), resId, opts);
        opts.inSampleSize = BitmapUtil.calculateInSampleSize(opts, maxWidth, maxHeight);
        opts.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
        } catch (OutOfMemoryError error) {
            System.gc();
            bitmap = null;
        }
        // Null here means either an OutOfMemoryError or a resource that BitmapFactory cannot
        // decode.
        return bitmap;

    }

    public static Bitmap decodeByteArrayBitmap(byte buffer[], ImageConfig imageConfig) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = (imageConfig != null ? imageConfig.getPixelFormat().getConfig()
                : Bitmap.Config.RGB_565);
        // buffer must be non-null, and the whole array is decoded.
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

        // Without a config or a size, inSampleSize keeps its default, so the image decodes at full
        // size.
        if (imageConfig != null && imageConfig.getSize() != null) {
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, imageConfig.getSize().getWidth(),
                    imageConfig.getSize().getHeight());
        }
        options.inJustDecodeBounds = false;

        // Unlike the path and resource decoders, this one lets an OutOfMemoryError reach the
        // caller.
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
    }

    /**
     * Calculates the sample size of a bitmap
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Default: no subsampling
        int size = 1;
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Only an image larger than the target in either dimension is subsampled; any other image
        // gets 1.
        if (height > reqHeight || width > reqWidth) {
            // Use the smaller of the height and width ratios to the
            // requested size
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is kept. For 4000x3000 into 1000x1000, the width ratio is 4 and
            // the height ratio is 3, so size is 3.
            size = heightRatio >= widthRatio ? widthRatio : heightRatio;
            // size could be 0 when a ratio rounds down to 0
            if (size <= 0) {
                size = 1;
            }

            // The cap allows twice the target area. In the example, 12,000,000 / 9 is about
            // 1,333,333, under 2,000,000, so 3 stands unless ImageUtils.isSampleSizeInvalid
            // rejects it. Each rejection raises size by one.
            float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (size * size) > totalReqPixelsCap || ImageUtils.isSampleSizeInvalid(size, width, height)) {
                size++;
            }
        }

        return size;
    }
}
