/*
 * Turns server time text into epoch milliseconds, and milliseconds into display text. parseTime
 * returns 0 for anything it cannot read, and formatTime turns 0 or less into an empty string, so 0
 * means no time on both sides.
 */
package com.yy.peiwan.util;

import com.yy.mobile.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads the times the servers send (epoch seconds or milliseconds, or "yyyy-MM-dd HH:mm:ss") and
 * writes them for the screens.
 */
public class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String SHOW_PATTERN = "year-mon-day";

    /** Milliseconds since the epoch, or 0 when the text is none of the known forms. */
    public static long parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        String value = text.trim();
        // Only pure digit strings take this branch; signs or inner spaces fall through to the date
        // pattern. Example: "12345" has five digits, so it is read as seconds and gives 12345000.
        if (value.matches("\\d+")) {
            long number = Long.parseLong(value);
            // ten digits or fewer are seconds
            return value.length() <= 10 ? number * 1000L : number;
        }
        // SimpleDateFormat is not thread safe, so a new one is made per call. It parses in the
        // default time zone.
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The day of the time, as "yyyy-MM-dd"; empty for 0. */
    public static String formatTime(long millis) {
        return millis <= 0 ? "" : TimeUtils.formatTime(millis, SHOW_PATTERN);
    }
}
