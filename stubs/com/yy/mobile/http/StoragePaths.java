// Stand-in for the HTTP library's com.yy.mobile.http.StoragePaths: folders and files under the app's cache and files folders.
package com.yy.mobile.http;

import android.content.Context;

import java.io.File;

public class StoragePaths {

    /** A folder under the external cache folder when there is one, else under the internal one; made if missing. */
    public static File getCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A file under the app's files folder; its folder is made if missing. */
    public static File getFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        return file;
    }
}
