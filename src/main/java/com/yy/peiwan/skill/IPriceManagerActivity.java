/*
 * View contract for the price list screen: the presenter switches the loading state, reports
 * errors and hands over the price info response to display.
 */
package com.yy.peiwan.skill;

import com.yy.peiwan.baseui.mvp.PresenterView;
import com.yy.peiwan.skill.bean.PriceInfoRsp;

/**
 * Description:价格列表页面
 */
public interface IPriceManagerActivity extends PresenterView {
    //页面加载状态
    void showLoadingView();
    void hideLoading();
    //错误提示
    void showError(String error);
    //加载价格
    void loadPrices();
    //显示价格列表数据
    void showPriceInfo(PriceInfoRsp rsp);
}
