/*
 * Serves a withdraw screen through CashWithDrawView with two independent requests, the phone bind
 * status and the withdraw status, each answered through TaskRepository callbacks. Successes and
 * failures both reach the view via getOptionalView. Only withdraw failures also go through
 * RetCodeUtil, while bind failures hand the whole Throwable to the view.
 */
package com.yy.mobile.ui.task.wallet;

import com.yy.mobile.mvp.CompatOptional;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.ui.utils.RetCodeUtil;
import com.garvato.core.bean.BindStatusResult;
import com.garvato.core.bean.WithdrawStatusResult;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;

public class CashWithDrawPresenter extends MvpPresenter<CashWithDrawView> {
    public void fetchBindStatus() {
        // The bind status comes from calling bindPhone2, and its result is read as a
        // BindStatusResult.
        TaskRepository.getInstance().bindPhone2("", new DataCallBack() {
            @Override public void onSuccess(Object o) {
                handleBindStatus((BindStatusResult) o);
            }

            public void handleBindStatus(final BindStatusResult status) {
                getOptionalView().map(new CompatOptional.Function() {
                    @Override public void accept(Object o) {
                        updateBindStatus((CashWithDrawView) o);
                    }
                    public void updateBindStatus(CashWithDrawView cashWithDrawView) {
                        cashWithDrawView.showBindStatus(status);
                    }
                });
            }

            // There is no RetCodeUtil call here, so any handling of a bind failure that the user
            // sees is left to showBindError.
            @Override public void onFailure(final Throwable throwable) {
                getOptionalView().map(new CompatOptional.Function() {
                    @Override public void accept(Object o) {
                        showBindError((CashWithDrawView) o);
                    }
                    public void showBindError(CashWithDrawView cashWithDrawView) {
                        cashWithDrawView.showBindError(throwable);
                    }
                });
            }
        });
    }


    public void fetchWithdrawStatus() {
        // Same request and key as CashPresenter.fetchWithdrawStatus, delivered to this screen's
        // view instead.
        TaskRepository.getInstance().fetchWithdrawStatus("A1", new DataCallBack() {
            @Override public void onSuccess(Object o) {
                handleWithdrawStatus((WithdrawStatusResult) o);
            }

            public void handleWithdrawStatus(final WithdrawStatusResult status) {
                getOptionalView().map(new CompatOptional.Function() {
                    @Override public void accept(Object o) {
                        updateWithdrawStatus((CashWithDrawView) o);
                    }

                    public void updateWithdrawStatus(CashWithDrawView cashWithDrawView) {
                        cashWithDrawView.showWithdrawStatus(status);
                    }
                });
            }

            @Override public void onFailure(final Throwable throwable) {
                RetCodeUtil.getInstance().handleError(throwable);
                getOptionalView().map(new CompatOptional.Function() {
                    @Override public void accept(Object o) {
                        showWithdrawError((CashWithDrawView) o);
                    }
                    public void showWithdrawError(CashWithDrawView cashWithDrawView){
                        // Only the message crosses to the view, and it can be null for a Throwable
                        // built without one.
                        cashWithDrawView.showWithdrawError(throwable.getMessage());
                    }
                });
            }
        });
    }
}
