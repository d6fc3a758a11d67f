/*
 * Resolves a relative path against the external storage root, or against the app's private files
 * folder when external storage is not mounted, and creates the folders above it.
 */
package com.yy.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Files the app keeps outside its own folders.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * The file at the relative path on the external storage, or in the app's files folder when
     * external storage is not mounted. Its folder is made if missing.
     */
    public static File getFile(Context context, String relativePath) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        // Only the folders are made, never the file itself: "logs/a.txt" gives <root>/logs/a.txt
        // and creates <root>/logs.
        File file = new File(root, relativePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
