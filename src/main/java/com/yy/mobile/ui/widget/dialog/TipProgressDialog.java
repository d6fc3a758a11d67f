/*
 * Configures a Dialog as a progress view with a tip text, applying the stored cancel flags and an
 * optional dismiss listener when the dialog system calls setupDialog.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.ixnofen.R;

/**
 * 带提示文字的进度对话框
 */
public class TipProgressDialog implements BaseDialog {
    private String tip;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private DialogInterface.OnDismissListener dismissListener;

    public TipProgressDialog(String tip, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnDismissListener dismissListener) {
        this.tip = tip;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.dismissListener = dismissListener;
    }

    @Override
    public void setupDialog(Dialog dialog) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The layout must contain tv_tip, because the lookup below is used without a null check.
        dialog.setContentView(R.layout.layout_progress_dialog);
        ((TextView)dialog.findViewById(R.id.tv_tip)).setText(tip);
        // With a null listener the Dialog keeps whatever dismiss listener it already had, instead
        // of having it cleared.
        if(dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }
}
