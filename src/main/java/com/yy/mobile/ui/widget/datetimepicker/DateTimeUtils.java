/*
 * Answers how many days a month has, for pickers that build their own day lists.
 */
package com.yy.mobile.ui.widget.datetimepicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar sums for the date pickers.
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    /** The number of days of a month (0 = January) in a year. */
    public static int getDaysInMonth(int month, int year) {
        // A month outside 0 to 11 throws, so it cannot roll into a neighbouring year.
        if (month < 0 || month > 11) {
            throw new IllegalArgumentException("Invalid month: " + month);
        }
        // getActualMaximum accounts for leap years, so February gives 29 in a leap year and 28
        // otherwise.
        return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
