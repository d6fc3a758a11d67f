/*
 * Callback through which a payment flow reports success or failure.
 */
package com.yy.peiwan.pay;

/**
 * <p> 支付结果监听
 */
public interface IPayResultListener {
    void onPaySuccess(PayCallBackBean payCallBackBean);
    void onPayFailure(PayCallBackBean payCallBackBean);
}
