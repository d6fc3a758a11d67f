/*
 * Describes the two packets of the login-day exchange. The request carries only an extension map;
 * the response holds day, score and expiry as uint32 values plus a map. Both share one max type
 * and differ by min type, 1 for the request and 2 for the response. registerProtocols pairs them
 * in ProtosMapper so incoming bytes with the response type decode into PLoginDayRsp. Only the
 * request is marshalled, and only the response is unmarshalled.
 */
package com.garvato.core.logincheck;

import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class LoginDayProtocol {
    public static final class MsgMaxType {
        public static final Uint32 maxType = new Uint32(0xc29);
    }

    public static class MsgMinType {
        public static final Uint32 reqMinType = new Uint32(1);
        public static final Uint32 rspMinType = new Uint32(2);
    }

    /**
     * LoginDayCoreImpl calls this in its constructor, before any response can be matched.
     */
    public static void registerProtocols() {
        ProtosMapper.register(PLoginDayReq.class,
                PLoginDayRsp.class);
    }


    public static class PLoginDayReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.reqMinType;
        public Map<String, String> extendInfo;

        public PLoginDayReq() {
            extendInfo = new HashMap();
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
        public void marshall(ProtoBuffer protoBuffer) {
            // The body is just the extension map, written through a PacketWriter and copied into
            // the buffer as one block.
            PacketWriter writer = new PacketWriter();
            MapMarshaller.marshall(writer, extendInfo);
            protoBuffer.writeBytes(writer.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
        }
    }


    public static class PLoginDayRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.rspMinType;

        public Uint32 day;
        public Uint32 score;
        public Uint32 expireTime;
        public Map<String, String> extendInfo;

        public PLoginDayRsp() {
            // Zero defaults keep these fields non-null if a response is read before unmarshall
            // fills it.
            day = new Uint32(0);
            score = new Uint32(0);
            expireTime = new Uint32(0);
            extendInfo = new HashMap();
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
        public void marshall(ProtoBuffer protoBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // Field order is the wire layout: day, score, expireTime, then the extension map. The
            // reads must stay in this order.
            PacketReader reader = new PacketReader(protoBuffer.getBytes());
            day = reader.readUint32();
            score = reader.readUint32();
            expireTime = reader.readUint32();
            MapUnmarshaller.unmarshall(reader, extendInfo);
        }
    }
}
