/*
 * Shows a one-button dialog whose message carries the booked time. The hour and minute are padded
 * to two digits, so 7 and 5 read as 07:05.
 */
package com.yy.peiwan.widget;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Locale;

/**
 * Tells the user that the morning call is booked, with its time.
 */
public class MorningViewManager {

    public void show(Activity activity, int hour, int minute) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(String.format(Locale.CHINA, "叫醒服务已预约，明天 %02d:%02d 准时叫你起床", hour, minute))
                .setPositiveButton("知道了", null)
                .show();
    }
}
