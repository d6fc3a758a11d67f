/*
 * Defines the living-status request and response messages for the ent protocol layer. Both use
 * service type 3110; the request has min type 259 and the response min type 300. registerProtocols
 * pairs the two classes in ProtosMapper. The request is encoded as a channel-id list followed by
 * an extra-info map. The response is decoded as a result code, a list of string maps and an
 * extra-info map.
 */
package com.garvato.core.channel.channelout;

import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.channel.model.ChannelKey;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelStatusProtocol {

    public static void registerProtocols() {
        // ChannelOutCoreImpl calls this in its constructor, before initializing the channel SDK.
        ProtosMapper.register(ChannelStatusReq.class, ChannelStatusRsp.class);
    }

    public static final class MsgMaxType {
        public static final Uint32 serviceType = new Uint32(3110);
    }


    public static class MsgMinType {
        public static final Uint32 reqMsgType = new Uint32(259);
        public static final Uint32 rspMsgType = new Uint32(300);
    }

    public static class ChannelStatusReq implements IEntProtocol {

        public static final Uint32 serviceType = MsgMaxType.serviceType;
        public static final Uint32 msgType = MsgMinType.reqMsgType;

        /**
         * marshall writes both fields in declaration order; extraInfo is sent empty unless a
         * caller fills it.
         */
        public List<ChannelKey> channelIdList = new ArrayList();
        public Map<String, String> extraInfo = new HashMap();

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshall(ProtoBuffer protobuf) {
            PacketWriter pw = new PacketWriter();
            MapMarshaller.marshallList(pw, channelIdList);
            MapMarshaller.marshallMap(pw, extraInfo);
            protobuf.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer protobuf) {
        }
    }

    public static class ChannelStatusRsp implements IEntProtocol {

        public static final Uint32 serviceType = MsgMaxType.serviceType;
        public static final Uint32 msgType = MsgMinType.rspMsgType;

        public Uint32 resultCode = new Uint32(0);
        public List<Map<String, String>> statusList = new ArrayList<>();
        public Map<String, String> extraInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshall(ProtoBuffer protobuf) {
        }

        @Override
        public void unmarshall(ProtoBuffer protobuf) {
            // Fields are read in wire order: result code, status list, extra map. Changing the
            // order of these reads would misparse the body.
            PacketReader pr = new PacketReader(protobuf.getBytes());
            resultCode = pr.readUint32();
            MapUnmarshaller.unmarshallList(pr, statusList);
            MapUnmarshaller.unmarshallMap(pr, extraInfo);
        }
    }
}
