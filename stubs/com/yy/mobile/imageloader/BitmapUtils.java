// Stand-in for the mobile framework's BitmapUtils (com.yy.mobile.imageloader): decodes an image file scaled to a config.
package com.yy.mobile.imageloader;

import android.graphics.Bitmap;

import com.yy.mobile.image.ImageConfig;

/** File decoding helpers of the image loader. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes the file no larger than the config; with rotate set, a JPEG is turned upright by
     * its EXIF orientation.
     */
    public static Bitmap decodeSampledBitmapFile(String path, ImageConfig config, boolean rotate) {
        Bitmap bitmap = BitmapLoader.decodeFile(path, config);
        return rotate ? BitmapDecoder.rotateByExif(path, bitmap) : bitmap;
    }
}
