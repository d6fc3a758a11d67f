/*
 * Host view the account list presenter asks to remove an account, and the source of the context
 * used for inflating rows.
 */
package com.yy.mobile.ui.login;

import android.content.Context;

import com.yy.mobile.bizmodel.login.Account;

public interface IAccountListView {
    void removeAccount(Account item);
    Context getContext();
}
