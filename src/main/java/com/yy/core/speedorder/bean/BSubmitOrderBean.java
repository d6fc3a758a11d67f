/*
 * Holds a submit-order reply: a result code, an order id, an unfinished order id, a long code and
 * a message.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

/**
 * 提交订单的返回结果
 */
@DontProguardClass
public class BSubmitOrderBean {

    /**
     * result约定信息
     */
    public int result;

    /**
     * 订单id
     */
    public long orderId;

    /**
     *  有看不见订单Id
     */
    public long unfinishedOrderId;
    /**
     * 金额不足时需要补的金额
     */
    public long code;
    
    public String msg;
}
