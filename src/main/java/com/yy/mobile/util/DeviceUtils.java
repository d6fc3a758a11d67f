/*
 * Reads device identifiers, each null-safe and returning "" instead of null where the code checks
 * it. It also holds one process-wide Provider that other code sets and reads. The telephony
 * lookups share one helper and catch runtime failures such as a missing permission.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Identifiers and facts of the device: IMEI, IMSI, Android id, MAC address, maker and model.
 */
public class DeviceUtils {

    /** Hands the statistics app key to whoever reports device events. */
    public interface Provider {
        String getValue(Context context);
    }

    /**
     * Volatile, so a provider set on one thread is seen by readers on other threads; it stays null
     * until setProvider is called.
     */
    private static volatile Provider sProvider;

    public static void setProvider(Provider provider) {
        sProvider = provider;
    }

    public static Provider getProvider() {
        return sProvider;
    }

    private static TelephonyManager telephony(Context context) {
        // A null context gives a null manager, which each caller turns into "".
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The IMEI, or "" without the permission or a phone. */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The IMSI, or "" without the permission or a SIM. */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The Android id of this device and user, or "". */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        // The lookup runs through the context's content resolver, so a context is required; the
        // null check above covers its absence.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        return context == null ? "" : NetworkUtils.getMacAddress(context);
    }

    public static String getMac(Context context) { return getMacAddress(context); }
    public static String getWifiMac(Context context) { return getMacAddress(context); }

    /** Maker, model and Android version, e.g. "Xiaomi MI 8 Android 9". */
    public static String getDeviceInfo(Context context) {
        // These are build constants, so the context is not used.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** The MD5 of an id, in lower-case hex. */
    public static String getMd5(String s) {
        // A null id is hashed as the empty text, so md5 never receives null.
        return HashUtil.md5(s == null ? "" : s);
    }

    public static boolean isXiaomi() {
        // Compared without regard to case, because the maker name may come in any letter case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
