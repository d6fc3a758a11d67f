/*
 * Creating the singleton reads the current state and registers a receiver for connectivity
 * broadcasts on the app context. Each broadcast reads the state again, and onChanged stores it and
 * notifies IConnectivityClient only when it differs from the last value. getConnectivityState
 * returns that cached value without asking the system.
 */
package com.yy.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppContextHolder;

/**
 * Follows the device's connection: it listens to the system's connectivity broadcasts and tells
 * IConnectivityClient when the state (none, mobile, wifi, other) changes.
 */
public class ConnectivityCore implements IConnectivityCore {

    private static final String TAG = "ConnectivityCore";
    private static ConnectivityCore instance;

    /**
     * Volatile because the receiver writes it while other threads may read it through
     * getConnectivityState.
     */
    private volatile ConnectivityState state;

    public static synchronized ConnectivityCore getInstance() {
        if (instance == null) {
            instance = new ConnectivityCore();
        }
        return instance;
    }

    private ConnectivityCore() {
        Context context = AppContextHolder.getInstance().getAppContext();
        // The first reading is stored without any notification; with no context no receiver is
        // registered, so the state stays NetworkUnavailable.
        state = readState(context);
        if (context != null) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    onChanged(readState(c));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void onChanged(ConnectivityState now) {
        ConnectivityState old = state;
        // Example: a move from wifi to mobile notifies with (ConnectedViaWifi,
        // ConnectedViaMobile), and a second mobile broadcast returns here without a notification.
        if (old == now) {
            return;
        }
        state = now;
        MLog.info(TAG, "connectivity %s -> %s", old, now);
        NotificationCenter.INSTANCE.getObserver(IConnectivityClient.class).onConnectivityChange(old, now);
    }

    private static ConnectivityState readState(Context context) {
        if (context == null) {
            return ConnectivityState.NetworkUnavailable;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as unavailable.
        if (info == null || !info.isConnected()) {
            return ConnectivityState.NetworkUnavailable;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectivityState.ConnectedViaWifi;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectivityState.ConnectedViaMobile;
            // Any connected type other than wifi or mobile, ethernet for example, maps to
            // ConnectedViaOther.
            default:
                return ConnectivityState.ConnectedViaOther;
        }
    }

    @Override
    public ConnectivityState getConnectivityState() {
        return state;
    }
}
