// Stands in for the mobile util library's pref.SharedPref: typed reads and writes over one SharedPreferences file.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed reads and writes over one SharedPreferences file. Writes are applied at once
 * (asynchronously to disk); a {@link PrefMonitor} may watch the texts written.
 */
public class SharedPref {

    private static final Gson GSON = new Gson();

    protected final SharedPreferences mPref;
    private volatile PrefMonitor mMonitor;

    public SharedPref(SharedPreferences preferences) {
        mPref = preferences;
    }

    public SharedPreferences getSharedPreferences() {
        return mPref;
    }

    public void setPrefMonitor(PrefMonitor monitor) {
        mMonitor = monitor;
    }

    public void putString(String key, String value) {
        mPref.edit().putString(key, value).apply();
        PrefMonitor monitor = mMonitor;
        if (monitor != null) {
            monitor.onPutString(key, value, caller());
        }
    }

    /** The class and method outside the preference classes that made the write. */
    private static String caller() {
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            String c = e.getClassName();
            if (!c.startsWith("com.yy.mobile.util.pref.") && !c.startsWith("java.") && !c.startsWith("dalvik.")
                    && !c.startsWith("android.") && !c.equals(Thread.class.getName())) {
                return c + "." + e.getMethodName();
            }
        }
        return "";
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    /** The text stored under key, or null. */
    public String get(String key) {
        return getString(key, null);
    }

    public void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public int getIntValue(String key) {
        return getInt(key, 0);
    }

    public void putLong(String key, long value) {
        mPref.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return mPref.getLong(key, defValue);
    }

    public long getLongOrDefault(String key, long defValue) {
        return getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    /** Stores a list of numbers as text, e.g. "1,2,3". */
    public void putIntList(String key, List<Integer> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Integer v : values) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(v);
            }
        }
        putString(key, sb.toString());
    }

    /** The list written by putIntList, or null when nothing is stored. */
    public List<Integer> getIntList(String key) {
        String s = getString(key, null);
        if (s == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (String part : s.split(",")) {
            if (part.length() > 0) {
                try {
                    list.add(Integer.valueOf(part.trim()));
                } catch (NumberFormatException ignored) {
                    // a damaged entry is left out
                }
            }
        }
        return list;
    }

    /** Stores an object as its JSON. */
    public void putObject(String key, Object value) {
        putString(key, value == null ? null : GSON.toJson(value));
    }

    /** The object stored by putObject, or null when there is none or it cannot be read. */
    public <T> T getObject(String key, Class<T> type) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public boolean contains(String key) {
        return mPref.contains(key);
    }

    public void remove(String key) {
        mPref.edit().remove(key).apply();
    }

    public void clear() {
        mPref.edit().clear().apply();
    }
}
