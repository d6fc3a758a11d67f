/*
 * Defines the one server-push message for broadcast cases: main type 3223 and sub type 3. It
 * shares the main type with the group allocation messages, which use sub types 1 and 2. Only
 * decoding is implemented, and registerProtocols registers just this response class with the
 * mapper for Env.svcBroadcastApp.
 */
package com.garvato.core.broadcast.broadcase;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.Env;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.util.HashMap;
import java.util.Map;

public class BroadCastCaseProtocol {
    public static void registerProtocols() {
        ProtosMapperV2.getInstance(Env.svcBroadcastApp).registerProtocols(BroadCastCaseRsp.class);
    }

    public static final class MsgMaxType {
        /** 0xC97 */
        public static final Uint32 mainType = new Uint32(3223);
    }

    public static class MsgMinType {
        /** 0x03  业务服广播类型 */
        public static final Uint32 subType = new Uint32(3);
    }

    /**
     * 业务服广播类型
     */
    public static class BroadCastCaseRsp implements IEntProtocol {

        @Override
        public Uint32 getMaxType() {
            return mainType;
        }

        @Override
        public Uint32 getMinType() {
            return subType;
        }

        /**
         * These are the values getMaxType and getMinType report, and the values
         * BroadCastCaseCoreImpl compares against.
         */
        public static final Uint32 mainType = MsgMaxType.mainType;
        public static final Uint32 subType = MsgMinType.subType;

        // 类型
        public Uint32 broadCastCaseKey = new Uint32(0);
        // 扩展参数
        public Map<String,String> extendInfo =new HashMap<String,String>();

        /**
         * Left empty because this message only comes from the server.
         */
        @Override
        public void encode(ProtoBuffer buffer) {

        }

        @Override
        public void decode(ProtoBuffer buffer) {
            PacketReader pr = new PacketReader(buffer.getBytes());
            // Reads a uint32 case key first, then unmarshals the remaining bytes into the existing
            // extendInfo map; this order must match the server's layout.
            this.broadCastCaseKey = pr.readUint32();
            MapUnmarshaller.unmarshal(pr, this.extendInfo);
        }

        @Override
        public String toString() {
            return "broadcast_case_key = " + this.broadCastCaseKey +" extendInfo = "+extendInfo;
        }
    }

}
