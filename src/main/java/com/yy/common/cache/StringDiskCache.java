/*
 * Stores each string as a UTF-8 file in one folder, with an access-ordered LinkedHashMap in front
 * as a bounded memory copy. get checks memory, then the file, and keeps what it reads; put writes
 * to both; remove drops from both. All three methods are synchronized on the instance.
 */
package com.yy.common.cache;

import com.yy.common.mLog.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Short texts kept on disk under keys, one file each in a folder, with the most recently used
 * maxCount of them in memory.
 */
public class StringDiskCache {

    private static final String TAG = "StringDiskCache";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;
    private final Map<String, String> memory;

    private StringDiskCache(File dir, final long maxCount) {
        this.dir = dir;
        // With access order set, each get or put moves an entry to the end, so removeEldestEntry
        // drops the least recently used entry once there are more than maxCount. The file on disk
        // stays. A maxCount of 0 keeps nothing in memory.
        this.memory = new LinkedHashMap<String, String>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                return size() > maxCount;
            }
        };
    }

    public static StringDiskCache open(File dir, long maxCount) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new StringDiskCache(dir, maxCount);
    }

    public static StringDiskCache create(File dir, long maxCount) {
        return open(dir, maxCount);
    }

    private File fileOf(String key) {
        // The sanitized key alone could collide ("a/b" and "a:b" both become "a_b"), so the key's
        // hash in hex goes in front.
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    /** The text under the key, or null when there is none. */
    public synchronized String get(String key) throws IOException {
        String value = memory.get(key);
        if (value != null) {
            return value;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so it loops; if the file shrinks
            // meanwhile, only the bytes actually read are kept.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            value = new String(bytes, 0, read, UTF8);
            memory.put(key, value);
            return value;
        } finally {
            close(in);
        }
    }

    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        // Memory is updated first, so after a failed write get still returns the value until it is
        // evicted from memory.
        memory.put(key, value);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            MLog.error(TAG, "put " + key, e);
        } finally {
            close(out);
        }
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        // The result of delete is not checked, so a missing file is not an error.
        fileOf(key).delete();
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
