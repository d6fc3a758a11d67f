/*
 * Holds a cancel-order reply: a message, a result code and the order number.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class ACancelOrderBean {

    public String msg;

    /**
     * 返回值
     */
    public int result;

    /**
     * 订单号
     */
    public long orderid;
}
