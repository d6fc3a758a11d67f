/*
 * Builds and shows an AlertDialog holding a 24-hour TimePicker, and passes the chosen hour and
 * minute to a callback when the confirm button is pressed. show() inflates the picker view first,
 * then creates a new builder that configureDialog fills with the button and view, so each call
 * gets new views and a new dialog. The picker's change listener and the confirm handler both write
 * the hour and minute fields that getHour and getMinute return.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialogManager {

    private Context context;
    private AlertDialog.Builder dialogBuilder;
    private TimePicker timePicker;
    private int hour;
    private int minute;
    private TimePickerDialogInterface listener;

    public TimePickerDialogManager(Context context){
        this.context = context;
    }

    /**
     * setHour and setMinute exist only from API 23; older devices take the deprecated setters.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private View createContentView(int hour, int minute) {
        View dialogView  =LayoutInflater.from(context).inflate(R.layout.timepicker_layout, null);
        timePicker = ( TimePicker) dialogView.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
        //修改NumberPicker样式
        styleNumberPickers(timePicker);

        // Keeps the fields in step while the user scrolls; before the first change or confirm they
        // hold 0 or the last confirmed time, not the values passed to show.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                        TimePickerDialogManager.this.hour = hourOfDay;
                        TimePickerDialogManager.this.minute=minute;
            }
        });
        return dialogView;
    }

    private void configureDialog(View view) {
        // Dismisses the dialog, then reads the picker again so the callback gets its current time
        // even if the change listener never fired.
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                updateTimeFromPicker();

                if (listener != null) {
                    listener.onTimeSelected(getHour(), getMinute());
                }

            }
        });
        // With cancelable false, the back key and outside touches do not close the dialog, so the
        // confirm button is the only way out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(view);

    }

    public void show(int hour, int minute, TimePickerDialogInterface listener) {
        this.listener = listener;
        View timePickerView = createContentView(hour, minute);
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("选择时间");
        configureDialog(timePickerView);
        dialogBuilder.show();
    }


    public interface TimePickerDialogInterface {
        void onTimeSelected(int hourOfDay, int minute);
    }

    private void styleNumberPicker(NumberPicker picker) {
        // Each picker column gets a fixed width of 120 pixels and 10-pixel side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        picker.setLayoutParams(params);
    }
    private void styleNumberPickers(FrameLayout parent) {
        List<NumberPicker> numberPickers = findNumberPickers(parent);
        for (NumberPicker np : numberPickers) {
            styleNumberPicker(np);
        }
    }
    /**
     * Depth-first search that collects NumberPicker children and descends only into LinearLayout
     * children. When a nested LinearLayout yields any pickers, that list is returned at once and
     * later siblings are not visited, so the first subtree holding pickers wins. An empty or null
     * group gives an empty list.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    public int getMinute() {
        return minute;
    }

    public int getHour() {
        return hour;
    }

    /**
     * Uses the deprecated getters, which exist on every API level, while the setup code branches
     * on API 23.
     */
    private void updateTimeFromPicker() {
        hour = timePicker.getCurrentHour();
        minute = timePicker.getCurrentMinute();
    }

}
