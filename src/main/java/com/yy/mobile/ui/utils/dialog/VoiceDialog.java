/*
 * Applies a message, a cancel flag and an optional dismiss listener to a Dialog that uses the
 * voice toast layout.
 */
package com.yy.mobile.ui.utils.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.garvato.baseapi.R;

public class VoiceDialog implements BaseDialog {
    private String message;
    private boolean cancelable;
    private DialogInterface.OnDismissListener dismissListener;

    public VoiceDialog(String message, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        super();
        this.message = message;
        this.cancelable = cancelable;
        this.dismissListener =dismissListener;
    }

    @Override
    public void setupDialog(Dialog dialog) {
        // canceledOnTouchOutside is not touched, so the dialog keeps its own setting.
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.toast_layout_imvoice);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_text);
        // An empty message keeps the layout's text.
        if (!TextUtils.isEmpty(message))
            textView.setText(message);
        // Set only when non-null, so a null keeps any existing listener.
        if(dismissListener != null)
            dialog.setOnDismissListener(dismissListener);
    }

}
