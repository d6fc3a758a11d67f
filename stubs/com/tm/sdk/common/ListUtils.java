// Stand-in for the free-data SDK's com.tm.sdk.common.ListUtils: a JSON array's items as strings.
package com.tm.sdk.common;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
