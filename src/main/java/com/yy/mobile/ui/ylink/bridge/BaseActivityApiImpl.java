/*
 * Implements the base-activity bridge calls. When the app terminates, it shuts down every core. It
 * also shows a login popup. The popup and its presenter are cached along with a weak reference to
 * the activity they were built for, and they are shown through a dialog link manager.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.app.Activity;

import java.lang.ref.WeakReference;

import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.login.LoginPopupDialogPresenter;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.dialog.ILoginPopupDialogPresenter;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.ylink.bridge.coreapi.BaseActivityApi;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;

public class BaseActivityApiImpl extends BaseActivityApi {

    private ILoginPopupDialogPresenter loginPopupDialogPresenter;
    private LoginPopupDialog loginPopupDialog;
    /**
     * Held weakly, so that remembering which activity built the cached dialog does not keep that
     * activity alive through this field.
     */
    private WeakReference<Activity> loginPopupDialogActivity;

    @Override
    public void onTerminate() {
        // Shuts down all cores registered with CoreManager.
        CoreManager.shutdownCores();
    }

    @Override
    public void showLoginDialogWithText(Activity context, String text)  {
        // The presenter and dialog are built from a non-null activity that is not finishing. Later
        // calls reuse them while the same activity is passed, and rebuild them for another one.
        if (context != null && !context.isFinishing()
                && (loginPopupDialog == null || loginPopupDialogActivity == null || loginPopupDialogActivity.get() != context)){
            loginPopupDialogActivity = new WeakReference<>(context);
            loginPopupDialogPresenter = new LoginPopupDialogPresenter(context);
            loginPopupDialog = new LoginPopupDialog(loginPopupDialogPresenter);
        }
        // If the first call passes a null or finishing activity, no dialog exists yet and nothing
        // is shown. A later call with such an activity still shows the previously cached dialog.
        if(loginPopupDialog != null) {
            DialogLinkManager dialogLinkManager = ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager();
            // Falls back to a manager built on the passed activity when the core does not supply
            // one.
            if(dialogLinkManager == null) {
                dialogLinkManager = new DialogLinkManager(context);
            }
            dialogLinkManager.showCustomDialog(loginPopupDialog);
        }
    }

}
