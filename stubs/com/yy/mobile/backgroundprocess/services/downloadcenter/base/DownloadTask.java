// Stand-in for the mobile framework's download center DownloadTask (com.yy.mobile.backgroundprocess...base): one download, described by named values.
package com.yy.mobile.backgroundprocess.services.downloadcenter.base;

import java.util.HashMap;
import java.util.Map;

/**
 * One download: url, path (directory) and filename, with any further named values (state,
 * size, cursize, retry counts ...) the download center and its users keep on it.
 */
public class DownloadTask {

    private final Map<String, Object> extras = new HashMap<>();

    /** A task downloading url to path/filename; type and priority are kept as "type" and "priority". */
    public static DownloadTask create(String url, String path, String filename, int type, int priority) {
        DownloadTask task = new DownloadTask();
        task.putString("url", url);
        task.putString("path", path);
        task.putString("filename", filename);
        task.putInt("type", type);
        task.putInt("priority", priority);
        task.putInt("state", DownloadCenterConstants.State.WAITING);
        return task;
    }

    public synchronized void putInt(String key, int value) {
        extras.put(key, value);
    }

    public synchronized void putLong(String key, long value) {
        extras.put(key, value);
    }

    public synchronized void putString(String key, String value) {
        extras.put(key, value);
    }

    public synchronized int getInt(String key) {
        return optInt(key, 0);
    }

    public synchronized int optInt(String key, int def) {
        Object v = extras.get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public synchronized long getLong(String key) {
        Object v = extras.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public synchronized String getString(String key) {
        Object v = extras.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** The values themselves; callers may add their own. */
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public synchronized String toString() {
        return "DownloadTask" + extras;
    }
}
