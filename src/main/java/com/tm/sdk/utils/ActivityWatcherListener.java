/*
 * ActivityWatcher calls this pair on foreground and background changes.
 */
package com.tm.sdk.utils;

/**
 * Told when the app comes to the foreground and when it leaves it.
 */
public interface ActivityWatcherListener {
	void onForeground();

	void onBackground();
}
