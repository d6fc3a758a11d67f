/*
 * Formats a date with a fresh SimpleDateFormat per call, so no formatter is shared between
 * threads.
 */
package com.yy.mobile.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in a given pattern, in the phone's time zone.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
