/*
 * Shows a bottom-anchored dialog where the user picks a birthday on year, month and day wheels,
 * and hands the choice back as a yyyyMMdd integer. onCreate reads the starting value from the
 * arguments or saved state. onCreateView wires the wheels and buttons, then calls
 * initWheelsFromBirthday to fill the lists and select that date. A year or month change rebuilds
 * the day list and clamps the day through the shared maxDayOfMonth. Confirming parses the three
 * labels, refuses a date after today with a toast, and passes the value to the listener under
 * BIRTHDAY_TYPE_KEY.
 */
package com.yy.mobile.ui.social.nearby.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.datetimepicker.DateTimeUtils;
import com.yy.mobile.ui.widget.wheelview.WheelView;
import com.yy.mobile.util.log.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BirthdaySelectDialog extends DialogFragment {

    public static final String BIRTHDAY_TYPE_KEY = "birthday_type";
    public static final String DIALOG_TAG = "Birthday_Select_Dialog";
    /**
     * Formats today in the same yyyyMMdd shape as the picked date, so the two can be compared as
     * plain integers. Being static, one instance is shared by every dialog.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyyMMdd", Locale.getDefault());

    private View rootView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    /**
     * selectedYear and selectedMonth hold the last parsed wheel values, with the month 1-based.
     */
    private int selectedYear;
    private int selectedMonth;
    /**
     * Packed yyyyMMdd value, e.g. 19900307. It holds the starting date, and after a valid confirm
     * it holds the picked date.
     */
    private int selectedBirthday;
    /**
     * Day count of the current year and month, which clampSelectedDay reads.
     * initWheelsFromBirthday and onYearMonthChanged keep it in step with the wheels.
     */
    private int maxDayOfMonth;
    /**
     * May be null, in which case confirming only dismisses the dialog.
     */
    private OnDialogQueryListener queryListener;

    public void setQueryListener(OnDialogQueryListener onQueryListener) {
        this.queryListener = onQueryListener;
    }

    /**
     * The int stored here is read back in onCreate as the starting date. A value that is not eight
     * digits starts the wheels at the first listed date.
     */
    public static BirthdaySelectDialog newInstance(int birthdayType) {
        BirthdaySelectDialog dialog = new BirthdaySelectDialog();
        Bundle argument = new Bundle();
        argument.putInt(BIRTHDAY_TYPE_KEY, birthdayType);
        dialog.setArguments(argument);
        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Adds the fragment only when no fragment with this tag is attached, so repeated calls do
        // not stack dialogs. commitAllowingStateLoss still commits after state is saved, and any
        // exception is logged and the dialog is not shown.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            try {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Logger2.info(this, "checkFragmentManager IllegalStateException " + e);
            } catch (Exception e) {
                Logger2.info(this, "checkFragmentManager Exception " + e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the dialog is created so the full-screen, no-title theme applies to it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Arguments take precedence, and saved state is read only when no arguments exist. The
        // default of 0 is not eight digits, so the wheels start at the first listed date.
        if (getArguments() != null) {
            selectedBirthday = getArguments().getInt(BIRTHDAY_TYPE_KEY, 0);
        } else {
            if (savedInstanceState != null) {
                selectedBirthday = savedInstanceState.getInt(BIRTHDAY_TYPE_KEY, 0);
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_gender_select_dialog, null);
        dayWheel = (WheelView) rootView.findViewById(R.id.birthday_day_selector);
        dayWheel.setOffset(3);
        dayWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener(){
            @Override
            public void onItemSelected(int which, String day) {
                // A manual day scroll is pulled back to the last valid day of the current month.
                clampSelectedDay(day);
            }
        });
        yearWheel = (WheelView) rootView.findViewById(R.id.birthday_year_selector);
        yearWheel.setOffset(3);
        yearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener(){
            @Override
            public void onItemSelected(int which, String year) {
                // Both the year and month wheels route to the same handler, because either one can
                // change the month length.
                onYearMonthChanged();
            }
        });
        monthWheel = (WheelView) rootView.findViewById(R.id.birthday_month_selector);
        monthWheel.setOffset(3);
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener(){

            @Override
            public void onItemSelected(int which, String month) {
                onYearMonthChanged();
            }
        });
        rootView.findViewById(R.id.birthday_cencel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        rootView.findViewById(R.id.birthday_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stripping non-digits turns a label with its unit suffix into a number that
                    // parses, e.g. "7" plus suffix becomes "7".
                    String day = dayWheel.getSeletedItem().replaceAll("[^0-9]", "");
                    String month = monthWheel.getSeletedItem().replaceAll("[^0-9]", "");
                    String year = yearWheel.getSeletedItem().replaceAll("[^0-9]", "");
                    int selectedDay = Integer.parseInt(day);
                    int selectedMonth = Integer.parseInt(month);
                    int selectedYear = Integer.parseInt(year);
                    // Zero-padding month and day keeps the value eight digits so it orders like a
                    // date: 1990, 3, 7 becomes 19900307.
                    int birthday = Integer.parseInt(String.format(Locale.CANADA, "%d%02d%02d", selectedYear, selectedMonth, selectedDay));
                    int now = Integer.parseInt(DATE_FORMAT.format(Calendar.getInstance().getTime()));
                    // A future date shows a toast and returns, so the dialog stays open and
                    // selectedBirthday keeps its old value.
                    if (birthday > now) {
                        Toast.makeText(getActivity(), R.string.str_set_invalid_date,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedBirthday = birthday;
                } catch (NumberFormatException e) {
                    Logger2.info(this, "NumberFormatException = " + e);
                    dismissAllowingStateLoss();
                    return;
                }
                if (queryListener != null) {
                    Bundle result = new Bundle();
                    result.putInt(BIRTHDAY_TYPE_KEY, selectedBirthday);
                    queryListener.onQueryResult(result);

                }
                dismissAllowingStateLoss();
            }
        });
        initWheelsFromBirthday();
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(com.ixnofen.R.style.DialogAnimation);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Together with FLAG_DIM_BEHIND, this sets how strongly the activity behind the dialog is
        // darkened.
        lp.dimAmount = 0.55f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Reparses the year and month labels, recomputes maxDayOfMonth, rebuilds the day list and then
     * tries to keep the previous day selected.
     */
    private void onYearMonthChanged() {
        String year = yearWheel.getSeletedItem().replaceAll("[^0-9]", "");
        String month = monthWheel.getSeletedItem().replaceAll("[^0-9]", "");
        try {
            this.selectedYear = Integer.parseInt(year);
            this.selectedMonth = Integer.parseInt(month);
            // month is passed zero-based
            maxDayOfMonth = DateTimeUtils.getDaysInMonth(selectedMonth - 1, selectedYear);
            // The day is read before populateDays replaces the items, because the old label is
            // needed to restore the selection.
            String day = dayWheel.getSeletedItem();
            populateDays(selectedMonth, selectedYear);
            dayWheel.setSeletion(day);
            if (maxDayOfMonth >= 28) {
                // Moving from 31 March to April gives maxDayOfMonth 30, so the day is moved to 30
                // with its suffix.
                clampSelectedDay(day);
            }
        } catch (NumberFormatException e) {
            Logger2.info(this, "NumberFormatException = " + e);
        }
    }

    /**
     * Leaves the selection alone when the day fits the month, and otherwise selects the last day.
     * A parse failure is only logged.
     */
    private void clampSelectedDay(String day) {
        try {
            int selectedDay = Integer.parseInt(day.replaceAll("[^0-9]", ""));
            if (selectedDay > maxDayOfMonth) {
                // The label is rebuilt with the same suffix that populateDays uses, so it matches
                // an existing item.
                dayWheel.setSeletion(String.valueOf(maxDayOfMonth)+"日");
            }
        } catch (NumberFormatException e) {
            Logger2.info(this, "NumberFormatException = " + e);
        }
    }

    /**
     * Expects an 8-digit yyyyMMdd value, e.g. 19900307 splits into 1990, 3 and 7. Parsing drops
     * leading zeros, so the labels match items like "3月". Any other length starts the wheels at
     * the first listed date.
     */
    private void initWheelsFromBirthday() {
        String birthdayStr = String.valueOf(selectedBirthday);
        if (birthdayStr.length() != 8) {
            // This fallback uses 1970, the first year that populateYears lists.
            birthdayStr = "19700101";
        }
        try {
            int year = Integer.parseInt(birthdayStr.substring(0, 4));
            int month = Integer.parseInt(birthdayStr.substring(4, 6));
            int day = Integer.parseInt(birthdayStr.substring(6));
            // The lists are filled before any setSeletion call, so the labels being selected
            // already exist as items.
            populateYears();
            populateMonths();
            populateDays(month, year);
            yearWheel.setSeletion(String.valueOf(year) + "年");
            monthWheel.setSeletion(String.valueOf(month) + "月");
            dayWheel.setSeletion(String.valueOf(day) + "日");
            selectedYear = year;
            selectedMonth = month;
            // Sets maxDayOfMonth here so that clamping works for day scrolls before any year or
            // month change.
            maxDayOfMonth = DateTimeUtils.getDaysInMonth(month - 1, year);
        } catch (NumberFormatException e) {
            Logger2.info(this, "NumberFormatException = " + e);
        }
    }

    /**
     * Takes a 1-based month and subtracts one for getDaysInMonth. It fills labels from 1 up to the
     * returned count.
     */
    private void populateDays(int month, int year) {
        try {
            int day = DateTimeUtils.getDaysInMonth(month - 1, year);
            List<String> values = new ArrayList<String>();
            for (int i = 1; i <= day; i++) {
                values.add(String.valueOf(i) + "日");
            }
            dayWheel.setItems(values);
        } catch (IllegalArgumentException e) {
            Logger2.info(this, "year = " + year, "month = " + month);
        }
    }

    private void populateMonths() {
        List<String> values = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            values.add(String.valueOf(i) + "月");
        }
        monthWheel.setItems(values);
    }

    /**
     * Lists every year from 1970 through the current calendar year, inclusive. Dates after today
     * within the current year are rejected at confirm, not here.
     */
    private void populateYears() {
        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        int year, current_year;
        try {
            current_year = Integer.parseInt(currentYear);
        } catch (NumberFormatException e) {
            Logger2.info(this, "NumberFormatException = " + e);
            return;
        }
        List<String> values = new ArrayList<String>();
        for (year = 1970; year <= current_year; year++) {
            values.add(String.valueOf(year) + "年");
        }
        yearWheel.setItems(values);
    }

    /**
     * Receives a Bundle holding the picked yyyyMMdd int under BIRTHDAY_TYPE_KEY. It is called only
     * after a valid, non-future confirm.
     */
    public interface OnDialogQueryListener {
        public void onQueryResult(Bundle result);
    }
}
