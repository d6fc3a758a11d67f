/*
 * Reads the connection state once at construction, then keeps it current from the system
 * connectivity broadcast. Each change is stored and passed to IConnectivityClient as the old and
 * new state. getConnectivityState returns the stored value without asking the system.
 */
package com.garvato.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;

/**
 * Follows the device's connection through the system's connectivity broadcasts and tells
 * IConnectivityClient when the state (none, mobile, wifi, other) changes.
 */
public class ConnectivityCoreImpl extends AbstractBaseCore implements IConnectivityCore {

    private static final String TAG = "ConnectivityCoreImpl";

    /**
     * volatile because the broadcast writes it while other threads may read it through
     * getConnectivityState.
     */
    private volatile ConnectivityState state;

    /** The registered connectivity core. */
    public static IConnectivityCore getInstance() {
        return CoreFactory.getCore(IConnectivityCore.class);
    }

    public ConnectivityCoreImpl() {
        // Without a Context the state starts as NetworkUnavailable and no receiver is registered,
        // so the state never changes.
        Context context = getContext();
        state = readState(context);
        if (context != null) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Reads the state afresh rather than taking it from the intent's extras.
                    onChanged(readState(c));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void onChanged(ConnectivityState now) {
        ConnectivityState old = state;
        // Repeated broadcasts with the same state send nothing.
        if (old == now) {
            return;
        }
        // Stored before notifying, so a client that calls getConnectivityState sees the new value.
        state = now;
        Logger2.info(TAG, "connectivity %s -> %s", old, now);
        notifyClients(IConnectivityClient.class, "onConnectivityChange", old, now);
    }

    static ConnectivityState readState(Context context) {
        if (context == null) {
            return ConnectivityState.NetworkUnavailable;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return ConnectivityState.NetworkUnavailable;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectivityState.ConnectedViaWifi;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectivityState.ConnectedViaMobile;
            default:
                // Any other connected type, such as ethernet, counts as other.
                return ConnectivityState.ConnectedViaOther;
        }
    }

    @Override
    public ConnectivityState getConnectivityState() {
        return state;
    }
}
