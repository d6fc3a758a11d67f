/*
 * Describes an OK/Cancel dialog with a title and message and applies it to a Dialog supplied by
 * the caller. setupDialog sets the cancel behaviour, shows the dialog, then fills the layout's
 * views and wires both buttons. Empty texts and zero colors keep whatever the layout defines, and
 * each button closes the dialog before notifying the optional listener.
 */
package com.yy.mobile.ui.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;

public class OkCancelTitleDialog implements BaseDialog {
    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence okText;
    /**
     * 0 means keep the layout's color, so a color whose int value is 0 can never be applied.
     */
    private final int okTextColor;
    private final CharSequence cancelText;
    private final int cancelTextColor;
    /**
     * Controls both back-key cancel and cancel on an outside touch.
     */
    private final boolean cancelable;
    private final OkCancelDialogListener listener;

    public OkCancelTitleDialog(CharSequence title,
                               CharSequence message,
                               CharSequence okText,
                               int okTextColor,
                               CharSequence cancelText,
                               int cancelTextColor,
                               boolean cancelable, OkCancelDialogListener listener) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.okTextColor = okTextColor;
        this.cancelText = cancelText;
        this.cancelTextColor = cancelTextColor;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    public void setupDialog(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The content view is set and its views are looked up only after show().
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_title_ok_cancel_dialog);
        TextView messageView = (TextView) window.findViewById(com.ixnofen.R.id.message);
        // The title goes into the view with id message and the body into message_content; null or
        // empty text keeps the layout default.
        if (!TextUtils.isEmpty(title)) messageView.setText(title);
        TextView messageContentView = (TextView) window.findViewById(com.ixnofen.R.id.message_content);
        if (!TextUtils.isEmpty(message)) messageContentView.setText(message);
        TextView btn_ok = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok);
        if (okTextColor != 0) btn_ok.setTextColor(okTextColor);
        if (!TextUtils.isEmpty(okText)) btn_ok.setText(okText);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss happens before the callback, so the listener runs with this dialog
                // already closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView btn_cancel = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_cancel);
        if (cancelTextColor != 0) btn_cancel.setTextColor(cancelTextColor);
        if (!TextUtils.isEmpty(cancelText)) btn_cancel.setText(cancelText);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // Cancelling by back key or outside touch does not reach this listener; only
                    // this button calls onCancel.
                    listener.onCancel();
                }

            }
        });
    }
}
