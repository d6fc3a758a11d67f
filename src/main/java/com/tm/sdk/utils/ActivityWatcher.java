/*
 * Tracks foreground and background for the whole app by counting started activities and calling an
 * ActivityWatcherListener when the state changes. getInstance creates the single instance and
 * registers it with the application only once.
 */
package com.tm.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities: the first start means foreground, the last stop
 * background.
 */
public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
	private static ActivityWatcher instance;

	private int startedCount;
	private ActivityWatcherListener listener;

	public static synchronized ActivityWatcher getInstance(Application application) {
		if (instance == null) {
			instance = new ActivityWatcher();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public void setListener(ActivityWatcherListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// The post-increment tests the old count, so only the step from 0 to 1 fires onForeground.
		// Starting A and then B gives one call, and a listener set after that step misses it.
		if (startedCount++ == 0 && listener != null) {
			listener.onForeground();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// The > 0 guard keeps the count from going below zero. Continuing from the example above,
		// stopping B and then A drops the count from 2 to 1 to 0 and fires onBackground once.
		if (startedCount > 0 && --startedCount == 0 && listener != null) {
			listener.onBackground();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
