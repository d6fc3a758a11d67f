/*
 * Reports the device's active network as 0, 1 or 2, and packs that value with the carrier tag and
 * the IMSI into the JSON body of a config request. One lazily created instance per process holds
 * the application context.
 */
package com.tm.sdk.flow;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tm.sdk.proxy.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The active network as the SDK reports it: 1 for Wi-Fi, 2 for mobile, 0 for none.
 */
public class NetworkInfo {
	private static NetworkInfo instance;

	private final Context context;

	private NetworkInfo(Context context) {
		// Holding the application context means the singleton never keeps the caller's activity
		// alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized NetworkInfo getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkInfo(context);
		}
		return instance;
	}

	public int getNetworkType() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
			if (info == null || !info.isConnected()) {
				return 0;
			}
			// Any connected network other than Wi-Fi reports 2. A missing service, no active
			// network, a network that is not connected, or a SecurityException all give 0.
			return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
		} catch (SecurityException e) {
			return 0;
		}
	}

	/** The body of a config request: network type, carrier and IMSI. */
	public String getConfigParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("networkType", getNetworkType());
			params.put("carrier", CarrierUtil.getCarrier(Proxy.getImsi()));
			// If getImsi returns null, JSONObject.put drops the key, and the body holds only
			// networkType and carrier.
			params.put("imsi", Proxy.getImsi());
		} catch (JSONException e) {
			// put with a non-null key does not throw
		}
		return params.toString();
	}
}
