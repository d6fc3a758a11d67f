/*
 * Defines the wire messages of the authentication-status query. The request carries a uid list and
 * a string map; the response carries a result code, a map from uid to status value, and a string
 * map. Both report the shared service max type with their own min type, and registerProtocols
 * pairs them with ProtosMapper. The request only marshals and the response only unmarshals.
 */
package com.garvato.core.authv;

import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IAuthVProtocol {

    public static void registerProtocols() {
        ProtosMapper.register(PQuerySingersIsAuthVReq.class, PQuerySingersIsAuthVRsp.class);
    }

    public static final class MsgMaxType {
        public static final Uint32 serviceType = new Uint32(3124);
    }

    /**
     * Request and response share the service type and differ only in their min type.
     */
    public static class MsgMinType {
        public static final Uint32 reqType = new Uint32(343);
        public static final Uint32 rspType = new Uint32(344);

    }

    public static class PQuerySingersIsAuthVReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.serviceType;
        public static final Uint32 minType = MsgMinType.reqType;

        public List<Uint32> uids;
        public Map<String, String> extendInfo;

        /**
         * An empty list and an empty map let marshall write a complete packet when the caller sets
         * nothing.
         */
        public PQuerySingersIsAuthVReq() {
            uids = new ArrayList<Uint32>();
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            // The uid list is written before the map, and the reader on the other side expects
            // this order.
            PacketWriter out = new PacketWriter();

            MapMarshaller.marshalUint32List(out, uids);
            MapMarshaller.marshalStringMap(out, extendInfo);

            protoBuffer.setBytes(out.toByteArray());
        }

        /**
         * Left empty because this side only sends the request.
         */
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
            return "PQuerySingersIsAuthVReq{" +
                    ", uids=" + uids +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class PQuerySingersIsAuthVRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.serviceType;
        public static final Uint32 minType = MsgMinType.rspType;

        public Uint32 resultCode;
        /**
         * Keyed by uid as Uint32; IAuthVCoreImpl turns the keys into long before notifying
         * clients.
         */
        public Map<Uint32, Uint32> authData;
        public Map<String, String> extendInfo;

        /**
         * The maps are created up front because unmarshall passes them in to be filled.
         */
        public PQuerySingersIsAuthVRsp() {
            authData = new HashMap<Uint32, Uint32>();
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // Reads in packet order: result code, auth map, then extendInfo; changing the order
            // would misread every later field.
            PacketReader packetReader = new PacketReader(protoBuffer.getBytes());

            resultCode = packetReader.popUint32();
            MapUnmarshaller.unmarshalUint32Map(packetReader, authData);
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
            return "IAuthVRsp{" +
                    "resultCode=" + resultCode +
                    ", authData=" + authData +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }
}
