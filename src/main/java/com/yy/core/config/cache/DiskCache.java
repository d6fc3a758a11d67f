/*
 * Each key maps to one file whose name fileOf derives from the key, and each method opens, reads
 * or writes that file directly with no copy in memory, so every get reads from disk. All methods
 * but flush are synchronized on the instance, so through one DiskCache a file is never read while
 * another thread writes it. A file that fails to read or decode is deleted, both by get and by
 * clear, so a damaged entry is dropped rather than failing again.
 */
package com.yy.core.config.cache;

import com.yy.common.mLog.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps config cache entries as files, one per key, in a "config" folder of the given directory.
 * clear drops the expired entries. Each put is written at once, so flush has nothing left to do.
 */
public class DiskCache implements Cache {

    private static final String TAG = "DiskCache";

    private final File dir;

    public DiskCache(File cacheDir) {
        dir = new File(cacheDir, "config");
    }

    /**
     * The hex hash keeps apart keys that sanitize alike: "a/b" and "a:b" both become a_b, but
     * their hashCodes differ, giving different prefixes.
     */
    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        if (key == null || entry == null) {
            return;
        }
        // The folder is made on the first put; if that fails, the entry is logged and not stored.
        if (!dir.exists() && !dir.mkdirs()) {
            MLog.error(TAG, "cannot create " + dir);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            out.write(entry.toBytes());
        } catch (IOException e) {
            MLog.error(TAG, "put " + key, e);
        } finally {
            close(out);
        }
    }

    @Override
    public synchronized Entry get(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Reads until the buffer is full, since one read may return fewer bytes; if the file
            // ends early, the remaining bytes stay zero.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new Entry().fromBytes(bytes);
        } catch (Exception e) {
            MLog.error(TAG, "get " + key, e);
            file.delete();
            return null;
        } finally {
            close(in);
        }
    }

    @Override
    public synchronized void remove(String key) {
        if (key != null) {
            fileOf(key).delete();
        }
    }

    /** Drops the entries that have expired (and those that cannot be read). */
    @Override
    public synchronized void clear() {
        // listFiles gives null when the folder does not exist yet, so clear then does nothing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            Entry entry = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                entry = new Entry().fromBytes(bytes);
            } catch (Exception e) {
                entry = null;
            } finally {
                close(in);
            }
            if (entry == null || entry.isExpired()) {
                file.delete();
            }
        }
    }

    @Override
    public void flush() {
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
