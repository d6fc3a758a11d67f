/*
 * Fills an update prompt dialog with a scrollable message and two buttons. It does not call show()
 * itself. Each button closes the dialog and then reports onOk or onCancel to an optional listener.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;

/**
 * 更新提示的Dialog
 */
public class UpdateDialog implements BaseDialog {
    private boolean forceUpdate;
    private CharSequence message;
    private CharSequence okText;
    private CharSequence cancelText;
    private boolean cancelable;
    private final OkCancelDialogListener listener;

    public UpdateDialog(boolean forceUpdate,CharSequence message,CharSequence okText, CharSequence cancelText, boolean cancelable,
                        OkCancelDialogListener listener) {
        this.forceUpdate = forceUpdate;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    public void setupDialog(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        // The same flag controls both the back key and outside touches.
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_update_dialog);
        TextView messageTV = (TextView) window.findViewById(com.ixnofen.R.id.message);
        if (!TextUtils.isEmpty(this.message)) {
            messageTV.setText(this.message);
        }
        // Lets a long message scroll inside its own TextView instead of stretching the dialog.
        messageTV.setMovementMethod(new ScrollingMovementMethod());
        TextView okTV = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok);
        // A null or empty label keeps the layout's default button text, and the same holds for the
        // cancel label.
        if (!TextUtils.isEmpty(this.okText)) {
            okTV.setText(okText);
        }
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs while it is
                // already closing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView cancelTV = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_cancel);
        if (!TextUtils.isEmpty(this.cancelText)) {
            cancelTV.setText(cancelText);
        }
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also closes the dialog before telling the listener.
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
