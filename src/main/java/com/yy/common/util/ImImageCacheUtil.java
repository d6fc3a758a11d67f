/*
 * Keeps decoded images in one process-wide LRU cache, sized by their pixel bytes. A missing entry
 * is loaded from the file its key names the first time it is asked for. getCacheKey passes the
 * path through unchanged, so callers and the cache use the same string.
 */
package com.yy.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.io.File;

/**
 * The memory cache of IM images. An image is keyed by its local path; a key that is not yet cached
 * is read from that file.
 */
public final class ImImageCacheUtil {

    /**
     * The 8 * 1024 * 1024 budget is in the units sizeOf returns, here bytes. About 8 MB of bitmaps
     * stay cached before the least recently used one is evicted.
     */
    private static final LruCache<String, BitmapDrawable> CACHE = new LruCache<String, BitmapDrawable>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            Bitmap bitmap = value.getBitmap();
            // A drawable without a bitmap counts as 1, so it still takes a slot and can be
            // evicted.
            return bitmap == null ? 1 : bitmap.getByteCount();
        }
    };

    private ImImageCacheUtil() {
    }

    public static String getCacheKey(String path) {
        return path;
    }

    /** The image for the key, or null when it is not cached and no file holds it. */
    public static BitmapDrawable getBitmapDrawable(String key) {
        if (key == null) {
            return null;
        }
        BitmapDrawable drawable = CACHE.get(key);
        // A path that exists but does not decode caches nothing, so it is tried again on the next
        // call.
        if (drawable == null && new File(key).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(key);
            if (bitmap != null) {
                drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                CACHE.put(key, drawable);
            }
        }
        return drawable;
    }
}
