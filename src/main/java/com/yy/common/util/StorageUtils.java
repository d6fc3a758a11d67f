/*
 * Picks folders for caches and app files. Shared external storage is used only when its state is
 * "mounted" and WRITE_EXTERNAL_STORAGE is granted to the caller or the app. Otherwise, or when a
 * folder cannot be created, the internal folder from Context.getCacheDir is returned instead.
 * getStorageDir prefers the root folder held by AppContextHolder, and getImagesDir adds an images
 * subfolder under the disk cache folder.
 */
package com.yy.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.yy.common.mLog.MLog;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public final class StorageUtils {
    private  static final String TAG = "StorageUtils";
    private static final String IMAGES_DIR_NAME = "images";

    private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String LIVE_DIR = "live";
    public static final String PREVIEW_DIR = "preview";
    public static final String PHOTO_DIR = "photo";
    public static final String CHANNEL_DIR = "channel";
    public static final String HEAD_DIR = "head";
    public static final String GIFT_DIR="gift";
    public static final String SPLASH_DIR="splash";


    /**
     * Static helpers only; the private constructor blocks instantiation.
     */
    private StorageUtils() {
    }

    public static File getDiskCacheDir(Context context) {
        File diskCacheDir = null;
        if ("mounted".equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
            diskCacheDir = getExternalCacheDir(context);
        }
        // Null here means storage is unmounted, permission is missing, or the external cache
        // folder could not be made.
        if (diskCacheDir == null) {
            diskCacheDir = context.getCacheDir();
        }
        return diskCacheDir;
    }

    /** The app's own folder on the storage (see AppContextHolder.setRootDir), else its cache folder. */
    public static File getStorageDir(Context context) {
        File root = AppContextHolder.getInstance().getRootDir();
        return root != null ? root : getDiskCacheDir(context);
    }

    public static File getImagesDir(Context context) {
        File cacheDir = getDiskCacheDir(context);
        File imagesDir = new File(cacheDir, IMAGES_DIR_NAME);
        // mkdir creates one level only, and if it fails the parent cache folder is returned rather
        // than a missing path.
        if (imagesDir.exists() || imagesDir.mkdir()) {
            cacheDir = imagesDir;
        }
        return cacheDir;
    }

    public static File getExternalDir(Context context, String pathName) {
        File file = null;
        if ("mounted".equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
            // pathName is resolved against the root of shared storage, not an app-specific folder,
            // and mkdirs below creates any missing parents.
            file = new File(Environment.getExternalStorageDirectory(), pathName);
        }
        if (file == null || (!file.exists() && !file.mkdirs())) {
            file = context.getCacheDir();
        }
        return file;
    }

    private static File getExternalCacheDir(Context context) {
        // 手动拼出 <外部存储>/Android/data/<包名>/cache 目录
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // The .nomedia marker is written only when the folder is newly created, and a creation
        // failure returns null so getDiskCacheDir falls back to the internal cache.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                File nomediaFile = new File(appCacheDir, ".nomedia");
                // The boolean result is ignored and an IOException is only logged, so the folder
                // is still returned without a marker.
                nomediaFile.createNewFile();
            } catch (IOException e) {
                MLog.error(TAG, "getExternalCacheDir exception :" + e);
            }
        }
        return appCacheDir;
    }

    private static boolean hasStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }
}
