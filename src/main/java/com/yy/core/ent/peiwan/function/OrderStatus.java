/*
 * Maps order states to integer codes. The first five constants carry only a code and are used to
 * filter order lists. The rest carry a code and display text for a single order's state.
 */
package com.yy.core.ent.peiwan.function;

public enum  OrderStatus {
    ALL_ORDER(0),// 全部订单
    WAIT_PAY(1),//待支付
    WAIT_RE_SUBMIT(2),//待重新下单
    ORDER_FINISH(3),//订单完成
    REFUNDS_DUE(4),//待退款
    //以下是单独的订单状态
    submit(101,"待付款"),
    pay(102,"待确认服务完成"),
    freeze(103,"已支付冻结中"),
    grab(200,"抢单成功"),
    startService(203,"开始服务"),
    endService(204,"结束服务"),
    waitConfirm(205,"等待老板确认"),
    confirm(301,"服务完成"),
    close(302, "过期没支付自动关闭"),
    fastClose(303, "快速下单匹配失败退款"),
    autoConfirm(304,"过期未确认系统自动确"),
    cancelOrder(305,"订单已取消"),
    complaint(306,"投诉已受理"),
    complaintSucess(307,"投诉成功，订单已退款"),
    complaintFail(308,"投诉已驳回"),
    autoCancel(309,"订单已取消"),
    cancelRefunding(310,"订单取消退款中"),
    sysCancelRefunding(311,"系统自动取消退款中"),
    complaintRefunding(312,"投诉退款中"),
    reportAccept(313,"报备已受理"),
    reportFail(314,"报备已退回"),
    reportSuccess(315,"报备成功");

    public int staus;
    public String msg;

    /**
     * Used only by the five list filters, so msg stays null for them.
     */
    OrderStatus(int staus) {
        this.staus = staus;
    }

    OrderStatus(int staus, String msg) {
        this.staus = staus;
        this.msg = msg;
    }
}
