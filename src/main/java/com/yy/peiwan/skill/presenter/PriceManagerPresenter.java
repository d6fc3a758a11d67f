/*
 * Loads price information for the signed-in user and hands it to the bound IPriceManagerActivity
 * view. loadPriceInfo shows loading, sends a JSON request with the user's uid and app version name
 * through an ISkillService proxy, and gets the answer on the main thread while bound to the view's
 * lifecycle. Both the success and error paths hide loading, and only a non-null response with
 * result 0 reaches showPriceInfo.
 */
package com.yy.peiwan.skill.presenter;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.skill.IPriceManagerActivity;
import com.yy.peiwan.skill.ISkillService;
import com.yy.peiwan.skill.bean.PriceInfoReq;
import com.yy.peiwan.skill.bean.PriceInfoRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PriceManagerPresenter extends BasePresenter<IPriceManagerActivity> {
    public final String TAG = "PriceManagerPresenter";
    /**
     * 获取价格信息
     */
    public void loadPriceInfo(){
        // There is no null check here, so the view must be attached when loadPriceInfo is called;
        // the callbacks below do check, since they run after the request returns.
        getView().showLoadingView();
        PriceInfoReq req = new PriceInfoReq();
        req.babyUid = AuthCore.getInstance().getUid();
        req.version = VersionUtil.getVersionName(AppContextHolder.getInstance().getAppContext());
        SmartFlyper.getInstance()
                .createProxy(ISkillService.class)
                .getPriceInfo(JsonParser.toJson(req))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        handlePriceInfo((PriceInfoRsp) o);
                    }

                    public void handlePriceInfo(@io.reactivex.annotations.Nullable PriceInfoRsp rsp) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        if(rsp!=null) {
                            MLog.debug(TAG,"PriceInfoRsp   =" + rsp.toString());
                        }
                        // A null response or any other result code leaves the view with loading
                        // hidden and no data shown.
                        if (rsp != null && rsp.result == 0) {
                            if (getView() != null) {
                                getView().showPriceInfo(rsp);
                            }

                        }

                    }
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });

    }
}
