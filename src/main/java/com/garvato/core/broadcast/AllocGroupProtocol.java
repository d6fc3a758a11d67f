/*
 * Defines the request and response messages used to ask the broadcast service which group to join.
 * Both share main type 3223 and use sub type 1 for the request and 2 for the response.
 * registerProtocols hands both classes to the ProtosMapperV2 instance for Env.svcBroadcastApp.
 * Each class works in one direction only: the request only encodes (userType, then the extendInfo
 * map), and the response only decodes (groupId, groupCurPersons, then the map).
 */
package com.garvato.core.broadcast;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.Env;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.util.HashMap;
import java.util.Map;

public class AllocGroupProtocol {
    public static void registerProtocols() {
        ProtosMapperV2 mapper = ProtosMapperV2.getInstance(Env.svcBroadcastApp);
        mapper.registerProtocols(AllocGroupReq.class);
        mapper.registerProtocols(AllocGroupRsp.class);
    }

    /**
     * 0xC97
     */
    public static final class MsgMaxType {
        /**
         * 3223 is the decimal form of the 0xC97 noted above; BroadCastCaseProtocol uses the same
         * main type for its push message.
         */
        public static final Uint32 mainType = new Uint32(3223);
    }

    /**
     * 0x01、0x02
     */
    public static class MsgMinType {
        /** 请求 */
        public static final Uint32 subTypeReq = new Uint32(1);
        /** 响应 */
        public static final Uint32 subTypeRsp = new Uint32(2);
    }

    public static class AllocGroupReq implements IEntProtocol {

        /**
         * Values for userType; BroadCastCoreImpl sends userType2 after a normal login and
         * userType4 after an anonymous login.
         */
        public static final Uint32 userType1 = new Uint32(1);
        public static final Uint32 userType2 = new Uint32(2);
        public static final Uint32 userType3 = new Uint32(3);
        public static final Uint32 userType4 = new Uint32(4);
        public static final Uint32 userType5 = new Uint32(5);
        public static final Uint32 userType6 = new Uint32(6);

        @Override
        public Uint32 getMaxType() {
            return mainType;
        }

        @Override
        public Uint32 getMinType() {
            return subType;
        }

        /**
         * getMaxType and getMinType return these copies of the shared constants, which tie this
         * class to main type 3223 and sub type 1.
         */
        public static final Uint32 mainType = MsgMaxType.mainType;
        public static final Uint32 subType = MsgMinType.subTypeReq;
        // 用户类型
        public Uint32 userType = new Uint32(0);
        // 扩展参数
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void encode(ProtoBuffer buffer) {
            PacketWriter pw = new PacketWriter();
            // Field order on the wire is fixed: the uint32 userType first, then the marshalled
            // map; it must match the order the server reads.
            pw.writeUint32(userType);
            MapMarshaller.marshal(pw, extendInfo);
            buffer.setBytes(pw.toBytes());
        }

        /**
         * Left empty because the request is only sent, never received.
         */
        @Override
        public void decode(ProtoBuffer buffer) {

        }

        @Override
        public String toString() {
            return "AllocGroupReq usertype =  " + userType + " extendInfo = " + extendInfo;
        }
    }

    public static class AllocGroupRsp implements IEntProtocol {

        @Override
        public Uint32 getMaxType() {
            return mainType;
        }

        @Override
        public Uint32 getMinType() {
            return subType;
        }

        public static final Uint32 mainType = MsgMaxType.mainType;
        public static final Uint32 subType = MsgMinType.subTypeRsp;
        // 组Id
        public Uint32 groupId = new Uint32(0);
        // 组人数
        public Uint32 groupCurPersons = new Uint32(0);
        // 扩展参数
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Left empty because the response is only received, never sent.
         */
        @Override
        public void encode(ProtoBuffer buffer) {

        }

        @Override
        public void decode(ProtoBuffer buffer) {
            PacketReader pr = new PacketReader(buffer.getBytes());
            // Reads in the fixed server order: groupId, then groupCurPersons, then the map, which
            // is filled into the existing extendInfo instance.
            this.groupId = pr.readUint32();
            this.groupCurPersons = pr.readUint32();
            MapUnmarshaller.unmarshal(pr, this.extendInfo);
        }

        @Override
        public String toString() {
            return "AllocGroupRsp" + " groupid = " + groupId + " group_cur_persons = " + groupCurPersons + " extendInfo = " + extendInfo;
        }
    }
}
