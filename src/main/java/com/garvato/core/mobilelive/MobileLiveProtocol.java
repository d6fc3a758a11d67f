/*
 * Pairs a request class that only writes with an answer class that only reads, both under max type
 * 9010 and told apart by min type 1 or 2. The request's static block registers both classes with
 * the mapper of MobileServers.SERVICE_APP. The request carries extendInfo as a string map; the
 * answer carries a Uint32 result followed by its own string map.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.MobileServers;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.util.HashMap;
import java.util.Map;

/**
 * The mobile live service's ent protocol: the anchor's simple authentication (location and the
 * permission to use it, sent in extendInfo; the answer's result and extendInfo).
 */
public class MobileLiveProtocol {

    public static final class MsgMaxType {
        public static final Uint32 liveMaxType = new Uint32(9010);
    }

    public static final class MsgMinType {
        public static final Uint32 anchorSimpleAuthReq = new Uint32(1);
        public static final Uint32 anchorSimpleAuthRsp = new Uint32(2);
    }

    /**
     * Its static block runs once, when this class is first initialized, e.g. on the first new
     * AnchorSimpleAuthReq(), so this code registers the answer class from then on.
     */
    public static class AnchorSimpleAuthReq implements IEntProtocol {
        static {
            // The answer is read only once its class is known to the mapper.
            ProtosMapperV2.getInstance(MobileServers.SERVICE_APP).registerProtocols(
                    AnchorSimpleAuthReq.class, AnchorSimpleAuthRsp.class);
        }

        /**
         * Starts empty rather than null, so callers can put entries straight in and marshall
         * always has a map to write.
         */
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void marshall(ProtoBuffer outBuffer) {
            PacketWriter writer = new PacketWriter();
            MapMarshaller.marshallStringMap(writer, extendInfo);
            // The whole map is written through a PacketWriter first, then handed to outBuffer as
            // one byte array.
            outBuffer.setBytes(writer.toByteArray());
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.liveMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.anchorSimpleAuthReq;
        }

        @Override
        public String toString() {
            return "AnchorSimpleAuthReq{extendInfo=" + extendInfo + '}';
        }
    }

    public static class AnchorSimpleAuthRsp implements IEntProtocol {
        /**
         * Stays 0 until unmarshall reads the real value.
         */
        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void marshall(ProtoBuffer outBuffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
            PacketReader reader = new PacketReader(inBuffer.getBytes());
            // Reads must follow the wire order, result first and then the map; swapping them would
            // misread both.
            result = reader.popUint32();
            MapUnmarshaller.unmarshallStringMap(reader, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.liveMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.anchorSimpleAuthRsp;
        }

        @Override
        public String toString() {
            return "AnchorSimpleAuthRsp{result=" + result + ", extendInfo=" + extendInfo + '}';
        }
    }
}
