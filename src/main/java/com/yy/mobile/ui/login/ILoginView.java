/*
 * Contract a login screen meets so login logic can read and set the account and password fields,
 * clear the password, and show errors, toasts, messages and loading state. It also lets that logic
 * hide the keyboard, react to login state changes and success, check the network, query whether
 * the view is active, and close it.
 */
package com.yy.mobile.ui.login;

import android.content.Context;
import android.support.annotation.StringRes;

import com.yy.mobile.bizmodel.login.LoginStateType;

public interface ILoginView {
    void setAccountInput(String account);

    String getAccountInput();

    void setPasswordInput(String password);

    String getPasswordInput();

    void showError(String message);

    void clearPassword();

    void showToast(@StringRes int resId);

    void showMessage(String message);

    void hideKeyboard();

    void hideLoading();

    void onLoginStateChanged(LoginStateType state);

    void closeView();

    boolean isViewActive();

    boolean checkNetToast();

    Context getContext();

    void showLoading();

    /** Whether the account and password typed so far may be sent. */
    boolean isInputValid();

    void onLoginSuccess();

    void showAccountError(String message);
}
