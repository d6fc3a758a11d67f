// Stands in for the YY mobile util library's valid.ValidUtils (not served by any registry): a small working replacement.
package com.yy.mobile.util.valid;

import com.yy.mobile.util.StringUtils;

/**
 * The null-safe string, collection and number helpers of {@link StringUtils}, asked for under
 * another name.
 */
public class ValidUtils extends StringUtils {
}
