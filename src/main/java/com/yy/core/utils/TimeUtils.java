/*
 * Converts between date-time strings and epoch milliseconds. parseHourStartMillis cuts a
 * "yyyy-MM-dd HH:mm:ss"-style string down to the start of its hour and hands it to
 * parseDateTimeMillis; both return 0 for blank or unparseable input, so 0 doubles as the failure
 * value.
 */
package com.yy.core.utils;

import com.yy.common.mLog.MLog;
import com.yy.common.util.BlankUtil;
import com.yy.common.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static long parseHourStartMillis(String date) {
        if (BlankUtil.isBlank(date)) {
            return 0;
        }

        // 日期的“年月”，小时的“小时”
        String[] dateArr = date.split(" ");
        // 日期的“年月”
        String dateStr = "";
        // 小时的“小时”
        String hourStr = "";
        if (!BlankUtil.isEmpty(dateArr)) {
            dateStr = dateArr[0];
            hourStr = dateArr.length > 1 ? dateArr[1] : "";
        }
        String hour = "";
        if (!BlankUtil.isBlank(hourStr) && hourStr.indexOf(":") != -1) {
            hour = hourStr.split(":")[0];
        }

        // Only the text before the first colon is kept as the hour; a time with no colon, such as
        // "14", leaves hour blank and the method returns 0.
        if (BlankUtil.isBlank(dateStr) || BlankUtil.isBlank(hour)) {
            return 0;
        }

        String dataHourStr = dateStr + " " + hour + ":00:00";
        return parseDateTimeMillis(dataHourStr);
    }

    /**
     * 将 “yyyy-MM-dd HH:mm:ss”的时间，转化为毫秒数
     */
    public static long parseDateTimeMillis(String dataHourStr) {
        SimpleDateFormat dateFormat = CommonUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;

        try {
            time = dateFormat.parse(dataHourStr).getTime();
        } catch (ParseException e) {
            time = 0;
            MLog.error("ShenquUtils", "toMilliSecondTime ParseException e =" + e);
        }

        return time;
    }

    /**
     * 将毫秒数转化为日期
     */
    public static String formatDate(long dateMillis) {
        // A new SimpleDateFormat uses the device's default time zone, so the same millis can print
        // as different days on devices in different zones.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(dateMillis));
    }

}
