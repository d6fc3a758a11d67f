package com.yy.mobile.ui.utils;

import java.util.Calendar;

public class CalendarUtils {
	/**
	 * Returns Calendar.SUNDAY (1) to SATURDAY (7) for the current time in the default time zone.
	 */
	public static int getDayOfWeek() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
}
