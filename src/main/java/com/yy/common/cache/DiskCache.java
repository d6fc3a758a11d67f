/*
 * Resolves named cache folders under the folder StorageUtils gives, creating each one on first
 * use.
 */
package com.yy.common.cache;

import android.content.Context;

import com.yy.common.util.StorageUtils;

import java.io.File;

/**
 * Folders of the app's disk caches.
 */
public class DiskCache {

    /** The named folder under the app's cache folder (external when there is one); made if missing. */
    public static File getDiskCacheDir(Context context, String name) {
        File dir = new File(StorageUtils.getDiskCacheDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir(Context context, String name) {
        // An alias that gives the same folder.
        return getDiskCacheDir(context, name);
    }
}
