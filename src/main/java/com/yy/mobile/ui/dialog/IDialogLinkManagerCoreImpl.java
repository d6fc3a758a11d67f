/*
 * Tracks which activity implementing IDialogBaseActivity is current and hands out that activity's
 * DialogLinkManager. It does this through lifecycle callbacks registered on the application
 * context when the core is constructed. Creating any other kind of activity clears the current
 * one, resuming a qualifying one sets it, and destroying the current one clears it.
 */
package com.yy.mobile.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;

public class IDialogLinkManagerCoreImpl extends AbstractBaseCore implements IDialogLinkManagerCore {

    /**
     * Null whenever no qualifying activity is tracked, and callers of getDialogLinkManager must
     * handle that.
     */
    private IDialogBaseActivity currentActivity;

    public IDialogLinkManagerCoreImpl() {

        // The cast requires the application context to be an Application instance.
        Application application = (Application) AppConfig.getInstance().getAppContext().getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof IDialogBaseActivity) {
                    setCurrentActivity((IDialogBaseActivity) activity);
                } else {
                    // A newly created activity that does not qualify clears the reference, so a
                    // dialog request made then gets null even if an older qualifying activity is
                    // still alive, until that one resumes.
                    setCurrentActivity(null);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Covers returning to an already created activity, such as after back navigation,
                // where onActivityCreated does not fire again.
                if (activity != currentActivity
                        && activity instanceof IDialogBaseActivity) {
                    setCurrentActivity((IDialogBaseActivity) activity);
                }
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
                // Clears only when the destroyed activity is the tracked one, so destroying a
                // background activity keeps the current reference.
                if (activity == currentActivity) {
                    setCurrentActivity(null);
                }
            }
        });
    }

    private void setCurrentActivity(IDialogBaseActivity currentActivity) {
        Logger2.info("DialogLinkManagerCore", "set activity: %s", currentActivity);
        this.currentActivity = currentActivity;
    }

    @Override
    public DialogLinkManager getDialogLinkManager() {
        // Returns null rather than throwing when no activity is tracked.
        return currentActivity != null ? currentActivity.getDialogLinkManager() : null;
    }
}
