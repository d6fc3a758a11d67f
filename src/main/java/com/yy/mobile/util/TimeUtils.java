/*
 * Turns counts of seconds, minutes and hours into milliseconds through shared Duration constants,
 * reads single calendar fields from a millisecond time, and writes times as text. Every field
 * reader builds a fresh Calendar in the device's default time zone, so the same millis can give
 * different hours on devices set to different zones. The aliases only return the same object or
 * result as the member they stand for.
 */
package com.yy.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time units, calendar fields and formatting of times.
 */
public class TimeUtils {

    /** A unit of time: counts of it turn into milliseconds. */
    public static final class Duration {
        /**
         * Milliseconds in one unit, fixed at construction, so each Duration never changes and the
         * shared constants can be read from any thread.
         */
        private final long millis;

        private Duration(long millis) {
            this.millis = millis;
        }

        public long toMillis(long count) {
            // No overflow check: MINUTE.toMillis(3) gives 180000, but a count above Long.MAX_VALUE
            // / millis wraps around as long arithmetic does.
            return count * millis;
        }

        public long convert(long count) {
            return toMillis(count);
        }
    }

    public static final Duration SECOND = new Duration(1000L);
    /**
     * SECONDS, Seconds and timer are the SECOND object itself, UNIT is MINUTE and Unit is HOUR, so
     * == between them holds.
     */
    public static final Duration SECONDS = SECOND;
    public static final Duration Seconds = SECOND;
    public static final Duration timer = SECOND;
    public static final Duration MINUTE = new Duration(60 * 1000L);
    public static final Duration UNIT = MINUTE;
    public static final Duration HOUR = new Duration(60 * 60 * 1000L);
    public static final Duration Unit = HOUR;

    /** Time-outs given in seconds. */
    public static final class Timeouts {
        private Timeouts() {
        }

        public static long getTimeout(int seconds) {
            // getTimeout(30) gives 30000; the int widens to long before the multiplication.
            return SECOND.toMillis(seconds);
        }
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    public static int getYear(long millis) {
        return calendar(millis).get(Calendar.YEAR);
    }

    /** 1 for January. */
    public static int getMonth(long millis) {
        // Calendar.MONTH counts from 0, so the added 1 makes March come out as 3.
        return calendar(millis).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return calendar(millis).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long millis) {
        return calendar(millis).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long millis) {
        return calendar(millis).get(Calendar.MINUTE);
    }

    public static int getSecond(long millis) {
        return calendar(millis).get(Calendar.SECOND);
    }

    public static SimpleDateFormat getFormat(String pattern) {
        // A new formatter on every call, because a SimpleDateFormat keeps mutable state and is not
        // safe to share between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return getFormat(pattern);
    }

    /**
     * The time written after a pattern of words: year, mon, day, hour, min and sec stand for the
     * fields, e.g. "year-mon-day hour:min:sec" gives "2018-03-07 09:05:00".
     */
    public static String formatTime(long millis, String pattern) {
        return com.yy.core.im.utils.TimeUtils.formatTimeWithPlaceholders(millis, pattern);
    }

    public static String formatTime(long millis) {
        return formatTime(millis, "year-mon-day hour:min:sec");
    }

    /** e.g. "20180307090500". */
    public static String formatTimestamp(long millis) {
        return getFormat("yyyyMMddHHmmss").format(new Date(millis));
    }

    /** The current time in milliseconds, as text, for unique names. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTimeStamp() {
        return getTimestamp();
    }
}
