/*
 * Offers FileUtils under this name, plus one shortcut that finds a photo file in the cache
 * directory.
 */
package com.yy.mobile.util;

import android.content.Context;

import java.io.File;

/**
 * The file helpers of {@link FileUtils}, asked for under another name.
 */
public class BitmapFileUtils extends FileUtils {

    /** The file of this name in the context's cache directory, where the camera writes its photo. */
    public static File getFile(Context context, String name) {
        // The cache directory is created when it is missing; the file itself is not created.
        return getCacheFile(context, name);
    }
}
