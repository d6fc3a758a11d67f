/*
 * Holds one outgoing request's state: the packet, its retry policy, the protocol object and the
 * target service app, plus start and end times in epoch milliseconds. markStartTime reads the
 * system clock, while endTime is only what the caller passes to setEndTime, so the elapsed time is
 * their difference once both are set; until then each reads 0.
 */
package com.yy.core.yyp;

import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.base.ServiceApp;
import com.yy.core.yyp.protos.PMobcli;

/**
 * 协议上下文.
 */

public class EntContext {
    private PMobcli.MobPacket        packet;           //MobPacket对象
    private EntRetryPolicy           retryPolicy;      //重传策略
    private IEntProtocol             protocol;         //协议对象
    private ServiceApp serviceApp;
    private long startTime;    //开始时间
    private long endTime;      //结束时间

    public EntContext(ServiceApp serviceApp, PMobcli.MobPacket packet, EntRetryPolicy factory, IEntProtocol protocol) {
        this.serviceApp = serviceApp;
        this.packet = packet;
        this.retryPolicy = factory;
        this.protocol = protocol;
    }

    public PMobcli.MobPacket getPacket() {  //返回MobPacket对象
        return packet;
    }

    public EntRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public IEntProtocol getProtocol() {
        return protocol;
    }

    public ServiceApp getServiceApp() {
        return serviceApp;
    }

    /**
     * Dereferences packet.head, so a context built with a null packet throws here.
     */
    public String getPacketName() {
        return packet.head.getName();
    }

    public void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns its argument so a caller can store and use the end time in one expression.
     */
    public long setEndTime(long endTime) {
        this.endTime = endTime;
        return endTime;
    }
}
