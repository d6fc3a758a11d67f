/*
 * Defines the single login-notification packet, which carries a uid and an extension map. It is
 * registered alone in ProtosMapper because it has no paired request. Its max type equals the one
 * in LivePushResultProtocol, so min type 306 is what distinguishes it. The class both writes and
 * reads the same layout: uid first, then the map.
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

public class UserLoginNotifyProtocol {
    public static final class MsgMaxType {
        public static final Uint32 maxType = new Uint32(0xc26);
    }

    public static class MsgMinType {
        public static final Uint32 notifyMinType = new Uint32(306);
    }

    public static void registerProtocols() {
        ProtosMapper.register(PUserLoginNotify.class);
    }

    public static class PUserLoginNotify implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.notifyMinType;

        public Uint32 uid;
        public Map<String, String> extendInfo;

        /**
         * A zero uid and an empty map stay in place until unmarshall overwrites them.
         */
        public PUserLoginNotify() {
            uid = new Uint32(0);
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
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(uid);
            MapMarshaller.marshall(writer, extendInfo);
            protoBuffer.writeBytes(writer.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // These reads mirror marshall, uid then map, and both sides must change together to
            // keep the layout consistent.
            PacketReader reader = new PacketReader(protoBuffer.getBytes());
            uid = reader.readUint32();
            MapUnmarshaller.unmarshall(reader, extendInfo);
        }
    }
}
