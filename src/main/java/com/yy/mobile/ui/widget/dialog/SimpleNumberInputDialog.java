/*
 * Builds an input dialog from layout_input_number with an optional hint and a length limit, and
 * forwards the user's answer to an InputDialogListener. The OK button and the keyboard's Done
 * action both pass the current text to onInputConfirmed, while tapping the root view or cancelling
 * the dialog calls onInputCancelled. Nothing here dismisses the dialog or reads the boolean that
 * onInputConfirmed returns.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.BaseDialog;

public class SimpleNumberInputDialog implements BaseDialog {

    private int maxLength;

    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    private String hint;

    /**
     * May be null; every callback checks it, so with a null listener taps do nothing.
     */
    private final InputDialogListener listener;

    public SimpleNumberInputDialog(String hint, boolean cancelable, boolean canceledOnTouchOutside, int maxLength, InputDialogListener listener) {
        this.hint = hint;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.cancelable = cancelable;
        this.maxLength = maxLength;
        this.listener = listener;
    }

    public interface InputDialogListener {
        /**
         * 在dialog取消后调用。
         */
        void onInputCancelled();

        /**
         * 在dialog确认后调用。
         */
        boolean onInputConfirmed(String content);
    }

    @Override
    public void setupDialog(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_input_number);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Keeps the keyboard shown and pans the window instead of resizing it; clearing
        // FLAG_ALT_FOCUSABLE_IM lets the window take keyboard input.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // A tap on the root view counts as cancelling even when canceledOnTouchOutside is false,
        // but it only notifies the listener and does not close the dialog.
        window.findViewById(com.ixnofen.R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInputCancelled();
                }
            }
        });

        final EditText inputText = (EditText) window.findViewById(com.ixnofen.R.id.et_input_text);
        if (!TextUtils.isEmpty(hint)) {
            inputText.setHint(hint);
        }
        // LengthFilter cuts input beyond maxLength characters, so a maxLength of 0 allows no
        // input.
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (listener != null) {
                    String cont = inputText.getText().toString();
                    listener.onInputConfirmed(cont);
                }
            }
            // Returning false leaves the action unconsumed, so the default Done handling still
            // runs after the listener.
            return false;
        }
        });

        window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String cont = inputText.getText().toString();
                    listener.onInputConfirmed(cont);
                }
            }
        });

        // Fires on back press when cancelable, or on an outside touch when canceledOnTouchOutside
        // is true, so onInputCancelled can come from this path as well as from the root tap.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onInputCancelled();
                }
            }
        });

    }
}
