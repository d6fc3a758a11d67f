/*
 * Bottom-anchored login chooser offering register, account login and three third-party logins.
 * Each tap is forwarded to the matching OnLoginPopupDialogListener method, and the dialog then
 * closes. setupDialog, required by BaseDialog, ignores its argument and shows this dialog.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.yy.peiwan.util.AppInfoUtils;
import com.garvato.baseapi.R;

public class LoginPopupDialog extends Dialog implements View.OnClickListener,BaseDialog {
    private ViewGroup contentView;
    private OnLoginPopupDialogListener listener;
    private View registerButton;
    private View loginButton;
    private View qqLoginButton;
    private View sinaLoginButton;
    private View wechatLoginButton;

    @Override
    public void setupDialog(Dialog dialog) {
        show();
    }

    public interface OnLoginPopupDialogListener {
        void onRegister();
        void onLogin();
        void onSinaLogin();
        void onQqLogin();
        void onWechatLogin();
        /**
         * Not called by this class, not even when the dialog closes on an outside touch.
         */
        void onCancel();
    }

    public LoginPopupDialog(Context context, OnLoginPopupDialogListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.listener = listener;

        contentView =(ViewGroup)View.inflate(getContext(),R.layout.layout_login_popup_dialog,null);
        registerButton = contentView.findViewById(R.id.btn_register);
        loginButton = contentView.findViewById(R.id.btn_login);
        qqLoginButton =  contentView.findViewById(R.id.qq_login);
        sinaLoginButton = contentView.findViewById(R.id.sina_login);
        wechatLoginButton =  contentView.findViewById(R.id.wechat_login);

        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        sinaLoginButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        // Disabled when AppInfoUtils reports the app missing; a disabled view delivers no clicks,
        // so onWechatLogin cannot fire then.
        wechatLoginButton.setEnabled(AppInfoUtils.isWeChatInstalled(getContext()));
        setContentView(contentView);
        // An outside touch closes the dialog without calling any listener method.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            listener.onRegister();
        }else if (v ==loginButton) {
            listener.onLogin();
        }else if (v == qqLoginButton) {
            listener.onQqLogin();
        }else if (v == sinaLoginButton) {
            listener.onSinaLogin();
        }else if (v == wechatLoginButton) {
            listener.onWechatLogin();
        }
        dismiss();
    }
}
