/*
 * Bundles one in-flight request: its app, the packet that was sent, the retry policy and the
 * protocol object. It also records send and receive times. EntCoreV2Impl stores one of these per
 * request, keyed by the packet head's appData, and hands it to the QoS recorder and to the timeout
 * handler.
 */
package com.garvato.core.ent.v2;

import com.yy.core.yyp.base.ServiceApp;
import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.protos.PMobcli;

public class EntContextV2 {
    private ServiceApp app;
    private PMobcli.MobPacket packet;
    private EntRetryPolicy policy;
    private IEntProtocol protocol;
    private long sendTimeMillis;
    private long receiveTimeMillis;

    /**
     * Package-private, so only code in this package, such as saveContext in EntCoreV2Impl, creates
     * contexts.
     */
    EntContextV2(ServiceApp app, PMobcli.MobPacket packet, EntRetryPolicy policy, IEntProtocol protocol) {
        this.app = app;
        this.packet = packet;
        this.policy = policy;
        this.protocol = protocol;
    }

    public PMobcli.MobPacket getPacket() {
        return packet;
    }

    public EntRetryPolicy getRetryPolicy() {
        return policy;
    }

    public IEntProtocol getProtocol() {
        return protocol;
    }

    public ServiceApp getApp() {
        return app;
    }

    /**
     * This is the string used as the key in EntCoreV2Impl.contexts.
     */
    public String getAppData() {
        return packet.head.getAppData();
    }

    public void recordSendTime() {
        sendTimeMillis = System.currentTimeMillis();
    }

    public long getSendTimeMillis() {
        return sendTimeMillis;
    }

    public long getReceiveTimeMillis() {
        return receiveTimeMillis;
    }

    /**
     * Returns the value just stored, so a caller can set and read it in a single call.
     */
    public long setReceiveTimeMillis(long receiveTimeMillis) {
        this.receiveTimeMillis = receiveTimeMillis;
        return this.receiveTimeMillis;
    }
}
