/*
 * Supplies the bridge's activity hooks: onTerminate does nothing, and the login prompt is replaced
 * by a move to the login screen.
 */
package com.yy.peiwan.plugin.bridge;

import android.app.Activity;

import com.yy.mobile.ylink.bridge.coreapi.BaseActivityApi;
import com.yy.peiwan.baseui.widget.dialog.LoginPopupDialog;
import com.yy.peiwan.util.NavigationUtils;

public class BaseActivityApiImpl extends BaseActivityApi{

    private LoginPopupDialog loginPopupDialog;

    @Override
    public void onTerminate() {
        //do nothing
    }

    @Override
    public void showLoginDialogWithText(Activity a, String s) {
        // The text s is never shown; the activity a goes straight to the login screen.
        NavigationUtils.toLogin(a);
    }

}
