/*
 * Converts epoch-millisecond timestamps into calendar fields, formatted strings and relative
 * labels, and converts durations between units using fixed 30-day months and 365-day years. Each
 * calendar-based method builds a fresh Calendar from Calendar.getInstance(), so results follow the
 * default time zone and locale, and no state is shared between calls. Conversions to a larger unit
 * chain integer divisions and truncate at each step. Conversions to a smaller unit go through
 * saturatedMultiply, which clamps to Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping. The
 * formatting methods log through MLog and return null when the pattern is empty or cannot be
 * applied.
 */
package com.yy.core.im.utils;

import com.yy.common.mLog.MLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.IllegalFormatException;
import java.util.TimeZone;

public final class TimeUtils {
    private static final String TAG = "TimeUtils";
    
    /** 一年有多少月 */
    public static final long MONTHS_IN_YEAR = 12;
    /** 一年有多少天 */
    public static final long DAYS_IN_YEAR = 365;
    /** 一个月有多少天 */
    public static final long DAYS_IN_MONTH = 30;
    /** 一天有多少小时 */
    public static final long HOURS_IN_DAY = 24;
    /** 一个小时有多少分钟 */
    public static final long MINUTES_IN_HOUR = 60;
    /** 一分钟有多少秒 */
    public static final long SECONDS_IN_MINUTE = 60;
    /** 1 秒等于多少毫秒 */
    public static final long MILLIS_IN_SECOND = 1000;
    
    /**
     * 判断两个时间戳是否在同一天
     */
    public static boolean isSameDay(long timestampLeft, long timestampRight) {
        // Each timestamp needs its own Calendar, and year, month and day are all compared, so the
        // same day-of-month in a different month or year does not match.
        Calendar calendarLeft = Calendar.getInstance();
        calendarLeft.setTimeInMillis(timestampLeft);
        Calendar calendarRight = Calendar.getInstance();
        calendarRight.setTimeInMillis(timestampRight);
        return calendarLeft.get(Calendar.YEAR) == calendarRight.get(Calendar.YEAR)
                && calendarLeft.get(Calendar.MONTH) == calendarRight.get(Calendar.MONTH)
                && calendarLeft.get(Calendar.DAY_OF_MONTH) == calendarRight
                        .get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * 判断两个时间戳是否在同一周
     */
    public static boolean isSameWeek(long timestampLeft, long timestampRight) {
        Calendar calendarLeft = Calendar.getInstance();
        calendarLeft.setTimeInMillis(timestampLeft);
        Calendar calendarRight = Calendar.getInstance();
        calendarRight.setTimeInMillis(timestampRight);
        // WEEK_OF_YEAR depends on the default locale's first day of week and its minimal days in
        // the first week, so the same pair of timestamps can compare differently under different
        // locales.
        return calendarLeft.get(Calendar.YEAR) == calendarRight.get(Calendar.YEAR)
                && calendarLeft.get(Calendar.WEEK_OF_YEAR) == calendarRight.get(Calendar.WEEK_OF_YEAR);
    }
    
    /** 获取时间中年份 */
    public static int getYear(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.YEAR);
    }
    
