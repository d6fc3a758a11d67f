/*
 * Gives each activity its own DialogManager through lifecycle callbacks installed by init: the
 * manager is created when the activity is created, and dismissed and dropped when it is destroyed.
 * Lookups for an activity missing from the map still return a usable manager, but that manager is
 * not stored.
 */
package com.yy.mobile.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.Logger2;

import java.util.HashMap;
import java.util.Map;

public enum  DialogManagerProxy {
    INSTANCE;

    private static final String TAG = "DialogManagerProxy";

    /**
     * Keyed by the activity object itself; entries leave only through onActivityDestroyed, so the
     * map holds each activity until then.
     */
    private Map<Activity, DialogManager> mDialogManagers = new HashMap<Activity, DialogManager>();

    /**
     * Must run on the Application before activities are created, otherwise every lookup goes
     * through the fallback in getDialogManager.
     */
    public void init(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mDialogManagers.put(activity, new DialogManager(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                DialogManager dialogManager = mDialogManagers.remove(activity);
                if (dialogManager != null) {
                    try {
                        // Dismissing on destroy closes any dialog still attached to the closing
                        // activity; exceptions are logged rather than rethrown, so the destroy
                        // callback returns normally.
                        dialogManager.dismissDialog();
                    } catch (Exception e) {
                        if (!Logger2.isLoggingDisabled()) {
                            Logger2.error(TAG, "dismiss dialog on Activity destroyed error: %s, activity: %s", e, activity);
                        }
                    }
                }
            }
        });
    }

    public DialogManager getDialogManager(Activity activity) {
        DialogManager dialogManager = mDialogManagers.get(activity);
        if (dialogManager == null) {
            Logger2.warn(TAG, "get dialog manager while not found, activity: %s", activity);
            // The fallback manager is built on each call and never put into the map, so two calls
            // for the same untracked activity return different managers.
            dialogManager = new DialogManager(activity);
        }
        return dialogManager;
    }
}
