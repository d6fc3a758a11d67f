/*
 * Builds a title, message and two-button dialog on the window of a given Dialog. Constructor flags
 * choose the title and message alignment and whether the message reacts to link taps. Neither
 * button closes the dialog itself; each only reports onOk or onCancel to an optional listener.
 * setupDialog does not call show(), so the caller must display the dialog.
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
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;

/**
 * 有标题和内容可以点击的OkCancelDialog
 */
public class TitleMessageClickableOkCancelDialog implements BaseDialog {
    private final CharSequence title;
    private boolean titleCentered = true;
    private boolean messageCentered = true;
    private final CharSequence message;
    private boolean messageLinkable = false;
    private final CharSequence okText;
    private final CharSequence cancelText;
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    private final OkCancelDialogListener listener;

    public TitleMessageClickableOkCancelDialog(CharSequence title, boolean titleCentered, CharSequence message, boolean messageCentered, boolean messageLinkable, CharSequence okText, CharSequence cancelText, boolean canceledOnTouchOutside, boolean cancelable, OkCancelDialogListener listener) {
        super();
        this.title = title;
        this.titleCentered = titleCentered;
        this.messageCentered = messageCentered;
        this.message = message;
        this.messageLinkable = messageLinkable;
        this.okText = okText;
        this.cancelText = cancelText;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    /**
     * 标题和内容均居中, 带ok和cancel按钮
     */
    public TitleMessageClickableOkCancelDialog(CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText, boolean canceledOnTouchOutside, boolean cancelable, OkCancelDialogListener listener) {
        // Title and message are both centred, and links in the message stay inert.
        this(title, true, message, true, false, okText, cancelText, canceledOnTouchOutside, cancelable, listener);
    }

    /**
     * 标题居中, 内容可设置居中或者居左, 带ok和cancel按钮
     */
    public TitleMessageClickableOkCancelDialog(CharSequence title, CharSequence message, boolean messageCentered, CharSequence okText, CharSequence cancelText, boolean canceledOnTouchOutside, boolean cancelable, OkCancelDialogListener listener) {
        // The title is centred, the message alignment is chosen by the caller, and links in the
        // message stay inert.
        this(title, true, message, messageCentered, false, okText, cancelText, canceledOnTouchOutside, cancelable, listener);
    }

    @Override
    public void setupDialog(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_title_ok_cancel_dialog);
        TextView messageTV = (TextView) window.findViewById(com.ixnofen.R.id.message);
        if (titleCentered) {
            messageTV.setGravity(Gravity.CENTER);
        } else {
            // Left-aligned titles stay vertically centred in their view.
            messageTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        if (!TextUtils.isEmpty(this.title)) {
            messageTV.setText(this.title);
        }
        TextView messageContentTV = (TextView) window.findViewById(com.ixnofen.R.id.message_content);
        if (messageCentered) {
            messageContentTV.setGravity(Gravity.CENTER);
        } else {
            // With no vertical bits given, TextView adds top gravity, so a left-aligned message
            // sits at the top.
            messageContentTV.setGravity(Gravity.LEFT);
        }
        if (!TextUtils.isEmpty(this.message)) {
            messageContentTV.setText(this.message);
        }
        // Without LinkMovementMethod, clickable spans in the message (such as YYUrlSpan) are drawn
        // but do not react to taps.
        if (messageLinkable) {
            messageContentTV.setMovementMethod(LinkMovementMethod.getInstance());
        }
        TextView okTV = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok);
        okTV.setText(okText);
        // okText must be non-null. Labels longer than four characters get an explicit size: for
        // "Confirm" (7 chars), it is 14sp when the screen is at most 480 px wide and 16sp
        // otherwise. "OK" (2 chars) keeps the layout's size.
        if (okText.length() > 4) {
            if (dialog.getContext().getResources().getDisplayMetrics().widthPixels <= 480) {
                okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        // No dismiss here, so the dialog stays open unless the listener closes it.
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView cancelTV = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_cancel);
        cancelTV.setText(cancelText);
        // cancelText must be non-null, and it follows the same four-character and 480 px sizing
        // rule as the OK label.
        if (cancelText.length() > 4) {
            if (dialog.getContext().getResources().getDisplayMetrics().widthPixels <= 480) {
                cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        // As with OK, this only notifies the listener and does not close the dialog.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

}
