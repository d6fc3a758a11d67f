/*
 * Defines the binary messages of one red-packet service. Outgoing requests copy their public
 * fields into a packet's data as a fixed sequence of uint32s, strings and maps. Incoming responses
 * and broadcasts read that data back into fields in the same fixed order. Every message reports
 * the shared service type from MsgMaxType and its own minor type from MsgMinType, and the pair
 * identifies it. registerProtocols hands all the classes to ProtosMapper in one call. Field order
 * in marshal and unmarshal is the byte layout agreed with the peer, so moving one read or write
 * shifts every value after it.
 */
package com.garvato.core.redpacket;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoMapReader;
import com.yy.mobile.yyprotocol.core.ProtoMapWriter;
import com.yy.mobile.yyprotocol.core.ProtoPacket;
import com.yy.mobile.yyprotocol.core.ProtoReader;
import com.yy.mobile.yyprotocol.core.ProtoWriter;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder for the message classes, their type constants and two string keys. It keeps no instance
 * state and every member is static.
 */
public class RedPacketProtocol {

    public static final String adRedPacketInfoKey = "adRPInfo";

    public static final String adRedPacketCfgIdKey = "adRPCfgId";


    /**
     * Passes all sixteen message classes to ProtosMapper in a single varargs call. A new message
     * class also needs type constants in MsgMaxType and MsgMinType. A class left out of this list
     * is never passed to ProtosMapper by this method.
     */
    public static void registerProtocols() {
        ProtosMapper.register(PPreRedPacketReq.class, PPreRedPacketRsp.class, PRedPacketReq.class, PRedPacketRsp.class,
                PRedPacketChBC.class, PGetRedPacketListReq.class, PGetRedPacketListRsp.class,
                PGrabRedPacketReq.class, PGrabRedPacketRsp.class, PAnchorGoldRemindReq.class, PAnchorGoldRemindRsp.class, PAdRedPacketBC.class,
                PMobGrabRedPacketStatusReq.class, PMobGrabRedPacketStatusRes.class, PMobGrabRedPacketResultDetailsReq.class,
                PMobGrabRedPacketResultDetailsRsp.class);
    }

    /**
     * Holds the one service-level type that every message here returns from getMaxType. Because
     * all messages share it, they are told apart only by their minor type.
     */
    public static final class MsgMaxType {
        public static final Uint32 redPacketServiceType = new Uint32(0x3C);
    }

    /**
     * Minor type of each message. Since the major type is shared, each value must be unique across
     * this class, and all sixteen are. A request and its reply use different values, for example
     * 0x0D for the grab request and 0x0E for its reply.
     */
    public static class MsgMinType {

        //************** 										 ** **************
        //************** The definition of the message type ** **************
        //************** 										 ** **************

        public static final Uint32 preRedPacketReqType = new Uint32(0x11);

        /**
         * The pre-request reply is numerically below its request (0x01 against 0x11), so a reply's
         * type cannot be derived from the request by adding one.
         */
        public static final Uint32 preRedPacketRspType = new Uint32(0x01);

        public static final Uint32 redPacketReqType = new Uint32(0x02);

        public static final Uint32 redPacketRspType = new Uint32(0x03);

        public static final Uint32 redPacketChBroadcastType = new Uint32(0x04);

        public static final Uint32 getRedPacketListReqType = new Uint32(0x07);

        public static final Uint32 getRedPacketListRspType = new Uint32(0x08);

        public static final Uint32 grabRedPacketReqType = new Uint32(0x0D);

        public static final Uint32 grabRedPacketRspType = new Uint32(0x0E);

        public static final Uint32 anchorGoldRemindReqType = new Uint32(0x12);

        public static final Uint32 anchorGoldRemindRspType = new Uint32(0x13);

        public static final Uint32 adRedPacketBroadcastType = new Uint32(0x1F);

        public static final Uint32 mobGrabStatusReqType = new Uint32(0x20);

        public static final Uint32 mobGrabStatusResType = new Uint32(0x21);

        /**
         * The result-details pair (0x1D, 0x1E) is numerically below the grab-status pair (0x20,
         * 0x21) even though it is declared after it; look up values here rather than assuming
         * order.
         */
        public static final Uint32 mobGrabResultDetailsReqType = new Uint32(0x1D);

