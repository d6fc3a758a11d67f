package com.yy.peiwan.skill;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.peiwan.baseui.mvp.PresenterView;
import com.yy.peiwan.skill.bean.PriceListRsp;

/**
 * View contract for setting one price: loading state, list data and the result of the set call.
 */
public interface IPriceSetView extends PresenterView {
    void showLoading();
    void dismissLoading();
    //显示价格列表
    void showPriceList(PriceListRsp rsp);
    //接口结果回调
    void showSetResult(BaseEntity baseentity);
    /**
     * Lets callers read which price id this view works on.
     */
    long getPriceId();

    /** Asks the presenter for the price list again. */
    void requestPriceList();
}
