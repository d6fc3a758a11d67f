package com.yy.mobile.util;

/**
 * The calendar fields of {@link TimeUtils}, asked for under another name.
 */
public class DateUtils extends TimeUtils {
}
