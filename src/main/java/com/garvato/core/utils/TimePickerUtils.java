/*
 * Shows a dialog for picking an hour between 00 and 23, starting at the current hour. When the
 * user confirms, the chosen hour is joined with the given date and compared with the present
 * moment. A past or present hour is written to the TextView as two digits. A future hour only
 * shows a toast.
 */
package com.garvato.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.util.TimeUtils;
import com.garvato.core.shenqu.ShenquUtils;
import com.ixnofen.R;

/**
 * Time Picker Utilities
 */
public final class TimePickerUtils {
    /**
     * 设置时间
     *
     * @param context   Context
     * @param textView  时间显示控件
     * @param currentTime 日期
     */
    public static void showTimePicker(final Context context, final TextView textView, String currentTime) {
        // Kept final so the click listener can still read the caller's date string after this
        // method returns.
        final String date = currentTime;
        NumberPicker numberPicker = new NumberPicker(context);
        // Pads single digits so the wheel shows 7 as "07" and 14 as "14".
        numberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                String s = String.valueOf(value);
                return value < 10 ? ("0" + s) : s;
            }
        });
        int hour = TimeUtils.getHour(System.currentTimeMillis());
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(23);
        numberPicker.setValue(hour);
        new AlertDialog.Builder(context).setTitle("设置时间（单位小时）")
                .setView(numberPicker).setPositiveButton("完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Formats now with the pattern and parses it back, so both sides of the comparison
                // below go through ShenquUtils.parseTime.
                long currentTime = ShenquUtils.parseTime(TimeUtils.formatTime(System.currentTimeMillis(), "year-mon-day hour:min:sec"));
                String number = String.valueOf(numberPicker.getValue());
                number = (numberPicker.getValue() < 10) ? ("0" + number) : number;
                // For a date D and a picked value of 9, this parses "D 09:00:00", which is the
                // start of that hour.
                long selectTime = ShenquUtils.parseTime(date + " " + number + ":00:00");
                // A later hour is rejected and the TextView keeps its old text; an hour equal to
                // now is still accepted.
                if (selectTime > currentTime) {
                    Toast.makeText(context, context.getString(R.string.str_set_invalid_date), Toast.LENGTH_SHORT).show();
                } else {
                    textView.setText(number);
                }
            }
        }).create().show();
    }
}
