/*
 * Holds an order-availability reply: a result code and an ArrayList of OrderContent.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.util.ArrayList;

/**
 * b端订单可用查询
 */
@DontProguardClass
public class BOrderAvailableBean {


    /**
     * 0:未完成订单  2:订单存在
     */
    public int result;

    public ArrayList<OrderContent> content;
}
