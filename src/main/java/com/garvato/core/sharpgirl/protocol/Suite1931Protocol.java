/*
 * Defines the wire messages of the 1931 suite, each an IEntProtocol identified by a max type and a
 * min type taken from MsgMaxType and MsgMinType. Outgoing messages write their fields with a
 * PacketWriter and store the bytes in the ProtoBuffer through setData. Incoming ones wrap
 * protoBuffer.getData() in a PacketReader and read the same fields back. The field order in
 * marshall and unmarshall is therefore the wire format, and both sides must agree on it. Most
 * messages end with a string-to-string extendInfo map, and list-carrying messages decode their
 * elements through PBroadCastGiftMessage or RenQiRankItem, while registerProtocols passes the
 * thirteen message classes to ProtosMapper in one call.
 */
package com.garvato.core.sharpgirl.protocol;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves only as a namespace with no instance state; every message is a static nested class, so it
 * can be created without an outer instance.
 */
public class Suite1931Protocol {

    /**
     * Min type codes in decimal: zan 201 and 202, fans love sum 1000, gift config 21 and 22, send
     * gift 23 and 24, gift broadcast 26, renqi rank 101, 102 and 104. A message is identified by
     * the max and min pair, and no two message classes here share a pair.
     */
    public final static class MsgMinType {
        public final static Uint32 reqZanMinValue = new Uint32(0xC9);
        public final static Uint32 rspZanMinValue = new Uint32(0xCA);
        public final static Uint32 fansLoveSumMinValue = new Uint32(0x03E8);
        public final static Uint32 reqGiftConfigMinValue = new Uint32(0x0015);
        public final static Uint32 rspGiftConfigMinValue = new Uint32(0x0016);
        public final static Uint32 reqSendGiftMinValue = new Uint32(0x0017);
        public final static Uint32 rspSendGiftMinValue = new Uint32(0x0018);
        public final static Uint32 giftMessageMinValue = new Uint32(0x001a);
        public final static Uint32 spareMinValue30 = new Uint32(0x1E);

        /**
         * The money-confirm request class uses 4 and the response class uses 3, the reverse of the
         * ascending request-then-response order of the other pairs.
         */
        public final static Uint32 reqMoneyConfirmMinValue = new Uint32(0x4);
        public final static Uint32 rspMoneyConfirmMinValue = new Uint32(0x3);

        public final static Uint32 reqRenQiRankMinValue = new Uint32(0x65);
        public final static Uint32 rspRenQiRankMinValue = new Uint32(0x66);
        public final static Uint32 renQiRankMinValue = new Uint32(0x68);
    }

    /**
     * Max types group the messages: 3400 carries zan, fans love sum and the renqi rank messages;
     * 3410 carries money confirm, gift config, send gift and the gift broadcast.
     */
    public final static class MsgMaxType {
        public final static Uint32 suiteMaxTypeBase = new Uint32(3400);  //3400
        public final static Uint32 giftMessageMaxType = new Uint32(3410);
    }

    /**
     * 请求赞
     */
    public static class Req1931Zan implements IEntProtocol {

        /**
         * The zan request is addressed as the pair 3400 and 201.
         */
        public final static Uint32 reqZanMaxType = MsgMaxType.suiteMaxTypeBase;
        public final static Uint32 reqZanMinType = MsgMinType.reqZanMinValue;

        /**
         * Written first as a uint32; it stays 0 unless the caller sets it.
         */
        public Uint32 num = new Uint32(0);

        /**
         * Serialized after num, so it is always the trailing section of this payload.
         */
        public Map<String, String> extendInfo = new HashMap<>();

        /**
         * Both getters return static constants, so every instance of a class reports the same pair
         * regardless of its field values.
         */
        @Override
        public Uint32 getMaxType() {
            return reqZanMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return reqZanMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            // Writes num and then extendInfo; only setData puts the bytes into the ProtoBuffer, so
            // building the writer alone leaves the buffer unchanged.
            PacketWriter out = new PacketWriter();
            out.writeUint32(num);
            MapMarshaller.marshallMap(out, extendInfo);
            protoBuffer.setData(out.toByteArray());
        }

