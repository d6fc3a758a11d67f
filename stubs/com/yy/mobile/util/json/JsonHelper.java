// Stands in for the YY mobile util library's json.JsonHelper (not served by any registry): a small working replacement.
package com.yy.mobile.util.json;

/**
 * The JSON helpers of {@link JsonUtils}, asked for under another name.
 */
public class JsonHelper extends JsonUtils {
}
