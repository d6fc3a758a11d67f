/*
 * Defines the lottery wire messages: five request classes and five reply classes that share one
 * major type and differ by minor type. Requests encode a string map with PacketWriter into the
 * ProtoBuffer; the contact request writes four strings before its map. Replies decode a result
 * code, some fields and a trailing extendInfo map with PacketReader. Each class works in one
 * direction only and leaves the other method empty. registerProtos makes all ten classes known to
 * ProtosMapper and is called from the core's constructor.
 */
package com.garvato.core.channel.devicelottery;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class IDeviceLotteryProtocol {

    public static void registerProtos() {

        // Each request is listed beside its reply; a further message class would have to be added
        // here to be registered.
        ProtosMapper.register(
                PQueryUserDeviceFlagReq.class,
                PQueryUserDeviceFlagRsp.class,
                PQueryUserLuckyDrawInfoReq.class,
                PQueryUserLuckyDrawInfoRsp.class,
                PUserLuckyDrawReq.class,
                PUserLuckyDrawRsp.class,
                PSetUserContactInfoReq.class,
                PSetUserContactInfoRsp.class,
                PGetUserLuckyDrawItemReq.class,
                PGetUserLuckyDrawItemRsp.class
        );
    }

    /**
     * Major type shared by every message here; onReceive drops messages whose major type differs.
     */
    public static final class MsgMaxType {

        public static final Uint32 MODULE_ID = new Uint32(4009);

    }


    /**
     * Minor types pair up: each request has an odd value and its reply the next even one, for
     * example LUCKY_DRAW_REQ 5 and LUCKY_DRAW_RSP 6.
     */
    public static final class MsgMinType {

        public static final Uint32 DEVICE_FLAG_REQ = new Uint32(1);              // 查询终端标识请求
        public static final Uint32 DEVICE_FLAG_RSP = new Uint32(2);             // 查询终端标识响应
        public static final Uint32 LUCKY_DRAW_INFO_REQ = new Uint32(3);        // 查询用户抽奖状态请求
        public static final Uint32 LUCKY_DRAW_INFO_RSP = new Uint32(4);        // 查询用户抽奖状态响应
        public static final Uint32 LUCKY_DRAW_REQ = new Uint32(5);        // 查询用户抽奖结果请求
        public static final Uint32 LUCKY_DRAW_RSP = new Uint32(6);        // 查询用户抽奖结果响应
        public static final Uint32 CONTACT_INFO_REQ = new Uint32(7);        // 设置用户联系信息请求
        public static final Uint32 CONTACT_INFO_RSP = new Uint32(8);        // 设置用户联系信息响应
        public static final Uint32 LUCKY_DRAW_ITEM_REQ = new Uint32(9);        // 查询用户抽奖记录请求
        public static final Uint32 LUCKY_DRAW_ITEM_RSP = new Uint32(10);        // 查询用户抽奖记录响应
    }


    /**
     * 查询终端标识请求
     */
    public static class PQueryUserDeviceFlagReq implements IEntProtocol {
        /**
         * The type constants are static, so every instance reports the same pair through
         * getMaxType and getMinType.
         */
        public static final Uint32 MAX_TYPE = MsgMaxType.MODULE_ID;
        public static final Uint32 MIN_TYPE = MsgMinType.DEVICE_FLAG_REQ;
        /**
         * queryDeviceState fills this map with mac and imei before sending.
         */
        public Map<String, String> params = new HashMap<String, String>();

        public PQueryUserDeviceFlagReq() {
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
            // The body holds only the map; the type pair is not written here.
            PacketWriter pw = new PacketWriter();
            MapMarshaller.marshal(pw, params);
            buffer.setBytes(pw.toBytes());
        }

        /**
         * Decoding does nothing; this class is only sent.
         */
        @Override
        public void unmarshall(ProtoBuffer buffer) {
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }
    }

    /**
     * 查询终端标识应答
     */
    public static class PQueryUserDeviceFlagRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MODULE_ID;
        public static final Uint32 MIN_TYPE = MsgMinType.DEVICE_FLAG_RSP;
        /**
         * These fields stay null until unmarshall runs, and onReceive calls toString on them, so
         * it relies on a decoded reply.
         */
        public Uint32 result;
        public Uint32 deviceFlag;
        public Uint32 actFlag;
        public Uint32 loginFlag;
        /**
         * Starts empty and is filled by MapUnmarshaller from the tail of the body.
         */
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public PQueryUserDeviceFlagRsp() {
        }

        /**
         * Encoding writes nothing; replies are only decoded.
         */
        @Override
        public void marshall(ProtoBuffer buffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {
            // Reads in fixed order: result, deviceFlag, actFlag, loginFlag, then the map. Each pop
            // consumes the next bytes, so this order must match the layout of the received body.
            PacketReader pr = new PacketReader(buffer.getBytes());
            result = pr.popUint32();
            deviceFlag = pr.popUint32();
            actFlag = pr.popUint32();
            loginFlag = pr.popUint32();
            MapUnmarshaller.unmarshal(pr, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }
    }

    /**
     * 查询用户抽奖信息请求
     */

    public static class PQueryUserLuckyDrawInfoReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MODULE_ID;
        public static final Uint32 MIN_TYPE = MsgMinType.LUCKY_DRAW_INFO_REQ;
        /**
         * queryLotteryState fills this map with mac and imei.
         */
        public Map<String, String> params = new HashMap<String, String>();

        public PQueryUserLuckyDrawInfoReq() {
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
            PacketWriter pw = new PacketWriter();
            MapMarshaller.marshal(pw, params);
            buffer.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }
    }

    /**
     * 抽奖信息应答
     */
    public static class PQueryUserLuckyDrawInfoRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MODULE_ID;
        public static final Uint32 MIN_TYPE = MsgMinType.LUCKY_DRAW_INFO_RSP;
        public Uint32 result;
        public Uint32 luckyDrawFlag;
        public Uint32 loginDays;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public PQueryUserLuckyDrawInfoRsp() {
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {
            // Layout: three Uint32 values (result, luckyDrawFlag, loginDays) followed by the map.
            PacketReader pr = new PacketReader(buffer.getBytes());
            result = pr.popUint32();
            luckyDrawFlag = pr.popUint32();
            loginDays = pr.popUint32();
            MapUnmarshaller.unmarshal(pr, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }
    }

    /**
     * 用户抽奖请求
     */

    public static class PUserLuckyDrawReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MODULE_ID;
        public static final Uint32 MIN_TYPE = MsgMinType.LUCKY_DRAW_REQ;
        /**
         * queryLotteryResult fills this map with mac and imei.
         */
        public Map<String, String> params = new HashMap<String, String>();

        public PUserLuckyDrawReq() {
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
            PacketWriter pw = new PacketWriter();
            MapMarshaller.marshal(pw, params);
            buffer.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }
    }

    /**
     * 用户抽奖响应
     */

    public static class PUserLuckyDrawRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MODULE_ID;
        public static final Uint32 MIN_TYPE = MsgMinType.LUCKY_DRAW_RSP;
        public Uint32 result;
        public Uint32 luckyId;
        public String luckyName;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public PUserLuckyDrawRsp() {
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
        }


        @Override
        public void unmarshall(ProtoBuffer buffer) {
            // Layout: result, luckyId, the string luckyName, then the map.
            PacketReader pr = new PacketReader(buffer.getBytes());
            result = pr.popUint32();
            luckyId = pr.popUint32();
            luckyName = pr.popString();
            MapUnmarshaller.unmarshal(pr, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }
    }

    /**
     * 设置用户联系信息请求
     */
    public static class PSetUserContactInfoReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MODULE_ID;
        public static final Uint32 MIN_TYPE = MsgMinType.CONTACT_INFO_REQ;
        /**
         * marshall writes these in declaration order; queryLotteryResultByUserInfo sets them to
         * phone, address, nickname and user name.
         */
        public String contactInfo1;
        public String contactInfo2;
        public String contactInfo3;
        public String contactInfo4;
        /**
         * queryLotteryResultByUserInfo leaves this empty, so an empty map follows the four
         * strings.
         */
        public Map<String, String> params = new HashMap<String, String>();

        public PSetUserContactInfoReq() {
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
            // The four strings come before the map; reordering these pushes changes the body
            // layout.
            PacketWriter pw = new PacketWriter();
            pw.pushString(this.contactInfo1);
            pw.pushString(this.contactInfo2);
            pw.pushString(this.contactInfo3);
            pw.pushString(this.contactInfo4);
            MapMarshaller.marshal(pw, params);
            buffer.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }
    }


    /**
     * 设置用户联系信息响应
     */
    public static class PSetUserContactInfoRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MODULE_ID;
        public static final Uint32 MIN_TYPE = MsgMinType.CONTACT_INFO_RSP;
        /**
         * Only a result code and the map; this reply has no prize fields.
         */
        public Uint32 result;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public PSetUserContactInfoRsp() {
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
        }


        @Override
        public void unmarshall(ProtoBuffer buffer) {
            // Reads the result first, then the map.
            PacketReader pr = new PacketReader(buffer.getBytes());
            result = pr.popUint32();
            MapUnmarshaller.unmarshal(pr, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }
    }

    /**
     * 查询用户抽奖记录请求
     */
    public static class PGetUserLuckyDrawItemReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MODULE_ID;
        public static final Uint32 MIN_TYPE = MsgMinType.LUCKY_DRAW_ITEM_REQ;
        /**
         * queryLotteryHistoryByUser leaves this empty, so the body is an empty map.
         */
        public Map<String, String> params = new HashMap<String, String>();

        public PGetUserLuckyDrawItemReq() {
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
            PacketWriter pw = new PacketWriter();
            MapMarshaller.marshal(pw, params);
            buffer.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }
    }

    /**
     * 用户抽奖记录应答
     */
    public static class PGetUserLuckyDrawItemRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MODULE_ID;
        public static final Uint32 MIN_TYPE = MsgMinType.LUCKY_DRAW_ITEM_RSP;
        /**
         * Same layout as PUserLuckyDrawRsp: result, luckyId, luckyName, then the map.
         */
        public Uint32 result;
        public Uint32 luckyId;
        public String luckyName;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public PGetUserLuckyDrawItemRsp() {
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
        }


        @Override
        public void unmarshall(ProtoBuffer buffer) {
            // The pops follow the same order as the draw reply, so the two decoders stay in step.
            PacketReader pr = new PacketReader(buffer.getBytes());
            result = pr.popUint32();
            luckyId = pr.popUint32();
            luckyName = pr.popString();
            MapUnmarshaller.unmarshal(pr, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            // onReceive compares this constant with equals to pick the branch that handles the
            // history reply.
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }
    }
}
