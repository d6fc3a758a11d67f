/*
 * Shrinks Android bitmaps by re-encoding them as JPEG. decodeSampledBitmap downsamples toward a
 * requested width and height. compressToSize lowers JPEG quality until the encoding fits a KB
 * limit. scaleDownBitmap resizes through scaleBitmap so that a full-quality JPEG lands near 100
 * KB. Those first three each begin by compressing the input at quality 100 into an in-memory
 * stream, then measure or decode those bytes.
 */
package com.garvato.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * 位图操作类
 */

public final class BitmapUtils {
    public static void recycleBitmap(Bitmap bm) {
    }

    public static Bitmap decodeSampledBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        // 内存流便于操作
        ByteArrayOutputStream compStream = new ByteArrayOutputStream();

        // 把位图压缩进输出流
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, compStream);

        BitmapFactory.Options optionsRef = new BitmapFactory.Options();

        // inJustDecodeBounds设置为true, 只读取尺寸
        optionsRef.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode fills only outWidth and outHeight in optionsRef
        // and allocates no pixels.
        Bitmap bitmapRef = BitmapFactory.decodeByteArray(compStream.toByteArray(), 0, compStream.toByteArray().length, optionsRef);

        int inSampleSize = 0;
        int srcWidth = optionsRef.outWidth;
        int srcHeight = optionsRef.outHeight;
        // This is the source-to-request ratio, rounded up: a 1000x800 image with reqWidth and
        // reqHeight of 300 gives ceil(3.33)=4 and ceil(2.67)=3.
        inSampleSize = (int) Math.ceil((float) srcWidth / (float) reqWidth);
        int inSampleSizeH = (int) Math.ceil((float) srcHeight / (float) reqHeight);

        // The larger ratio wins (4 in the example). When both ratios are 1 or less, inSampleSize
        // keeps its default and the image decodes at full size. The decoder may apply a power of
        // two at or below the factor, so the result can exceed the request.
        if (inSampleSize > 1 || inSampleSizeH > 1) {
            if (inSampleSize > inSampleSizeH) {
                optionsRef.inSampleSize = inSampleSize;
            } else {
                optionsRef.inSampleSize = inSampleSizeH;
            }
        }

        // inJustDecodeBounds设置为false
        optionsRef.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeByteArray(compStream.toByteArray(), 0, compStream.toByteArray().length, optionsRef);

        // 清除
        recycleBitmap(bitmapRef);

        //返回缩放后的位图
        return scaledBitmap;
    }

    /**
     * 图片压缩至指定文件大小
     * @param reqSize  单位为KB
     */
    public static Bitmap compressToSize(Bitmap bitmap, int reqSize) {

        // 内存流便于处理
        ByteArrayOutputStream compStream = new ByteArrayOutputStream();

        int quality = 100;

        // 把位图压缩到输出流里面
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, compStream);
        // The size is integer KB, so 50.9 KB counts as 50. Each pass lowers quality by 10.
        // Example: with reqSize 50, a 120 KB first pass retries at 90, 80 and so on until the
        // result fits or quality reaches 0.
        int compTotal = 0;
        // 逐步降低质量直到满足大小
        while ((compStream.toByteArray().length / 1024) > reqSize && quality > 0) {
            quality -= 10;
            compTotal += 10;
            compStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, compStream);
        }
        // compTotal is non-zero only when at least one lower-quality pass ran; otherwise the
        // original bitmap object is returned.
        if (compTotal !=0) {

            Bitmap bitmapRef = BitmapFactory.decodeByteArray(compStream.toByteArray(), 0, compStream.toByteArray().length);
            // 将图片压缩到其它位图
            recycleBitmap(bitmap);
            return bitmapRef;
        } else {
            return bitmap;
        }

    }

    /**
     * 图片缩小压缩至约100KB
     */
    public static Bitmap scaleDownBitmap(Bitmap bitmap) {

        ByteArrayOutputStream compStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, compStream);
        // Size is counted in whole KB by integer division before widening, e.g. 400 KB gives mid
        // 400.0.
        double mid = compStream.toByteArray().length / 1024;
        if (mid > 100) {
            double i = mid / 100;
            // Width and height are each divided by the square root of the size ratio, so the area
            // shrinks by that ratio: 400 KB gives ratio 4 and divisor 2, producing half the width
            // and half the height.
            double sub = Math.sqrt(i);
            // 获取宽高
            float srcWidth = bitmap.getWidth();
            float srcHeight = bitmap.getHeight();
            double newWidth = srcWidth / sub;
            double newHeight = srcHeight / sub;

            Bitmap scaledBitmap = scaleBitmap(bitmap, newWidth, newHeight);

            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, compStream);

            recycleBitmap(bitmap);
            bitmap = scaledBitmap;
        }
        return bitmap;
    }

    /**
     * 缩放
     *
     * @param newWidth  目标宽度
     * @param newHeight 目标高度
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        float srcWidth = bitmap.getWidth();
        float srcHeight = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / srcWidth;
        float scaleHeight = ((float) newHeight) / srcHeight;
        Matrix matrixRef = new Matrix();
        matrixRef.postScale(scaleWidth, scaleHeight);
        Bitmap dstbmp = null;
        // Filtering is on, and the matrix scale yields a bitmap of about newWidth by newHeight.
        dstbmp = Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeight, matrixRef, true);
        return dstbmp;
    }

}
