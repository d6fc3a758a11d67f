/*
 * Callback contract for order events, extending NotificationObserver. Successes carry parsed
 * entities or result values. Failures of placing, paying, morning paying and the record request
 * each get their own method with no arguments.
 */
package com.yy.core.centerorder;

import com.yy.common.notification.NotificationObserver;

/**
 * 中心代理回调接口
 */
public interface ICenterOrderClient extends NotificationObserver {

    void onPlaceOrderResult(PlaceOrderEntity placeOrderEntity);

    void onPlaceOrderResultError();

    void userOrderList(UserOrderListEntity userOrderListEntity);

    void onConfirmOrder(int result , String orderId, String orderStauts);

    void payOrderResult(PayOrderEntity payOrderEntity);

    void payOrderResultError();

    void onWXPaySuccessCallBack();
    void onOrderChannelBC(OrderChannelBCEntity entity);

    void onFinishServiceOrder(int result , String orderId, String orderStauts);

    void payMorningOrderResult(PayOrderEntity payOrderEntity);

    void payMorningOrderResultError();

    void onReqPeiRecordFormError();

}