        /**
         * This request is only encoded, so decoding is left empty and the fields keep their
         * current values.
         */
        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
        }

        @Override
        public String toString() {
            return "Req1931Zan {" + "num = " + num + "," +
                    "extendInfo = " + extendInfo + '}';
        }
    }

    /**
     * 赞回包
     */
    public static class Rsp1931Zan implements IEntProtocol {

        /**
         * The zan response is addressed as 3400 and 202, one above the request's min type.
         */
        public final static Uint32 rspZanMaxType = MsgMaxType.suiteMaxTypeBase;
        public final static Uint32 rspZanMinType = MsgMinType.rspZanMinValue;

        /**
         * result and remain have no default and stay null until unmarshall runs, so toString on an
         * unfilled instance prints null for both.
         */
        public Uint32 result;
        public Uint32 remain;

        /**
         * Decoded last and not included in toString output.
         */
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return rspZanMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return rspZanMinType;
        }

        /**
         * Only decoded, so there is no encoder.
         */
        @Override
        public void marshall(ProtoBuffer protoBuffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // Reads result, remain and then the map, in that fixed order; reading any field out of
            // order would shift every later value.
            PacketReader in = new PacketReader(protoBuffer.getData());
            this.result = in.readUint32();
            this.remain = in.readUint32();
            MapUnmarshaller.unmarshallMap(in,extendInfo);
        }

        @Override
        public String toString() {
            return "Rsp1931Zan {" +
                    "result = " + result +
                    ", remain = " + remain +
                     '}';
        }
    }

    /**
     * 粉丝爱心总数广播
     */
    public static class Bc1931SuiteEpFansLoveSum implements IEntProtocol {

        /**
         * Broadcast addressed as 3400 and 1000; it both encodes and decodes the same two-part
         * layout.
         */
        public final static Uint32 fansLoveSumMaxType = MsgMaxType.suiteMaxTypeBase;
        public final static Uint32 fansLoveSumMinType = MsgMinType.fansLoveSumMinValue;

        /**
         * A 64-bit count, unlike the 32-bit numbers elsewhere here, handled with the Uint64 read
         * and write calls; defaults to 0.
         */
        public Uint64 fansLoveSum = new Uint64(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return fansLoveSumMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return fansLoveSumMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            PacketWriter out = new PacketWriter();
            // Encode order, fansLoveSum then map, matches the decode order in unmarshall, so an
            // instance round-trips through this class.
            out.writeUint64(fansLoveSum);
            MapMarshaller.marshallMap(out, extendInfo);
            protoBuffer.setData(out.toByteArray());
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            PacketReader in = new PacketReader(protoBuffer.getData());
            this.fansLoveSum = in.readUint64();
            MapUnmarshaller.unmarshallMap(in,extendInfo);
        }

        @Override
        public String toString() {
            return " Bc1931SuiteEpFansLoveSum {" + "  fansLoveSum = " + fansLoveSum +
                    " extendInfoMsg = "+ extendInfo +
                    " }";
        }
    }

    /**
     * Addressed as 3410 and 4; only unmarshall is filled in, so this class is read from the wire
     * and never encoded here.
     */
    public static class  Req1931MoneyConfirm implements IEntProtocol {
        public final static Uint32 reqMoneyConfirmMaxType = MsgMaxType.giftMessageMaxType;        //3410
        public final static Uint32 reqMoneyConfirmMinType = MsgMinType.reqMoneyConfirmMinValue;  //4
        /**
         * orderId and appData also appear in Rsp1931MoneyConfirm, which writes them out.
         */
        public String orderId;
        public Uint32 uid = new Uint32(0);
        public Uint32 moneyType = new Uint32(0);
        public Uint32 money = new Uint32(0);
        public String notifyText;
        public String confirmUrl;
        public byte[] appData;

        @Override
        public Uint32 getMaxType() {
            return reqMoneyConfirmMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return reqMoneyConfirmMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // Order is orderId, uid, moneyType, money, notifyText, confirmUrl, appData; there is
            // no extendInfo map, so the payload ends with the raw appData bytes.
            PacketReader in = new PacketReader(protoBuffer.getData());
            this.orderId = in.readString();
            this.uid = in.readUint32();
            this.moneyType = in.readUint32();
            this.money = in.readUint32();
            this.notifyText = in.readString();
            this.confirmUrl = in.readString();
            this.appData = in.readBytes();
        }

        @Override
        public String toString() {
            return "Req1931MoneyConfirm {" +
                    "orderId = " + orderId +
                    ",uid = " + uid +
                    ",moneyType = " + moneyType +
                    ",money = " + money +
                    ",notifyText = " + notifyText +
                    ",confirmUrl = " + confirmUrl +
                    ",appData = " + appData +
                    '}';
        }
    }

    /**
     * Addressed as 3410 and 3; only marshall is filled in, so this class is sent and not decoded.
     */
    public static class Rsp1931MoneyConfirm implements IEntProtocol {
        public final static Uint32 rspMoneyConfirmMaxType = MsgMaxType.giftMessageMaxType;        //3410
        public final static Uint32 rspMoneyConfirmMinType = MsgMinType.rspMoneyConfirmMinValue;  //3

        /**
         * Fixed values 1, 2 and 3 for userChoice; the field itself defaults to 0, which matches
         * none of them, so leaving it unset sends 0.
         */
        public static final Uint32 userChoice1 = new Uint32(1);
        public static final Uint32 userChoice2 = new Uint32(2);
        public static final Uint32 userChoice3 = new Uint32(3);

        public Uint32 uid = new Uint32(0);
        public Uint32 userChoice = new Uint32(0);
        public String orderId;
        public String srcIp;
        public byte[] appData;

        @Override
        public Uint32 getMaxType() {
            return rspMoneyConfirmMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return rspMoneyConfirmMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            // Writes uid, userChoice, orderId, srcIp and appData in that order with no trailing
            // map; the reader is positional, so a field added anywhere but the end shifts the
            // rest.
            PacketWriter out = new PacketWriter();
            out.writeUint32(uid);
            out.writeUint32(userChoice);
            out.writeString(orderId);
            out.writeString(srcIp);
            out.writeBytes(appData);
            protoBuffer.setData(out.toByteArray());
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
        }

        @Override
        public String toString() {
            return "Rsp1931MoneyConfirm {" +
                    "uid = " + uid +
                    ", userChoice = " + userChoice +
                    ", orderId = " + orderId +
                    ", srcIp = " + srcIp +
                    ", appData = " + appData +
                    '}';
        }
    }

    /**
     * 获取Gift配置
     */

    public static class Req1931GetGiftConfig implements IEntProtocol {
        /**
         * Gift config request addressed as 3410 and 21, whose payload is only the extendInfo map.
         */
        public final static Uint32 reqGiftConfigMaxType = MsgMaxType.giftMessageMaxType;        //3410
        public final static Uint32 reqGiftConfigMinType = MsgMinType.reqGiftConfigMinValue;        //21

        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return reqGiftConfigMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return reqGiftConfigMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            // With no other fields, the payload consists solely of the map's encoding, even when
            // the map is empty.
            PacketWriter out = new PacketWriter();
            MapMarshaller.marshallMap(out,extendInfo);
            protoBuffer.setData(out.toByteArray());
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {

        }

        @Override
        public String toString() {
            return "Req1931GetGiftConfig {" +
                    "extendInfo = " + extendInfo +
                    '}';
        }
    }

    public static class Rsp1931GetGiftConfig implements IEntProtocol {
        /**
         * The answer, addressed as 3410 and 22, carries a version string and a configUrl string
         * before the map.
         */
        public final static Uint32 rspGiftConfigMaxType = MsgMaxType.giftMessageMaxType;
        public final static Uint32 rspGiftConfigMinType = MsgMinType.rspGiftConfigMinValue;        //22

        public String version;
        public String configUrl;

        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return rspGiftConfigMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return rspGiftConfigMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // Reads version, then configUrl, then the map; the two strings stay null until this
            // runs.
            PacketReader in = new PacketReader(protoBuffer.getData());
            this.version = in.readString();
            this.configUrl = in.readString();
            MapUnmarshaller.unmarshallMap(in,extendInfo);
        }

        @Override
        public String toString() {
            return "Rsp1931GetGiftConfig {" +
                    "version = " + version +
                    ", configUrl = " + configUrl +
                    '}';
        }
    }

    /**
     *  sendGift
     */
    public static class Req1931SendGift implements IEntProtocol {
        public final static Uint32 reqSendGiftMaxType = MsgMaxType.giftMessageMaxType;        //3410
        public final static Uint32 reqSendGiftMinType = MsgMinType.reqSendGiftMinValue;        //23

        /**
         * Every numeric field starts at 0 and is written as a uint32, so an id or count above
         * 4294967295 cannot be carried in this message.
         */
        public Uint32 type = new Uint32(0);
        public Uint32 num = new Uint32(0);
        public Uint32 fromId = new Uint32(0);
        public Uint32 toId = new Uint32(0);
        public Uint32 channelId = new Uint32(0);
        /**
         * The two names have no default, unlike the Uint32 fields around them.
         */
        public String fromName;
        public String toName;

        /**
         * isFree comes after the two names on the wire, following the five leading numbers.
         */
        public Uint32 isFree = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<>();
        
        @Override
        public Uint32 getMaxType() {
            return reqSendGiftMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return reqSendGiftMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            // Order is type, num, fromId, toId, channelId, fromName, toName, isFree, extendInfo;
            // Rsp1931SendGift reads a different, shorter layout.
            PacketWriter out = new PacketWriter();
            out.writeUint32(type);
            out.writeUint32(num);
            out.writeUint32(fromId);
            out.writeUint32(toId);
            out.writeUint32(channelId);
            out.writeString(fromName);
            out.writeString(toName);
            out.writeUint32(isFree);
            MapMarshaller.marshallMap(out, extendInfo);
            protoBuffer.setData(out.toByteArray());
        }

        /**
         * Only encoded, so the decoder is empty.
         */
        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
        }

        @Override
        public String toString() {
            return "Req1931SendGift {" +
                    "type = " + type +
                    ", num = " + num +
                    ", fromId = " + fromId +
                    ", toId = " + toId +
                    ", channelId = " + channelId +
                    ", fromName = " + fromName +
                    ", toName = " + toName +
                    ", isFree = " + isFree +
                    ", extendInfo = " + extendInfo +
                    '}';
        }
    }

    /**
     * The send-gift answer is addressed as 3410 and 24 and is only decoded.
     */
    public static class Rsp1931SendGift implements IEntProtocol {
        public final static Uint32 rspSendGiftMaxType = MsgMaxType.giftMessageMaxType;
                public final static Uint32 rspSendGiftMinType = MsgMinType.rspSendGiftMinValue;        //24

        /**
         * result is a 16-bit value, narrower than the other numbers, and stays null until
         * unmarshall.
         */
        public Uint16 result;

        // result 的取值
        public static final Uint16 sendGiftCode0    =   new Uint16(0);
        public static final Uint16 sendGiftCode1    =   new Uint16(1);
        public static final Uint16 sendGiftCode2    =   new Uint16(2);
        public static final Uint16 sendGiftCode3    =   new Uint16(3);
        public static final Uint16 sendGiftCode4    =   new Uint16(4);
        public static final Uint16 sendGiftCode5    =   new Uint16(5);

        public static final String giftNumKey = "gift_num";

        /**
         * freeLeft and type default to 0 but are overwritten by each unmarshall.
         */
        public Uint32 freeLeft = new Uint32(0);
        public Uint32 type = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<>();
        
        @Override
        public Uint32 getMaxType() {
            return rspSendGiftMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return rspSendGiftMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // Reads a uint16 result, then freeLeft and type as uint32, then the map; reading
            // result as a uint32 would consume two extra bytes and misplace every field after it.
            PacketReader in = new PacketReader(protoBuffer.getData());
            this.result = in.readUint16();
            this.freeLeft = in.readUint32();
            this.type = in.readUint32();
            MapUnmarshaller.unmarshallMap(in,extendInfo);
        }

        @Override
        public String toString() {
            return "Rsp1931SendGift {" +
                    "result = " + result +
                    ", freeLeft = " + freeLeft +
                    ", type = " + type +
                    '}';
        }
    }

    /**
     * Gift broadcast addressed as 3410 and 26, carrying a list of PBroadCastGiftMessage entries
     * followed by a map.
     */
    public static class Bc1931GiftMessage implements IEntProtocol {
        public final static Uint32 giftMessageMaxType = MsgMaxType.giftMessageMaxType;
        public final static Uint32 giftMessageMinType = MsgMinType.giftMessageMinValue;        //26

        /**
         * Starts empty and is filled by unmarshall; the element class is passed to the list reader
         * so entries are decoded as PBroadCastGiftMessage.
         */
        public List<PBroadCastGiftMessage> giftMessages = new ArrayList<>();
        
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return giftMessageMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return giftMessageMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            PacketReader in = new PacketReader(protoBuffer.getData());
            // The list comes first and the broadcast-level map second; each list entry also
            // carries its own extendInfo.
            MapUnmarshaller.unmarshallList(in,this.giftMessages,PBroadCastGiftMessage.class);
            MapUnmarshaller.unmarshallMap(in,extendInfo);
        }

        @Override
        public String toString() {
            return "Rsp1931SendGift {" +
                    "list = " + giftMessages +
                    '}';
        }
    }

    /**
     * One gift entry inside Bc1931GiftMessage; it is only decoded, so its marshall writes nothing.
     */
    public static class PBroadCastGiftMessage implements Marshallable, Serializable{

        public Uint32 fromId = new Uint32(0);
        public Uint32 toId = new Uint32(0);
        public String fromName;
        public String toName;
        public String giftName;
        public Uint32 num = new Uint32(0);
        public Uint32 type = new Uint32(0);

        /**
         * 扩展字段
         */
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void marshall(PacketWriter out) {
        }

        @Override
        public void unmarshall(PacketReader in) {
            // Per-entry wire layout is two uint32 ids, three strings, two uint32 numbers, and
            // finally the entry's own map.
            this.fromId = in.readUint32();
            this.toId = in.readUint32();
            this.fromName = in.readString();
            this.toName = in.readString();
            this.giftName = in.readString();
            this.num = in.readUint32();
            this.type = in.readUint32();
            MapUnmarshaller.unmarshallMap(in, extendInfo);
        }
    }

        /*
         * 请求人气排行榜
         * */
    public static class Req1931RenQiRank implements IEntProtocol{

        public final static Uint32 reqRenQiRankMaxType = MsgMaxType.suiteMaxTypeBase;           //3400
        public final static Uint32 reqRenQiRankMinType = MsgMinType.reqRenQiRankMinValue;       //101
        /**
         * The request body is only this map; it is both encoded and decoded with the same
         * single-map layout.
         */
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return reqRenQiRankMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return reqRenQiRankMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            PacketWriter out = new PacketWriter();
            MapMarshaller.marshallMap(out,extendInfo);
            protoBuffer.setData(out.toByteArray());
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            PacketReader in = new PacketReader(protoBuffer.getData());
            MapUnmarshaller.unmarshallMap(in,extendInfo);
        }

        @Override
        public String toString() {
            return "Req1931RenQiRank {extendInfoMsg = " + extendInfo +
                    "}";
        }
    }

    /**
     * The rank answer is addressed as 3400 and 102 and carries a list of RenQiRankItem entries and
     * a map.
     */
    public static class Rsp1931RenQiRank implements IEntProtocol{
        public final static Uint32 rspRenQiRankMaxType = MsgMaxType.suiteMaxTypeBase;
        public final static Uint32 rspRenQiRankMinType = MsgMinType.rspRenQiRankMinValue;        //102
        /**
         * This class does no sorting of its own; entries keep the order in which the list reader
         * adds them.
         */
        public List<RenQiRankItem> sortedList = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();
        @Override
        public Uint32 getMaxType() {
            return rspRenQiRankMaxType;
        }
        @Override
        public Uint32 getMinType() {
            return rspRenQiRankMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            PacketWriter out = new PacketWriter();
            MapMarshaller.marshallList(out,sortedList);
            MapMarshaller.marshallMap(out,extendInfo);
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // The item list comes first, then the map; each item reads uid, renqi and its own map.
            PacketReader in = new PacketReader(protoBuffer.getData());
            MapUnmarshaller.unmarshallList(in,sortedList,RenQiRankItem.class);
            MapUnmarshaller.unmarshallMap(in,extendInfo);
        }

        @Override
        public String toString() {
            return "Rsp1931RenQiRank{" +
                    "sortedList=" + sortedList +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /*
    * 人气排行榜推送
    * */
    public static class Bc1931RenQiRank implements IEntProtocol{
        public final static Uint32 renQiRankMaxType = MsgMaxType.suiteMaxTypeBase;         //3400
        public final static Uint32 renQiRankMinType = MsgMinType.renQiRankMinValue;        //104

        /**
         * Same layout as Rsp1931RenQiRank; only the min type, 104 instead of 102, tells a pushed
         * rank apart from an answer to Req1931RenQiRank.
         */
        public List<RenQiRankItem> sortedList = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return renQiRankMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return renQiRankMinType;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            PacketWriter out = new PacketWriter();
            MapMarshaller.marshallList(out,sortedList);
            MapMarshaller.marshallMap(out,extendInfo);

        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            PacketReader in = new PacketReader(protoBuffer.getData());
            MapUnmarshaller.unmarshallList(in,sortedList,RenQiRankItem.class);
            MapUnmarshaller.unmarshallMap(in,extendInfo);
        }

        @Override
        public String toString() {
            return "Bc1931RenQiRank{" +
                    "sortedList=" + sortedList +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * One rank row, which can be both encoded and decoded.
     */
    public static class RenQiRankItem implements Marshallable{
        public Uint32 uid = new Uint32(0);
        public Uint32 renqi = new Uint32(0);
        public Map<String ,String> extendInfo = new HashMap<>();
        @Override
        public void marshall(PacketWriter out) {
            // marshall and unmarshall use the same order, uid, renqi and then the map, so an item
            // round-trips.
            out.writeUint32(uid);
            out.writeUint32(renqi);
            MapMarshaller.marshallMap(out,extendInfo);
        }

        @Override
        public void unmarshall(PacketReader in) {
            this.uid = in.readUint32();
            this.renqi = in.readUint32();
            MapUnmarshaller.unmarshallMap(in,extendInfo);
        }

        @Override
        public String toString() {
            return "RenQiRankItem{" +
                    "uid=" + uid +
                    ", renqi=" + renqi +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Registers the thirteen message classes with ProtosMapper in one call; PBroadCastGiftMessage
     * and RenQiRankItem are not passed, since they are Marshallable list elements rather than
     * IEntProtocol messages.
     */
    public static void registerProtocols() {

        // A message class missing from this argument list is not registered by this method, even
        // if it is defined above.
        ProtosMapper.register(Req1931Zan.class,Rsp1931Zan.class, Bc1931SuiteEpFansLoveSum.class,
                Req1931MoneyConfirm.class,Rsp1931MoneyConfirm.class,
                Req1931GetGiftConfig.class, Rsp1931GetGiftConfig.class,
                Req1931SendGift.class,Rsp1931SendGift.class,Bc1931GiftMessage.class,
                Req1931RenQiRank.class,Rsp1931RenQiRank.class,Bc1931RenQiRank.class);

    }

}
