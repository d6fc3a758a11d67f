/*
 * Place-order reply with result, msg and orderId. Gson fills msg only from a JSON key named
 * exactly msg.
 */
package com.yy.core.centerorder;

import com.yy.common.util.DontProguardClass;

/**
 * 下单后的返回
 * result : 0,  errmsg : ””
 * orderId ：”12345678”
 */
 @DontProguardClass
public class PlaceOrderEntity {
    public int result;
    public String msg;
    public String orderId;

    /**
     * Prints all three fields; a missing msg or orderId shows as null.
     */
    @Override
    public String toString() {
        return "PlaceOrderEntity{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
