/*
 * Defines the request/response pair used to fetch a server timestamp over the IEntProtocol
 * channel. Both messages share max type 96 and are told apart by min types 0x130 and 0x131.
 * registerProtocols pairs them in ProtosMapper, and ShareInfoCoreImpl calls it in its constructor.
 * The request carries only a string map and has an empty decode. The response carries a timestamp
 * followed by a string map and has an empty encode.
 */
package com.garvato.core.share;

import com.yy.mobile.yyprotocol.core.Int64;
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

public class MobTimestampProtocol {
    public static void registerProtocols() {
        ProtosMapper.register(MobTimestampReq.class, MobTimestampResp.class);
    }

    public static final class MsgMaxType {
        /**
         * Shared by request and response, so receivers must check the min type as well to tell
         * them apart.
         */
        public static final Uint32 maxType = new Uint32(96);
    }

    public static class MsgMinType {
        public static final Uint32 requestMinType = new Uint32(0x130);
        public static final Uint32 responseMinType = new Uint32(0x131);
    }

    public static class MobTimestampReq implements IEntProtocol {
 		public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.requestMinType;
        public Map<String, String> params = new HashMap<String, String>();

        public Uint32 getMaxType() {
            return maxType;
        }

        public Uint32 getMinType() {
            return minType;
        }

        /**
         * The payload is only the marshalled params map, which stays empty unless a caller fills
         * it before sending.
         */
        public void encode(ProtoBuffer buffer) {
            PacketWriter pw = new PacketWriter();
            MapMarshaller.marshal(pw, params);
            buffer.setBytes(pw.toBytes());
        }

        public void decode(ProtoBuffer buffer) {

        }
    }

    public static class MobTimestampResp implements IEntProtocol {
 		public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.responseMinType;
        public Int64 timestamp;
        public Map<String, String> data = new HashMap<String, String>();

        public Uint32 getMaxType() {
            return maxType;
        }

        public Uint32 getMinType() {
            return minType;
        }

        public void encode(ProtoBuffer buffer) {

        }

        /**
         * Fields are read in wire order: the 64-bit timestamp first, then the map starting where
         * readInt64 left the reader.
         */
        public void decode(ProtoBuffer buffer) {
            PacketReader pr = new PacketReader(buffer.getBytes());
            timestamp = pr.readInt64();
            MapUnmarshaller.unmarshal(pr, data);
        }
    }
}