        public static final Uint32 mobGrabResultDetailsRspType = new Uint32(0x1E);
    }


    /**
     * 预红包请求
     */
    public static class PPreRedPacketReq implements IEntProtocol {


        /**
         * Both type fields are static, so getMaxType and getMinType return the same Uint32
         * instances for every object of this class.
         */
        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.preRedPacketReqType;

        /**
         * Every field starts at zero or at an empty string or map, so a request built without
         * setting anything still has a value in each slot that marshal writes.
         */
        public Uint32 anchorId = new Uint32(0);
        public String yyVersion = "";
        public Uint32 platform = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
            // Writes anchorId, yyVersion, platform and then extend in that order. The receiver
            // reads by position, so this sequence is the whole layout of the message.
            ProtoWriter bw = new ProtoWriter();
            bw.writeUint32(anchorId);
            bw.writeString(yyVersion);
            bw.writeUint32(platform);
            // The string map is always the last item written in every request here, after all
            // fixed fields.
            ProtoMapWriter.writeStringMap(bw, extend);
            // The built bytes become the packet's data. The type pair is not set here; it is
            // exposed only through getMaxType and getMinType.
            proto.setData(bw.toBytes());
        }

        /**
         * Left empty because this message only travels outward; an incoming packet is never parsed
         * into it.
         */
        @Override
        public void unmarshal(ProtoPacket proto) {
        }
    }

    /**
     * 预红包响应
     */
    public static class PPreRedPacketRsp implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.preRedPacketRspType;

        //************** 										 ** **************
        //************** The definition of the response option ** **************
        //************** 										 ** **************

        public Uint32 result = new Uint32(0);
        /**
         * The numeric fields keep their zero defaults until unmarshal replaces them with the
         * values read from the packet.
         */
        public Uint32 userType = new Uint32(0);
        public Uint32 realPopularity = new Uint32(0);//主播实时人气值
        public Uint32 redPacketMinAmount = new Uint32(0);//单个红包最小金额
        public Uint32 anchorGoldAmount = new Uint32(0);//主播和老板账户余额
        public String yesterdayUserNick = "";//昨日最大土豪昵称
        public Uint32 yesterdayMaxYbAmount = new Uint32(0);//昨日最大土豪打赏yb数量
        /**
         * A boxed Boolean filled from one wire bool that sits between yesterdayMaxYbAmount and
         * remindText.
         */
        public Boolean goldRemind = false;//老板金额提醒
        /**
         * Has no default, so it is null until unmarshal runs, and toString prints null in that
         * case.
         */
        public String remindText;//金额提醒文案
        /**
         * words and extend are passed to the reader as targets rather than assigned, so unmarshal
         * fills these same collection objects.
         */
        public List<String> words = new ArrayList<String>();
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
            // Reads in strict wire order: five uint32s, the nickname, one uint32, a bool, the
            // reminder text, a string list and finally the string map. If the peer adds or moves a
            // field, every value read after it is taken from the wrong bytes.
            ProtoReader ir = new ProtoReader(proto.getData());
            result = ir.readUint32();
            userType = ir.readUint32();
            realPopularity = ir.readUint32();
            redPacketMinAmount = ir.readUint32();
            anchorGoldAmount = ir.readUint32();
            yesterdayUserNick = ir.readString();
            yesterdayMaxYbAmount = ir.readUint32();
            goldRemind = ir.readBool();
            remindText = ir.readString();
            ProtoMapReader.readStringList(ir, words);
            ProtoMapReader.readStringMap(ir, extend);
        }

        @Override
        public String toString() {
            // The log label is yesterdayMaxYBAmount with a capital B, which differs from the field
            // name; search logs with that spelling.
            return "PPreRedPacketRsp{" +
                    "result=" + result +
                    ", userType=" + userType +
                    ", realPopularity=" + realPopularity +
                    ", redPacketMinAmount=" + redPacketMinAmount +
                    ", anchorGoldAmount=" + anchorGoldAmount +
                    ", yesterdayUserNick='" + yesterdayUserNick + '\'' +
                    ", yesterdayMaxYBAmount=" + yesterdayMaxYbAmount +
                    ", goldRemind=" + goldRemind +
                    ", remindText='" + remindText + '\'' +
                    ", words=" + words +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * 红包请求
     */
    public static class PRedPacketReq implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.redPacketReqType;

        /**
         * All fields default to zero or empty so marshal has a value for each of its thirteen
         * fixed slots.
         */
        public Uint32 anchorId = new Uint32(0);
        public Uint32 userType = new Uint32(0);
        public Uint32 redPacketType = new Uint32(0);
        public Uint32 totalAmount = new Uint32(0);//总金额
        public Uint32 redPacketNum = new Uint32(0);//红包个数
        public Uint32 realPopularity = new Uint32(0);//主播实时人气值
        public String word = "";//红包祝福语

        public String yyVersion = "";//版本号
        public Uint32 platform = new Uint32(0);//统计平台
        public String source = "";//来源
        public String imei = "";//手机imei
        public String ip = "";//外网ip地址
        public String mac = "";//网卡地址

        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
            // Writes six uint32s and the blessing word, then yyVersion, platform, source, imei, ip
            // and mac, and finally extend. That makes thirteen fixed slots before the map.
            ProtoWriter bw = new ProtoWriter();
            bw.writeUint32(anchorId);
            bw.writeUint32(userType);
            bw.writeUint32(redPacketType);
            bw.writeUint32(totalAmount);
            bw.writeUint32(redPacketNum);
            bw.writeUint32(realPopularity);
            bw.writeString(word);
            bw.writeString(yyVersion);
            bw.writeUint32(platform);
            bw.writeString(source);
            bw.writeString(imei);
            bw.writeString(ip);
            // mac is the last fixed slot; anything added to the request must go after it and
            // before the map, and the peer's layout must change with it.
            bw.writeString(mac);
            ProtoMapWriter.writeStringMap(bw, extend);
            proto.setData(bw.toBytes());
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
        }

        /**
         * Prints every fixed field, including imei, ip and mac, so any log of this object carries
         * those values as well.
         */
        @Override
        public String toString() {
            return "PRedPacketReq{" +
                    "anchorId=" + anchorId +
                    ", userType=" + userType +
                    ", redPacketType=" + redPacketType +
                    ", totalAmount=" + totalAmount +
                    ", redPacketNum=" + redPacketNum +
                    ", realPopularity=" + realPopularity +
                    ", word='" + word + '\'' +
                    ", yyVersion='" + yyVersion + '\'' +
                    ", platform=" + platform +
                    ", source='" + source + '\'' +
                    ", imei='" + imei + '\'' +
                    ", ip='" + ip + '\'' +
                    ", mac='" + mac + '\'' +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * 红包响应
     */
    public static class PRedPacketRsp implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.redPacketRspType;

        //************** 										 ** **************
        //************** The definition of the response option ** **************
        //************** 										 ** **************
        public Uint32 result = new Uint32(0);
        /**
         * Read second, straight after result, from the reply bytes.
         */
        public Uint32 status = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
            // Reads result, status and then extend; this reply carries no list or nested map.
            ProtoReader ir = new ProtoReader(proto.getData());
            result = ir.readUint32();
            status = ir.readUint32();
            ProtoMapReader.readStringMap(ir, extend);

        }

        /**
         * Prints result and extend only; status does not appear in the string, so read the field
         * directly when checking it.
         */
        @Override
        public String toString() {
            return "PRedPacketRsp{" +
                    "result=" + result +
                    ", extend=" + extend +
                    '}';
        }

    }

    /**
     * 主播广播红包消息
     */
    public static class PRedPacketChBC implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.redPacketChBroadcastType;

        //************** 										 ** **************
        //************** The definition of the response option ** **************
        //************** 										 ** **************
        public String anchorName = "";
        /**
         * Broadcast fields start at zero or empty and take the values read by unmarshal.
         */
        public Uint32 anchorId = new Uint32(0);
        public Uint32 channelId = new Uint32(0);
        public String channelName = "";//频道名称
        public Uint32 redPacketType = new Uint32(0);
        public Uint32 redPacketAmount = new Uint32(0);//金额
        public String message = "";
        public String word = "";
        public String url = "";
        public Uint32 totalNum = new Uint32(0);//红包个数
        public Map<String, String> extend = new HashMap<String, String>();

        /**
         * Only received, so marshal stays empty and unmarshal does all the work.
         */
        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
            // Begins with a string, anchorName, ahead of anchorId. The full order is a string, two
            // uint32s, a string, two uint32s, three strings, totalNum and then the map.
            ProtoReader ir = new ProtoReader(proto.getData());
            anchorName = ir.readString();
            anchorId = ir.readUint32();
            channelId = ir.readUint32();
            channelName = ir.readString();
            redPacketType = ir.readUint32();
            redPacketAmount = ir.readUint32();
            message = ir.readString();
            word = ir.readString();
            url = ir.readString();
            totalNum = ir.readUint32();
            ProtoMapReader.readStringMap(ir, extend);
        }
    }

    /**
     * 红包列表请求
     */
    public static class PGetRedPacketListReq implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.getRedPacketListReqType;

        /**
         * Sent as the first uint32, in the slot where the pre-request puts anchorId.
         */
        public Uint32 pageIndex = new Uint32(0);//第n页
        public String yyVersion = "";//版本号
        public Uint32 platform = new Uint32(0);//统计平台
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
            // Its byte layout (a uint32, a string, a uint32, then the map) is the same as
            // PPreRedPacketReq and PAnchorGoldRemindReq; only the minor type tells the three
            // apart.
            ProtoWriter bw = new ProtoWriter();
            bw.writeUint32(pageIndex);
            bw.writeString(yyVersion);
            bw.writeUint32(platform);
            ProtoMapWriter.writeStringMap(bw, extend);
            proto.setData(bw.toBytes());
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
        }
    }

    /**
     * 红包列表响应
     */
    public static class PGetRedPacketListRsp implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.getRedPacketListRspType;

        //************** 										 ** **************
        //************** The definition of the response option ** **************
        //************** 										 ** **************
        public Uint32 result = new Uint32(0);
        /**
         * Read straight after result, ahead of the nested map.
         */
        public Uint32 validRedPacketNum = new Uint32(0);//可抢红包个数
        /**
         * A LinkedHashMap, so iterating it follows the order in which readMapOfMaps inserts the
         * entries. Each value is the string map for one entry keyed by its string key.
         */
        public Map<String, Map<String, String>> redPacketList = new LinkedHashMap<>();
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
            ProtoReader ir = new ProtoReader(proto.getData());
            result = ir.readUint32();
            validRedPacketNum = ir.readUint32();
            // The nested map sits between validRedPacketNum and extend on the wire, so it must be
            // read in exactly this place.
            ProtoMapReader.readMapOfMaps(ir, redPacketList);
            ProtoMapReader.readStringMap(ir, extend);
        }

        @Override
        public String toString() {
            return "PGetRedPacketListRsp{" +
                    "result=" + result +
                    ", validRedPacketNum=" + validRedPacketNum +
                    ", redPacketList=" + redPacketList +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Asks to grab one red packet. Only the string id and extend are sent.
     */
    public static class PGrabRedPacketReq implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.grabRedPacketReqType;

        public String redPacketId = "";//红包id
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
            // Layout is the id string followed by the map, with no numeric fields.
            ProtoWriter bw = new ProtoWriter();
            bw.writeString(redPacketId);
            ProtoMapWriter.writeStringMap(bw, extend);
            proto.setData(bw.toBytes());
        }

        @Override
        public void unmarshal(ProtoPacket proto) {

        }

        /**
         * Labels the id as id rather than redPacketId.
         */
        @Override
        public String toString() {
            return "PGrabRedPacketReq{" +
                    "id='" + redPacketId + '\'' +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Reply to a grab request. It carries the grab outcome as numbers, then several string maps
     * and a list of per-user maps.
     */
    public static class PGrabRedPacketRsp implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.grabRedPacketRspType;

        //************** 										 ** **************
        //************** The definition of the response option ** **************
        //************** 										 ** **************
        public Uint32 type = new Uint32(0);//红包类型
        public Uint32 result = new Uint32(0);
        public Uint32 money = new Uint32(0);//领取获得金额
        public Uint32 toUid = new Uint32(0);//接收红包用户id
        /**
         * A primitive boolean, unlike the boxed Boolean in the gold-remind replies. It is read
         * after totalGold, not before it as the field order suggests.
         */
        public boolean isAnchor = false;//money是否为主播钻石
        public Uint32 totalGold = new Uint32(0);//主播未提现钻石或个人账户总额
        public Map<String, String> redPacketInfo = new HashMap<>();
        public Map<String, String> ownerInfo = new HashMap<>();
        public Map<String, String> lastMaxUserInfo = new HashMap<>();
        /**
         * Each list element is one string map; readMapList fills this list in place.
         */
        public List<Map<String, String>> grabUserList = new ArrayList<>();
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
            // Wire order differs from field order: totalGold is read before isAnchor. Next come
            // three string maps (redPacketInfo, ownerInfo, lastMaxUserInfo), then the list of
            // maps, then extend. The three maps share one shape, so swapping two of these reads
            // would not fail; their contents would simply land in the wrong fields.
            ProtoReader ir = new ProtoReader(proto.getData());
            type = ir.readUint32();
            result = ir.readUint32();
            money = ir.readUint32();
            toUid = ir.readUint32();
            totalGold = ir.readUint32();
            isAnchor = ir.readBool();
            ProtoMapReader.readStringMap(ir, redPacketInfo);
            ProtoMapReader.readStringMap(ir, ownerInfo);
            ProtoMapReader.readStringMap(ir, lastMaxUserInfo);
            ProtoMapReader.readMapList(ir, grabUserList);
            ProtoMapReader.readStringMap(ir, extend);
        }

        @Override
        public String toString() {
            // The string starts with a bare brace and no class name, and uses the labels toUID,
            // totalgold and lastMaxuserInfo, which differ from the field names.
            return "{" +
                    "type=" + type +
                    ", result=" + result +
                    ", money=" + money +
                    ", toUID=" + toUid +
                    ", isAnchor=" + isAnchor +
                    ", totalgold=" + totalGold +
                    ", redPacketInfo=" + redPacketInfo +
                    ", ownerInfo=" + ownerInfo +
                    ", lastMaxuserInfo=" + lastMaxUserInfo +
                    ", grabUserList=" + grabUserList +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Same byte layout as PPreRedPacketReq (anchorId, yyVersion, platform, map) but with its own
     * minor type.
     */
    public static class PAnchorGoldRemindReq implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.anchorGoldRemindReqType;

        public Uint32 anchorId = new Uint32(0);
        public String yyVersion = "";
        public Uint32 platform = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
            // Writes the four items in the same order as the pre-request; the peer relies on that
            // position order.
            ProtoWriter bw = new ProtoWriter();
            bw.writeUint32(anchorId);
            bw.writeString(yyVersion);
            bw.writeUint32(platform);
            ProtoMapWriter.writeStringMap(bw, extend);
            proto.setData(bw.toBytes());
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
        }
    }

    /**
     * Carries only the remind flag and text that the pre-red-packet reply also includes, together
     * with result and extend.
     */
    public static class PAnchorGoldRemindRsp implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.anchorGoldRemindRspType;

        //************** 										 ** **************
        //************** The definition of the response option ** **************
        //************** 										 ** **************
        public Uint32 result = new Uint32(0);
        public Boolean goldRemind = false;//老板金额提醒
        /**
         * Has no default, so it is null until unmarshal reads it.
         */
        public String remindText;//金额提醒文案
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
            // Reads result, a bool, a string and then the map. The bool must be read before the
            // text because both are read by position.
            ProtoReader ir = new ProtoReader(proto.getData());
            result = ir.readUint32();
            goldRemind = ir.readBool();
            remindText = ir.readString();
            ProtoMapReader.readStringMap(ir, extend);
        }

        @Override
        public String toString() {
            return "PAnchorGoldRemindRsp{" +
                    "result=" + result +
                    ", goldRemind=" + goldRemind +
                    ", remindText='" + remindText + '\'' +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Broadcast that is only received. Apart from extend, every field has no default and stays
     * null until unmarshal runs.
     */
    public static class PAdRedPacketBC implements IEntProtocol {


        public static final Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static final Uint32 msgType = MsgMinType.adRedPacketBroadcastType;

        //************** 										 ** **************
        //************** The definition of the response option ** **************
        //************** 										 ** **************
        public String name;
        public String adRedPacketId;
        /**
         * A Uint32 field with no default, so it is null rather than zero before unmarshal.
         */
        public Uint32 grabWay;
        public String word;
        public String choiceQuestion;
        public String url;
        /**
         * Declared with the concrete HashMap type, whereas the other messages use Map.
         */
        public HashMap<String, String> extend = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
            // Reads five strings with a single uint32 (grabWay) in third place, then the map.
            ProtoReader ir = new ProtoReader(proto.getData());
            name = ir.readString();
            adRedPacketId = ir.readString();
            grabWay = ir.readUint32();
            word = ir.readString();
            choiceQuestion = ir.readString();
            url = ir.readString();
            ProtoMapReader.readStringMap(ir, extend);
        }

        @Override
        public String toString() {
            // Uses the short labels adRPId and ext instead of the field names.
            return "PAdRedPacketBC{" +
                    "name='" + name + '\'' +
                    ", adRPId='" + adRedPacketId + '\'' +
                    ", grabWay=" + grabWay +
                    ", word='" + word + '\'' +
                    ", choiceQuestion='" + choiceQuestion + '\'' +
                    ", url='" + url + '\'' +
                    ", ext=" + extend +
                    '}';
        }
    }


    /**
     * Asks for the grab status of one red packet. It sends the id string and extend only.
     */
    public static class PMobGrabRedPacketStatusReq implements IEntProtocol {

        /**
         * These statics are not final here, so getMaxType and getMinType return whatever value is
         * currently held in these fields.
         */
        public static Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static Uint32 msgType = MsgMinType.mobGrabStatusReqType;

        /**
         * Has no default, so a caller must set it before marshal.
         */
        public String redPacketId;

        /**
         * Package-private, so only code in this package can add entries. marshal always writes it,
         * and it is empty otherwise.
         */
        Map<String, String> extend = new HashMap();

        String rpIdExtra;

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
            // Same layout as PGrabRedPacketReq (a string then the map); only the minor type
            // differs.
            ProtoWriter bw = new ProtoWriter();
            bw.writeString(redPacketId);
            ProtoMapWriter.writeStringMap(bw, extend);
            proto.setData(bw.toBytes());
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
        }
    }

    /**
     * Reply to the grab-status request. It carries a result, an error text, a status value, a
     * count and extend.
     */
    public static class PMobGrabRedPacketStatusRes implements IEntProtocol {

        /**
         * Plain int constants named only by number, while rpStatus arrives as a Uint32.
         */
        public static final int statusCode0 = 0;
        public static final int statusCode1 = 1;
        public static final int statusCode2 = 2;

        /**
         * Package-private statics, shared by all instances and returned by the two type getters.
         */
        static Uint32 serviceType = MsgMaxType.redPacketServiceType;
        static Uint32 msgType = MsgMinType.mobGrabStatusResType;

        /**
         * result, message, rpStatus and rpCount have no defaults and are null until unmarshal.
         */
        public Uint32 result;

        public String message;//错误信息

        public Uint32 rpStatus;

        public Uint32 rpCount;//	当前频道（监播）没抢的红包计数

        public Map<String, String> extend = new HashMap();

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
            // The string message sits second, between result and rpStatus, so it must be read
            // right after result.
            ProtoReader ir = new ProtoReader(proto.getData());
            result = ir.readUint32();
            message = ir.readString();
            rpStatus = ir.readUint32();
            rpCount = ir.readUint32();
            ProtoMapReader.readStringMap(ir, extend);
        }
    }

    /**
     * 移动端pk查抢红包结果详情
     */
    public static class PMobGrabRedPacketResultDetailsReq implements IEntProtocol {

        /**
         * Requests one page of the grab result details of a red packet. The page index and page
         * size come from the caller.
         */
        public static Uint32 serviceType = MsgMaxType.redPacketServiceType;
        public static Uint32 msgType = MsgMinType.mobGrabResultDetailsReqType;

        public String redPacketId = "";//红包id
        public Uint32 pageIndex = new Uint32(0);//自定义页索引
        public Uint32 pageLimit = new Uint32(0);//页大小
        public String yyVersion = "";//版本号
        public Uint32 platform = new Uint32(0);//统计平台
        /**
         * Package-private and never filled within these classes, so marshal writes it empty unless
         * code in this package fills it.
         */
        Map<String, String> extend = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
            // Writes the id string, pageIndex, pageLimit, yyVersion, platform and then the map.
            // The paging values come before the version fields.
            ProtoWriter bw = new ProtoWriter();
            bw.writeString(redPacketId);
            bw.writeUint32(pageIndex);
            bw.writeUint32(pageLimit);
            bw.writeString(yyVersion);
            bw.writeUint32(platform);
            ProtoMapWriter.writeStringMap(bw, extend);
            proto.setData(bw.toBytes());
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
        }

        /**
         * Leaves out extend and uses rp_id as the label for redPacketId.
         */
        @Override
        public String toString() {
            return "PMobGrabRedPacketResultDetailsReq{" +
                    "rp_id=" + redPacketId +
                    ", pageIndex=" + pageIndex +
                    ", pageLimit=" + pageLimit +
                    ", yyVersion=" + yyVersion +
                    ", platform=" + platform +
                    "}";
        }
    }


    /**
     * Reply holding one page of grab details: summary numbers for the red packet, the page
     * position, and a list of per-entry string maps.
     */
    public static class PMobGrabRedPacketResultDetailsRsp implements IEntProtocol {

        static Uint32 serviceType = MsgMaxType.redPacketServiceType;
        static Uint32 msgType = MsgMinType.mobGrabResultDetailsRspType;

        public Uint32 result = new Uint32(0);
        public String redPacketId = "";//红包id
        public Uint32 redPacketStatus = new Uint32(0);//红包状态
        /**
         * Numeric flag sent as a Uint32 rather than a bool; it defaults to zero until read.
         */
        public Uint32 redPacketOwn = new Uint32(0);//红包是否是自己发
        public Uint32 redPacketAmount = new Uint32(0);//红包金额
        public Uint32 curPageIndex = new Uint32(0);//自定义页索引
        public Uint32 pageSum = new Uint32(0);//页总数
        public Uint32 redPacketGrab = new Uint32(0);//个人抢到的金额
        public Uint32 redPacketSum = new Uint32(0);//红包总个数
        public Uint32 redPacketLeft = new Uint32(0);//剩余红包个数
        /**
         * Declared as ArrayList; readMapList fills this instance in place, one string map per
         * detail entry.
         */
        public ArrayList<Map<String, String>> detailList = new ArrayList<>();
        public Map<String, String> extend = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return serviceType;
        }

        @Override
        public Uint32 getMinType() {
            return msgType;
        }

        @Override
        public void marshal(ProtoPacket proto) {
        }

        @Override
        public void unmarshal(ProtoPacket proto) {
            // Layout is a uint32, the id string, eight uint32s (status, own, amount, curPageIndex,
            // pageSum, grab, sum, left), then the list of maps and the final string map.
            ProtoReader ir = new ProtoReader(proto.getData());
            result = ir.readUint32();
            redPacketId = ir.readString();
            redPacketStatus = ir.readUint32();
            redPacketOwn = ir.readUint32();
            redPacketAmount = ir.readUint32();
            curPageIndex = ir.readUint32();
            pageSum = ir.readUint32();
            redPacketGrab = ir.readUint32();
            redPacketSum = ir.readUint32();
            redPacketLeft = ir.readUint32();
            ProtoMapReader.readMapList(ir, detailList);
            ProtoMapReader.readStringMap(ir, extend);
        }

        @Override
        public String toString() {
            // Prints the scalar fields with snake-case labels and leaves out detailList and
            // extend, so check the list directly when looking at page contents.
            return "PMobGrabRedPacketResultDetailsRsp{" +
                    "result=" + result +
                    ", rp_id=" + redPacketId +
                    ", rp_status=" + redPacketStatus +
                    ", rp_own=" + redPacketOwn +
                    ", rp_amount=" + redPacketAmount +
                    ", curPageIndex=" + curPageIndex +
                    ", pageSum=" + pageSum +
                    ", rp_grab=" + redPacketGrab +
                    ", rp_sum=" + redPacketSum +
                    ", rp_left=" + redPacketLeft +
                    "}";
        }
    }
}
