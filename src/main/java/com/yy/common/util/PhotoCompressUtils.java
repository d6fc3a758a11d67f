/*
 * Shrinks photos to a target pixel size and byte size before they are stored. compressImageFile
 * reads bounds and the EXIF angle, then picks target dimensions and a KB budget from the
 * short/long side ratio and the long side. compressAndSaveBitmap decodes with subsampling, rotates
 * by the angle and hands the bitmap to saveBitmapToFile. That method re-encodes JPEG at falling
 * quality until the budget is met. compressFileToSize is a quality-only variant that writes a
 * freshly named file. All outputs go under StorageUtils' storage directory.
 */
package com.yy.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.NonNull;

import com.yy.common.mLog.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩的算法类
 */

public class PhotoCompressUtils {
    public final static String TAG = "PhotoCompressUtils";

    /**
     * 按短边与长边之比和长边长度选择缩放倍数和目标大小(KB)，再压缩保存到存储目录
     * 1 比例在0.5625-1之间：长边小于1664px且文件小于300K时直接返回原文件；
     *   长边1664px-4990px缩小至50%，4990px-10240px缩小至25%，更大的按长边/1280的倍数缩小
     * 2 比例在0.5-0.5625之间：长边小于1280px且文件小于200K时直接返回原文件，否则按长边/1280的倍数缩小
     * 3 其他比例按1280/比例的百分比缩小
     */
    public static File compressImageFile(@NonNull File filePath) {

        String realPath = filePath.getAbsolutePath();
        // The output keeps the source file name inside the storage directory, e.g.
        // /sdcard/DCIM/a.jpg becomes <storageDir>/a.jpg.
        String thumb = StorageUtils.getStorageDir(AppContextHolder.getInstance().getContext()) + File.separator + realPath.substring(realPath.lastIndexOf("/") + 1, realPath.length());
        int orientation = getImageSpinAngle(realPath);

        int w = PhotoCompressUtils.getImageSize(realPath)[0];
        int h = PhotoCompressUtils.getImageSize(realPath)[1];

        // 宽高取偶数
        if (h % 2 == 1) {
            h += 1;
        }
        if (w % 2 == 1) {
            w += 1;
        }

        // 以长边作为参考边
        boolean mixFlag = false;
        // 短边
        int minSide = 0;
        // 长边
        int longSide = 0;
        // Square images take the else branch, so mixFlag is true whenever w >= h.
        if (h > w) {
            longSide = h;
            minSide = w;
        } else {
            longSide = w;
            minSide = h;
            mixFlag = true;
        }

        // 短边与长边之比
        double rate = minSide / Double.valueOf(longSide);

        // 目标大小(KB)
        double size;
        if (rate <= 1 && rate > 0.5625) {
            // This sub-branch leaves w and h at the original dimensions, so only JPEG quality is
            // reduced. Example: 1200x1600 at 500 KB gives 1,920,000 / 2,768,896 * 150 ≈ 104,
            // floored to 120 KB.
            if (longSide < 1664) {
                //小于300K的文件不进行压缩
                long length = filePath.length();
                if (length / 1024 < 300) {
                    return filePath;
                }

                //都是用像素数量作为压缩起点的变量
                size = (minSide * longSide / Math.pow(1664, 2)) * 150;
                size = size < 120 ? 120 : size;

            } else if (longSide >= 1664 && longSide < 4990) {
                // From here on, w holds the short side and h the long side. Example: 3000x4000
                // becomes 1500x2000 with size 3,000,000 / 6,225,025 * 300 ≈ 145 KB.
                w = minSide / 2;
                h = longSide / 2;
                size = (w * h / Math.pow(2495, 2)) * 300;
                size = size < 120 ? 120 : size;

            } else if (longSide >= 4990 && longSide < 10240) {
                w = minSide / 4;
                h = longSide / 4;
                size = (w * h / Math.pow(2560, 2)) * 300;
                size = size < 200 ? 200 : size;

            } else {
                // Integer division, e.g. a 12000 px long side gives multiple 9, so sides are
                // divided by 9.
                int multiple = longSide / 1280 == 0 ? 1 : longSide / 1280;
                w = minSide / multiple;
                h = longSide / multiple;
                size = ((w * h) / Math.pow(2560, 2)) * 300;    //这里可以直接设置压缩文件的大小和压缩的起始比。
                size = size < 200 ? 200 : size;

            }
        } else if (rate <= 0.5625 && rate > 0.5) {
            //若长度小于1280px且大小小于200k,不进行任何处理，直接使用原图。
            if (longSide < 1280) {
                long length = filePath.length();
                if (length / 1024 < 200) {
                    return filePath;
                }
            }

            // Example: 1080x1920 gives multiple 1 and size 2,073,600 / 3,686,400 * 200 = 112.5 KB.
            int multiple = longSide / 1280 == 0 ? 1 : longSide / 1280;
            w = minSide / multiple;
            h = longSide / multiple;
            size = ((w * h) / (2560.0 * 1440.0)) * 200;
            size = size < 100 ? 100 : size;
        } else {
            //尺寸按照百分比缩小
            double multiple = longSide / (1280.0 / rate);
            int temp = (int) Math.ceil(multiple);
            temp = temp == 0 ? 1 : temp;
            w = minSide / temp;
            h = longSide / temp;
            size = ((w * h) / (1280 / rate * 1280)) * 500;
            size = size < 100 ? 100 : size;

        }

        // 复原尺寸
        if ((mixFlag && w < h) || (!mixFlag && w > h)) {
            int temp = w;
            w = h;
            h = temp;
        }

        MLog.infoWithMethod(TAG, "compress", "filePath=" + realPath + " thumb =" + thumb + "  thumbW=" + w + " thumbH=" + h + " size=" + size);

        // The KB budget is truncated to a whole number here.
        return compressAndSaveBitmap(realPath, thumb, w, h, orientation, (long) size);

    }

