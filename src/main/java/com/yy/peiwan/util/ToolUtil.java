/*
 * Formats schedule values for display. It splits "H:M" strings, renders hour pairs as
 * "HH:00-HH:00", and describes a list of week days with Chinese labels. Week days are numbered 1
 * for Sunday through 7 for Saturday, as weekDayChar maps them.
 */
package com.yy.peiwan.util;

import android.text.TextUtils;

import java.util.List;

public class ToolUtil {

    private ToolUtil() {

    }

    /**
     * e.g. "9:30" gives {"9","30"}; null, empty text, no colon, or any other part count such as
     * "1:2:3" or "9:" (split drops the trailing empty part) gives {"9","0"}.
     */
    public static String[] splitTime(String time) {
        String[] starts = new String[]{"9", "0"};
        if (!TextUtils.isEmpty(time)) {
            if (time.contains(":")) {
                starts = time.split(":");
                if (starts.length != 2) {
                    starts = new String[]{"9", "0"};
                }
            }
        }

        return starts;
    }

    public static String formatTimeRange(int startAt, int endAt) {
        String startAtStr = String.valueOf(startAt) + ":00";
        String endAtStr = String.valueOf(endAt) + ":00";

        // Only 0–9 get a leading zero, e.g. (8, 22) gives "08:00-22:00"; negatives stay unpadded.
        if (startAt < 10 && startAt >= 0) {
            startAtStr = "0" + startAtStr;
        }

        if (endAt < 10 && endAt >= 0) {
            endAtStr = "0" + endAtStr;
        }

        return startAtStr + "-" + endAtStr;
    }

    public static String formatWeekDays(List<Integer> weekDays) {
        StringBuilder sb = new StringBuilder();

        if (weekDays != null) {
            // Any seven entries give the "every day" label, since only the count is checked here.
            if (weekDays.size() == 7) {
                sb.append("每天");
            } else if (weekDays.size() == 5 &&
                    weekDays.contains(2) && weekDays.contains(3) && weekDays.contains(4) && weekDays.contains(5) && weekDays.contains(6)) {
                sb.append("工作日");
            } else if (weekDays.size() == 2 && weekDays.contains(1) && weekDays.contains(7)) {
                sb.append("周末");
            } else {
                // Otherwise the prefix comes once and entries join with "、" in list order, e.g.
                // [2, 4] gives "周一、三"; an empty or null list gives "".
                for (int index = 0; index < weekDays.size(); index++) {
                    if (index == 0) {
                        sb.append("周");
                    }

                    if (index != weekDays.size() - 1) {
                        sb.append(weekDayChar(weekDays.get(index)));
                        sb.append("、");
                    } else {
                        sb.append(weekDayChar(weekDays.get(index)));
                    }
                }
            }
        }

        return sb.toString();
    }

    private static String weekDayChar(int weekDay) {
        String week = "";
        // Values outside 1–7 give an empty string.
        if (weekDay == 1) {
            week = "日";
        } else if (weekDay == 2) {
            week = "一";
        } else if (weekDay == 3) {
            week = "二";
        } else if (weekDay == 4) {
            week = "三";
        } else if (weekDay == 5) {
            week = "四";
        } else if (weekDay == 6) {
            week = "五";
        } else if (weekDay == 7) {
            week = "六";
        }
        return week;
    }
}
