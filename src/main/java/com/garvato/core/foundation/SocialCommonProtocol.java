/*
 * Defines four packet types that share one service type: two requests that serialize a uid list
 * and a string map, and two responses that parse a uid followed by maps. Each class reports its
 * service and message type through getMaxType and getMinType. Requests write their fields with
 * PacketWriter and MapMarshaller in encode, and responses read them back in wire order with
 * PacketReader and MapUnmarshaller in decode. registerProtocols hands all four classes to
 * ProtosMapper. Response getters convert Uint32 keys and values to Long through the helpers at the
 * bottom, building new maps on each call.
 */
package com.garvato.core.foundation;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 常用的协议的的定义
 */
@SuppressWarnings("unused")
public class SocialCommonProtocol {
    /**
     * Service type shared by all four packet classes; each class copies it into its own
     * serviceType field and returns it from getMaxType.
     */
    public static final class MsgMaxType {
        public static final Uint32 serviceType = new Uint32(0x1bc7);
    }

    /**
     * Per-message types; each response value is its request's value plus one (0x4ba/0x4bb and
     * 0x4b8/0x4b9).
     */
    public static class MsgMinType {

        public static final Uint32 userRelationReqType = new Uint32(0x4ba);
        public static final Uint32 userRelationRespType = new Uint32(0x4bb);
        /**
         * lbs同步时间协议常量定义。
         */
        public static final Uint32 lbsTimeReqType = new Uint32(0x4b8);
        public static final Uint32 lbsTimeRespType = new Uint32(0x4b9);
    }

    /**
     * Registers all four packet classes with ProtosMapper in one call; a new packet class declared
     * here is not registered by this method unless it is added to this argument list.
     */
    public static void registerProtocols() {
        ProtosMapper.register(UserRelationReq.class, UserRelationResp.class,
                LbsTimeReq.class, LbsTimeResp.class);
    }


    /**
     * Request carrying a uid list and string parameters; the constructor creates empty collections
     * so encode is never handed null fields.
     */
    public static class UserRelationReq implements IEntProtocol {
        public static final Uint32 serviceType = MsgMaxType.serviceType;
        public static final Uint32 msgType = MsgMinType.userRelationReqType;

        public UserRelationReq() {
            uids = new ArrayList<Uint32>();
            params = new HashMap<String, String>();
        }

        /**
         * Package-private, so code in this package fills uids and params before encode is called.
         */
        List<Uint32> uids;
        Map<String, String> params;


        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void encode(ProtoBuffer buffer) {
            // The body is uids first, then params; the peer reads in this same order, so swapping
            // these two writes changes the packet layout.
            PacketWriter writer = new PacketWriter();
            MapMarshaller.writeUint32List(writer, uids);
            MapMarshaller.writeStringMap(writer, params);
            // Replaces the buffer's data with the whole serialized body.
            buffer.setData(writer.toByteArray());
        }

        @Override
        public void decode(ProtoBuffer buffer) {

        }
    }

    /**
     * Response holding one uid plus relation, name and property maps; the maps start empty and
     * decode fills them in place.
     */
    public static class UserRelationResp implements IEntProtocol {
        public static final Uint32 serviceType = MsgMaxType.serviceType;
        public static final Uint32 msgType = MsgMinType.userRelationRespType;

        public UserRelationResp() {
            relations = new HashMap<Uint32, List<Uint32>>();
            names = new HashMap<Uint32, String>();
            props = new HashMap<String, String>();
        }

        Uint32 uid;
        Map<Uint32, List<Uint32>> relations;
        Map<Uint32, String> names;
        Map<String, String> props;

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void encode(ProtoBuffer buffer) {

        }

        @Override
        public void decode(ProtoBuffer buffer) {
            // Reads strictly in wire order: uid, then the uid-to-uid-list map, the uid-to-name map
            // and the string property map. Each map is passed in and filled by MapUnmarshaller, so
            // the fields must be non-null before decode, which the constructor guarantees.
            PacketReader reader = new PacketReader(buffer.getData());
            uid = reader.readUint32();
            MapUnmarshaller.readUint32ListMap(reader, relations);
            MapUnmarshaller.readUint32StringMap(reader, names);
            MapUnmarshaller.readStringMap(reader, props);
        }

        /**
         * Builds a new Long-keyed copy on every call; for example {Uint32 7: [Uint32 8, Uint32 9]}
         * becomes {7L: [8L, 9L]}, and entries whose list is null are dropped.
         */
        public Map<Long, List<Long>> getRelations() {
            return toLongListMap(relations);
        }

