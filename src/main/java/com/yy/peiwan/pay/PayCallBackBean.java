/*
 * Result passed to IPayResultListener, carrying the order id when one exists.
 */
package com.yy.peiwan.pay;

import com.yy.common.util.DontProguardClass;

/**
 * <p> 支付结果返回
 */
@DontProguardClass
public class PayCallBackBean {
    public String orderId;
}
