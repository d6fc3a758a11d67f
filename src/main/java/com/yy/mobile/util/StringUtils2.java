package com.yy.mobile.util;

/**
 * The null-safe string, collection and number helpers of {@link StringUtils}, asked for under
 * another name.
 */
public class StringUtils2 extends StringUtils {
}
