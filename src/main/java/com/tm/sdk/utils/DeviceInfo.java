/*
 * Reads device and app identifiers for the SDK, turning every unreadable or missing value into ""
 * (or 0 for the version code) rather than null or an exception. getDeviceId builds on getImei and
 * falls back to the Android id. getVersionName and getVersionCode share one package lookup helper.
 * onServiceStatusChanged forwards a status change to the listener held by Proxy.
 */
package com.tm.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tm.sdk.proxy.Proxy;

/**
 * The device and app values the SDK reports; a value the app may not read is "".
 */
public final class DeviceInfo {

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getImei(Context context) {
		// Without the phone-state permission getDeviceId throws a SecurityException, which is a
		// RuntimeException, so the catch turns that into "" as well; a device with no telephony
		// service gives a null manager and also "".
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm != null ? tm.getDeviceId() : null;
			return imei != null ? imei : "";
		} catch (RuntimeException e) {
			return "";
		}
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm != null ? tm.getSubscriberId() : null;
			return imsi != null ? imsi : "";
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The IMEI, or the Android id when the IMEI cannot be read. */
	@SuppressLint("HardwareIds")
	public static String getDeviceId(Context context) {
		String imei = getImei(context);
		if (!TextUtils.isEmpty(imei)) {
			return imei;
		}
		// Reached only when getImei gave "", which includes a missing permission;
		// Settings.Secure.getString may return null, hence the check below.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId != null ? androidId : "";
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getModel() {
		return Build.MODEL;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			// Any failure, such as NameNotFoundException, yields null, which both version getters
			// turn into their empty value.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info != null && info.versionName != null ? info.versionName : "";
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info != null ? info.versionCode : 0;
	}

	/** Tells the listener when the service status turns on or off. */
	public static void onServiceStatusChanged(int previous, int current) {
		// Only a change reports, and only status 1 counts as on: 0 to 1 reports true, 1 to 2
		// reports false, and 2 to 2 reports nothing.
		if (previous != current && Proxy.getTMCPListener() != null) {
			Proxy.getTMCPListener().onServiceStatusChanged(current == 1);
		}
	}
}
