/*
 * Observer interface through which order events reach listeners. These events include status
 * changes, balance and order-list responses, service start, end and cancel requests, game lists,
 * waiting orders, submissions, rob results and pay results. Each callback takes one bean or a few
 * plain values, so implementers receive already-built data objects.
 */
package com.yy.core.speedorder;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.centerorder.UserOrderListEntity;
import com.yy.core.pay.PayData;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.speedorder.bean.ACancelOrderBean;
import com.yy.core.speedorder.bean.AGameListBean;
import com.yy.core.speedorder.bean.AOrderStatuChangeBean;
import com.yy.core.speedorder.bean.ARobAmountBean;
import com.yy.core.speedorder.bean.ASubmitOrderBean;
import com.yy.core.speedorder.bean.ASureServiceBean;
import com.yy.core.speedorder.bean.AWaitOrderBean;
import com.yy.core.speedorder.bean.BEndServiceBean;
import com.yy.core.speedorder.bean.BGameListBean;
import com.yy.core.speedorder.bean.BOrderAvailableBean;
import com.yy.core.speedorder.bean.BOrderRobBean;
import com.yy.core.speedorder.bean.BStartServiceBean;
import com.yy.core.speedorder.bean.BSubmitOrderBean;
import com.yy.core.speedorder.bean.GetRechargePayUrlRespBean;
import com.yy.core.speedorder.bean.RecentlyOrderBean;
import com.yy.core.speedorder.bean.UserBalanceBean;

public interface SOrderClient extends NotificationObserver {
    /**
     * Unlike most callbacks here, this one passes a raw order id and an int status instead of a
     * bean.
     */
    void notifyOrderStatus(long orderId, int status);

    void notifySpeedOrderStatus(int status);

    void notifyQueryOrderListRsp(UserOrderListEntity orderListEntity);

    void notifyASpeedOrderStatus(AOrderStatuChangeBean stateChanges);

    /**
     * Has the same signature as in SInterOrderClient, so a class implementing both interfaces
     * satisfies both with one method.
     */
    void notifyUserBalanceRsp(UserBalanceBean userBalanceRsp);

    void notifyACancelOrderReq(ACancelOrderBean aCancelOrderReq);

    void notifyASureServiceReq(ASureServiceBean aSureServiceBean);

    void notifyBStartServiceReq(BStartServiceBean bStartServiceBean);

    void notifyBEndServiceReq(BEndServiceBean bEndServiceBean);

    /**
     * Receives the generic BaseEntity rather than a dedicated bean type.
     */
    void notifyEndAcceptOrder(BaseEntity baseEntity);

    void notifyRecentlyOrderRsp(RecentlyOrderBean recentlyOrderBean);

    void notifyRechargePayRsp(GetRechargePayUrlRespBean urlRespBean);

    void AGameList(AGameListBean aGameListBean);

    void BGameList(BGameListBean aGameListBean);

    void AWatingOrder(AWaitOrderBean aWaitOrderBean);

    void aSubmitOrderRsp(ASubmitOrderBean aSubmitOrderBean);

    void memberAmount(ARobAmountBean aRobAmountBean);

    /**
     * This is the only callback here typed with PayData from the pay package.
     */
    void onPayResultByServer(PayData payResult);

    void BCanAcceptOrderList(BOrderAvailableBean bOrderAvailableBean);

    void BOrderRobRsp(BOrderRobBean orderRobBean);

    void BAcceptOrderRsp(BSubmitOrderBean bSubmitOrderBean);
}
