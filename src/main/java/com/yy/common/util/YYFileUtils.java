/*
 * Gives photo screens temporary and cache files under StorageUtils.getDiskCacheDir, turns a picked
 * Uri into a path through GetImagePathUtil, and saves bitmaps as JPEG. Folders are created on
 * demand, so callers get a File whose parent folder exists but which may not exist itself.
 */
package com.yy.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.yy.common.mLog.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the photo screens work with: temporary and cache files, and pictures picked by Uri.
 */
public final class YYFileUtils {

    private static final String TAG = "YYFileUtils";

    private YYFileUtils() {
    }

    public static boolean deleteFile(String path) {
        return BasicFileUtils.deleteFile(path);
    }

    /** A file of that name in the app's temporary folder (kept on external storage when there is one). */
    public static File getTempFile(Context context, String name) {
        return new File(dir(context, "temp"), name);
    }

    /** A file of that name in the app's cache folder. */
    public static File getCacheFile(Context context, String name) {
        return new File(dir(context, "cache"), name);
    }

    private static File dir(Context context, String name) {
        File dir = new File(StorageUtils.getDiskCacheDir(context), name);
        if (!dir.exists()) {
            // mkdirs also creates missing parents. The folder is returned whether or not the call
            // succeeded.
            dir.mkdirs();
        }
        return dir;
    }

    /** The file path of a picked content or file Uri; null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        // A null Uri returns null without calling GetImagePathUtil.
        return uri == null ? null : GetImagePathUtil.getRealPath(context, uri);
    }

    /** Writes the bitmap to the path as JPEG (quality 100); false when it cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // Parent folders come first because FileOutputStream does not create directories. It
            // would throw FileNotFoundException, which the catch reports as false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // The bitmap is not recycled here; the caller still owns it.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            MLog.error(TAG, "saveBitmap " + path, e);
            return false;
        } finally {
            // Closing in finally releases the file handle even when compress throws or returns
            // false.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the bytes are written or lost already
                }
            }
        }
    }
}
