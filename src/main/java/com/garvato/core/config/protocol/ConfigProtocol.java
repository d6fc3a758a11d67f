/*
 * Defines the three config-service messages under one shared max type, each with its own min type.
 * The request only writes itself, while the response and the broadcast only read, and init
 * registers those two incoming classes with ProtosMapper. The request carries a cache key, an
 * Int64 uid, eight more strings and a string map. The response returns a result code, a bss code,
 * an Int64 version and two string maps, which have the same shape as the two maps that
 * Config.applyData takes.
 */
package com.garvato.core.config.protocol;

import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ent.ProtosMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The config service's messages: a request for one config (by cache key), its response and the
 * broadcast that a config has changed.
 */
public class ConfigProtocol {

    public static final class MsgMaxType {
        /**
         * All three message classes return this value from getMaxType.
         */
        public static final Uint32 CONFIG = new Uint32(3314);
    }

    public static final class MsgMinType {
        public static final Uint32 REQUEST = new Uint32(1);
        public static final Uint32 RESPONSE = new Uint32(2);
        public static final Uint32 BROADCAST = new Uint32(3);
        public static final Uint32 ERROR = new Uint32(4);
    }

    /** Registers the messages that come from the service. */
    public static void init() {
        // Registers only the response and the broadcast, the two classes whose unmarshall reads
        // anything.
        ProtosMapper.register(MobConfigResponseMsg.class, MobConfigBroadcastMsg.class);
    }

    public static class MobConfigRequestMsg implements IEntProtocol {
        /**
         * Fields default to empty strings, a zero Int64 and an empty map, so marshall writes no
         * null unless a caller assigns one.
         */
        public String cacheKey = "";
        public Int64 uid = new Int64(0);
        public String configType = "";
        public String appVersion = "";
        public String platform = "";
        public String osVersion = "";
        public String deviceId = "";
        public String networkType = "";
        public String operator = "";
        public String model = "";
        public Map<String, String> extraParams = new HashMap<>();

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            // This write order is the layout of the request on the wire; reordering, adding or
            // dropping a write changes the message the service receives.
            pw.writeString(cacheKey);
            pw.writeInt64(uid);
            pw.writeString(configType);
            pw.writeString(appVersion);
            pw.writeString(platform);
            pw.writeString(osVersion);
            pw.writeString(deviceId);
            pw.writeString(networkType);
            pw.writeString(operator);
            pw.writeString(model);
            // extraParams goes last, after the ten scalar fields.
            MapMarshaller.writeStringMap(pw, extraParams);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.CONFIG;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.REQUEST;
        }

        @Override
        public String toString() {
            // Shows only four of the fields; uid, deviceId and the other device details are left
            // out.
            return "MobConfigRequestMsg{cacheKey=" + cacheKey + ", configType=" + configType
                    + ", appVersion=" + appVersion + ", extraParams=" + extraParams + '}';
        }
    }

    public static class MobConfigResponseMsg implements IEntProtocol {
        public Uint32 resultCode = new Uint32(0);
        public String bssCode = "";
        public Int64 bssVersion = new Int64(0);
        public Map<String, String> configs = new HashMap<>();
        public Map<String, String> extend = new HashMap<>();

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            // Reads in a fixed order matching the layout the service sends. configs and extend are
            // passed in to be filled rather than returned.
            PacketReader pr = new PacketReader(in.getBytes());
            resultCode = pr.readUint32();
            bssCode = pr.readString();
            bssVersion = pr.readInt64();
            MapUnmarshaller.readStringMap(pr, configs);
            MapUnmarshaller.readStringMap(pr, extend);
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.CONFIG;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.RESPONSE;
        }

        @Override
        public String toString() {
            // extend is left out of the text.
            return "MobConfigResponseMsg{resultCode=" + resultCode + ", bssCode=" + bssCode
                    + ", bssVersion=" + bssVersion + ", configs=" + configs + '}';
        }
    }

    public static class MobConfigBroadcastMsg implements IEntProtocol {
        public String bssCode = "";
        /** The most seconds to wait before asking again, so that clients do not ask at once. */
        public Uint32 delay = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            PacketReader pr = new PacketReader(in.getBytes());
            bssCode = pr.readString();
            // A broadcast carries only the bss code and the delay, not the new data, so the config
            // has to be requested again to get it.
            delay = pr.readUint32();
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.CONFIG;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.BROADCAST;
        }

        @Override
        public String toString() {
            return "MobConfigBroadcastMsg{bssCode=" + bssCode + ", delay=" + delay + '}';
        }
    }
}
