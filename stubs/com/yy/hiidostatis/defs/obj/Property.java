// Stands in for the Hiido statistics SDK's Property: the named values sent with one statistics event.
package com.yy.hiidostatis.defs.obj;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Property implements Serializable {
    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    /** A later value under the same key replaces the earlier one; a null key is ignored. */
    public void putString(String key, String value) {
        if (key != null) {
            values.put(key, value);
        }
    }

    public void putDouble(String key, double value) {
        if (key != null) {
            values.put(key, String.valueOf(value));
        }
    }

    public int size() {
        return values.size();
    }

    /** The values in the order they were first put. */
    public Map<String, String> getValues() {
        return new LinkedHashMap<String, String>(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
