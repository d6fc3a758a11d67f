// Stand-in for the mobile framework's ImageCache (com.yy.mobile.imageloader): the in-memory cache of decoded images.
package com.yy.mobile.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** Keeps recently used drawables by key, bounded to an eighth of the heap. */
public final class ImageCache {

    private static final LruCache<String, BitmapDrawable> CACHE =
            new LruCache<String, BitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    Bitmap b = value.getBitmap();
                    return b == null ? 1 : Math.max(1, b.getByteCount());
                }
            };

    private ImageCache() {
    }

    public static BitmapDrawable getCachedDrawable(String key) {
        return key == null ? null : CACHE.get(key);
    }

    public static void putCachedDrawable(String key, BitmapDrawable drawable) {
        if (key != null && drawable != null) {
            CACHE.put(key, drawable);
        }
    }

    public static void clear() {
        CACHE.evictAll();
    }
}
