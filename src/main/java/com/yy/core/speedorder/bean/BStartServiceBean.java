package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

/**
 * b端开始服务
 */
@DontProguardClass
public class BStartServiceBean {



    /**
     * 0:开启成功 1:开启不成功 2:找不到进行中订单
     */
    public int result;
    /**
     * 退款原因
     */
    public String msg;
    /**
     * 房间号
     */
    public long roomId;

    /**
     * 订单id
     */
    public long orderId;
}
