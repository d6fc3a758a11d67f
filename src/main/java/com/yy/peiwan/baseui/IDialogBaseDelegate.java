/*
 * Declares what a dialog needs from its host: liveness, login and network checks, a handler and a
 * dialog manager.
 */
package com.yy.peiwan.baseui;

import android.os.Handler;

import com.yy.peiwan.baseui.widget.dialog.DialogManager;

public interface IDialogBaseDelegate {

    boolean isActivityAlive();

    boolean isLoggedIn();

    boolean isNetworkAvailable();

    Handler getHandler();

    DialogManager getDialogManager();
}
