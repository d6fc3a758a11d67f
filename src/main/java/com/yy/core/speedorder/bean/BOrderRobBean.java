package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

/**
 * 抢单相关信息
 */
@DontProguardClass
public class BOrderRobBean {
    // 抢单结果
    public static final int ROB_SUCCESS = 0;
    // 返回码 0: 成功 1: 系统异常 2: 未完成订单 3: 订单状态不符合 4: 订单不存在 5: 订单过期
    public int result;
    public long orderId;
    /**
     * 订单状态
     */
    public int status;
    /**
     * 未完成订单的ID
     **/
    public long unfinishedOrderId;


    /*
      0:开始   1被抢走了 2有未结束的订单 3订单已经取消
     */
    public String getToastStr(int status) {
        // Uses the status argument, not the field. Values 0 to 4 each map to a text, and 1 shares
        // the retry text with every other value.
        return  (status == 0 ? "抢单成功" :
                (status == 1 ? "抢单失败，请稍后再试" :
                        (status == 2 ? "还有未处理完的订单" :
                                (status == 3 ? "订单已取消，抢其他的吧" :
                                        (status == 4 ? "手慢啦，订单已经被抢" : "抢单失败，请稍后再试")))));
    }
}
