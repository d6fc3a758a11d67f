package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

/**
 * 提交订单的返回结果
 */
@DontProguardClass
public class ASubmitOrderBean {

    /**
     *返回值
    1 :退出,
    2 :返回失败 ,
    3: 结束并选择店铺
    4 :获取初始化游戏列表失败
    5 金额不足
     */
    public int result;

    /**
     *订单Id
     */
    public long orderId;
    /**
     * 金额不足需要充值的金额
     */
    public int price;
    /**
     * 订单提示信息
     */
    public String msg;
    /**
     * 订单号
     */
    public long unfinishedOrderId;
    
}
