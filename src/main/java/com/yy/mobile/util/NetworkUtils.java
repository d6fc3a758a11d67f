package com.yy.mobile.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

/**
 * The device's network: whether it is connected, its kind, carrier and addresses. The state
 * itself comes from {@link com.yy.common.util.NetworkUtils}.
 */
public class NetworkUtils {

    public static final int NET_INVALID = com.yy.common.util.NetworkUtils.NET_INVALID;
    public static final int NET_WIFI = com.yy.common.util.NetworkUtils.NET_WIFI;
    public static final int NET_2G = com.yy.common.util.NetworkUtils.NET_2G;
    public static final int NET_3G = com.yy.common.util.NetworkUtils.NET_3G;
    public static final int NET_4G = com.yy.common.util.NetworkUtils.NET_4G;

    /** Hands the statistics app id to whoever reports network events. */
    public interface Provider {
        String getValue(Context context);
    }

    private static volatile Provider sProvider;

    public static void setProvider(Provider provider) {
        sProvider = provider;
    }

    public static Provider getProvider() {
        return sProvider;
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.yy.common.util.NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }
    public static boolean isNetworkCapable(Context context) { return isNetworkAvailable(context); }

    /** Connected, and faster than 2G. */
    public static boolean isNetworkStrong(Context context) {
        int type = getNetworkType(context);
        return type != NET_INVALID && type != NET_2G;
    }

    public static boolean isWifiActive(Context context) {
        return com.yy.common.util.NetworkUtils.isWifiActive(context);
    }

    public static boolean isWifi(Context context) { return isWifiActive(context); }

    /** NET_INVALID, NET_WIFI, NET_2G, NET_3G or NET_4G. */
    public static int getNetworkType(Context context) {
        return com.yy.common.util.NetworkUtils.getNetworkType(context);
    }

    /** "WIFI", "2G", "3G", "4G", or "NONE" without a connection. */
    public static String getNetworkName(Context context) {
        switch (getNetworkType(context)) {
            case NET_WIFI: return "WIFI";
            case NET_2G: return "2G";
            case NET_3G: return "3G";
            case NET_4G: return "4G";
            default: return "NONE";
        }
    }

    public static String getNetType(Context context) { return getNetworkName(context); }

    /** The SIM's MCC+MNC code, or "". */
    public static String getOperator(Context context) {
        return com.yy.common.util.NetworkUtils.getOperator(context);
    }

    /** "CMCC", "UNICOM" or "CTL" for the Chinese carriers, else "". */
    public static String getCarrier(Context context) {
        String op = getOperator(context);
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "UNICOM";
            case "46003": case "46005": case "46011":
                return "CTL";
            default:
                return "";
        }
    }

    public static String getIspName(Context context) { return getCarrier(context); }
    public static String getServiceProvider(Context context) { return getCarrier(context); }

    public static String getClientIp() {
        return com.yy.common.util.NetworkUtils.getClientIp();
    }

    /** The Wi-Fi MAC address, or "" when the device does not give it. */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static void showNoNetworkTip(Context context) {
        if (context != null) {
            Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }
}
