/*
 * Reads and writes boolean switches in one private SharedPreferences file, so getBoolean sees what
 * setBoolean stored under the same key.
 */
package com.tm.sdk.utils;

import android.content.Context;

/**
 * Switches of the SDK's features, kept in their own SharedPreferences file.
 */
public final class FeatureFlags {
	private static final String FILE_NAME = "tm_sdk_features";

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		// apply updates the in-memory values at once and writes to disk in the background.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}
}
