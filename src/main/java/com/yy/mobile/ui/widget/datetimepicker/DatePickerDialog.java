/*
 * Wraps the platform date picker dialog. setup or init stores the activity, listener and year
 * bounds, and makes the field open the dialog on click. show builds a fresh dialog each time from
 * the stored date. The stored date uses Calendar's months from 0, and each pick is stored back so
 * the next show starts there, while the listener is given the month plus one.
 */
package com.yy.mobile.ui.widget.datetimepicker;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A date picker opened by tapping a field: the years it offers are bounded, it starts from the
 * date last set, and it hands the picked date (with a month from 1 to 12) to its listener.
 */
public class DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int month, int day);
    }

    private Activity activity;
    private OnDateSetListener listener;
    private int minYear;
    private int maxYear;
    private int year;
    private int month;
    private int day;

    /**
     * The stored date starts as today until setDate or a pick changes it.
     */
    public DatePickerDialog() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    /** The activity is also the listener, when it is one. */
    public void setup(Activity activity, View field, int minYear, int maxYear) {
        // When the activity does not implement the listener, picks only update the stored date.
        init(activity instanceof OnDateSetListener ? (OnDateSetListener) activity : null, activity, field, minYear, maxYear);
    }

    public void init(OnDateSetListener listener, Activity activity, View field, int minYear, int maxYear) {
        this.listener = listener;
        this.activity = activity;
        this.minYear = minYear;
        this.maxYear = maxYear;
        // With no field, nothing opens the picker unless show is called directly.
        if (field != null) {
            field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show();
                }
            });
        }
    }

    /** The date the picker starts from; the month from 0 to 11. */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void show() {
        // Nothing shows before init has given an activity, nor on an activity that is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(activity,
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        // Stored with the 0-based month, so reopening starts on the date just
                        // picked.
                        setDate(y, m, d);
                        if (listener != null) {
                            // The platform reports March as 2, so the listener gets 3.
                            listener.onDateSet(DatePickerDialog.this, y, m + 1, d);
                        }
                    }
                }, year, month, day);
        // The range runs from January 1 of minYear to December 31 of maxYear, both at midnight in
        // the default time zone.
        dialog.getDatePicker().setMinDate(new GregorianCalendar(minYear, Calendar.JANUARY, 1).getTimeInMillis());
        dialog.getDatePicker().setMaxDate(new GregorianCalendar(maxYear, Calendar.DECEMBER, 31).getTimeInMillis());
        dialog.show();
    }
}
