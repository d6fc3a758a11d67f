// Stands in for the mobile util library's json.JsonResultUtil: the JSON answers handed back to web pages.
package com.yy.mobile.util.json;

/**
 * The JSON answers handed back to web pages.
 */
public class JsonResultUtil {

    /** {"result":true} or {"result":false}. */
    public static String booleanResult(boolean result) {
        return "{\"result\":" + result + "}";
    }
}
