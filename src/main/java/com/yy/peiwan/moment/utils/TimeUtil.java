/*
 * Turns millisecond timestamps, int dates and Calendars into Chinese display strings, and converts
 * some of them back, using the shared format fields and name tables declared at the top.
 * formatRelativeTime and formatDateTime are synchronized because both write the two static
 * Calendar fields and then read them, so their calls run one at a time. The friendly-date methods
 * create fresh Calendars on every call and compare year, day-of-year and week-of-year against now.
 * The int helpers treat an int date as the digits yyyyMMdd, passing it through compactDateFormat
 * and dateFormat. When a conversion fails they log it and return an empty string or 0.
 */
package com.yy.peiwan.moment.utils;

import com.yy.mobile.util.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static SimpleDateFormat shortDashDateFormat = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static SimpleDateFormat twelveHourMinuteFormat = new SimpleDateFormat("hh:mm", Locale.CHINA);
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("M月d日  HH:mm");
    public static SimpleDateFormat timeOnlyFormat = new SimpleDateFormat(" HH:mm");

    public static String[] weekdayNamesStar = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    public static String[] weekdayNamesZhou = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * getZodiacSign indexes this table so that entry n is the sign that begins in 0-based month n.
     */
    public static String[] zodiacSignNames = new String[]{"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};

    public static SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy年M月d日");
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日");
    public static SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");

    /**
     * These two calendars are used only by the two synchronized formatters, and each call
     * overwrites them before reading them.
     */
    private static Calendar targetCalendar = Calendar.getInstance(Locale.CHINA);
    private static Calendar nowCalendar = Calendar.getInstance(Locale.CHINA);

    public static SimpleDateFormat yearMonthDayShortFormat = new SimpleDateFormat("yy年M月d日", Locale.CHINA);

    public static SimpleDateFormat monthDayLocaleFormat = new SimpleDateFormat("M月d日", Locale.CHINA);

    public static SimpleDateFormat yearMonthDayTimeFormat = new SimpleDateFormat("yy年M月d日 HH:mm", Locale.CHINA);

    public static SimpleDateFormat monthDayTimeLocaleFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);

    public static synchronized String formatRelativeTime(long dateTime) {

        final long currentTime = System.currentTimeMillis();
        // A future timestamp is clamped to now, so formatRelativeTime shows it as 刚刚.
        if (dateTime > currentTime) {
            dateTime = currentTime;
        }

        String time = "";

        targetCalendar.setTimeInMillis(dateTime);
        nowCalendar.setTimeInMillis(currentTime);

        // time/date display logic:
        // 1. 当天：60秒以内显示“刚刚”，1小时以内显示“X分钟前”，
        //    之后按时段显示“凌晨/早上/下午 HH:mm”或“X小时前”
        // 2. 昨天：昨天 HH:mm；同年更早：M月d日
        // 3. 不同年份：yy年M月d日

        int targetYear = targetCalendar.get(Calendar.YEAR);
        int todayYear = nowCalendar.get(Calendar.YEAR);

        // The year test runs first. So the last day of one year, seen on the first day of the
        // next, gets the yy年M月d日 form rather than 昨天.
        if (todayYear != targetYear) {// different year
            time = yearMonthDayShortFormat.format(targetCalendar.getTime());
        } else { // could be today

            int todayDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
            int targetDay = targetCalendar.get(Calendar.DAY_OF_YEAR);

            if (todayDay == targetDay) { // is today
                // The value is whole seconds between the real instants. For example, 150 s gives
                // 150/60 = 2, so the label is 2分钟前, and exactly 60 s still counts as 刚刚.
                long diffS = (nowCalendar.getTimeInMillis() - targetCalendar.getTimeInMillis()) / 1000;
                if (diffS <= 60) { // just now
                    time = "刚刚";
                } else if (diffS < 3600) { // X minutes ago
                    time = (diffS / 60) + "分钟前";
                } else { // an hour or more ago
                    int todayHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
                    int targetHour = targetCalendar.get(Calendar.HOUR_OF_DAY);
                    // A period label needs more than two hours elapsed and now past the end of
                    // that period. Target 08:30 seen at 14:00 gives diffS 19800, so 早上 08:30. Seen
                    // at 11:00 it gives 2小时前, and targets from 18:00 on always use 小时前.
                    if (targetHour >= 0 && targetHour < 6
                            && diffS > 7200 && todayHour >= 6) {
                        time = "凌晨 " + TimeUtil.hourMinuteFormat.format(targetCalendar.getTime());
                    } else if (targetHour >= 6 && targetHour < 12
                            && diffS > 7200 && todayHour >= 12) {
                        time = "早上 " + TimeUtil.hourMinuteFormat.format(targetCalendar.getTime());
                    } else if (targetHour >= 12 && targetHour < 18
                            && diffS > 7200 && todayHour >= 18) {
                        time = "下午 " + TimeUtil.hourMinuteFormat.format(targetCalendar.getTime());
                    } else {
                        time = (diffS / 3600) + "小时前";
                    }
                }
            } else {

                // Both days fall in the same year here, so 1 means the previous calendar day, not
                // 24 hours: 23:50 seen at 00:10 gives 昨天 23:50.
                int diffDay = todayDay - targetDay;
                if (diffDay == 1) { // yesterday
                    time = "昨天 " + hourMinuteFormat.format(targetCalendar.getTime());
                } else { // before yesterday in the same year

                    time = monthDayLocaleFormat.format(targetCalendar.getTime());
                }
            }
        }


        return time;
    }

    /**
     * Uses the same clamping as formatRelativeTime but always gives an absolute time. The
     * two-digit year is added only when the year differs from now's.
     */
    public static synchronized String formatDateTime(long dateTime) {

        final long currentTime = System.currentTimeMillis();
        if (dateTime > currentTime) {
            dateTime = currentTime;
        }

        String time = "";

        targetCalendar.setTimeInMillis(dateTime);
        nowCalendar.setTimeInMillis(currentTime);

        // time/date display logic,

        // 是否当年消息
        //     不是：yy年M月d日 HH:mm
        //     是：M月d日 HH:mm

        int targetYear = targetCalendar.get(Calendar.YEAR);
        int todayYear = nowCalendar.get(Calendar.YEAR);

        if (todayYear != targetYear) {// different year
            time = yearMonthDayTimeFormat.format(targetCalendar.getTime());
        } else { // same year
            time = monthDayTimeLocaleFormat.format(targetCalendar.getTime());
        }

        return time;
    }

    /**
     * 年龄
     */
    public static int getAge(int birthdayTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int y = c.get(Calendar.YEAR);

        // birthdayTime is in seconds. Multiplying by 1000L widens to long first; an int product
        // would overflow for any value past about 24.8 days.
        c.setTimeInMillis(birthdayTime * 1000L);
        int y2 = c.get(Calendar.YEAR);
        // Only calendar years are compared, so a December birthday counts as 1 once now reaches
        // the next January. A birth year later than now's gives 0 rather than a negative age.
        return Math.max(0, y - y2);
    }

    /**
     * 将数字型时间转字符串时间
     *
     * @param time Date型数字
     * @return 字符串时间
     */
    public static String intToDateString(int time) {
        String date = "";
        try {
            // Input of zero or below returns an empty string without parsing. Positive input is
            // read as yyyyMMdd digits and written back with dashes, and a ParseException also
            // returns an empty string.
            if (time > 0) {
                String tmp = String.valueOf(time);
                Date d = compactDateFormat.parse(tmp);
                date = dateFormat.format(d);
            }
        } catch (ParseException e) {
            LogUtil.error("TimeUtils", "intToString ParseException.", e);
        }
        return date;
    }

    /**
     * 将字串型时间转数字型时间
     *
     * @param dateStr Date的字符串
     * @return Date的数字型
     */
    public static int dateStringToInt(String dateStr) {
        // Reverses intToDateString, turning a yyyy-MM-dd string into yyyyMMdd digits. Any
        // exception leaves 0, which intToDateString treats as no date.
        int time = 0;
        try {
            Date d = dateFormat.parse(dateStr);
            String tmp = compactDateFormat.format(d);
            time = Integer.parseInt(tmp);
        } catch (Exception e) {
            LogUtil.error("TimeUtils", "stringToInt Exception.", e);
        }
        return time;
    }

    public static int calendarToInt(Calendar c) {
        int tmp = 0;
        try {
            Date d = c.getTime();
            // The digits come from c's instant rendered in compactDateFormat's time zone, the JVM
            // default, not from c's own fields.
            String tmpStr = compactDateFormat.format(d);
            tmp = Integer.parseInt(tmpStr);
        } catch (Exception e) {
            LogUtil.error("TimeUtils", "CalendarToInt Exception.", e);
        }
        return tmp;
    }

    public static String getZodiacSign(int month, int day) {
        // monArr[m] is the first day of 0-based month m that belongs to sign m; earlier days
        // belong to sign m-1.
        int[] monArr = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        // month must be 0–11 or the array access throws. Month 0, day 10: 10 < 20 gives n = -1,
        // which wraps to 11. Month 0, day 25 gives n = 0.
        int n = (day < monArr[month]) ? month - 1 : month;
        if (n == -1) n = 11;
        return zodiacSignNames[n];
    }

    /**
     * 获取友好的日期显示：
     * 今天，明天，昨天，
     * 本周，在周几，
     * 其他情况显示完整的年月日
     * 并且拼上下午，或者晚上，早上
     *
     * @param time 毫秒数
     */
    public static String formatFriendlyDate(long time) {

        // c2 holds the given instant and c holds now. Nothing is clamped, so a future time can
        // show 明天 or a weekday.
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time);
        Calendar c = Calendar.getInstance();

        StringBuilder sb = new StringBuilder();

        // 年份不一致，直接显示年月日
        if (c2.get(Calendar.YEAR) != c.get(Calendar.YEAR)) {
            sb.append(yearMonthDayFormat.format(c2.getTime()));
        }
        // 一天之前
        else if (c.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR) == 1) {
            sb.append("昨天");
        } else if (c.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR) == -1) {
            sb.append("明天");
        } else if (c.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)) {
            sb.append("今天");
        } else if (c2.get(Calendar.WEEK_OF_YEAR) != c.get(Calendar.WEEK_OF_YEAR)) {
            sb.append(yearMonthDayFormat.format(c2.getTime()));
        } else if (c2.get(Calendar.DAY_OF_YEAR) != c.get(Calendar.DAY_OF_YEAR)) {
            // 一周之内，显示周几
            int dayOfWeek = c2.get(Calendar.DAY_OF_WEEK);
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    sb.append("周日");
                    break;
                case Calendar.MONDAY:
                    sb.append("周一");
                    break;
                case Calendar.TUESDAY:
                    sb.append("周二");
                    break;
                case Calendar.WEDNESDAY:
                    sb.append("周三");
                    break;
                case Calendar.THURSDAY:
                    sb.append("周四");
                    break;
                case Calendar.FRIDAY:
                    sb.append("周五");
                    break;
                case Calendar.SATURDAY:
                    sb.append("周六");
                    break;
            }
        }
        sb.append(" ");
        int hour = c2.get(Calendar.HOUR_OF_DAY);
        // The comparisons are strict, so hour 18 counts as 下午 and hour 12 as 早上. The clock follows
        // with no space, as in 今天 下午13:05.
        if (hour > 18) {
            sb.append("晚上");
        } else if (hour > 12) {
            sb.append("下午");
        } else {
            sb.append("早上");
        }
        sb.append(clockFormat.format(c2.getTime()));
        return sb.toString();
    }


    /**
     * 获取friendly time的样式：
     * 日期部分同 formatFriendlyDate，
     * 当天再拼上 X分钟前、X秒前、刚刚 或 时段和几点
     *
     * @param time 毫秒数
     */
    public static String formatFriendlyTimeAgo(long time) {

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time);
        Calendar c = Calendar.getInstance();

        StringBuilder sb = new StringBuilder();

        // 年份不一致，直接显示年月日
        if (c2.get(Calendar.YEAR) != c.get(Calendar.YEAR)) {
            sb.append(yearMonthDayFormat.format(c2.getTime()));
        }
        // 一天之前
        else if (c.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR) == 1) {
            sb.append("昨天");
        } else if (c.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR) == -1) {
            sb.append("明天");
        } else if (c.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)) {
            sb.append("今天");
        } else if (c2.get(Calendar.WEEK_OF_YEAR) != c.get(Calendar.WEEK_OF_YEAR)) {
            sb.append(yearMonthDayFormat.format(c2.getTime()));
        } else if (c2.get(Calendar.DAY_OF_YEAR) != c.get(Calendar.DAY_OF_YEAR)) {
            // 一周之内，显示周几
            int dayOfWeek = c2.get(Calendar.DAY_OF_WEEK);
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    sb.append("周日");
                    break;
                case Calendar.MONDAY:
                    sb.append("周一");
                    break;
                case Calendar.TUESDAY:
                    sb.append("周二");
                    break;
                case Calendar.WEDNESDAY:
                    sb.append("周三");
                    break;
                case Calendar.THURSDAY:
                    sb.append("周四");
                    break;
                case Calendar.FRIDAY:
                    sb.append("周五");
                    break;
                case Calendar.SATURDAY:
                    sb.append("周六");
                    break;
            }
        }
        // 当天：拼上多久之前或几点
        if (c.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)) {
            int hour = c2.get(Calendar.HOUR_OF_DAY);
            // Differences come from clock fields, not elapsed time. 10:59 seen at 11:01 gives
            // chour 1, so the label is 今天 早上10:59. 11:01:50 seen at 11:02:10 gives cmin 1, so the
            // label is 1分钟前.
            int chour = c.get(Calendar.HOUR_OF_DAY) - hour;
            if (chour < 1) {
                sb.append(" ");
                int min = c2.get(Calendar.MINUTE);
                int cmin = c.get(Calendar.MINUTE) - min;
                if (cmin >= 1) {
                    sb.append(cmin + "分钟前");
                } else {
                    int sec = c2.get(Calendar.SECOND);
                    int csec = c.get(Calendar.SECOND) - sec;
                    // A seconds difference of zero or less, as for a time later in the current
                    // minute, shows 刚刚.
                    if (csec > 0) {
                        sb.append(csec + "秒前");
                    } else {
                        sb.append("刚刚");
                    }
                }
            } else {
                sb.append(" ");
                hour = c2.get(Calendar.HOUR_OF_DAY);
                if (hour > 18) {
                    sb.append("晚上");
                } else if (hour > 12) {
                    sb.append("下午");
                } else {
                    sb.append("早上");
                }
                sb.append(clockFormat.format(c2.getTime()));
            }
        }
        return sb.toString();
    }

}
