/*
 * Wraps one private SharedPreferences file with typed get and put calls and named accessors, so
 * every part of the SDK reads and writes the same keys. Puts go through apply, which updates
 * memory at once and writes the file in the background, so a get right after a put sees the new
 * value. Readers fall back to 0 or the empty string when a key is absent.
 */
package com.tm.sdk.flow;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SDK's stored state (order token, statuses, carrier codes, Xiaowo values), kept in one
 * SharedPreferences file under "general..." keys.
 */
public class PreferenceStore {
	private static final String FILE_NAME = "tm_sdk_general";

	private final SharedPreferences preferences;

	public PreferenceStore(Context context) {
		// Every instance opens the same file name, and Android keeps one SharedPreferences object
		// per name in a process, so separate instances share state.
		preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		// apply neither blocks nor reports a failed disk write.
		preferences.edit().putInt(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public String getToken() {
		// Returns the empty string when no token was stored.
		return getString("generalToken", "");
	}

	public void setToken(String token) {
		putString("generalToken", token);
	}

	public void setOrderId(String orderId) {
		putString("generalOrderId", orderId);
	}

	public void setOrderKey(String orderKey) {
		putString("generalOrderKey", orderKey);
	}

	/** The order status; getServiceState reads it back as "generalStatus". */
	public void setOrderStatus(int orderStatus) {
		putInt("generalStatus", orderStatus);
	}

	public void setServiceStatus(int serviceStatus) {
		putInt("generalServicStatus", serviceStatus);
	}

	public String getPhoneNumber() {
		return getString("generalPhoneNumber", "");
	}

	/** The proxy nodes the last order answer listed, or null. */
	public JSONArray getProxyHosts() {
		// An absent key and text that is not a JSON array both give null, so callers must check
		// for null.
		String hosts = getString("generalDefaultHostArray", "");
		if (hosts.isEmpty()) {
			return null;
		}
		try {
			return new JSONArray(hosts);
		} catch (JSONException e) {
			return null;
		}
	}

	public void setIsXiaowo(int isXiaowo) {
		putInt("generalIsXiaowo", isXiaowo);
	}

	/** 1 when the order goes through Xiaowo, else 0. */
	public int getOrderChannel() {
		// Any stored value other than 1 maps to 0; for example, 2 or -1 gives 0.
		return getInt("generalIsXiaowo", 0) == 1 ? 1 : 0;
	}

	public void setAppId(String appId) {
		putString("generalAppId", appId);
	}

	public void setCpId(String cpId) {
		putString("generalCpId", cpId);
	}

	public void setIspCode(String ispCode) {
		putString("generalIspCode", ispCode);
	}

	public void setRegionCode(String regionCode) {
		putString("generalRegionCode", regionCode);
	}

	public void setWspxState(int state) {
		putInt("generalWspxState", state);
	}

	/** The Xiaowo status that a queued flow request resets. */
	public void setStatus(int status) {
		// Writes generalXiaowoStatus, a different key from the generalStatus that setOrderStatus
		// writes.
		putInt("generalXiaowoStatus", status);
	}

	public int getXiaowoOrderType() {
		return getInt("generalXiaowoType", 0);
	}

	public String getXiaowoPhoneNumber() {
		return getString("generalXiaowoPhoneNumber", "");
	}

	public String getXiaowoIdKey() {
		return getString("generalXiaowoIdkey", "");
	}

	public String getXiaowoExtra() {
		return getString("generalXiaowoExtra", "");
	}

	public int getXiaowoInitState() {
		return getInt("generalXiaowoInitState", 0);
	}

	public void setXiaowoCallReceived(int received) {
		putInt("generalXiaowoCallReceived", received);
	}
}
