// Stand-in for the mobile framework's BitmapLoader (com.yy.mobile.imageloader): decodes bitmaps scaled down to an ImageConfig.
package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.mobile.image.ImageConfig;

/** Decodes bytes, files and resources no larger than the config asks; null when decoding fails. */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** The largest power of two that keeps the image at least as big as the wanted size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 && reqHeight <= 0) {
            return sample;
        }
        int w = options.outWidth;
        int h = options.outHeight;
        while ((reqWidth <= 0 || w / (sample * 2) >= reqWidth) && (reqHeight <= 0 || h / (sample * 2) >= reqHeight)
                && w / (sample * 2) > 0 && h / (sample * 2) > 0) {
            sample *= 2;
        }
        return sample;
    }

    private static BitmapFactory.Options bounds() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        return o;
    }

    private static BitmapFactory.Options sampled(BitmapFactory.Options bounds, ImageConfig config) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (config != null) {
            o.inSampleSize = calculateInSampleSize(bounds, config.width, config.height);
            o.inPreferredConfig = config.bitmapConfig;
        }
        return o;
    }

    public static Bitmap decodeBytes(byte[] data, ImageConfig config) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options b = bounds();
        BitmapFactory.decodeByteArray(data, 0, data.length, b);
        return BitmapFactory.decodeByteArray(data, 0, data.length, sampled(b, config));
    }

    public static Bitmap decodeFile(String path, ImageConfig config) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options b = bounds();
        BitmapFactory.decodeFile(path, b);
        return BitmapFactory.decodeFile(path, sampled(b, config));
    }

    public static Bitmap decodeResource(Context context, int resId, ImageConfig config) {
        if (context == null) {
            return null;
        }
        BitmapFactory.Options b = bounds();
        BitmapFactory.decodeResource(context.getResources(), resId, b);
        return BitmapFactory.decodeResource(context.getResources(), resId, sampled(b, config));
    }

    /** The cached bitmap under this key, else the file at that path decoded. */
    public static Bitmap loadBitmap(String key, ImageConfig config) {
        android.graphics.drawable.BitmapDrawable cached = ImageCache.getCachedDrawable(key);
        if (cached != null && cached.getBitmap() != null) {
            return cached.getBitmap();
        }
        return decodeFile(key, config);
    }
}
