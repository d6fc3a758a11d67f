package com.yy.mobile.ui.utils;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.plugin.main.R;

import java.util.Calendar;

/**
 * <p>
 * Title: UserUtils
 * </p>
 * <p>
 * Description: 用户相关的一些功能函数
 * </p>
 */
public class UserUtils {

	public static String buildDateString(Object year, Object month, Object day) {
		StringBuffer sb = new StringBuffer();
		sb.append(year).append(GarvaToApp.gContext.getResources().getString(R.string.str_year)).append(month)
				.append(GarvaToApp.gContext.getResources().getString(R.string.str_month)).append(day)
				.append(GarvaToApp.gContext.getResources().getString(R.string.str_day));
		return sb.toString();
	}

	/**
	 * Expects an eight-digit yyyyMMdd number. 19900215 splits into "1990", "02" and "15". Any
	 * other digit count returns "".
	 */
	public static String formatDateNumber(int number) {
		String dateStr = String.valueOf(number);
		if (dateStr.length() == 8) {
			return buildDateString(dateStr.substring(0, 4), dateStr.substring(4, 6), dateStr.substring(6));
		} else {
			return "";
		}
	}

	public static String getAge(int birthDay) {
		// Values below 1000 count as unset and give "18". Otherwise the age is the current year
		// minus the first four digits, ignoring month and day.
		if (birthDay < 1000) {
			return "18";
		} else {
			return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(String.valueOf(birthDay).substring(0, 4)));
		}
	}

}
