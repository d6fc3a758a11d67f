/*
 * Each entry is written as the bytes from Entry.toBytes and read back through Entry.fromBytes. The
 * file name is the key with every character other than a letter, digit, dot, underscore or dash
 * replaced by an underscore. All public methods are synchronized on the instance, so calls on one
 * DiskCache run one at a time. Files that fail to read or parse are deleted.
 */
package com.garvato.core.config.cache;

import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps config cache entries as files, one per key, in a "config" folder of the given directory.
 * clear drops the expired entries; clearAll drops all.
 */
public class DiskCache implements Cache {
    private static final String TAG = "DiskCache";

    private final File dir;

    public DiskCache(File cacheDir) {
        dir = new File(cacheDir, "config");
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        if (key == null || entry == null) {
            return;
        }
        // The folder is created on the first put. If it cannot be made, the entry is dropped after
        // logging.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger2.error(TAG, "cannot create " + dir);
            return;
        }
        FileOutputStream out = null;
        try {
            // Opening the stream replaces any existing file, so a put overwrites the earlier entry
            // for the same key.
            out = new FileOutputStream(fileOf(key));
            out.write(entry.toBytes());
        } catch (IOException e) {
            Logger2.error(TAG, "cannot write " + key + ": " + e);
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
        try {
            return new Entry().fromBytes(read(file));
        } catch (Exception e) {
            Logger2.error(TAG, "cannot read " + key + ": " + e);
            // A file that cannot be parsed is removed, so the next get of this key returns null
            // without trying to parse it again.
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void remove(String key) {
        if (key != null) {
            fileOf(key).delete();
        }
    }

    @Override
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                // Every file is fully read and parsed just to check its expiry; unreadable files
                // are deleted as well.
                if (new Entry().fromBytes(read(file)).isExpired()) {
                    file.delete();
                }
            } catch (Exception e) {
                file.delete();
            }
        }
    }

    @Override
    public synchronized void clearAll() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileOf(String key) {
        // Distinct keys can map to one file: "a/b" and "a:b" both become "a_b" and so share an
        // entry.
        return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    private static byte[] read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file length at the time of the call. The loop handles
            // reads that return fewer bytes than asked, and end of stream before the full length
            // counts as an error.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    throw new IOException("short read of " + file);
                }
                off += n;
            }
            return bytes;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