        /**
         * New map per call with keys widened from Uint32 to Long; the String values are the same
         * objects held in names.
         */
        public Map<Long, String> getNames() {
            return toLongStringMap(names);
        }
    }

    /**
     * Same body layout as UserRelationReq (uid list, then string map) but sent under
     * lbsTimeReqType.
     */
    public static class LbsTimeReq implements IEntProtocol {
        public static final Uint32 serviceType = MsgMaxType.serviceType;
        public static final Uint32 msgType = MsgMinType.lbsTimeReqType;

        public LbsTimeReq() {
            uids = new ArrayList<Uint32>();
            params = new HashMap<String, String>();
        }

        List<Uint32> uids;
        Map<String, String> params; // 请求参数

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void encode(ProtoBuffer buffer) {
            // uids first, params second; this order defines the body layout.
            PacketWriter writer = new PacketWriter();
            MapMarshaller.writeUint32List(writer, uids);
            MapMarshaller.writeStringMap(writer, params);
            buffer.setData(writer.toByteArray());
        }

        @Override
        public void decode(ProtoBuffer buffer) {

        }

    }

    /**
     * Response carrying a uid, an extra string, a uid-to-LbsTime map and a string property map.
     */
    public static class LbsTimeResp implements IEntProtocol {
        public static final Uint32 serviceType = MsgMaxType.serviceType;
        public static final Uint32 msgType = MsgMinType.lbsTimeRespType;

        public LbsTimeResp() {
            lbsTimes = new HashMap<Uint32, LbsTime>();
            props = new HashMap<String, String>();
        }

        Uint32 uid;
        String extra;
        Map<Uint32, LbsTime> lbsTimes; // 结果数据
        Map<String, String> props; // 扩展字段

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void encode(ProtoBuffer buffer) {

        }

        @Override
        public void decode(ProtoBuffer buffer) {
            // Read order is uid, extra, the LbsTime map and then props; readUint32ObjectMap
            // receives LbsTime.class to build each value object.
            PacketReader reader = new PacketReader(buffer.getData());
            uid = reader.readUint32();
            extra = reader.readString();
            MapUnmarshaller.readUint32ObjectMap(reader, lbsTimes,
                    LbsTime.class);
            MapUnmarshaller.readStringMap(reader, props);
        }

        /**
         * Returns a new Long-keyed map; the LbsTime values are the same instances held in
         * lbsTimes.
         */
        public Map<Long, LbsTime> getLbsTimes() {
            return toLongLbsTimeMap(lbsTimes);
        }

    }

    /**
     * Widens each Uint32 to long and keeps the list order; null input gives null and an empty list
     * gives an empty list.
     */
    private static List<Long> toLongList(List<Uint32> from) {
        if (from == null) return null;
        List<Long> longs = new ArrayList<Long>();
        for(Uint32 i: from) {
            longs.add(i.longValue());
        }
        return longs;
    }

    /**
     * Copies entries into a new HashMap and converts each key with longValue; null input yields
     * null.
     */
    private static Map<Long, String> toLongStringMap(Map<Uint32, String> from) {
        if (from == null) return null;
        Map<Long, String> longStringMap = new HashMap<Long, String>();
        for (Uint32 key : from.keySet()) {
            longStringMap.put(key.longValue(), from.get(key));
        }
        return longStringMap;
    }

    private static Map<Long, LbsTime> toLongLbsTimeMap(Map<Uint32, LbsTime> from) {
        if (from == null) return null;
        Map<Long, LbsTime> longLbsMap = new HashMap<Long, LbsTime>();
        for (Uint32 key : from.keySet()) {
            longLbsMap.put(key.longValue(), from.get(key));
        }
        return longLbsMap;
    }

    /**
     * Converts both keys and list elements. A key whose list is null is skipped rather than mapped
     * to null, and a null input map returns null.
     */
    public static Map<Long, List<Long>> toLongListMap(Map<Uint32, List<Uint32>> from) {
        if (from == null) return null;
        Map<Long, List<Long>> longListMap = new HashMap<Long, List<Long>>();
        for(Uint32 key: from.keySet()) {
            List<Uint32> values = from.get(key);
            if (values != null)
                longListMap.put(key.longValue(), toLongList(values));
        }
        return longListMap;
    }

}
