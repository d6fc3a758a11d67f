// Stands in for the Hiido statistics SDK's StatisContent: the fields of one statistics record, kept in the order they were put.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

    /** A later value under the same key replaces the earlier one; a null key is ignored. */
    public void put(String key, String value) {
        if (key != null) {
            fields.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        put(key, String.valueOf(value));
    }

    public String get(String key) {
        return fields.get(key);
    }

    public Map<String, String> getFields() {
        return new LinkedHashMap<String, String>(fields);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
