/*
 * Turns a supplied Dialog into a full-width bottom sheet of login options and routes each tap to a
 * presenter. The presenter is either passed in or built as LoginPopupDialogPresenter from a
 * context, optionally with two topic ids. setupDialog stores the dialog that onClick later
 * dismisses, and it sets content and layout without calling show itself.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.login.LoginPopupDialogPresenter;
import com.yy.mobile.ui.utils.dialog.BaseDialog;

public class LoginPopupDialog implements View.OnClickListener, BaseDialog {

    /**
     * Null until setupDialog runs; a click before that reaches the presenter but closes nothing.
     */
    private Dialog dialog;
    private final ILoginPopupDialogPresenter presenter;

    public LoginPopupDialog(ILoginPopupDialogPresenter presenter) {
        this.presenter = presenter;
    }

    public LoginPopupDialog(Context context) {
        presenter = new LoginPopupDialogPresenter(context);
    }

    public LoginPopupDialog(Context context, long topic, long subTopic) {
        presenter = new LoginPopupDialogPresenter(context, topic, subTopic);
    }


    @Override
    public void setupDialog(Dialog dialog) {
        this.dialog = dialog;

        // Outside taps always cancel; back-key cancelability stays as the dialog already had it.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_login_popup_dialog);

        ImageView loginYy = (ImageView) window.findViewById(R.id.iv_yy);
        loginYy.setOnClickListener(this);

        ImageView loginWeibo = (ImageView) window.findViewById(R.id.iv_weibo);
        loginWeibo.setOnClickListener(this);

        ImageView loginQq = (ImageView) window.findViewById(R.id.iv_qq);
        loginQq.setOnClickListener(this);

        ImageView loginWechat = (ImageView) window.findViewById(R.id.wechat_login);
        loginWechat.setOnClickListener(this);

        ImageView loginPhone = (ImageView) window.findViewById(R.id.iv_phone);
        loginPhone.setOnClickListener(this);

        Window popupDialogWindow = dialog.getWindow();
        // Decor padding is zeroed so the MATCH_PARENT width below spans the whole screen width.
        popupDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = popupDialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        popupDialogWindow.setGravity(Gravity.BOTTOM);
        popupDialogWindow.setAttributes(lp);
        popupDialogWindow.setWindowAnimations(com.ixnofen.R.style.DialogAnimation); // 添加动画
    }

    @Override
    public void onClick(View v) {
        // Any click, including ids not listed, dismisses after the presenter call.
        switch (v.getId()) {
            case R.id.iv_weibo:
                presenter.onWeiboLogin();
                break;

            case R.id.iv_qq:
                presenter.onQqLogin();
                break;

            case R.id.iv_phone:
                presenter.onPhoneLogin();
                break;
            case R.id.wechat_login:
                presenter.onWechatLogin();
                break;
            case R.id.iv_yy:
                presenter.onYyLogin();
                break;

            default:
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
