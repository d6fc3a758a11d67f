/*
 * View contract the history presenter drives: a Handler for posting, a network check, loading,
 * reload, empty and hidden status states, list clearing and a confirm dialog.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.os.Handler;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

/**
 * The message history page, as its presenter sees it.
 */
public interface IMessageHistoryView {

    Handler getHandler();

    /** Whether the network is up; the user is told when it is not. */
    boolean checkNetToast();

    void setStatus(int resId);

    void showLoading();

    void showReload();

    void showNoData();

    void hideStatus();

    void clearList();

    void showConfirmDialog(DialogLinkManager.OkCancelDialogListener listener);
}
