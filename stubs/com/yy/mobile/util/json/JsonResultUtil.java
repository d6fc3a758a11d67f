// Stands in for the YY mobile util library's json.JsonResultUtil (not served by any registry): a small working replacement.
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
