/*
 * Builds a title, message and single-OK dialog. It shows the Dialog first, then installs the
 * layout on its window. Flags set the title and message alignment and whether links in the message
 * are tappable. The OK button only calls an optional listener and does not close the dialog.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkDialogListener;

/**
 * 有标题和内容可以点击的OkDialog
 */
public class TitleMessageClickableOkDialog implements BaseDialog {
    private final CharSequence title;
    private boolean titleCentered;
    private boolean messageCentered;
    private final CharSequence message;
    private boolean messageLinkable;
    private final CharSequence okText;
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    private final OkDialogListener listener;

    /**
     * Unlike the OK/Cancel variant, both alignment flags come before message, so the argument
     * order differs between the two classes.
     */
    public TitleMessageClickableOkDialog(CharSequence title, boolean titleCentered, boolean messageCentered, CharSequence message, boolean messageLinkable, CharSequence okText, boolean canceledOnTouchOutside, boolean cancelable, OkDialogListener listener) {
        super();
        this.title = title;
        this.titleCentered = titleCentered;
        this.messageCentered = messageCentered;
        this.message = message;
        this.messageLinkable = messageLinkable;
        this.okText = okText;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.cancelable = cancelable;
        this.listener = listener;
    }


    @Override
    public void setupDialog(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_title_ok_dialog);
        TextView messageTV = (TextView) window.findViewById(com.ixnofen.R.id.message);
        if (titleCentered) {
            messageTV.setGravity(Gravity.CENTER);
        } else {
            // The left-aligned title keeps vertical centring, while the left-aligned message below
            // gets TextView's default top gravity.
            messageTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        if (!TextUtils.isEmpty(this.title)) {
            messageTV.setText(this.title);
        }
        TextView messageContentTV = (TextView) window.findViewById(com.ixnofen.R.id.message_content);
        if (messageCentered) {
            messageContentTV.setGravity(Gravity.CENTER);
        } else {
            messageContentTV.setGravity(Gravity.LEFT);
        }
        // A null or empty title or message keeps the layout's text.
        if (!TextUtils.isEmpty(this.message)) {
            messageContentTV.setText(this.message);
        }
        // This is needed for clickable spans in the message to respond to taps.
        if (messageLinkable) {
            messageContentTV.setMovementMethod(LinkMovementMethod.getInstance());
        }
        TextView okTV = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok);
        okTV.setText(okText);
        // okText must be non-null. Labels over four characters are set to 14sp on screens at most
        // 480 px wide and 16sp otherwise, so a 6-character label on a 720 px screen gets 16sp.
        if (okText.length() > 4) {
            if (dialog.getContext().getResources().getDisplayMetrics().widthPixels <= 480) {
                okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        // This only notifies the listener, so closing the dialog is left to it.
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }
}
