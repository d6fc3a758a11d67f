/*
 * Defines the four do-not-disturb messages exchanged under max type 3123: a query request and
 * reply, and an update request and reply. Each message returns its fixed max and min type pair,
 * which onReceive in DontDisturbCoreImpl uses to pick the reply class. Requests encode one uint32
 * followed by the extras map; replies decode uint32 fields followed by the extras map.
 * registerProtocols hands all four classes to ProtosMapper.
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

public class DontDisturbProtocol {
    public static void registerProtocols() {
        ProtosMapper.register(QueryDontDisturbStatusReq.class,QueryDontDisturbStatusRsp.class,UpdateDontDisturbStatusReq.class,UpdateDontDisturbStatusRsp.class);
    }
    public static final class MsgMaxType {
        /**
         * Shared by all four message classes; onReceive compares it before looking at the min
         * type.
         */
        public static final Uint32 maxType = new Uint32(3123);
    }

    /**
     * Which message uses which value is set by each class's minType below: update request 0x01,
     * update reply 0x02, query request 0x03, query reply 0x04.
     */
    public static class MsgMinType {
        public static final Uint32 queryReqType = new Uint32(0x01);
        public static final Uint32 updateRspType = new Uint32(0x02);
        public static final Uint32 queryReqTypeAlt = new Uint32(0x03);
        public static final Uint32 queryRspType = new Uint32(0x04);
    }

    public static class QueryDontDisturbStatusReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.queryReqTypeAlt;

        public Uint32 uid;
        /**
         * Starts empty and is still encoded after uid, so the payload always ends with a map
         * section.
         */
        public Map<String, String> extras;

        public QueryDontDisturbStatusReq() {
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

    public static class QueryDontDisturbStatusRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.queryRspType;

        /**
         * result and status stay null until unmarshal runs. DontDisturbCoreImpl treats result 0 as
         * success and status 1 as on.
         */
        public Uint32 result;
        public Uint32 status;
        public Map<String, String> extras;

        public QueryDontDisturbStatusRsp() {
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
            this.result = reader.readUint32();
            this.status = reader.readUint32();
            MapUnmarshaller.unmarshal(reader, this.extras);
        }
    }

    /**
     * Carries only the desired status and the extras map; unlike the query request, no uid is
     * written.
     */
    public static class UpdateDontDisturbStatusReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.queryReqType;

        public Uint32 status;
        public Map<String, String> extras;

        public UpdateDontDisturbStatusReq() {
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

    public static class UpdateDontDisturbStatusRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.updateRspType;

        /**
         * result is the only fixed field, and DontDisturbCoreImpl passes it straight to
         * onSetDontDisturbResult.
         */
        public Uint32 result;
        public Map<String, String> extras;

        public UpdateDontDisturbStatusRsp() {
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
            this.result = reader.readUint32();
            MapUnmarshaller.unmarshal(reader, this.extras);
        }
    }
}
