/*
 * What an activity offers shared code: a handler to post to, a manager to show dialogs through,
 * and answers on how to react when the account is kicked off.
 */
package com.yy.mobile.ui;

import android.os.Handler;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

/**
 * An activity that shows its dialogs through its own {@link DialogLinkManager}, and tells what is
 * to become of it when the account is kicked off.
 */
public interface IDialogBaseActivity {

    /** A handler on the main thread, living as long as the activity. */
    Handler getHandler();

    DialogLinkManager getDialogLinkManager();

    /** Whether the activity is in the middle of binding a YY account. */
    boolean isBindingYYAccount();

    boolean needAutoFinishWhenKickedOff();

    boolean needBackToMainWhenKickedOff();
}
