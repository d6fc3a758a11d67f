/*
 * Clears Glide's memory and disk caches, splitting the work by thread because Glide requires
 * memory clearing on the main thread and disk clearing off it.
 */
package com.yy.common.Image.glide;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.yy.common.mLog.MLog;

/**
 * Clears Glide's image caches.
 */
public class GlideCacheUtil {

    private static final String TAG = "GlideCacheUtil";
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /** Empties the memory cache (on the main thread) and the disk cache (off it). */
    public void clearAllImageCache(final Context context) {
        if (context == null) {
            return;
        }
        // When called from any other thread, only the disk cache is cleared, and on the caller's
        // own thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    clearDisk(context);
                }
            }, TAG).start();
        } else {
            clearDisk(context);
        }
    }

    private void clearDisk(Context context) {
        try {
            // Failures are logged and swallowed, so neither the clearing thread nor the caller
            // sees them.
            Glide.get(context).clearDiskCache();
        } catch (RuntimeException e) {
            MLog.error(TAG, "clearDiskCache", e);
        }
    }
}
