// Stand-in for the mobile framework's cache CacheClient (com.yy.mobile.cache): a disk cache of strings with expiry times.
package com.yy.mobile.cache;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Strings cached on disk with an expiry time. Reads and writes run on one background thread;
 * callbacks come back on the main thread.
 */
public class CacheClient {

    private static final String SEP = "|";

    private final SettingsStore store;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public CacheClient(File dir) {
        this.store = SettingsStore.open(dir, Integer.MAX_VALUE);
    }

    /** Stores value under key until expireMillis from now (0 or less: no expiry). */
    public void put(final String key, final String value, final long expireMillis) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long until = expireMillis > 0 ? System.currentTimeMillis() + expireMillis : 0;
                store.put(key, until + SEP + value);
            }
        });
    }

    public void remove(final String key) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                store.remove(key);
            }
        });
    }

    /** Reads the value; the callback gets null when nothing unexpired is stored. */
    public void get(String key, CacheGetCallback callback) {
        read(key, callback, null);
    }

    /** Reads the value; a miss, an expired value or a read failure goes to the error callback. */
    public void getWithErrorCallback(String key, CacheGetCallback callback, CacheErrorCallback errorCallback) {
        read(key, callback, errorCallback);
    }

    private void read(final String key, final CacheGetCallback callback, final CacheErrorCallback errorCallback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String value = null;
                CacheException error = null;
                try {
                    String raw = store.get(key);
                    int sep = raw == null ? -1 : raw.indexOf(SEP);
                    if (sep > 0) {
                        long until = Long.parseLong(raw.substring(0, sep));
                        if (until == 0 || until > System.currentTimeMillis()) {
                            value = raw.substring(sep + 1);
                        } else {
                            store.remove(key);
                        }
                    }
                    if (value == null) {
                        error = new CacheException("no cached value for " + key);
                    }
                } catch (Exception e) {
                    error = new CacheException("cannot read " + key, e);
                }
                deliver(value, error, callback, errorCallback);
            }
        });
    }

    private void deliver(final String value, final CacheException error, final CacheGetCallback callback,
                         final CacheErrorCallback errorCallback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error != null && errorCallback != null) {
                        errorCallback.onError(error);
                    } else if (callback != null) {
                        callback.onResult(value);
                    }
                } catch (Exception e) {
                    android.util.Log.w("CacheClient", "cache callback failed", e);
                }
            }
        });
    }
}
