/*
 * Describes one order: its id, owner uid, type, status code and partner nickname, plus serverDate,
 * updateDate and operaTime values.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class AOrderStatus {

    /**
     * 订单编号
     */
    public long orderId;

    /**
     * 派派号
     */
    public long peipeiUid;

    /**
     * 订单类型
     */
    public int type;
    public long serverDate;
    public long updateDate;

    /*
    订单状态：
    0 未开始，还在等待陪玩 1 正在游戏，
    2 已完成，
    3 已取消，
    4 宝贝确认，
    5  还未评价，
    6  已经评价，
    7  宝贝申诉，
    8  申诉中，
    9 申诉结束。
    11:已退款 */
    public int status;

    public int operaTime;

    /**
     * 陪玩昵称
     */
    public String partnerNick;
    /**
     * toString leaves out serverDate, updateDate and operaTime, so those do not show in its
     * output.
     */
    @Override
    public String toString() {
        return "AOrderStatus{" +
                "orderId=" + orderId +
                ", peipeiUid=" + peipeiUid +
                ", type=" + type +
                ", status=" + status +
                ", partnerNick='" + partnerNick + '\'' +
                '}';
    }
}
