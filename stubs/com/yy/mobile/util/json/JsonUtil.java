// Stands in for the mobile util library's json.JsonUtil: the JSON helpers of JsonUtils under another name.
package com.yy.mobile.util.json;

/**
 * The JSON helpers of {@link JsonUtils}, asked for under another name.
 */
public class JsonUtil extends JsonUtils {
}
