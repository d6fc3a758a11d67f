/*
 * Fetches the price tiers for a category and submits the tier the user picks, both for the
 * signed-in user and through ISkillService with JSON request bodies. loadPriceList takes the
 * category from the view's getPriceId and passes a successful list to showPriceList. setPrice
 * sends the chosen item's category and id and passes any non-null reply to showSetResult.
 * Responses arrive on the main thread, bound to the view's lifecycle.
 */
package com.yy.peiwan.skill.presenter;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.skill.IPriceSetView;
import com.yy.peiwan.skill.ISkillService;
import com.yy.peiwan.skill.bean.PriceLIstReq;
import com.yy.peiwan.skill.bean.PriceListRsp;
import com.yy.peiwan.skill.bean.SetPriceReq;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PriceSetPresenter extends BasePresenter<IPriceSetView> {
    public static final String TAG = "PriceSetPresenter";
    /**
     * 获取价格相关信息收费标准
     */
    public void loadPriceList(){
        PriceLIstReq req = new PriceLIstReq();
        req.babyUid = AuthCore.getInstance().getUid();
        // The view is read directly here, so it must be attached when loadPriceList is called.
        req.categoryId = getView().getPriceId();
        req.version = VersionUtil.getVersionName(AppContextHolder.getInstance().getAppContext());
        SmartFlyper.getInstance()
                .createProxy(ISkillService.class)
                .getPriceList(JsonParser.toJson(req))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        handlePriceList((PriceListRsp) o);
                    }

                    public void handlePriceList(@io.reactivex.annotations.Nullable PriceListRsp rsp) {
                        MLog.info(TAG,"PriceListRsp   =" + (rsp==null?"null":rsp));
                        // Only result 0 reaches the view; a null or failed response is logged and
                        // dropped with no callback.
                        if (rsp != null && rsp.result == 0) {
                            if (getView() != null) {
                                getView().showPriceList(rsp);
                            }

                        }

                    }

                });
    }

    /**
     * The chosen item supplies both the category and the tier; it is dereferenced directly, so it
     * must not be null.
     */
    public void setPrice(PriceListRsp.PriceSetItem priceItem) {
        SetPriceReq req = new SetPriceReq();
        req.babyUid = AuthCore.getInstance().getUid();
        req.version = VersionUtil.getVersionName(AppContextHolder.getInstance().getAppContext());
        req.categoryId = priceItem.categoryId;
        // The item's own id is sent as levelId, alongside its categoryId.
        req.levelId = priceItem.id;
        SmartFlyper.getInstance()
                .createProxy(ISkillService.class)
                .setPriceInfo(JsonParser.toJson(req))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        handleSetPrice((BaseEntity) o);
                    }

                    public void handleSetPrice(@io.reactivex.annotations.Nullable BaseEntity baseEntity) {
                        MLog.info(TAG,"setPrice baseEntity  =" + (baseEntity==null?"null":baseEntity));
                        // Unlike loadPriceList, any non-null reply is forwarded whatever its
                        // result code, so the view decides how to report success or failure.
                        if (baseEntity!= null  && getView() != null) {
                                getView().showSetResult(baseEntity);
                        }


                    }

                });
    }
}
