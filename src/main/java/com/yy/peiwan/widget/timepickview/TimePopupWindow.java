/*
 * Builds a popup in code: a bar with cancel and submit texts above three equal-width wheels. The
 * month wheel holds 1 to 12, and the year wheel holds the range set by setYearRange. Whenever the
 * year or month wheel changes, updateDays refills the day wheel. Submit turns the three selected
 * indexes into a Date at the start of that day and hands it to the listener before closing.
 * showAtLocation does the reverse, turning a Date back into indexes before showing.
 */
package com.yy.peiwan.widget.timepickview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.peiwan.widget.timepickview.lib.NumericWheelAdapter;
import com.yy.peiwan.widget.timepickview.lib.OnWheelChangedListener;
import com.yy.peiwan.widget.timepickview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom popup that picks a date on year, month and day wheels. The day wheel follows the
 * month's length; submit reports the date, cancel only closes.
 */
public class TimePopupWindow extends PopupWindow {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    /**
     * This default range of 201 years stays in effect until setYearRange is called.
     */
    private int startYear = 1900;
    private int endYear = 2100;
    private OnTimeSelectListener listener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消");
        TextView submit = button(context, "确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        yearWheel.setLabel("年");
        monthWheel.setLabel("月");
        dayWheel.setLabel("日");
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);
        setContentView(root);

        // Item i shows month i+1, so the index equals the zero-based month that Calendar uses.
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        OnWheelChangedListener daysFollow = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // The year wheel listens too, because the length of February depends on the year.
        yearWheel.addChangingListener(daysFollow);
        monthWheel.addChangingListener(daysFollow);
        // Fills the year wheel and builds the first day list. Until this call the year and day
        // wheels have no adapter.
        setYearRange(startYear, endYear);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() leaves the time fields unset, so the Date falls at midnight of the
                    // chosen day in the default time zone. Day index 0 is day 1, hence the +1.
                    calendar.clear();
                    calendar.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
                    listener.onTimeSelect(calendar.getTime());
                }
                dismiss();
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The padding is 12 dp in pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** The years the year wheel offers, both included. */
    public void setYearRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        // Year indexes are offsets from startYear, so an index kept across this call now names a
        // different year. Index 5 is 1905 with the default range, but 2005 if the range starts at
        // 2000.
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
        updateDays();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Setting day 1 of the chosen month lets getActualMaximum give that month's length, e.g.
        // 29 for February 2024 and 28 for February 2023.
        calendar.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = dayWheel.getCurrentItem();
        dayWheel.setAdapter(new NumericWheelAdapter(1, days));
        // The selected day is kept as far as the new month allows: the 31st (index 30) becomes the
        // 28th (index 27) when moving to February 2023.
        dayWheel.setCurrentItem(Math.min(day, days - 1));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the popup with the wheels on the given date (kept within the year range). */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // A null date leaves the calendar at the current moment. A year outside the range is
        // clamped to the nearest end, so 2150 opens on 2100 with the default range.
        int year = Math.max(startYear, Math.min(endYear, calendar.get(Calendar.YEAR)));
        yearWheel.setCurrentItem(year - startYear);
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        // Setting the year or month may already have refilled the days through the listener, but
        // neither fires when its index is unchanged. The refill is therefore done here as well,
        // before the day is set, so the day index fits the month.
        updateDays();
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        super.showAtLocation(parent, gravity, x, y);
    }
}
