/*
 * Holds the shared zxing hints and turns a picture file into text. The file is decoded at a
 * reduced size, and its pixels go through a luminance source and a hybrid binarizer to a
 * multi-format reader; any failure along the way yields null.
 */
package com.yy.mobile.ui.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads QR codes with zxing: the hints every reader of the scanner uses, and the decoding of a
 * picture from the album.
 */
public class QRCodeDecoder {

    /** QR codes only, in UTF-8, trying harder on each frame. */
    public static final Map<DecodeHintType, Object> HINTS;

    static {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // Read-only, so no reader can change the hints that every other reader shares.
        HINTS = Collections.unmodifiableMap(hints);
    }

    private static final int MAX_SIDE = 1024;

    private QRCodeDecoder() {
    }

    /** The text of the code in the picture at path, or null if it holds none or cannot be read. */
    public static String decode(String picturePath) {
        Bitmap bitmap = loadBitmap(picturePath);
        if (bitmap == null) {
            return null;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel; loadBitmap has already shrunk the picture so this array
            // stays near 1024 per side.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(HINTS);
            // A frame with no code makes the reader throw, and the catch below turns that into
            // null.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
            return result != null ? result.getText() : null;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path once the bitmap exists, including a failed decode, so its memory
            // is freed at once.
            bitmap.recycle();
        }
    }

    /** The picture scaled down so that its longer side is at most MAX_SIDE pixels. */
    private static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // loaded.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side fits. A 3000x4000 picture gives 4000, then
        // 2000, then 1000, so the sample is 4 and the bitmap is about 750x1000.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
