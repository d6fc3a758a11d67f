/*
 * Presenter for the radar fragment: requestOrderAmount asks the core for the current rob count,
 * and the answer arrives later through memberAmount, an event handler run on the UI thread.
 * placeOrder forwards the game and option ids to the core's available-order query.
 */
package com.yy.peiwan.order.speedorder.view.base;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.ARobAmountBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.user.UserCore;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.view.ISpeedRadarFragment;

/**
 * 快速下单，继承自BasePresenter，负责订单界面数据的获取,分类下的内容
 *
 */
public abstract class BaseSoRadarPresenter extends BasePresenter<ISpeedRadarFragment> {

    /**
     * 拉去当前抢单数
     */
    public void requestOrderAmount(int gameId) {
        // With no logged-in user no request is sent and memberAmount is never triggered by this
        // call.
        if (UserCore.getInstance().getCurrentUserInfo() != null) {
            SOrderCore.getInstance().requestRobAmount(UserCore.getInstance().getCurrentUserInfo().userId, gameId);
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void memberAmount(ARobAmountBean data) {
        // The count reaches the view only on result 0 and while a view is attached.
        if (data != null && data.result == 0 && view != null) {
            view.onOrderRobbed(data.count);
        }
    }

    /**
     * 用户手动刷新
     *
     * @param gameId
     * @param optIds
     * @param optValIds
     */
    public void placeOrder(long gameId, long optIds, long optValIds) {
        SOrderCore.getInstance().queryAvailableOrders(gameId, optIds, optValIds);
    }
}
