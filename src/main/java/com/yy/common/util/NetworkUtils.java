/*
 * Answers connectivity and carrier questions through ConnectivityManager and TelephonyManager.
 * Each query takes a context but falls back to the one stored by init. init must therefore run
 * first for callers that pass null; with neither context, answers are the disconnected or empty
 * defaults. getNetworkType folds the active network into five int levels. getClientIp scans the
 * local interfaces directly and needs no context.
 */
package com.yy.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The device's network state: connected or not, its type and carrier.
 */
public final class NetworkUtils {

    /**
     * These are the values getNetworkType returns. NET_INVALID also covers having no context and a
     * network that exists but is not connected.
     */
    public static final int NET_INVALID = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;

    /**
     * Holds the application context where one exists, so a passed activity is not kept alive by
     * this static field.
     */
    private static Context appContext;

    private NetworkUtils() {
    }

    public static void init(Context context) {
        // getApplicationContext can return null, in which case the given context itself is kept.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A context passed in takes precedence over the stored one.
        Context c = context != null ? context : appContext;
        if (c == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and every caller treats
        // that as disconnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** NET_INVALID, NET_WIFI, NET_2G, NET_3G or NET_4G. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_INVALID;
        }
        // Wi-Fi is decided by type before the mobile subtype is read.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Only five subtypes count as 2G and only LTE as 4G. Every other subtype, including
        // unknown and newer ones, falls to NET_3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_3G;
        }
    }

    /** The carrier's MCC+MNC code, or "" when there is none. */
    public static String getOperator(Context context) {
        TelephonyManager tm = telephony(context);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    private static TelephonyManager telephony(Context context) {
        Context c = context != null ? context : appContext;
        return c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The first IPv4 address of the device that is not a loopback address, or "". */
    public static String getClientIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when there are no interfaces, hence the guard.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first match in enumeration order wins, so with Wi-Fi and mobile both up,
                    // the result depends on interface order. IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no address to give
        }
        return "";
    }

    public static void openNetworkSettings(Activity activity) {
        if (activity != null) {
            // Opens the system wireless settings from the activity, so it starts in the activity's
            // task.
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
