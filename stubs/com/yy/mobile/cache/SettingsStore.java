// Stand-in for the mobile framework's cache SettingsStore (com.yy.mobile.cache): a small key-value store kept in a file.
package com.yy.mobile.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * String settings kept in one file in the given directory. Every write is saved at once; at most
 * maxEntries keys are kept, and a put beyond that is dropped.
 */
public final class SettingsStore {

    private static final String FILE_NAME = "settings.properties";

    private final File file;
    private final long maxEntries;
    private final Properties values = new Properties();

    private SettingsStore(File dir, long maxEntries) {
        this.file = new File(dir, FILE_NAME);
        this.maxEntries = maxEntries;
    }

    /** Opens (creating when missing) the store in dir. */
    public static SettingsStore open(File dir, long maxEntries) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        SettingsStore store = new SettingsStore(dir, maxEntries);
        store.load();
        return store;
    }

    private synchronized void load() {
        if (!file.exists()) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            values.load(in);
        } catch (IOException e) {
            values.clear();
        } finally {
            close(in);
        }
    }

    private synchronized void save() {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            values.store(out, null);
        } catch (IOException e) {
            // The value stays in memory for this run.
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    public synchronized void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        if (!values.containsKey(key) && values.size() >= maxEntries) {
            return;
        }
        values.setProperty(key, value);
        save();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /** The stored value, or null; fails when the store's file cannot be read. */
    public synchronized String get(String key) throws IOException {
        if (file.exists() && !file.canRead()) {
            throw new IOException("cannot read " + file);
        }
        return key == null ? null : values.getProperty(key);
    }

    public synchronized String getString(String key) {
        return key == null ? null : values.getProperty(key);
    }

    public synchronized void remove(String key) {
        if (key != null && values.remove(key) != null) {
            save();
        }
    }

    public synchronized void clear() {
        values.clear();
        save();
    }
}
