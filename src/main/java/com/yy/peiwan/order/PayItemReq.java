/*
 * Holds a payment request as an array of PayItem entries, each naming one order with its pay type,
 * coupon id and caller fields.
 */
package com.yy.peiwan.order;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class PayItemReq {

    public PayItem[] orders;

    @DontProguardClass
    public static class  PayItem{
        public String order_id;//订单ID
        public int pay_type;//支付方式
        public long couponId; //优惠券ID
        public long sid;
        public long ssid;
        public long uid;

        public String version;
        public String agent;


    }
}
