package com.yy.core.order;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.order.bean.OrderSwitchBean;

/**
 * 订单通知接口
 */
public interface IOrderNotify extends NotificationObserver {

    /**
     * onOrderSwitchStatusRsp
     * 回调参数为当前接单开关状态，null代表查询状态错误，需要处理异常
     */
    void onOrderSwitchStatusRsp(OrderSwitchBean value);

    /**
     * onOrderSwitchStatusChange
     * status为true代表设置成功，false代表设置失败，需要处理异常
     */
    void onOrderSwitchStatusChange(boolean status);

    /**
     * onOrderTimeSwitchChange
     * status为true代表设置成功，false代表设置失败，需要处理异常
     */
    void onOrderTimeSwitchChange(boolean status);

    /**
     * onSetOrderTimeLineCallBack
     * status为true代表设置成功，false代表设置失败，需要处理异常
     */
    void onSetOrderTimeLineCallBack(boolean status);
}
