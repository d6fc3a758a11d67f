/*
 * Holds a confirm-service reply: a message, a result code and the order id.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class ASureServiceBean {

    public String msg;

    /**
     * 1.没有结束的订单，2.确认成功  ，3.订单已存在
     */
    public int result;

    /**
     * 订单Id
     */
    public long order_id;
}
