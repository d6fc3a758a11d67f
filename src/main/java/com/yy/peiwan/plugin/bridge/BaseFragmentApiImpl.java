/*
 * Answers BaseFragmentApi. Network checks are handed to NetworkUtil. An activity counts as usable
 * only when it is non-null, not finishing and not destroyed. Login requests go to the login
 * screen, but only after checkActivityValid passes, so navigation never starts from a finished
 * activity.
 */
package com.yy.peiwan.plugin.bridge;

import android.app.Activity;
import android.content.Context;

import com.yy.common.mLog.MLog;
import com.yy.mobile.util.NetworkUtil;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.peiwan.util.NavigationUtils;

/**
 * The second app's answers to the fragments of the shared screens: network state, whether an
 * activity can still be used, and the way to log in.
 */
public class BaseFragmentApiImpl extends BaseFragmentApi {

    @Override
    public boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    @Override
    public boolean checkActivityValid(Activity activity) {
        // The null check comes first, so a null activity returns false before any method is called
        // on it.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * As with BaseActivityApiImpl, login opens as the login screen, not as a popup, so the text
     * meant for the popup is only logged.
     */
    @Override
    public void showLoginDialogWithText(Activity activity, String text) {
        MLog.info("BaseFragmentApiImpl", "showLoginDialogWithText " + text);
        if (checkActivityValid(activity)) {
            NavigationUtils.toLogin(activity);
        }
    }
}
