/*
 * Holds a recharge pay-URL reply: an error code and a reason, and on success an order id, an
 * amount, a URL, a payment type and a hint text. The amount is a String, not a number, so it must
 * be parsed before any arithmetic.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class GetRechargePayUrlRespBean {

    /**
     * 错误码
     */
    public int code;
    /**
     * 错误信息,如果成功则为"ok"
     */
    public String reason;
    /**
     * 订单号,如果获取url成功则有此值
     */
    public String order_id;
    /**
     * 金额,如果获取url成功则有此值
     */
    public String amount;
    /**
     * url,如果获取url成功则有此值
     */
    public String url;

    /**
     * 支付类型
     */
    public int rtype;
    /**
     * 充值一个整数提示语
     */
    public String hint;

    /**
     * toString prints every declared field.
     */
    @Override
    public String toString() {
        return "GetRechargePayUrlRespBean{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", order_id='" + order_id + '\'' +
                ", amount='" + amount + '\'' +
                ", url='" + url + '\'' +
                ", rtype=" + rtype +
                ", hint='" + hint + '\'' +
                '}';
    }
}
