/*
 * Defines the two wire messages of the bind-state query: an IAuthBindReq carrying uid, appId and a
 * string map, and an IAuthBindRsp carrying a result string and a string map. Each message reports
 * the shared service max type plus its own min type, and registerProtocols pairs the two classes
 * with ProtosMapper. Each class fills in only the direction it travels: the request marshals and
 * the response unmarshals.
 */
package com.garvato.core.auth.bind;

import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class IAuthBindProtocol {

    public static void registerProtocols() {
        ProtosMapper.register(IAuthBindReq.class, IAuthBindRsp.class);
    }

    public static final class MsgMaxType {
        public static final Uint32 serviceType = new Uint32(3306);
    }

    /**
     * The min type is what tells the request from the response within the same service.
     */
    public static class MsgMinType {
        public static final Uint32 reqType = new Uint32(9);
        public static final Uint32 rspType = new Uint32(10);
    }

    public static class IAuthBindReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.serviceType;
        public static final Uint32 minType = MsgMinType.reqType;

        public Uint32 uid;
        public  Uint32 appId;
        public Map<String, String> extendInfo;

        /**
         * Zero ids and an empty map let marshall write a complete packet even when the caller sets
         * nothing.
         */
        public IAuthBindReq() {
            appId = new Uint32(0);
            uid = new Uint32(0);
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {

            // Fields are written in a fixed order (uid, appId, then the map), and the receiving
            // side must read them in that same order.
            PacketWriter out = new PacketWriter();
            out.pushUint32(uid);
            out.pushUint32(appId);

            // A null map is skipped, so the packet then ends after appId.
            if (extendInfo != null) {
                MapMarshaller.marshalStringMap(out, extendInfo);
            }

            protoBuffer.setBytes(out.toByteArray());
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {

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
        public String toString() {
            return "IAuthBindReq{" +
                    "uid=" + uid +
                  ", appId=" + appId +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class IAuthBindRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.serviceType;
        public static final Uint32 minType = MsgMinType.rspType;

        /**
         * Holds the JSON text that IAuthBindCoreImpl parses for the code and bind state.
         */
        public String resultMsg;
        public Map<String, String> extendInfo;

        /**
         * The map is created here because unmarshall passes it in to be filled.
         */
        public IAuthBindRsp() {
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {

            // Reads in packet order: the result string first, then the map.
            PacketReader packetReader = new PacketReader(protoBuffer.getBytes());

            resultMsg = packetReader.popString();
            MapUnmarshaller.unmarshalStringMap(packetReader, extendInfo);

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
        public String toString() {
            return "IAuthBindRsp{" +
                    ", resultMsg='" + resultMsg + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }
}
