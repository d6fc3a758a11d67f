/*
 * Fills a caller-supplied Dialog with a token entry form whose flags were fixed at construction.
 * setupDialog applies the cancel flags, shows the dialog and sets the content. It then wires
 * cancel, OK and the Enter key to the listener. A dismiss listener broadcasts
 * onHideLoadingProgressbar to IAuthClient implementations, and accepting a token clears it before
 * closing so the listener receives the trimmed token without that broadcast.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;

public class DynamicTokenLoginDialog implements BaseDialog {

    private String title;
    private String subtitle;
    private String hint;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    /**
     * Only ever turns the error tip on; when false the tip keeps the layout's visibility.
     */
    private boolean showError;
    /**
     * Must be non-null: cancel and OK call it without a check.
     */
    private DynamicTokenLoginDialogListener listener;

    public DynamicTokenLoginDialog(String title, String subtitle, String hint, boolean cancelable,
                                   boolean canceledOnTouchOutside, boolean showError, DynamicTokenLoginDialogListener listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.showError = showError;
        this.listener = listener;
    }

    @Override
    public void setupDialog(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Shown before the content is set, so the layout below replaces whatever the dialog
        // installs on its first show.
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_dynamic_token_dialog);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText take the soft keyboard, which the mode
        // then opens on show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText tokenInput = (EditText) window.findViewById(R.id.dynamic_token);
        TextView tokenErrorTip = (TextView) window.findViewById(R.id.hw_token_error_tip);
        if (showError) {
            tokenErrorTip.setVisibility(View.VISIBLE);
        }

        TextView btnCancel = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onCancel runs before dismiss, and that dismiss also fires the hide broadcast set
                // at the end.
                listener.onCancel();
                dialog.dismiss();
            }
        });


        TextView btnOk = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dismiss listener is removed only once the text is accepted, so a tap rejected
                // for empty input leaves later dismissals sending onHideLoadingProgressbar.

                String tokenStr = tokenInput.getText().toString().trim();
                // The text was trimmed, so "  1234 " is passed on as 1234, and spaces alone count
                // as empty: a toast shows and the dialog stays open.
                if (!StringUtils.isNullOrEmpty(tokenStr)) {
                    // Clearing comes first and the callback last, so the callback runs with the
                    // dialog already closed.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                    listener.onTokenConfirmed(tokenStr);
                } else {
                    Toast.makeText(dialog.getContext(), "请输入验证码！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tokenInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter does what an OK tap does.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //当用户按下了回车...
                    btnOk.performClick();
                    Logger2.info(this, "enter to confirm");
                    return true;
                }
                return false;
            }
        });
        // Cancel, back and outside touches reach this listener unless a token was confirmed first.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CoreManager.notifyClients(IAuthClient.class, "onHideLoadingProgressbar");
            }
        });
    }

    public static interface DynamicTokenLoginDialogListener {
        public void onTokenConfirmed(String tokenStr);

        public void onCancel();
    }

}