    /**
     * 读取图片的宽高
     */
    public static int[] getImageSize(String path) {
        int[] imageWidthAndHeight = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不像bitmap写入内存了。只是把图片的宽和高读出来。
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        //返回该路径图片的options，只有宽高属性
        BitmapFactory.decodeFile(path, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        imageWidthAndHeight[0] = outWidth;
        imageWidthAndHeight[1] = outHeight;

        return imageWidthAndHeight;
    }

    /**
     * 使用给定width和height来缩小图片
     *
     * @param filePath  路径
     * @param reqWidth  要求的宽
     * @param reqHeight 要求的高
     * @return 缩小后的bitmap对象
     */

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

        // 读出来先。不写入内存了。
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        //返回该路径图片的options，
        BitmapFactory.decodeFile(filePath, options);
        //出入的bitmap大小
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;

        // The power-of-two estimate is replaced below whenever either ceiling ratio exceeds 1, so
        // it matters only when both ratios are 1 or less.
        if (outHeight > reqHeight || outWidth > reqWidth) {
            final int halfWidth = outWidth / 2;
            final int halfHeight = outHeight / 2;

            MLog.info(TAG, "    width" + reqWidth + "    heigth=" + reqHeight + " outH =" + outHeight + "  outW =" + outWidth);
            // 只有处理后的图片大于所需要的width,height才做处理缩小

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        // Ratios use the raw bounds from the first pass. Example: 3000x4000 requested as 1500x2000
        // gives 2 and 2, so the bitmap decodes at 1500x2000.
        final int heightRatio = (int) Math.ceil((options.outHeight / (float) reqHeight));
        final int widthRatio = (int) Math.ceil((options.outWidth / (float) reqWidth));
        MLog.info(TAG, " start options.inSampleSize" + options.inSampleSize + "  heightRatio =" + heightRatio + "   widthRatio=" + widthRatio);

        //取宽高比例中较大者作为采样率
        if (heightRatio > 1 || widthRatio > 1) {
            // The larger ratio wins, so the side that overshoots more sets the sample. The decoder
            // rounds non-powers of two down, so a ratio of 3 samples by 2.
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }

        }
        options.inJustDecodeBounds = false;
        MLog.info(TAG, " end  options.inSampleSize" + options.inSampleSize);

        //实际压缩后的图片

        return BitmapFactory.decodeFile(filePath, options);

    }

