// Stand-in for the mobile framework's file requests: FileManager (com.yy.mobile.file), where relative file paths are rooted.
package com.yy.mobile.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Roots the relative directories of file requests: on external storage when it is mounted,
 * else in the app's files directory. init must run before the first request.
 */
public final class FileManager {

    private static final FileManager INSTANCE = new FileManager();

    private Context context;

    private FileManager() {
    }

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The directory a relative path is resolved against; an absolute path is kept as it is. */
    public synchronized File resolveDir(String dir) throws FileRequestException {
        if (dir != null && new File(dir).isAbsolute()) {
            return new File(dir);
        }
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory();
        }
        if (root == null && context != null) {
            root = context.getFilesDir();
        }
        if (root == null) {
            throw new FileRequestException("no storage directory: FileManager is not initialised");
        }
        return dir == null || dir.length() == 0 ? root : new File(root, dir);
    }
}
