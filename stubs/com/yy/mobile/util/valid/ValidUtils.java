// Stands in for the mobile util library's valid.ValidUtils: the null-safe checks of com.yy.mobile.util.StringUtils under another name.
package com.yy.mobile.util.valid;

import com.yy.mobile.util.StringUtils;

/**
 * The null-safe string, collection and number helpers of {@link StringUtils}, asked for under
 * another name.
 */
public class ValidUtils extends StringUtils {

    /** Any other object is empty when it is null. */
    public static boolean isEmpty(Object o) {
        return o == null;
    }
}
