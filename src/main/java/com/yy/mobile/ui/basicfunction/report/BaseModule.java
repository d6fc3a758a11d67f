/*
 * Ties a module to an Activity without keeping it alive: the Activity is held only weakly, the
 * constructor registers the module as a client of ICoreManagerBase, and detach drops the reference
 * and unregisters it, after which getActivity returns null and isActivityAlive returns false.
 */
package com.yy.mobile.ui.basicfunction.report;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.garvato.core.ICoreManagerBase;

import java.lang.ref.WeakReference;

public abstract class BaseModule {
    private WeakReference<Activity> activityRef;

    public BaseModule(Activity activity) {
        activityRef = new WeakReference<>(activity);
        ICoreManagerBase.addClient(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        if (activityRef == null
            || activityRef.get() == null
            || activityRef.get().isFinishing()) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activityRef.get().isDestroyed();
        } else {
            return true;
        }
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void detach() {
        if (activityRef != null) {
            activityRef = null;
        }
        ICoreManagerBase.removeClient(this);
    }
}
