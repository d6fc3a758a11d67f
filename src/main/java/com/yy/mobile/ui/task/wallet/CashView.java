/*
 * Callbacks CashPresenter uses to push wallet amounts in cents, the withdraw status or its error,
 * and toast text to the wallet screen.
 */
package com.yy.mobile.ui.task.wallet;

import com.yy.mobile.mvp.MvpView;
import com.garvato.core.bean.WithdrawStatusResult;

public interface CashView extends MvpView {
    public void showWalletInfo(int melon, int cash, int accumulateCash);

    public void showWithdrawStatus(WithdrawStatusResult status);
    public void showWithdrawError(String error);

    void showToast(String message);
}
