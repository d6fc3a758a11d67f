// Stands in for the mobile util library's json.dkq (its callers' short name): the JSON helpers of JsonUtils.
package com.yy.mobile.util.json;

/**
 * The JSON helpers of {@link JsonUtils} under the short name its callers use.
 */
public class dkq extends JsonUtils {

    /** The object of the given class that the JSON text holds. */
    public static <T> T abrc(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