    /** 获取时间中月份（1~12） */
    public static int getMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Calendar.MONTH is zero-based, with January as 0, so one is added to give 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }
    
    /** 获取时间中 月内第几天（从 1 开始） */
    public static int getDayOfMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
    
    /** 获取时间中 周内第几天（从 1 开始，星期天为第一天） */
    public static int getDayOfWeek(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
    
    /** 获取时间中处于12小时制的第几小时 */
    public static int getHour(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Calendar.HOUR runs from 0 to 11, so both midnight and noon give 0.
        return calendar.get(Calendar.HOUR);
    }
    
    /** 获取时间中处于24小时制的第几小时 */
    public static int getHourOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
    
    /** 获取时间中分钟 */
    public static int getMinute(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.MINUTE);
    }
    
    /** 获取时间中秒 */
    public static int getSecond(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.SECOND);
    }
    
    /** 获取当前时间加上 v milliseconds */
    public static long getMillisFromNow(long v) {
        // A negative v gives a point in the past.
        return System.currentTimeMillis() + v;
    }
    
    /** 获取格式化时间 yyyy-MM-dd hh:MM:ss */
    public static String formatDateTime(long timestamp) {
        // The fourth argument is the 24-hour HOUR_OF_DAY, so this output shows hours 00 to 23.
        return formatDateTimeWithPattern(timestamp, "%04d-%02d-%02d %02d:%02d:%02d");
    }
    
    /** 获取格式化时间
     * pattern不要有%1$s
     * @param pattern : 例如"%04d-%02d-%02d %02d:%02d:%2d 参数为 Calendar.get(Calendar.YEAR) Calendar.get(Calendar.MONTH) + 1 Calendar.get(Calendar.DAY_OF_MONTH)
     * Calendar.get(Calendar.HOUR_OF_DAY) Calendar.get(Calendar.MINUTE) Calendar.get(Calendar.SECOND)
     * */
    public static String formatDateTimeWithPattern(long timestamp, String pattern) {
        String formatTime = null;
        // A null or empty pattern skips all work, and the method returns null.
        if (pattern != null && pattern.length() != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The arguments are passed by position as year, month, day, hour, minute and second,
            // so each %d in the pattern takes the next one.
            int HourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            try {
                // A pattern with more than six specifiers, or a conversion such as %f that does
                // not fit an int, throws an IllegalFormatException subtype; it is caught here, so
                // the method returns null.
                formatTime = String.format(pattern, year, month, day, HourOfDay, minute, second);
            } catch (IllegalFormatException e) {
                MLog.error(TAG, "getTimeStringFromMillis IllegalFormatException", e);
            }
        }
        return formatTime;
    }
    
    /** 使用占位符格式化时间
     * pattern不要有%1$s
     * @param formatString : 例如"year-mon-day hour:min:sec" */
    public static String formatTimeWithPlaceholders(long timestamp, String formatString) {
        String formatTime = null;
        // As with the printf-style variant, a null or empty string returns null without any
        // formatting.
        if (formatString != null && formatString.length() != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int HourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            try {
                // Each placeholder is replaced in turn as a regular expression, and only digits
                // are inserted, so a later placeholder can never come from an earlier replacement.
                // Values below 10 get a leading zero and the year is not padded. For example,
                // "year-mon-day hour:min:sec" at 9:05:03 on day 7 of month 3 becomes the year
                // followed by "-03-07 09:05:03".
                formatTime = formatString.replaceAll("year", String.valueOf(year))
                        .replaceAll("mon", month < 10 ? "0" + month : "" + month)
                        .replaceAll("day", day < 10 ? "0" + day : "" + day)
                        .replaceAll("hour", HourOfDay < 10 ? "0" + HourOfDay : "" + HourOfDay)
                        .replaceAll("min", minute < 10 ? "0" + minute : "" + minute)
                        .replaceAll("sec", second < 10 ? "0" + second : "" + second);
            } catch (Exception e) {
                // Any exception is logged as a warning, and the result stays null.
                MLog.warn(TAG, "getFormatTimeString error! " + e.toString());
            }
        }
        return formatTime;
    }
    
    /** 获取从 startMillis 到当前时间之间的间隔分钟数，范围 1~99
     * */
    public static final long getMinutesSince(long startMillis) {
        // The current wall-clock time is the end point, so the same 1 to 99 clamping applies.
        return getMinutesBetween(startMillis, System.currentTimeMillis());
    }
    
    /** 获取从 startMillis 到 endMillis 之间的间隔分钟数，范围 1~99，参数无效时返回 1
     * */
    public static final long getMinutesBetween(long startMillis, long endMillis) {
        // Starts at 1, which is both the lower bound and the value returned for invalid input.
        long minutes = 1;

        // The end must be strictly after the start and both must be non-negative, so equal
        // timestamps or a reversed order take the warning branch and return 1.
        if (endMillis > startMillis && startMillis >= 0 && endMillis >= 0) {
            // Whole minutes are truncated and then clamped: 30,000 ms gives 0 and becomes 1,
            // 150,000 ms stays 2, and 10,000,000 ms gives 166 and becomes 99.
            minutes = Math.min(99,
                    Math.max(minutes, MILLIS.toMinutes(endMillis - startMillis)));
        } else {
            MLog.warn(TimeUtils.class, "getTimeMinutesBetween 无效参数");
        }

        return minutes;
    }
    
    /**
     * Before multiplying, v is compared with each limit divided by factor, so the product never
     * wraps. Every caller passes a positive constant factor. For example,
     * DAYS.toMillis(Long.MAX_VALUE) returns Long.MAX_VALUE instead of a wrapped negative value.
     */
    private static long saturatedMultiply(long v, long factor){
        return v > Long.MAX_VALUE / factor ? Long.MAX_VALUE : v < Long.MIN_VALUE
                / factor ? Long.MIN_VALUE : v * factor;
    }
    
    /**
     * Each step divides with truncation toward zero: toMinutes(150,000) is 150 seconds and then 2
     * minutes. A span of 360 days in millis gives 12 months but 0 years, because months are 30
     * days and years are 365.
     */
    public static class MILLIS{
        public static long toSeconds(long v) {
            return v / 1000;
        }
        public static long toMinutes(long v) {
            return toSeconds(v) / 60;
        }
        public static long toHours(long v) {
            return toMinutes(v) / 60;
        }
        public static long toDays(long v) {
            return toHours(v) / 24;
        }
        public static long toMonths(long v) {
            return toDays(v) / DAYS_IN_MONTH;
        }
        public static long toYears(long v) {
            return toDays(v) / DAYS_IN_YEAR;
        }
    }
    /**
     * Only toMillis multiplies, and it saturates. The other methods divide, so 7,200 seconds gives
     * 120 minutes or 2 hours.
     */
    public static class SECONDS{
        public static long toMillis(long v) {
            return saturatedMultiply(v, 1000);
        }
        public static long toMinutes(long v) {
            return v / 60;
        }
        public static long toHours(long v) {
            return toMinutes(v) / 60;
        }
        public static long toDays(long v) {
            return toHours(v) / 24;
        }
        public static long toMonths(long v) {
            return toDays(v) / DAYS_IN_MONTH;
        }
        public static long toYears(long v) {
            return toDays(v) / DAYS_IN_YEAR;
        }
    }
    /**
     * Both multiplying conversions saturate. The larger units divide down, so 2,880 minutes gives
     * 48 hours or 2 days.
     */
    public static class MINUTES{
        public static long toMillis(long v) {
            return saturatedMultiply(v, 60000);
        }
        public static long toSeconds(long v) {
            return saturatedMultiply(v, 60);
        }
        public static long toHours(long v) {
            return v / 60;
        }
        public static long toDays(long v) {
            return toHours(v) / 24;
        }
        public static long toMonths(long v) {
            return toDays(v) / DAYS_IN_MONTH;
        }
        public static long toYears(long v) {
            return toDays(v) / DAYS_IN_YEAR;
        }
    }
    /**
     * The factors 3,600,000 and 3,600 fit in an int and widen to long when passed to
     * saturatedMultiply.
     */
    public static class HOURS{
        public static long toMillis(long v) {
            return saturatedMultiply(v, 3600000);
        }
        public static long toSeconds(long v) {
            return saturatedMultiply(v, 3600);
        }
        public static long toMinutes(long v) {
            return saturatedMultiply(v, 60);
        }
        public static long toDays(long v) {
            return v / 24;
        }
        public static long toMonths(long v) {
            return toDays(v) / DAYS_IN_MONTH;
        }
        public static long toYears(long v) {
            return toDays(v) / DAYS_IN_YEAR;
        }
    }
    /**
     * The results truncate, so 59 days gives 1 month and 364 days gives 0 years.
     */
    public static class DAYS{
        public static long toMillis(long v) {
            return saturatedMultiply(v, 86400000);
        }
        public static long toSeconds(long v) {
            return saturatedMultiply(v, 86400);
        }
        public static long toMinutes(long v) {
            return saturatedMultiply(v, 1440);
        }
        public static long toHours(long v) {
            return saturatedMultiply(v, 24);
        }
        public static long toMonths(long v) {
            return v / DAYS_IN_MONTH;
        }
        public static long toYears(long v) {
            return v / DAYS_IN_YEAR;
        }
    }
    /**
     * DAYS_IN_MONTH is a long, so 30 * 24 * 3,600,000 = 2,592,000,000 is computed in long and does
     * not overflow int. toYears divides by 12 directly instead of going through days.
     */
    public static class MONTHS{
        public static long toMillis(long v) {
            return saturatedMultiply(v, DAYS_IN_MONTH * 24 * 3600000);
        }
        public static long toSeconds(long v) {
            return saturatedMultiply(v, DAYS_IN_MONTH * 24 * 3600);
        }
        public static long toMinutes(long v) {
            return saturatedMultiply(v, DAYS_IN_MONTH * 24 * 60);
        }
        public static long toHours(long v) {
            return saturatedMultiply(v, DAYS_IN_MONTH * 24);
        }
        public static long toDays(long v) {
            return saturatedMultiply(v, DAYS_IN_MONTH);
        }
        public static long toYears(long v) {
            return v / MONTHS_IN_YEAR;
        }
    }
    /**
     * Years are 365 days, so toMillis(1) is 31,536,000,000. YEARS.toDays(1) is 365, while
     * MONTHS.toDays(YEARS.toMonths(1)) is 360.
     */
    public static class YEARS{
        public static long toMillis(long v) {
            return saturatedMultiply(v, DAYS_IN_YEAR * 24 * 3600000);
        }
        public static long toSeconds(long v) {
            return saturatedMultiply(v, DAYS_IN_YEAR * 24 * 3600);
        }
        public static long toMinutes(long v) {
            return saturatedMultiply(v, DAYS_IN_YEAR * 24 * 60);
        }
        public static long toHours(long v) {
            return saturatedMultiply(v, DAYS_IN_YEAR * 24);
        }
        public static long toDays(long v) {
            return saturatedMultiply(v, DAYS_IN_YEAR);
        }
        public static long toMonths(long v) {
            return saturatedMultiply(v, MONTHS_IN_YEAR);
        }
    }
    
    /**获取时间的友好显示：今天显示 HH:mm，昨天显示"昨天"，更早显示 M月d日
     * @param time 系统时间（毫秒）*/
    public static String formatRelativeDate(long time) {
         // Only hour, minute and second are moved on the current instant, so endTime is the last
         // second of today in the default zone, with the current millisecond kept.
         Calendar cal = Calendar.getInstance();
         cal.set(Calendar.HOUR_OF_DAY, 23);
         cal.set(Calendar.MINUTE, 59);
         cal.set(Calendar.SECOND, 59);

         long endTime = cal.getTime().getTime();
         // A timestamp later than the end of today gives a negative diff; clamping it to 0 makes
         // it display as today.
         long diff = endTime - time;

         if (diff < 0) {
             diff = 0;
         }
         // Full days back from the end of today: 10:00 today is about 14 hours back, giving 0.
         // 10:00 yesterday is about 38 hours back, giving 1. Anything earlier gives 2 or more.
         long betweenDays = diff / (1000 * 60 * 60 * 24);

         // The same Calendar is reused to hold time itself for formatting, and clear() drops the
         // fields set above first.
         cal.clear();
         cal.setTimeInMillis(time);

         String result;
         if (betweenDays == 0) {
             // HH is the 24-hour clock, formatted in the default time zone.
             result = new SimpleDateFormat("HH:mm").format(cal.getTime());
             return result;
         } else if(betweenDays == 1){
             return "昨天";
         } else {
             // M and d are not padded, so day 5 of month 3 renders as "3月5日".
             result = new SimpleDateFormat("M月d日").format(cal.getTime());
             return result;
         }
     }
    
    /** 一天开始时间（以毫秒为单位）：00:00:000 */
    public static long getDayStartMillis(long dateMillis) {
        // Shifts the time by the zone's raw offset, floors it to a whole day, then shifts back.
        // With an offset of 28,800,000, the input 100,000,000 becomes 128,800,000, which floors to
        // 86,400,000, and subtracting the offset gives 57,600,000, the local start of that day.
        TimeZone tz = TimeZone.getDefault();
        return (((dateMillis + tz.getRawOffset()) / TimeUtils.DAYS.toMillis(1)) * TimeUtils.DAYS
                .toMillis(1)) - tz.getRawOffset();
    }
}
