/*
 * Formats profile dates and ages. It turns a yyyyMMdd integer into "yyyy-MM-dd", a birth year into
 * an age measured against the current calendar year, and a Date into "yyyy-MM-dd". getBirthYear
 * and getAge(String) work together: a missing birthday becomes "18", which getAge reads as below
 * 1000 and shows as "18".
 */
package com.yy.peiwan.util;

import android.text.TextUtils;

import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.mobile.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserUtils {

    public static String joinDate(Object year, Object month, Object day) {
        StringBuffer sb = new StringBuffer();
        // Each part is appended through String.valueOf without zero padding, so a null part shows
        // as "null".
        sb.append(year).append("-").append(month).append("-").append(day);

        return sb.toString();
    }

    public static String formatBirthday(int birthday) {
        String date = String.valueOf(birthday);
        // e.g. 19950612 gives "1995-06-12"; any value without exactly eight characters, including
        // negatives, gives "".
        if (date.length() == 8) {
            date = joinDate(date.substring(0, 4),
                    date.substring(4, 6),
                    date.substring(6));
            return date;
        }

        return "";
    }

    public static String getAge(int age) {
        if (age >= 1000) {
            Calendar instance = Calendar.getInstance();
            int nowYear = instance.get(Calendar.YEAR);
            // The first four digits are read as the year, so both 1995 and 19950612 give 1995; a
            // future year clamps the age to 0.
            int ageYear = Integer.valueOf(String.valueOf(age).substring(0, 4));
            int showAge = nowYear - ageYear;
            showAge = showAge >= 0 ? showAge : 0;
            return String.valueOf(showAge);
        }

        // Values below 1000, including 0, are shown as 18.
        return String.valueOf(18);
    }

    /**
     * Age from a birth year as getBirthYear gives it, e.g. "1995"; text that is not a number gives
     * "18" as getAge(int) does for a missing year.
     */
    public static String getAge(String birthYear) {
        try {
            return getAge(Integer.parseInt(birthYear));
        } catch (NumberFormatException e) {
            return getAge(0);
        }
    }

    public static String formatDate(Date date) {

        // A new formatter per call, using the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String format1 = dateFormat.format(date);

        LogUtil.debug("UserUtils", format1);

        return format1;

    }

    /**
     * 获取出生年份，取不到时统一返回 18
     *
     * @param peiwanInfo
     * @return
     */
    public static String getBirthYear(PeiwanInfo peiwanInfo) {

        if (peiwanInfo == null ||
                TextUtils.isEmpty(peiwanInfo.birthday) || peiwanInfo.birthday.length() < 4) {
            return "18";
        }
        // Only the first four characters are taken, e.g. "19950612" gives "1995"; they are not
        // checked to be digits.
        return peiwanInfo.birthday.substring(0, 4);
    }

}
