/*
 * Reads device identifiers and SIM carrier data from TelephonyManager, WifiManager,
 * Settings.Secure and Build. Lookups that need a permission catch SecurityException. Every missing
 * or null answer becomes "", so callers test length rather than null. getDeviceId uses getImei
 * first and the Android id as a second source.
 */
package com.yy.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device's identity and carrier, as far as the phone lets the app read them; a value that
 * cannot be read is "".
 */
public final class TelephonyUtils {

    private TelephonyUtils() {
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * SuppressLint only silences lint. Without the phone-state permission, getDeviceId throws
     * SecurityException, which the catch turns into "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // getDeviceId can also return null, as on a device without telephony, which also gives
            // "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The IMEI, or the Android id where the IMEI cannot be read. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = getImei(context);
        // The fallback runs only when getImei gave "", so a readable IMEI always wins. With a null
        // context the result stays "".
        if (id.length() == 0 && context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = androidId == null ? "" : androidId;
        }
        return id;
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        // The Wi-Fi service is taken from the application context, not from the context passed in.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** The SIM's carrier code (MCC+MNC). */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = telephony(context);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static String getOperator(Context context) {
        return getSimOperator(context);
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getDeviceName() {
        // Manufacturer and model, joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
