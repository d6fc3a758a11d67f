/*
 * Builds a one-button notice dialog. It shows the Dialog, installs the big-tip layout on its
 * window, and fills the title and message views. The button closes the dialog and then reports
 * onOk to an optional listener.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

/**
 * 有标题和提示内容的Dialog
 */
public class TitleAndMessageKnownDialog implements BaseDialog {
    private String title;
    private String message;
    private boolean cancelable;
    private DialogLinkManager.OkDialogListener okListener;

    public TitleAndMessageKnownDialog(String title, String message, boolean cancelable, DialogLinkManager.OkDialogListener okListener) {
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.okListener = okListener;
    }

    @Override
    public void setupDialog(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        // One flag drives both the back-key and the outside-touch behaviour.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_known_dialog_big_tip);
        TextView messageTv = (TextView) window.findViewById(com.ixnofen.R.id.message);
        // A null or empty title leaves the layout's own text in place, and the same holds for the
        // message below.
        if (!TextUtils.isEmpty(this.title)) {
            messageTv.setText(this.title);
        }
        TextView messageContentTv = (TextView) window.findViewById(com.ixnofen.R.id.message_content);
        if (!TextUtils.isEmpty(this.message)) {
            messageContentTv.setText(this.message);
        }
        TextView knownTv = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok);
        knownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onOk runs, so the listener cannot keep it open.
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onOk();
                }
            }
        });
    }
}
