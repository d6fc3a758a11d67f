/*
 * Turns a URL into a QR code bitmap with ZXing, in three styles. The first is plain black and
 * white at a requested size. The second is orange on cream, cropped to the code's bounding box.
 * The third is black and white at QR_SIZE with a scaled image pasted over its centre. Each method
 * encodes the text into a BitMatrix, writes a dark colour for set cells and a light one for clear
 * cells into a row-major int array, and builds a new Bitmap from that array. All logo sizes derive
 * from QR_SIZE, which is 210 dp converted to pixels when the class loads.
 */
package com.yy.mobile.ui.task.master;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.yy.mobile.util.DisplayUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class InviteQrCodeCore {

    /**
     * 二维码黑色像素点色值
     */
    private static final int BLACK = 0xFF000000;

    /**
     * 二维码白色像素点色值
     */
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * 二维码宽高
     */
    public static final int QR_SIZE =  DisplayUtils.getInstance().dpToPx(210);

    /**
     * 二维码最大logo尺寸
     */
    private static final int MAX_LOGO_SIZE = QR_SIZE / 5;
    /**
     * 二维码最小logo尺寸
     */
    private static final int MIN_LOGO_SIZE = QR_SIZE / 10;

    /**
     * 普通二维码
     */
    public static Bitmap encodeQrCode(String url, int w, int h) {
        // Returns null when encoding fails. Set cells become pixel value 0 and clear cells opaque
        // white, and in the RGB_565 bitmap the zero value shows as black. Pixel (x, y) sits at
        // index y * w + x; for example, x=3 and y=2 with w=100 is index 203.
        Bitmap bitmap = null;
        QRCodeWriter write = new QRCodeWriter();
        int[] pixels;
        Map<EncodeHintType, Object> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = write.encode(url, BarcodeFormat.QR_CODE, w, h, map);
            //创建pixels数组
            pixels = new int[w * h];

            //将矩阵的颜色值赋值给pixels数组；
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    //获取位置信息
                    boolean posi = encode.get(x, y);
                    if (posi) {
                        pixels[y * w + x] = 0;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 彩色二维码生成
     */
    public static Bitmap encodeColoredQrCode(String url, int width, int height) {

        // Any exception, including a failed encode, makes the method return null.
        try {
            //二维码参数
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //指定字符编码为“utf-8”
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //指定二维码的纠错等级为高级
            hints.put(EncodeHintType.MARGIN, 1); //设置图片的边距

            //生成二维码
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix encode = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, width, height);

            //裁掉二维码四周的空白
            BitMatrix filterMatrix = cropQrMatrix(encode);
            int codeWidth = filterMatrix.getWidth();
            int codeHeight = filterMatrix.getHeight();

            //根据像素绘制图片
            int[] pixels = new int[codeWidth * codeHeight];
            for (int y = 0; y < codeHeight; y++) {
                for (int x = 0; x < codeWidth; x++) {
                    //获取位置信息
                    boolean posi = filterMatrix.get(x, y);
                    if (posi) {
                        // Set cells get the orange tone and clear cells the cream tone; both
                        // colours are opaque.
                        pixels[y * codeWidth + x] = Color.parseColor("#ff5400");
                    } else {
                        pixels[y * codeWidth + x] = Color.parseColor("#fff4E9");
                    }
                }
            }

            //创建图片
            Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            return bitmap;

        } catch (Exception e) {
        }

        return null;
    }

    //裁剪到二维码内容所在的矩形区域
    private static BitMatrix cropQrMatrix(BitMatrix matrix) {
        // getEnclosingRectangle gives the left, top, width and height of the set cells. The result
        // cell at (i, j) copies the source cell at (i + left, j + top).
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * 二维码上配置logo
     */
    public static Bitmap encodeQrWithLogo(String url, Bitmap bitmap) throws WriterException {
        // Returns null for a bitmap with no width or height, which makes the activity fall back to
        // a plain code.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        // Each side becomes MIN_LOGO_SIZE when it is at least QR_SIZE, and MAX_LOGO_SIZE
        // otherwise. For example, if QR_SIZE were 630 px, a 200×200 avatar would become 126×126
        // and a 700×700 one 63×63.
        int backgroundWidth = width >= QR_SIZE ? MIN_LOGO_SIZE : MAX_LOGO_SIZE;
        int backgroundHeight = height >= QR_SIZE ? MIN_LOGO_SIZE : MAX_LOGO_SIZE;
        float scaleW = (float) backgroundWidth / width;
        float scaleH = (float) backgroundHeight / height;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleW, scaleH);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // The sizes are re-read from the scaled bitmap, because the centre copy below must index
        // within its actual size.
        backgroundWidth = resizeBmp.getWidth();
        backgroundHeight = resizeBmp.getHeight();
        //二维码的配置
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        //容错级别，这里选择高
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        //设置编码后二维码的尺寸
        hints.put(EncodeHintType.MAX_SIZE, MAX_LOGO_SIZE);
        hints.put(EncodeHintType.MIN_SIZE, MIN_LOGO_SIZE);
        //设置二维码四周白色区域的大小
        hints.put(EncodeHintType.MARGIN, 2);

        // High error correction lets a scanner still read the code with its centre covered.
        MultiFormatWriter writer = new MultiFormatWriter();
        //把二维码映射到一个BitMatrix中
        BitMatrix matrixQrc = writer.encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        //二维码的宽高
        int matrixWidth = matrixQrc.getWidth();
        int matrixHeight = matrixQrc.getHeight();
        // The logo window is an open interval around the matrix centre. With a 630 px matrix and a
        // 126 px logo it spans x from 253 to 377, and getPixel reads logo columns 1 to 125.
        int left = matrixWidth / 2;
        int top = matrixHeight / 2;
        //logo区域的边界处理
        int rightPoint = matrixWidth / 2 + backgroundWidth / 2;
        int rightPoint2 = matrixHeight / 2 + backgroundHeight / 2;
        //配置像素
        int[] pixels = new int[matrixWidth * matrixHeight];

        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                //位于中间的logo区域
                if (x > left - backgroundWidth / 2 && x < rightPoint && y > top - backgroundHeight / 2 && y < rightPoint2) {
                    //获取logo的像素信息
                    pixels[y * matrixWidth + x] = resizeBmp.getPixel(x - left + backgroundWidth / 2, y - top + backgroundHeight / 2);
                } else {//正常二维码的配置
                    // Outside the logo window, set cells are opaque black and clear cells opaque
                    // white.
                    if (matrixQrc.get(x, y)) {
                        pixels[y * matrixWidth + x] = BLACK;
                    } else {
                        pixels[y * matrixWidth + x] = WHITE;
                    }
                }
            }
        }

        Bitmap bitmapQrc = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        //配置像素信息
        bitmapQrc.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmapQrc;

    }
}
