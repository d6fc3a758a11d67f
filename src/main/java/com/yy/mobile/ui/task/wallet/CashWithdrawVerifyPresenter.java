/*
 * Runs the four server calls of the withdraw screen through TaskRepository and reports each result
 * to the view. Each method passes a DataCallBack whose onSuccess casts the result to the expected
 * bean and then calls the matching view method through getOptionalView().map. Errors from binding,
 * code sending and withdrawing go to RetCodeUtil's handler first; a failed bind-status load is
 * dropped without a report.
 */
package com.yy.mobile.ui.task.wallet;

import com.yy.mobile.mvp.CompatOptional;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.ui.utils.RetCodeUtil;
import com.garvato.core.bean.BindStatusResult;
import com.garvato.core.bean.HttpResult;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;

public class CashWithdrawVerifyPresenter extends MvpPresenter<CashWithdrawVerifyView> {

    /**
     * Passes the account from the bind status to showAlipayAccount, which treats null or empty as
     * "not bound".
     */
    public void loadBindStatus(){
        TaskRepository.getInstance().fetchBindStatus(new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                onBindStatus((BindStatusResult) o);
            }

            public void onBindStatus(final BindStatusResult bindStatus) {
                getOptionalView().map(new CompatOptional.Function() {
                    @Override
                    public void accept(Object o) {
                        notifyAlipayAccount((CashWithdrawVerifyView) o);
                    }

                    public void notifyAlipayAccount(CashWithdrawVerifyView view) {
                        view.showAlipayAccount(bindStatus.getAlipay());
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * Binds the account using the SMS code; a success calls onAlipayBound, which then submits the
     * withdrawal.
     */
    public void bindAlipay(String alipay,String code){
        TaskRepository.getInstance().bindAlipay2(alipay, code, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                onBindSuccess((HttpResult) o);
            }

            public void onBindSuccess(HttpResult result) {
                getOptionalView().map(new CompatOptional.Function() {
                    @Override
                    public void accept(Object o) {
                        notifyAlipayBound((CashWithdrawVerifyView) o);
                    }

                    public void notifyAlipayBound(CashWithdrawVerifyView view) {
                        view.onAlipayBound();
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                RetCodeUtil.getInstance().handleError(e);
                getOptionalView().map(new CompatOptional.Function() {
                    @Override
                    public void accept(Object o) {
                        notifyBindFinished((CashWithdrawVerifyView) o);
                    }

                    public void notifyBindFinished(CashWithdrawVerifyView view) {
                        // Only confirm is enabled again so the user can retry; the error itself is
                        // shown by handleError.
                        view.enableConfirm();
                    }
                });
            }
        });
    }

    /**
     * Only a success reaches the view and starts the countdown; a failure leaves the code button
     * enabled for another try.
     */
    public void sendVerifyCode(){
        TaskRepository.getInstance().fetchChshWithdrawVerifyCode(new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                onCodeSent((HttpResult) o);
            }

            public void onCodeSent(HttpResult result) {
                getOptionalView().map(new CompatOptional.Function() {
                    @Override
                    public void accept(Object o) {
                        notifyCodeSent((CashWithdrawVerifyView) o);
                    }

                    public void notifyCodeSent(CashWithdrawVerifyView view) {
                        view.onVerifyCodeSent();
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                RetCodeUtil.getInstance().handleError(e);
            }
        });
    }

    /**
     * The payout method is always "alipay". Success and failure both reach the view, which enables
     * confirm again in either case.
     */
    public void submitWithdraw(int money,final String verifyCode){
        TaskRepository.getInstance().requestWithdraw2(money, verifyCode, "alipay", new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                onWithdrawResult((HttpResult) o);
            }

            public void onWithdrawResult(HttpResult result) {
                getOptionalView().map(new CompatOptional.Function() {
                    @Override
                    public void accept(Object o) {
                        notifyWithdrawSuccess((CashWithdrawVerifyView) o);
                    }

                    public void notifyWithdrawSuccess(CashWithdrawVerifyView view) {
                        view.onWithdrawSuccess();
                    }
                });
            }

            @Override
            public void onFailure(final Throwable e) {
                RetCodeUtil.getInstance().handleError(e);
                getOptionalView().map(new CompatOptional.Function() {
                    @Override
                    public void accept(Object o) {
                        notifyWithdrawFailed((CashWithdrawVerifyView) o);
                    }

                    public void notifyWithdrawFailed(CashWithdrawVerifyView view) {
                        // The throwable's message is passed on as the error text; the view checks
                        // it for "4000".
                        view.onWithdrawFailed(e.getMessage());
                    }
                });
            }
        });
    }
}
