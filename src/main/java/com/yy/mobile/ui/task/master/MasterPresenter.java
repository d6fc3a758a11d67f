/*
 * Loads master-task data and pushes the results to a MasterView. loadMasterInfo and loadBanner
 * subscribe to model Observables on the io scheduler and deliver on the main thread, calling
 * showMasterInfo/showError or showBanner/showTips. submitInvitationCode uses a TaskRepository
 * callback instead and reports success through showMasterSuccess. Every result reaches the view
 * only through getOptionalView().map.
 */
package com.yy.mobile.ui.task.master;

import com.yy.mobile.mvp.CompatOptional;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.ui.task.banner.BannerModle;
import com.yy.mobile.ui.utils.RetCodeUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.bean.ActyBannerResult;
import com.garvato.core.bean.FillInvitationCodeResult;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 收徒任务业务
 */
public class MasterPresenter extends MvpPresenter<MasterView> {

    private static final String TAG = "MasterPresenter";
    private MasterModel model;
    private BannerModle bannerModel;

    public MasterPresenter() {
        // Each presenter creates its own master and banner models.
        model = new MasterModel();
        bannerModel = new BannerModle();
    }

    public void loadMasterInfo() {
        // subscribeOn(io) keeps the request off the main thread; observeOn(main) is needed because
        // the view callbacks update Android views.
        model.getMasterInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MasterInfoResult>() {
                    @Override
                    public void accept(MasterInfoResult masterInfoResult) throws Exception {
                        onMasterInfoResult(masterInfoResult);
                    }

                    public void onMasterInfoResult(final MasterInfoResult result) throws Exception {
                        Logger2.info(TAG, " getMasterInfo:" + result);
                        // The view is reached through getOptionalView().map rather than held
                        // directly, and is cast to MasterView inside the function.
                        getOptionalView().map(new CompatOptional.Function() {
                            @Override
                            public void accept(Object v) {
                                ((MasterView) v).showMasterInfo(result);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onMasterInfoFailure(throwable);
                    }

                    public void onMasterInfoFailure(final Throwable error) throws Exception {
                        // The error is logged and its message passed to showError, whose body in
                        // MasterFragment is empty.
                        Logger2.error(TAG, " getMasterInfo" + error.toString());
                        getOptionalView().map(new CompatOptional.Function() {
                            @Override
                            public void accept(Object v) {
                                ((MasterView) v).showError(error.getMessage());
                            }
                        });
                    }
                });
    }

    public void submitInvitationCode(String code) {
        TaskRepository.getInstance().submitInvitationCode(code, new DataCallBack() {

            @Override
            public void onSuccess(Object data) {
                // data is cast to FillInvitationCodeResult; its tuid is used by the fragment to
                // start MasterSuccessActivity.
                onInvitationCodeResult((FillInvitationCodeResult) data);
            }

            public void onInvitationCodeResult(final FillInvitationCodeResult result) {
                getOptionalView().map(new CompatOptional.Function() {
                    @Override
                    public void accept(Object v) {
                        ((MasterView) v).showMasterSuccess(result.getTuid());
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                // Failures go to the shared RetCodeUtil handler; the view is not called.
                RetCodeUtil.getInstance().handleError(e);
            }
        });
    }

    public void loadBanner() {
        // Uses the same threading as loadMasterInfo: request on io, delivery on the main thread.
        bannerModel.getBannerList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ActyBannerResult>() {
                    @Override
                    public void accept(ActyBannerResult masterInfoResult) throws Exception {
                        onBannerResult(masterInfoResult);
                    }

                    public void onBannerResult(final ActyBannerResult banner) throws Exception {
                        Logger2.info(TAG, " getBannerList:" + banner);
                        getOptionalView().map(new CompatOptional.Function() {
                            @Override
                            public void accept(Object v) {
                                ((MasterView) v).showBanner(banner);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onBannerFailure(throwable);
                    }

                    public void onBannerFailure(final Throwable error) throws Exception {
                        // Only the error message is forwarded; logging happens in the fragment's
                        // showTips.
                        getOptionalView().map(new CompatOptional.Function() {
                            @Override
                            public void accept(Object v) {
                                ((MasterView) v).showTips(error.getMessage());
                            }
                        });
                    }
                });
    }
}
