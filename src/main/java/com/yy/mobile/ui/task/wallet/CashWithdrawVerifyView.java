/*
 * Callbacks the withdraw verification presenter calls on its screen to report bind status, code
 * sending and withdrawal results.
 */
package com.yy.mobile.ui.task.wallet;

import com.yy.mobile.mvp.MvpView;

public interface CashWithdrawVerifyView extends MvpView{
    public void showAlipayAccount(String alipay);
    public void onAlipayBound();
    public void enableConfirm();
    public void onVerifyCodeSent();
    public void onWithdrawIdle();
    public void onWithdrawSuccess();
    public void onWithdrawFailed(String errmsg);
}
