package com.yy.core.pay;

import com.yy.common.notification.NotificationObserver;

/**
 * onPayResult receives 9000 for success or -1 for failure from PayCenter. payData is null except
 * for server notifications.
 */
public interface PayCenterBroadcast extends NotificationObserver {

    /**
     * 支付的结果
     *
     * @param rCode   ，支付成功9000 ,失败-1
     * @param msg     ，返回的消息
     * @param payData 支付的数据
     */
    void onPayResult(int rCode, String msg, PayCenterResult payData);

    /**
     * 服务器有回调过来支付的结果
     *
     * @param msg
     */
    void onPayResultByServer(String msg);
}
