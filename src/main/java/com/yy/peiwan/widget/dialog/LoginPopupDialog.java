/*
 * Bottom-anchored login sheet with register, account login, and QQ, Sina and WeChat login buttons.
 * The constructor inflates the layout, registers this dialog as the click listener for each of
 * those five buttons, and sets the window to wrap its content at the screen bottom with a slide
 * animation. Each click is routed by view identity to the matching OnLoginPopupDialogListener
 * method, after which the dialog dismisses itself. The WeChat button is enabled only when
 * AppInfoUtils reports WeChat installed.
 */
package com.yy.peiwan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.core.R;
import com.yy.peiwan.util.AppInfoUtils;

public class LoginPopupDialog extends Dialog implements View.OnClickListener {
    /**
     * Callbacks the host implements; onClick calls the five button methods, while onExtraAction is
     * not called in this class.
     */
    public interface OnLoginPopupDialogListener {
        void onRegisterClick();

        void onLoginClick();

        void onSinaLoginClick();

        void onQqLoginClick();

        void onWechatLoginClick();

        void onExtraAction();
    }

    private ViewGroup contentView;
    private View registerButton;
    private View loginButton;
    private View sinaLoginButton;
    private View qqLoginButton;
    private View wechatLoginButton;

    private OnLoginPopupDialogListener listener;

    public LoginPopupDialog(Context context, OnLoginPopupDialogListener listener) {
        // The fullscreen dialog style is paired below with WRAP_CONTENT height and bottom gravity
        // so the sheet sits at the bottom edge.
        super(context, R.style.Dialog_Fullscreen);

        this.listener = listener;

        contentView = (ViewGroup) View.inflate(getContext(), R.layout.layout_login_popup_dialog, null);

        registerButton = contentView.findViewById(R.id.btn_register);
        loginButton = contentView.findViewById(R.id.btn_login);
        qqLoginButton = contentView.findViewById(R.id.qq_login);
        sinaLoginButton = contentView.findViewById(R.id.sina_login);
        wechatLoginButton = contentView.findViewById(R.id.wechat_login);

        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        sinaLoginButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);

        // A disabled view does not fire its click listener, so onWechatLoginClick is reached only
        // when WeChat is installed.
        wechatLoginButton.setEnabled(AppInfoUtils.isWeChatInstalled(getContext()));

        setContentView(contentView);
        // Tapping outside the sheet cancels it without any listener call.
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The attributes must be written back with setAttributes for the height change to take
        // effect.
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Matches the clicked view by reference against the stored buttons; any click that reaches
     * here dismisses the dialog, even one that matches no button.
     */
    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            listener.onRegisterClick();
        } else if (v == loginButton) {
            listener.onLoginClick();
        } else if (v == qqLoginButton) {
            listener.onQqLoginClick();
        } else if (v == sinaLoginButton) {
            listener.onSinaLoginClick();
        } else if (v == wechatLoginButton) {
            listener.onWechatLoginClick();
        }

        dismiss();
    }
}
