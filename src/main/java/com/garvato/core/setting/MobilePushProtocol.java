/*
 * Defines four push-status messages exchanged under max type 3112, laid out like the
 * do-not-disturb messages. A query request carries a uid and an update request carries a status.
 * The two replies each carry three uint32 results. Each class reports its max and min type pair.
 * Requests encode their single uint32 and then the extras map, and replies decode three uint32
 * values and then the extras map. registerProtocols passes all four classes to ProtosMapper.
 */
package com.garvato.core.setting;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class MobilePushProtocol {
    public static void registerProtocols() {
        ProtosMapper.register(QueryPushStausReq.class,QueryPushStausRsp.class,UpdatePushStausReq.class,UpdatePushStausRsp.class);
    }
    public static final class MsgMaxType {
        /**
         * Shared by all four messages here. Both this set and the do-not-disturb set use min types
         * 0x01 to 0x04, so only the max type, 3112 here against 3123, tells them apart.
         */
        public static final Uint32 maxType = new Uint32(3112);
    }

    /**
     * Assigned below as query request 0x01, query reply 0x02, update request 0x03 and update reply
     * 0x04.
     */
    public static class MsgMinType {
        public static final Uint32 queryReqType = new Uint32(0x01);
        public static final Uint32 queryRspType = new Uint32(0x02);
        public static final Uint32 updateReqType = new Uint32(0x03);
        public static final Uint32 updateRspType = new Uint32(0x04);
    }

    public static class QueryPushStausReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.queryReqType;

        public Uint32 uid;
        public Map<String, String> extras;
        public QueryPushStausReq() {
            // uid defaults to 0, so a request whose uid is never set goes out with uid 0.
            this.uid = new Uint32(0);
            this.extras = new HashMap();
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
        public void marshal(ProtoBuffer outBuff) {
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(this.uid);
            MapMarshaller.marshal(writer, this.extras);
            outBuff.setData(writer.getData());
        }

        @Override
        public void unmarshal(ProtoBuffer inBuff) {

        }
    }

    public static class QueryPushStausRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.queryRspType;

        /**
         * The three results are decoded in declaration order and stay null until unmarshal runs.
         */
        public Uint32 result1;
        public Uint32 result2;
        public Uint32 result3;
        public Map<String, String> extras;
        public QueryPushStausRsp() {
            this.extras = new HashMap();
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
        public void marshal(ProtoBuffer outBuff) {
        }

        @Override
        public void unmarshal(ProtoBuffer inBuff) {
            PacketReader reader = new PacketReader(inBuff.getData());
            this.result1 = reader.readUint32();
            this.result2 = reader.readUint32();
            this.result3 = reader.readUint32();
            MapUnmarshaller.unmarshal(reader, this.extras);
        }
    }

    public static class UpdatePushStausReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.updateReqType;

        /**
         * Only the status is sent, and it defaults to 0 when not set.
         */
        public Uint32 status;
        public Map<String, String> extras;
        public UpdatePushStausReq() {
            this.status = new Uint32(0);
            this.extras = new HashMap();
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
        public void marshal(ProtoBuffer outBuff) {
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(this.status);
            MapMarshaller.marshal(writer, this.extras);
            outBuff.setData(writer.getData());
        }

        @Override
        public void unmarshal(ProtoBuffer inBuff) {

        }
    }

    public static class UpdatePushStausRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.updateRspType;

        /**
         * Same three-result layout as the query reply, so both replies decode the same way and
         * differ only in min type.
         */
        public Uint32 result1;
        public Uint32 result2;
        public Uint32 result3;
        public Map<String, String> extras;
        public UpdatePushStausRsp() {
            this.extras = new HashMap();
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
        public void marshal(ProtoBuffer outBuff) {

        }

        @Override
        public void unmarshal(ProtoBuffer inBuff) {
            // Mirrors the query reply's decoding; a change to the reply layout has to be made in
            // both classes.
            PacketReader reader = new PacketReader(inBuff.getData());
            this.result1 = reader.readUint32();
            this.result2 = reader.readUint32();
            this.result3 = reader.readUint32();
            MapUnmarshaller.unmarshal(reader, this.extras);
        }
    }
}
