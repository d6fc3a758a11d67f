/*
 * Defines the request and response messages for fetching a server timestamp. Both carry max type
 * 0x60. The request uses min type 0x130 and the response uses 0x131, and a receiver identifies the
 * response by comparing both values. registerProtocols must run before the pair is used, and
 * ShareInfoCoreImpl calls it in its constructor. The request serializes only an attribute map,
 * while the response reads an Int64 timestamp followed by a map.
 */
package com.yy.core.share;

import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.Marshaller;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Payload;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unmarshaller;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class MobTimestampProtocol {

    public static void registerProtocols() {
        // Passes the request class and its response class to ProtosMapper together in a single
        // call.
        ProtosMapper.register(MobTimestampReq.class, MobTimestampResp.class);
    }

    public static final class MsgMaxType {
        public static final Uint32 serviceId = new Uint32(0x60);
    }

    public static class MsgMinType {
        public static final Uint32 requestType = new Uint32(0x0130);
        public static final Uint32 responseType = new Uint32(0x0131);
    }

    public static class MobTimestampResp implements IEntProtocol {

        public static final Uint32 maxType = MobTimestampProtocol.MsgMaxType.serviceId;
        public static final Uint32 minType = MsgMinType.responseType;
        public Map<String, String> attributes = new HashMap();

        public Int64 timestamp;

        @Override
        public Uint32 getMaxType() {
            return this.maxType;
        }

        @Override
        public Uint32 getMinType() {
            return this.minType;
        }

        @Override
        public void encode(Payload p) {
        }

        @Override
        public void decode(Payload p) {
            // Field order matters here: the timestamp is popped first, and then the remaining
            // bytes fill the existing attributes map in place.
            Unpack unpack = new Unpack(p.getBytes());
            this.timestamp = unpack.popInt64();
            Unmarshaller.unmarshalMap(unpack, this.attributes);
        }
    }

    public static class MobTimestampReq implements IEntProtocol {

        public static final Uint32 serviceId = MobTimestampProtocol.MsgMaxType.serviceId;
        public static final Uint32 requestType = MobTimestampProtocol.MsgMinType.requestType;
        public Map<String, String> attributes = new HashMap();


        @Override
        public Uint32 getMaxType() {
            return serviceId;
        }

        @Override
        public Uint32 getMinType() {
            return requestType;
        }

        @Override
        public void encode(Payload p) {
            Pack pack = new Pack();
            // With the default empty map, the body holds only the encoding of an empty map.
            Marshaller.marshalMap(pack, this.attributes);
            p.setBytes(pack.toBytes());
        }

        @Override
        public void decode(Payload p) {

        }

    }
}
