/*
 * Stores every typed value in an Android SharedPreferences as a string and parses it back on read.
 * Ints, longs and booleans are written with String.valueOf, integer lists as comma-joined text and
 * objects as Gson JSON. All writes go through putString2 and most reads through getStringOrNull,
 * so a typed getter works on any key holding a string of the right form. When stored text is
 * missing, empty or unparseable, getters return the caller's default and log a warning.
 */
package com.yy.common.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yy.common.mLog.MLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class YSharedPref {
    private static final String LIST_SEPARATOR = ",";
    /**
     * Supplied once through the constructor; every read and write in this class goes through it.
     */
    protected final SharedPreferences prefs;

    public YSharedPref(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    public void setString(String key, String value) {
        putString2(key, value);
    }

    public String getString(String key) {
        return getStringOrNull(key);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public void setInt(String key, int value) {
        putString2(key, String.valueOf(value));
    }

    public void setBoolean(String key, boolean value) {
        putString2(key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getStringOrNull(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                // Boolean.parseBoolean does not throw; it yields true only for "true" in any case,
                // so a stored "1" reads as false rather than the default.
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                MLog.warn(this, "failed to parse boolean value for key %s, %s", key, e);
            }
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = getStringOrNull(key);
        if (!TextUtils.isEmpty(value)) {
            return parseIntOrDefault(value, defaultValue);
        }
        return defaultValue;
    }

    private int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            MLog.warn(this, "lcy failed to parse value for key %s, %s", value, e);
            return defaultValue;
        }
    }

    public int getIntOrMinusOne(String key) {
        return getInt(key, -1);
    }

    public void setLong(String key, long value) {
        putString2(key, String.valueOf(value));
    }

    public long getLong(String key, long defaultValue) {
        String value = getStringOrNull(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                MLog.warn(this, "lcy failed to parse %s as long, for key %s, ex : %s", value, key, e);
            }
        }
        return defaultValue;
    }

    public long getLongOrMinusOne(String key) {
        return getLong(key, -1);
    }

    public void setIntegerArray(String key, Integer[] array) {
        setIntegerList(key, Arrays.asList(array));
    }

    public int[] getIntArray(String key) {
        return getIntArrayOrDefault(key, null);
    }

    /**
     * The default array is reused and overwritten when it is long enough: with stored "3,4" and a
     * default of length 5, slots 0 and 1 become 3 and 4, the other three keep their old values,
     * and that same array is returned. With a default of length 1, a new int[2] is returned
     * instead.
     */
    public int[] getIntArrayOrDefault(String key, int[] defaultValue) {
        List<Integer> values = getIntegerList(key);
        // The list can be empty when every stored element failed to parse, which also falls back
        // to the default.
        if (values == null || values.size() == 0) {
            return defaultValue;
        }
        if (defaultValue == null || values.size() > defaultValue.length) {
            defaultValue = new int[values.size()];
        }
        Iterator<Integer> iterator = values.iterator();
        int arrayIndex = 0;
        while (iterator.hasNext()) {
            defaultValue[arrayIndex] = iterator.next().intValue();
            arrayIndex++;
        }
        return defaultValue;
    }

    public void setIntegerList(String key, List<Integer> value) {
        // A null or empty list writes nothing, so any earlier value under the key stays in place.
        if (value != null && value.size() != 0) {
            putString2(key, TextUtils.join(LIST_SEPARATOR, value));
        }
    }

    public List<Integer> getIntegerList(String key) {
        String stringList = getStringOrNull(key);
        if (!TextUtils.isEmpty(stringList)) {
            String[] strings = TextUtils.split(stringList, LIST_SEPARATOR);
            if (strings != null && strings.length != 0) {
                List<Integer> list = new ArrayList<>();
                // Elements that fail to parse are skipped, not turned into defaults: "1,x,3" gives
                // [1, 3].
                for (String value : strings) {
                    try {
                        list.add(Integer.valueOf(Integer.parseInt(value)));
                    } catch (NumberFormatException e) {
                        MLog.warn(this, "lcy failed to parse value for key: %s, value: %s, exception: %s", key, value, e);
                    }
                }
                return list;
            }
        }
        return null;
    }

    public final void putString2(String key, String value) {
        // apply() updates the in-memory values at once and writes them to disk in the background,
        // so a read right after this call sees the new value.
        this.prefs.edit().putString(key, value).apply();
    }

    public final String getStringOrNull(String key) {
        return this.prefs.getString(key, null);
    }

    public void remove2(String key) {
        this.prefs.edit().remove(key).apply();
    }

    public void clear2() {
        this.prefs.edit().clear().apply();
    }

    public Map<String, ?> getAll() {
        return this.prefs.getAll();
    }

    public boolean contains(String key) {
        // A null or empty key returns false without querying the preferences.
        return !(key == null || key.length() == 0) && this.prefs.contains(key);
    }

    public void setObject(String key, Object object) {
        putString2(key, new Gson().toJson(object));
    }

    public Object getObject(String key, Class klass) {
        // A missing key becomes an empty string here, which Gson parses to null instead of
        // failing.
        return new Gson().fromJson(getStringOrDefault(key, ""), klass);
    }
}
