// Stands in for the mobile util library's json.JsonUtils: objects to JSON and back through the shared Gson.
package com.yy.mobile.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects to JSON and back, through the shared Gson of {@link com.yy.common.util.json.JsonParser}
 * (which writes the protocol number types as plain numbers). Reading a text that is no JSON of
 * the asked shape throws Gson's JsonParseException, as Gson does.
 */
public class JsonUtils {

    private static Gson gson() {
        return com.yy.common.util.json.JsonParser.gson;
    }

    public static String toJson(Object src) {
        return gson().toJson(src);
    }

    public static String toJsonString(Object src) {
        return toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson().fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        return gson().fromJson(json, type);
    }

    public static <T> T parseJson(String json, Class<T> type) { return fromJson(json, type); }
    public static <T> T parseJsonObject(String json, Class<T> type) { return fromJson(json, type); }
    public static <T> T parseObject(String json, Class<T> type) { return fromJson(json, type); }
    public static <T> T parseObject(JsonElement json, Class<T> type) { return fromJson(json, type); }
    public static <T> T fromJsonElement(JsonElement json, Class<T> type) { return fromJson(json, type); }
    public static <T> T fromJsonNode(JsonElement json, Class<T> type) { return fromJson(json, type); }

    /** The elements of a JSON array text, in order. */
    public static <T> List<T> parseJsonList(String json, Class<T> type) {
        return parseJsonList(gson().fromJson(json, JsonArray.class), type);
    }

    public static <T> List<T> parseJsonList(JsonArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(gson().fromJson(e, type));
            }
        }
        return list;
    }

    public static <T> List<T> parseList(JsonArray array, Class<T> type) { return parseJsonList(array, type); }
    public static <T> List<T> parseList(String json, Class<T> type) { return parseJsonList(json, type); }
    public static <T> List<T> parseArray(String json, Class<T> type) { return parseJsonList(json, type); }
    public static <T> List<T> fromJsonArray(String json, Class<T> type) { return parseJsonList(json, type); }
    public static <T> List<T> fromJsonList(String json, Class<T> type) { return parseJsonList(json, type); }

    /** The text as it stands between the quotes of a JSON string (quotes, backslashes, controls escaped). */
    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        String quoted = gson().toJson(s);
        return quoted.substring(1, quoted.length() - 1);
    }

    /** The object's JSON, escaped as escape(String) does. */
    public static String escape(Object o) {
        return o instanceof String ? escape((String) o) : escape(toJson(o));
    }
}
