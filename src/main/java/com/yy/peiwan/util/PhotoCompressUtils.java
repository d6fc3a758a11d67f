/*
 * Shrinks a photo file by scaling, rotating and re-encoding it. compressImage reads the EXIF
 * rotation and the stored size, then rounds odd sides up to even. It picks target pixel sides and
 * a size in KB from the short/long side ratio and the long side, then passes them to
 * compressAndSave. compressAndSave decodes with a sample size from decodeSampledBitmap, rotates
 * through rotateBitmap, and lets saveBitmap re-encode as JPEG, stepping quality down until the
 * bytes fit the KB target. The only static field is the log tag; each call works on its arguments
 * and the file system.
 */
package com.yy.peiwan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.util.Log;

import com.yy.common.mLog.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 **/

public class PhotoCompressUtils {
    public static final String TAG = PhotoCompressUtils.class.getSimpleName();

    /**
     * Writes a compressed copy under the java.io.tmpdir directory, keeping the source
     * file name. Returns the source file itself when it is small enough for its aspect band;
     * otherwise returns whatever compressAndSave returns, which is null if the image cannot be
     * decoded or the compressed file cannot be written.
     */
    public static File compressImage(@NonNull File file) {

        String curImagePath = file.getAbsolutePath();
        // The temp path is tmpdir plus the text after the last "/", e.g. "/sdcard/DCIM/a.jpg"
        // gives "<tmpdir>/a.jpg", so two sources with the same name write to the same temp file.
        String newPath = System.getProperty("java.io.tmpdir") + File.separator + curImagePath.substring(curImagePath.lastIndexOf("/") + 1, curImagePath.length());
        // 0 when the EXIF tag is absent, is not a plain 90/180/270 rotation, or cannot be read.
        int angle = getImageSpinAngle(curImagePath);
        int width = getImageSize(curImagePath)[0];
        int height = getImageSize(curImagePath)[1];
        // Odd sides round up to even, e.g. 1001x750 becomes 1002x750, so the halving in the
        // 1664–4990 band divides evenly.
        int targetWidth = width % 2 == 1 ? width + 1 : width;
        int targetHeight = height % 2 == 1 ? height + 1 : height;

        // From here width and height are only compared, to decide whether the reduced long side
        // goes back as the width or the height.
        width = targetWidth;
        height = targetHeight;

        int longSide;
        int shortSide;
        if (width > height) {
            longSide = targetWidth;
            shortSide = targetHeight;
        } else {
            longSide = targetHeight;
            shortSide = targetWidth;
        }

        //缩放比例（短边 / 长边）
        double scale = ((double) shortSide / longSide);
        //目标压缩大小
        double targetSize = 0;

        // First band: the ratio lies above 0.5625 and at most 1; the long side then picks one of
        // four size tiers.
        if (scale <= 1 && scale > 0.5625) {
            //9:16 ~ 1:1
            if (longSide < 1664) {
                // Integer KB, so 307,199 bytes counts as 299 and the file comes back unchanged;
                // pixel sides are not reduced in this tier.
                long size = file.length() / 1024;
                if (size < 300) {
                    return file;
                } else {
                    // e.g. 1200x1600: 1,920,000 / 2,768,896 * 150 ≈ 104, raised to the 120 KB
                    // floor.
                    targetSize = (longSide * shortSide) / Math.pow(1664, 2) * 150;
                    targetSize = targetSize < 120 ? 120 : targetSize;
                }
            } else if (longSide >= 1664 && longSide < 4990) {
                // e.g. 3000x4000 halves to 1500x2000: 3,000,000 / 6,225,025 * 300 ≈ 144.6 KB.
                longSide = longSide / 2;
                shortSide = shortSide / 2;
                targetSize = (longSide * shortSide) / Math.pow(2495, 2) * 300;
                targetSize = targetSize < 120 ? 120 : targetSize;
            } else if (longSide >= 4990 && longSide < 10240) {
                // e.g. 6000x8000 quarters to 1500x2000: 3,000,000 / 6,553,600 * 300 ≈ 137, raised
                // to the 200 KB floor.
                longSide = longSide / 4;
                shortSide = shortSide / 4;
                targetSize = (longSide * shortSide) / Math.pow(2560, 2) * 300;
                targetSize = targetSize < 200 ? 200 : targetSize;
            } else {
                // The long side is at least 10240 here, so the divisor is at least 8; e.g. 12000
                // divides by 9 to 1333.
                int multiple = longSide / 1280 == 0 ? 1 : longSide / 1280;
                longSide = longSide / multiple;
                shortSide = shortSide / multiple;
                targetSize = ((double) (longSide * shortSide) / Math.pow(2560, 2)) * 300;
                targetSize = targetSize < 200 ? 200 : targetSize;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            //9:16 ~ 1:2
            if (longSide < 1280) {
                // Small files here return unchanged; larger ones fall through to the same scaling
                // as bigger images.
                long size = file.length() / 1024;
                if (size < 200) {
                    return file;
                }
            }

            // The guard makes the divisor 1 below 1280 to avoid dividing by zero; e.g. 2000x1080
            // keeps its size and gets 2,160,000 / 3,686,400 * 200 ≈ 117 KB.
            int multiple = longSide / 1280 == 0 ? 1 : longSide / 1280;
            longSide = longSide / multiple;
            shortSide = shortSide / multiple;
            targetSize = ((double) (longSide * shortSide) / (2560 * 1440)) * 200;
            targetSize = targetSize < 100 ? 100 : targetSize;
        } else {
            //极端情况
            int multiple = (int) Math.ceil(longSide / (1280.0 / scale));
            // longSide / (1280 / scale) equals shortSide / 1280, so the image is reduced only when
            // its short side exceeds 1280; e.g. 1000x3000 gives ceil(0.78) = 1 and keeps its size.
            longSide = longSide / multiple;
            shortSide = shortSide / multiple;
            // The divisor is the area of an image with a 1280 short side at the same ratio; for
            // 1000x3000 this is 3,000,000 / 4,915,200 * 500 ≈ 305 KB.
            targetSize = ((double) (longSide * shortSide) / ((1280.0 / scale) * 1280)) * 500;
            targetSize = targetSize < 100 ? 100 : targetSize;
        }

        // These are pre-rotation sides, since decoding happens before rotateBitmap swaps them for
        // 90 or 270.
        if (width > height) {
            width = longSide;
            height = shortSide;
        } else {
            width = shortSide;
            height = longSide;
        }
        //缩放、旋转
        File compressedFile = compressAndSave(curImagePath, newPath, width, height, angle, (long) targetSize);

        return compressedFile;
    }

    /**
     * 获取尺寸
     *
     * @param curPath
     */
    public static int[] getImageSize(String curPath) {
        // Bounds-only decode allocates no pixels; the pair is [width, height] as stored, before
        // any EXIF rotation.
        int[] pair = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解码出outWidth, outHeight
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(curPath, options);
        pair[0] = options.outWidth;
        pair[1] = options.outHeight;
        return pair;
    }

    /**
     * 按目标宽高采样解码图片
     *
     * @param photoPath 图片路径
     * @param width     目标宽度
     * @param height    目标高度
     */
    public static Bitmap decodeSampledBitmap(String photoPath, int width, int height) {
        // Two passes: a bounds-only decode to learn the stored size, then the real decode with a
        // sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);

        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;

        // The loop doubles the sample while both halved sides still exceed the request, e.g.
        // 4000x3000 to 2000x1500 stays at 1 because half the height equals 1500.
        if (outHeight > height || outWidth > width) {
            final int halfHeight = outHeight / 2;
            final int halfWidth = outWidth / 2;
            Log.d("tester", "    width" + width + "    heigth=" + height + " outH =" + outHeight + "  outW =" + outWidth);

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > height && (halfWidth / inSampleSize) > width) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // Ceiling ratios, e.g. 3000/1500 = 2 and 4000/2000 = 2; when either exceeds 1, the larger
        // one replaces the loop's value.
        int heightRatio = (int) Math.ceil(options.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(options.outWidth / (float) width);
        Log.d("tester", " start options.inSampleSize" + options.inSampleSize + "  heightRatio =" +
                heightRatio + "   widthRatio=" + widthRatio);
        // BitmapFactory rounds a sample size that is not a power of two down to one, so a ratio of
        // 3 decodes at half size.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        options.inJustDecodeBounds = false;
        Log.d("tester", " end  options.inSampleSize" + options.inSampleSize);

        // Null when the file cannot be decoded; compressAndSave checks for it.
        return BitmapFactory.decodeFile(photoPath, options);
    }

    /**
     * 读取照片的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int getImageSpinAngle(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall through and leave the angle at 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // A read failure is logged and treated as no rotation.
            MLog.error(TAG, "getImageSpinAngle IOException", e);
        }
        return degree;
    }

    /**
     * 缩放、旋转并保存图片
     *
     * @param path      原图路径
     * @param pathAfter 保存路径
     * @param reqWidth  目标宽度
     * @param reqHeight 目标高度
     * @param degree    旋转角度
     * @param size      目标大小（KB）
     */
    public static File compressAndSave(String path, String pathAfter, int reqWidth, int reqHeight, int degree, long size) {
        Bitmap bitmap = decodeSampledBitmap(path, reqWidth, reqHeight);
        if (bitmap == null) {
            return null;
        }
        // Runs even for 0 degrees, which still yields a bitmap through createBitmap.
        Bitmap bitmap1 = rotateBitmap(degree, bitmap);
        return saveBitmap(pathAfter, bitmap1, size);
    }

    /**
     * 图片旋转
     *
     * @param degree
     * @param bitmap
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the result; for 90 or 270 the output's width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存图片
     *
     * @param path
     * @param bitmap
     * @param targetKb
     * @return
     */
    public static File saveBitmap(String path, Bitmap bitmap, long targetKb) {
        // The parent is the text before the last "/". Returns null when it is missing and
        // cannot be created, or when the file cannot be written.
        File path1 = new File(path.substring(0, path.lastIndexOf("/")));
        if (!path1.exists() && !path1.mkdirs()) {
            return null;
        }
        Log.d("tester", "filePath=" + path);
        final int defaultQuality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first encode at quality 100 sets the size the loop compares against.
        bitmap.compress(Bitmap.CompressFormat.JPEG, defaultQuality, baos);

        int options = defaultQuality;
        // KB uses integer division, so 150.9 KB passes a 150 target; quality steps 95, 90 … down
        // to 20, at most 16 re-encodes, and the last one is kept even if it still exceeds
        // targetKb.
        while (baos.toByteArray().length / 1024 > targetKb && options > 20) {
            baos.reset();
            options -= 5;
            //图片质量最低不能低于百分之二十
            if (options < 20) {
                options = 20;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        Log.d(TAG, "options=" + options);
        // Write failures are logged and give null.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            byte[] bitmapBytes = baos.toByteArray();
            fos.write(bitmapBytes);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            MLog.error(TAG, "saveImage IOException", e);
            return null;
        }

        // Returned only after the bytes have been written without an IOException.
        return new File(path);
    }
}
