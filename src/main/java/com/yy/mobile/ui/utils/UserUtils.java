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

	private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
	/** The day of each month (January first) from which the next sign begins. */
	private static final int[] CONSTELLATION_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

	/**
	 * The star sign of a yyyyMMdd birthday, or "" when the number holds no valid month and day.
	 */
	public static String getConstellation(int birthDay) {
		int month = birthDay / 100 % 100;
		int day = birthDay % 100;
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return "";
		}
		int index = day < CONSTELLATION_START_DAYS[month - 1] ? month - 1 : month;
		return CONSTELLATIONS[index % 12];
	}
}
