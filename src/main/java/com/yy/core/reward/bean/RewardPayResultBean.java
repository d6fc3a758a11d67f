/*
 * Outcome of paying for an order: a status code, a message, the order id and extra key-value data.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

import java.util.Map;

@DontProguardClass
public class RewardPayResultBean {
    public int result; // 订单结果状态
    public String msg; // 描述信息
    public String order_id; // 订单id
    public Map<String, String> ext;

    public RewardPayResultBean() {

    }

}
