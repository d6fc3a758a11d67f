// Stands in for the YY mobile util library's json.JsonUtil (not served by any registry): a small working replacement.
package com.yy.mobile.util.json;

/**
 * The JSON helpers of {@link JsonUtils}, asked for under another name.
 */
public class JsonUtil extends JsonUtils {
}
