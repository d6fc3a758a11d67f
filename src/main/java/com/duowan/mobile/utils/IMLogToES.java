/*
 * Keeps the IM log folder as shared static state and builds the log file path from it. Both
 * methods synchronize on the class, so a path built after setLogPath returns uses the new folder.
 */
package com.duowan.mobile.utils;

import java.io.File;

/**
 * Where the IM module's log file goes. With a log folder set, the file is in it; without one, the
 * path returned is relative to the external storage root.
 */
public final class IMLogToES {
    /** The log file's place under the external storage root when no folder is set. */
    static final String DEFAULT_RELATIVE_PATH = "/yyim/logs";
    static final String FILE_NAME = "imsdk.txt";

    private static String logPath;

    private IMLogToES() {
    }

    /** Sets the log folder (null for the default) and makes it; whether the folder is there. */
    public static synchronized boolean setLogPath(String path) {
        logPath = path;
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // A folder that already exists counts as success; otherwise mkdirs makes it along with any
        // missing parents. The path is stored even when making the folder fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The log file: in the set folder, or the default place relative to the external storage root. */
    public static synchronized String getToEsPath() {
        String dir = logPath != null ? logPath : DEFAULT_RELATIVE_PATH;
        // For example, the folder /sdcard/im gives /sdcard/im/imsdk.txt, and no folder gives
        // /yyim/logs/imsdk.txt.
        return dir + File.separator + FILE_NAME;
    }
}
