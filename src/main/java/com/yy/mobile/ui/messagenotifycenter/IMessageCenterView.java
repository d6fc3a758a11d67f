/*
 * View contract the center presenter drives: a Handler to post results to, status and empty-state
 * display, and a confirm dialog.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.os.Handler;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

/**
 * The message center page, as its presenter sees it.
 */
public interface IMessageCenterView {

    Handler getHandler();

    void setStatus(int resId);

    boolean isLoading();

    boolean isEmpty();

    /** Shows that there are no messages. */
    void showNoData2();

    void showConfirmDialog(DialogLinkManager.OkCancelDialogListener listener);
}
