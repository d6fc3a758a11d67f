/*
 * Fills a TaskCenterView from three independent asynchronous loads: wallet balance and master info
 * through TaskRepository callbacks, and the current user's profile through
 * ShenquPersonInfoHandler. Each success reaches the view only through getOptionalView().map, never
 * through a stored view reference. Failures go to RetCodeUtil, and only the wallet load also shows
 * a message on the view. The presenter keeps no state of its own, so the loads can be called in
 * any order or repeated.
 */
package com.yy.mobile.ui.task.taskcenter;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.mvp.CompatOptional;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.ui.utils.RetCodeUtil;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.bean.WalletRemainResult;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;
import com.garvato.core.user.UserInfo;

public class TaskCenterPresenter extends MvpPresenter<TaskCenterView> {
    public void loadWalletRemain() {
        // DataCallBack hands back a plain Object, so onSuccess casts it to WalletRemainResult; any
        // other result type would throw ClassCastException inside the callback.
        TaskRepository.getInstance().fetchWalletRemain(new DataCallBack() {
            @Override
            public void onFailure(Throwable e) {
                // Error codes are handled first, then the view is told; the message reads "failed
                // to get data".
                RetCodeUtil.getInstance().handleError(e);

                getOptionalView().map(new CompatOptional.Function<TaskCenterView>() {
                    @Override
                    public void accept(TaskCenterView taskCenterView) {
                        this.showLoadError(taskCenterView);
                    }

                    public void showLoadError(TaskCenterView taskCenterView) {
                        taskCenterView.showError("获取数据失败");
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                this.handleWalletRemain((WalletRemainResult) o);
            }

            // The parameter is final because the inner Function captures it when it runs later.
            public void handleWalletRemain(final WalletRemainResult walletRemain) {
                getOptionalView().map(new CompatOptional.Function<TaskCenterView>() {
                    @Override
                    public void accept(TaskCenterView taskCenterView) {
                        this.updateWalletView(taskCenterView);
                    }

                    public void updateWalletView(TaskCenterView taskCenterView) {
                        // Both fields are passed straight through as the two int arguments of
                        // showWalletRemain, coin count first, then cash.
                        taskCenterView.showWalletRemain(walletRemain.melonCoin, walletRemain.cash);
                    }
                });
            }
        });
    }

    public void loadMasterInfo() {
        // The "A1" argument is passed to the repository unchanged.
        TaskRepository.getInstance().fetchMasterInfo("A1", new DataCallBack() {
            @Override
            public void onFailure(Throwable e) {
                // Unlike the wallet load, a failure here is only handled by RetCodeUtil and the
                // view shows nothing.
                RetCodeUtil.getInstance().handleError(e);
            }

            @Override
            public void onSuccess(Object o) {
                this.handleMasterInfo((MasterInfoResult) o);
            }

            public void handleMasterInfo(final MasterInfoResult masterInfo) {
                getOptionalView().map(new CompatOptional.Function<TaskCenterView>() {
                    @Override
                    public void accept(TaskCenterView taskCenterView) {
                        this.showMasterInfo(taskCenterView);
                    }

                    public void showMasterInfo(TaskCenterView taskCenterView) {
                        taskCenterView.showMasterInfo(masterInfo);
                    }
                });
            }
        });
    }

    public void loadUserInfo() {
        // The request is keyed by the logged-in user's id; only onRetrieve is implemented, so the
        // view changes only when a profile arrives.
        ShenquPersonInfoHandler.newInstance().requestUserInfo(LoginUtil.getCurrentUserId(), new ShenquPersonInfoHandlerApi.UserInfoListener() {
            @Override
            public void onRetrieve(final UserInfo data) {
                getOptionalView().map(new CompatOptional.Function<TaskCenterView>() {
                    @Override
                    public void accept(TaskCenterView taskCenterView) {
                        this.showUserInfo(taskCenterView);
                    }

                    public void showUserInfo(TaskCenterView taskCenterView) {
                        taskCenterView.showUserInfo(data);
                    }
                });
            }
        });
    }
}
