/*
 * Tracks whether the app is in the foreground or background from activity start and stop
 * callbacks, and broadcasts each change to IForeBackgroundClient listeners as onBack2foreground or
 * onFore2background. One lazily built lifecycle callback object shares the background flag with
 * isBackground. On each start or stop it asks isBackgroundRunning, which reads the system process
 * list and the keyguard, whether the app is currently hidden.
 */
package com.garvato.core.forebackground;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;

import java.util.List;

/**
 * @see IForeBackgroundCore
 */
public class ForeBackgroundCoreImpl extends AbstractBaseCore implements IForeBackgroundCore {

    private static final String TAG = "ForeBackgroundCore";
    /**
     * Starts true, so the first started activity that is found visible produces a foreground
     * notification.
     */
    private boolean background = true;

    private Application.ActivityLifecycleCallbacks activityCallbacks;

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        // Built once and cached, so every call returns the same callback object.
        if (activityCallbacks == null) {
            activityCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }


                @Override
                public void onActivityStarted(Activity activity) {
                    if (activity == null) {
                        return;
                    }
                    // Only checked while marked background, so starts while already in the
                    // foreground do nothing.
                    if (background) {
                        boolean _bg = isBackgroundRunning(activity);
                        if (!_bg) {
                            background = _bg;
                            Logger2.info(TAG, "%s onActivityStarted, APP background -> foreground", activity);
                            notifyClients(IForeBackgroundClient.class, "onBack2foreground");
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (activity == null) {
                        return;
                    }
                    // The check runs on every stop, because the last visible activity stopping is
                    // what moves the app into the background.
                    boolean _bg = isBackgroundRunning(activity);
                    // Notifies only on a real foreground-to-background change. A stop while
                    // already in the background, or while another activity stays visible, sends
                    // nothing.
                    if (!background && _bg) {
                        Logger2.info(TAG, "%s onActivityStopped, APP foreground -> background", activity);
                        notifyClients(IForeBackgroundClient.class, "onFore2background");
                    }
                    // Stored even when unchanged. It is also stored when the check fails and
                    // returns false, which marks the app as foreground.
                    background = _bg;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

            };
        }
        return activityCallbacks;
    }

    @Override
    public boolean isBackground() {
        return background;
    }


    /**
     * Returns true when the app's process is neither foreground nor visible importance, or when
     * the keyguard is restricting input. Every failure path returns false, so errors are read as
     * foreground.
     */
    private boolean isBackgroundRunning(Activity act) {
        try {
            String packageName = act.getPackageName();
            ActivityManager activityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
            KeyguardManager km = (KeyguardManager) act.getSystemService(Context.KEYGUARD_SERVICE);

            if (activityManager == null) {
                return false;
            }

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Matches the process whose name equals the package name, ignoring case; other
                // processes of the same app are not considered.
                if (appProcess.processName.equalsIgnoreCase(packageName)) {
                    boolean bg = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    // A locked screen counts as background even while the process has foreground
                    // importance.
                    boolean locked = km.inKeyguardRestrictedInputMode();
                    return bg || locked;
                }
            }
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, "isBackgroundRunning error", e);
        }

        return false;
    }
}
