/*
 * Fills a dialog's window with the layout_paying_dialog layout and, when the given text is
 * non-empty, shows it in the tv_payingtext view, otherwise keeping the layout's own text; back can
 * cancel the dialog, but a touch outside cannot.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.BaseDialog;

public class PayingDialog implements BaseDialog {

    private CharSequence text;

    public PayingDialog(CharSequence text) {
        this.text = text;
    }

    @Override
    public void setupDialog(Dialog dialog) {
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_paying_dialog);
        TextView view = (TextView) window.findViewById(R.id.tv_payingtext);
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }

    }
}
