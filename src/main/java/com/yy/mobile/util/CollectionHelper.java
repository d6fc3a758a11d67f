package com.yy.mobile.util;

/**
 * The null-safe string, collection and number helpers of {@link StringUtils}, asked for under
 * another name.
 */
public class CollectionHelper extends StringUtils {
}
