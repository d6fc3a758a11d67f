/*
 * Defines the request and response messages for user profile lookup, profile changes and fan
 * counts. Each message is tagged by a shared main type plus its own sub-type. Requests fill public
 * fields and encode them through PacketWriter into a ProtoBuffer. Responses read their fields back
 * from a ProtoBuffer through PacketReader in a fixed order. Requests only encode and responses
 * only decode; the opposite method does nothing. registerProtocols passes all six classes to
 * ProtosMapper.
 */
package com.garvato.core.profile;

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

public class ProfileProtocol {

    /**
     * Lists every message class of this file; a new message class is passed to ProtosMapper only
     * if it is added here too.
     */
    public static void registerProtocols() {
        ProtosMapper.register(UserInfoReq.class
                , UserInfoRsp.class
                , UserInfoModReq.class
                , UserInfoModRsp.class
                , FansNumReq.class
                , FansNumRsp.class
        );
    }

    /**
     * Main type shared by all six messages; together with a sub-type from MsgMinType it forms the
     * pair that each getMaxType and getMinType returns.
     */
    public static final class MsgMaxType {
        public static final Uint32 mainType = new Uint32(3110);
    }

    /**
     * Sub-types pair each request with the next value for its response, such as 1 and 2 or 209 and
     * 210, and each value must stay distinct within the main type.
     */
    public static class MsgMinType {
        public static final Uint32 userInfoReqType = new Uint32(1);
        public static final Uint32 userInfoRspType = new Uint32(2);
        public static final Uint32 userInfoModReqType = new Uint32(3);
        public static final Uint32 userInfoModRspType = new Uint32(4);

        public static final Uint32 fansNumReqType = new Uint32(209);
        public static final Uint32 fansNumRspType = new Uint32(210);
    }

    /**
     * Carries the profile fields to change in userInfo plus extra string pairs; both maps start
     * empty and are written even when empty.
     */
    public static class UserInfoModReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.mainType;
        public final static Uint32 minType = MsgMinType.userInfoModReqType;


        public Map<String, String> userInfo = new HashMap<String, String>();
        public Map<String, String> extras = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * Writes userInfo and then extras into a fresh writer and replaces the buffer's data with
         * the result, so the receiver must read the maps in this same order.
         */
        @Override
        public void encode(ProtoBuffer out) {
            PacketWriter writer = new PacketWriter();
            MapMarshaller.marshal(writer, userInfo);
            MapMarshaller.marshal(writer, extras);
            out.setData(writer.toByteArray());
        }

        @Override
        public void decode(ProtoBuffer in) {
        }
    }

    /**
     * Reply to UserInfoModReq, holding a status code and the returned profile fields.
     */
    public static class UserInfoModRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.mainType;
        public final static Uint32 minType = MsgMinType.userInfoModRspType;

        /**
         * Unlike the other response fields this one has no initial value, so it stays null until
         * decode runs.
         */
        public Uint32 code;
        public Map<String, String> userInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void encode(ProtoBuffer out) {
        }

        @Override
        public void decode(ProtoBuffer in) {
            // Reads code first and then the map; the order must match the sender's layout, or the
            // map read starts at the wrong byte.
            PacketReader reader = new PacketReader(in.getData());
            code = reader.readUint32();
            // Fills the userInfo map passed as the argument.
            MapUnmarshaller.unmarshal(reader, userInfo);
        }
    }

    /**
     * Asks for one user's profile; uid is 0 unless set before encoding.
     */
    public static class UserInfoReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.mainType;
        public final static Uint32 minType = MsgMinType.userInfoReqType;

        public Uint32 uid = new Uint32(0);
        public Map<String, String> extras = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * The layout is uid as a Uint32 followed by the extras map.
         */
        @Override
        public void encode(ProtoBuffer out) {
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(uid);
            MapMarshaller.marshal(writer, extras);
            out.setData(writer.toByteArray());
        }

        @Override
        public void decode(ProtoBuffer in) {
        }
    }

    /**
     * Profile reply holding a status code, a count, the profile fields and extra pairs.
     */
    public static class UserInfoRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.mainType;
        public final static Uint32 minType = MsgMinType.userInfoRspType;

        public Uint32 code = new Uint32(0);
        public Uint32 count = new Uint32(0);
        public Map<String, String> userInfo = new HashMap<String, String>();
        public Map<String, String> extras = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void encode(ProtoBuffer out) {
        }

        @Override
        public void decode(ProtoBuffer in) {
            // Fields are read strictly in the order code, count, userInfo, extras, matching the
            // reply's layout; the two Uint32 reads replace the default zero objects.
            PacketReader reader = new PacketReader(in.getData());
            code = reader.readUint32();
            count = reader.readUint32();
            MapUnmarshaller.unmarshal(reader, userInfo);
            MapUnmarshaller.unmarshal(reader, extras);
        }
    }

    /**
     * Same layout as UserInfoReq, differing only in its sub-type 209.
     */
    public static class FansNumReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.mainType;
        public final static Uint32 minType = MsgMinType.fansNumReqType;

        public Uint32 uid = new Uint32(0);
        public Map<String, String> extras = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void encode(ProtoBuffer out) {
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(uid);
            MapMarshaller.marshal(writer, extras);
            out.setData(writer.toByteArray());
        }

        @Override
        public void decode(ProtoBuffer in) {

        }
    }

    /**
     * Fan-count reply holding a status code, fansCount, followCount and extra pairs.
     */
    public static class FansNumRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.mainType;
        public final static Uint32 minType = MsgMinType.fansNumRspType;

        public Uint32 code = new Uint32(0);
        public Uint32 fansCount = new Uint32(0);
        public Uint32 followCount = new Uint32(0);
        public Map<String, String> extras = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void encode(ProtoBuffer out) {
        }

        @Override
        public void decode(ProtoBuffer in) {
            // Reads three Uint32 values in the order code, fansCount, followCount, and then the
            // extras map; a changed order shifts every later value.
            PacketReader reader = new PacketReader(in.getData());
            code = reader.readUint32();
            fansCount = reader.readUint32();
            followCount = reader.readUint32();
            MapUnmarshaller.unmarshal(reader, extras);
        }
    }
}
