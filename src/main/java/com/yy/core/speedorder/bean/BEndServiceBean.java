/*
 * Holds an end-service reply: a result code, the order id, a message and a list of OrderContent.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class BEndServiceBean {

    /**
     * 返回值：0:成功 1:不成功 2:不存在进行中订单 3:金额不足
     */
    public int result;

    /**
     * 订单id
     */
    public long orderId;

    /**
     * result约定信息
     */
    public String msg;

    public List<OrderContent> content;
}
