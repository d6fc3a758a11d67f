/*
 * Static helpers on path strings: existence checks, deletion, splitting a path at its last
 * separator, and a buffered stream copy. Null paths give false or null instead of throwing. Only
 * copyFile expects non-null arguments, and it reports failures as IOException.
 */
package com.yy.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain file operations on paths.
 */
public final class BasicFileUtils {

    private BasicFileUtils() {
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    /** Deletes the file; true when it is gone. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A file that is already missing counts as deleted, so deleting twice returns true both
        // times. A non-empty folder cannot be deleted and gives false.
        return !file.exists() || file.delete();
    }

    /** The last part of the path: "a/b/c.jpg" gives "c.jpg". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Splits on the platform separator, '/' on Android, so a path ending in a slash gives ""
        // as the name.
        int slash = path.lastIndexOf(File.separatorChar);
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The folder part of the path: "a/b/c.jpg" gives "a/b"; a bare name gives "". */
    public static String getDir(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf(File.separatorChar);
        // "/c.jpg" also gives "", the same result as a bare name.
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** Copies src over dst, making dst's folder; a failed read or write is thrown to the caller. */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        // Making the folder first lets FileOutputStream open dst even when its folder did not
        // exist.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // Opening dst replaces the content of any existing file.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file; the loop copies up to 8 KB per pass.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed even when the copy throws. A failure while closing is
            // dropped, so it cannot hide the exception from the copy.
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
