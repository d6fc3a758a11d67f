/*
 * Defines the binary packets for the order-switch status query: a request under max type 101 and
 * min type 398, and its response under min type 399. The request carries one JSON string in its
 * body. The response unpacks one string and parses it with Gson into an OrderSwitchBean.
 * registerProtocols maps both classes to the default server, so that OrderCore's query can be sent
 * and its reply decoded and delivered.
 */
package com.yy.core.order;

import com.google.gson.Gson;
import com.yy.core.order.bean.OrderSwitchBean;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.ProtoPacket;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;

/**
 * 订单相关的协议定义
 */
public class OrderProtocol {

    /**
     * Shared Gson that each OrderSwitchStatusRsp uses to parse its JSON.
     */
    static Gson gson = new Gson();

    public static final class MsgMaxType {
        public static final Uint32 ORDER_MAX = new Uint32(101);
    }

    public static class MsgMinType {
        /**
         * The request and response codes form a consecutive pair, matching the minReq and minRsp
         * values on OrderApi.getOrderSwitchStatus.
         */
        public static final Uint32 ORDER_SWITCH_REQ = new Uint32(398);
        public static final Uint32 ORDER_SWITCH_RSP = new Uint32(399);
    }

    /**
     * 注册协议
     */
    public static void registerProtocols() {
        //一定要先注册服务器地址！！！
        ProtosMapper.registerServer(PeiwanServers.DEFAULT_APP);
        //请求
        ProtosMapper.registerProtocols(OrderSwitchStatusReq.class);
        //一定要先注册服务器地址！！！
        ProtosMapper.registerServer(PeiwanServers.DEFAULT_APP);
        //响应
        ProtosMapper.registerProtocols(OrderSwitchStatusRsp.class);
    }

    /**
     * 接单开关请求
     */
    public static class OrderSwitchStatusReq implements IEntProtocol {

        /**
         * Starts empty, so a request whose json is never set packs an empty string rather than
         * null.
         */
        public String json = "";
        public static final Uint32 maxType = MsgMaxType.ORDER_MAX;
        public static final Uint32 minType = MsgMinType.ORDER_SWITCH_REQ;

        public OrderSwitchStatusReq() {
            super();
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket buff) {
            // The body is exactly one packed string; the request does nothing in unmarshall.
            Pack payload = new Pack();
            payload.pushString(this.json);
            buff.setBody(payload.build());
        }

        @Override
        public void unmarshall(ProtoPacket buff) {

        }
    }

    /**
     * 接单开关响应
     */
    public static class OrderSwitchStatusRsp implements IEntProtocol {
        public String json;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket buff) {

        }

        public static final Uint32 maxType = MsgMaxType.ORDER_MAX;
        public static final Uint32 minType = MsgMinType.ORDER_SWITCH_RSP;

        @Override
        public void unmarshall(ProtoPacket buff) {
            Unpack payload = new Unpack(buff.getBody());
            // Reads back the single string that makes up the response body.
            json = payload.popString();
        }

        public OrderSwitchBean getOrderSwitchBean() {
            OrderSwitchBean orderSwitchBean = null;
            // Null JSON gives a null bean, which reaches IOrderNotify as a query error.
            if (json != null) {
                orderSwitchBean = gson.fromJson(json, OrderSwitchBean.class);
            }
            return orderSwitchBean;
        }
    }
}
