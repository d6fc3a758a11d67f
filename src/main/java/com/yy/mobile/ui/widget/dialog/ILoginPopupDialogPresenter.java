/*
 * Targets a login chooser forwards to: one per sign-in route, plus an account action.
 */
package com.yy.mobile.ui.widget.dialog;

public interface ILoginPopupDialogPresenter {

    public void onYyLogin();

    public void onPhoneLogin();

    public void onWeiboLogin();

    public void onQqLogin();

    public void onWechatLogin();

    public void onAccountAction();

}