    //************************************取图片角度方法***************************************

    /**
     * 取图片角度方法
     */
    public static int getImageSpinAngle(String filepath) {
        // Mirrored or transposed EXIF values and unreadable files all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_NORMAL:

                    break;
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
            MLog.error(TAG, "getImageSpinAngle IOException", e);
        }

        return degree;
    }

    public static File compressAndSaveBitmap(String filePath, String thumb, int reqWidth, int reqHeight, int degree, long reqSize) {
        //先调取压缩bitmap的方法，返回压缩后的图片对象
        Bitmap bitmap = decodeSampledBitmap(filePath, reqWidth, reqHeight);
        //再调取旋转图片的方法，获得旋转后的图片对象
        bitmap = rotateBitmap(degree, bitmap);
        //最后存储图片并返回文件对象

        return saveBitmapToFile(thumb, bitmap, reqSize);
    }

    public static Bitmap rotateBitmap(int angle, Bitmap sourceBitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // A 90 or 270 degree angle swaps the result's width and height.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap rotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix,
                true);

        return rotateBitmap;
    }

    public static File saveBitmapToFile(String filePath, Bitmap bitmap, long reqSize) {

        // The parent directory is derived from the last '/'. The method returns null only when
        // that directory cannot be created.
        File file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }

        MLog.info(TAG, "saveImage  filePath=" + filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        //循环判断如果压缩后图片是否大于reqSize,大于继续压缩
        while (baos.toByteArray().length / 1024 > reqSize && options > 20) {
            //重置baos即清空baos
            baos.reset();
            //每次都减少5
            options -= 5;
            options = options < 20 ? 20 : options;

            //这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        MLog.info(TAG, " saveImage options=" + options);

        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            //把压缩后的数据baos存放到文件中
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            MLog.error(TAG, "saveImage IOException", e);
        }

        // Returns the File even when the write failed and was only logged.
        return new File(filePath);
    }

    /**
     * 给定输出大小，按质量压缩
     *
     * @param path      原文件
     * @param finalSize 目标大小(KB)
     * @return 压缩后的文件，保存失败时返回原文件
     */
    public static File compressFileToSize(File path, long finalSize) {

        // A missing or empty source returns null before any decoding.
        if (path == null || path.length() == 0) {
            return null;
        }

        // The name combines RandNum's value with the current millis so repeated calls write
        // distinct files.
        int randomNum = RandNum.nextRandom(1024 * 1024);
        File file = new File(StorageUtils.getStorageDir(AppContextHolder.getInstance().getContext()),
                randomNum + "-" + System.currentTimeMillis() + ".jpg");

        //读取图片
        Bitmap bitmap = BitmapFactory.decodeFile(path.getAbsolutePath());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        //循环判断如果压缩后图片是否大于finalSize,大于继续压缩
        while (baos.toByteArray().length / 1024 > finalSize && options > 10) {
            //重置baos即清空baos
            baos.reset();
            //每次都减少5
            options -= 5;
            //质量不低于10
            options = options < 10 ? 10 : options;

            //这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        }
        MLog.info(TAG, "cutFile  options=" + options);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            //把压缩后的数据baos存放到文件中
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            MLog.error(TAG, "cutFile  saveImage IOException", e);
            //出现异常，直接返回  原文件
            return path;
        }

        return file;
    }

    /**
     * 缩放图片
     *
     * @param Bitmap 原始bitmap
     * @param width  缩放后宽
     * @param height 缩放后高
     * @return 缩放后bitmap
     */
    public static Bitmap scaleBitmap(Bitmap Bitmap, float width, float height) {
        float w = Bitmap.getWidth();
        float h = Bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The axes scale independently, so the aspect ratio is not kept, e.g. 200x100 to 100x100
        // gives sx 0.5 and sy 1.
        float sx = width / w;
        float sy = height / h;
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(Bitmap, 0, 0, (int) w, (int) h, matrix,
                true);
    }

}
