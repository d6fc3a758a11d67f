// Stands in for the protocol SDK's YYSdkService: the kind of network the phone is on, as the SDK numbers it.
package com.bratevik.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class YYSdkService {
    public static final byte NET_NONE = 0;
    public static final byte NET_WIFI = 1;
    public static final byte NET_MOBILE = 2;
    public static final byte NET_OTHER = 3;

    private YYSdkService() {
    }

    @SuppressWarnings("deprecation")
    public static byte getNetType(Context context) {
        if (context == null) {
            return NET_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NET_MOBILE;
            default:
                return NET_OTHER;
        }
    }
}
