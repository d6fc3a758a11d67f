// Stand-in for the mobile framework's BitmapDecoder (com.yy.mobile.imageloader): decodes bitmaps to ImageOptions and shows resources.
package com.yy.mobile.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageOptions;

/** Decoding helpers that take ImageOptions. */
public final class BitmapDecoder {

    private BitmapDecoder() {
    }

    private static ImageConfig config(ImageOptions options) {
        return options == null ? ImageConfig.defaultConfig() : new ImageConfig(options.width, options.height);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return BitmapLoader.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    public static Bitmap decode(byte[] data, ImageOptions options) {
        return BitmapLoader.decodeBytes(data, config(options));
    }

    /** Decodes the file to the options' size; with rotate set, turns a JPEG upright by its EXIF. */
    public static Bitmap decodeFile(String path, ImageOptions options, boolean rotate) {
        Bitmap bitmap = BitmapLoader.decodeFile(path, config(options));
        return rotate ? rotateByExif(path, bitmap) : bitmap;
    }

    public static Bitmap decodeSampledBitmap(String path, ImageOptions options, boolean rotate) {
        return decodeFile(path, options, rotate);
    }

    static Bitmap rotateByExif(String path, Bitmap bitmap) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degrees = 0;
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static void displayResource(int resId, ImageView view, ImageOptions options) {
        ImageLoader.displayResource(resId, view, options);
    }

    /** Shows the drawable resource of this name from the view's package, else the stub. */
    public static void loadResourceImage(String name, ImageView view, ImageOptions options, int stubResId) {
        if (view == null) {
            return;
        }
        int id = view.getResources().getIdentifier(name, "drawable", view.getContext().getPackageName());
        ImageLoader.displayResource(id != 0 ? id : stubResId, view, options);
    }
}
