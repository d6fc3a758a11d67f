/*
 * Defines the speed-order messages as nested IEntProtocol classes, each tagged with the shared
 * major type from MsgMaxType and its own minor type from MsgMinType. A request's marshall writes
 * one string into the outgoing packet. A response's unmarshall reads one string back into its
 * result field, and a getter then parses that string with the shared static Gson into a bean.
 * registerProtocols passes the message classes to ProtosMapper. A response getter only sees real
 * data after unmarshall has run, because until then result still holds its initial empty or null
 * value.
 */
package com.yy.core.speedorder;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yy.common.mLog.MLog;
import com.yy.core.centerorder.UserOrderListEntity;
import com.yy.core.pay.PayData;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.speedorder.bean.ACancelOrderBean;
import com.yy.core.speedorder.bean.AGameListBean;
import com.yy.core.speedorder.bean.AOrderStatuChangeBean;
import com.yy.core.speedorder.bean.ARobAmountBean;
import com.yy.core.speedorder.bean.ASubmitOrderBean;
import com.yy.core.speedorder.bean.ASureServiceBean;
import com.yy.core.speedorder.bean.AWaitOrderBean;
import com.yy.core.speedorder.bean.BEndServiceBean;
import com.yy.core.speedorder.bean.BGameListBean;
import com.yy.core.speedorder.bean.BOrderAvailableBean;
import com.yy.core.speedorder.bean.BOrderRobBean;
import com.yy.core.speedorder.bean.BStartServiceBean;
import com.yy.core.speedorder.bean.BSubmitOrderBean;
import com.yy.core.speedorder.bean.GetRechargePayUrlRespBean;
import com.yy.core.speedorder.bean.RecentlyOrderBean;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.Packet;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.PacketReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speed order protocol messages.
 */
public class SOrderProtocol {

    /**
     * One Gson instance is shared by every response getter below, so no getter builds its own
     * parser. It is static and package-visible, so same-package code can reach it too.
     */
    static Gson gson = new Gson();

    /**
     * Passes the listed classes to ProtosMapper in one varargs call. A new message class needs
     * both a constant in MsgMinType and an entry in this list before this method registers it.
     */
    public static void registerProtocols() {
        // Runs before the registration call below, and the instance it returns is not kept, so
        // whatever this call does comes from the call itself.
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(
                AWatingOrderQueryReq.class,
                AWatingOrderQueryRsp.class,
                AGameListReq.class,
                AGameListRsp.class,
                ARobAmountReq.class,
                ARobAmountRsp.class,
                ASubmitOrderReq.class,
                ASubmitOrderRsp.class,
                AOrderStatusRsp.class,
                AOrderStatusSureReq.class,
                BGameListReq.class,
                BGameListRsp.class,
                BOrderRobReq.class,
                BOrderRobRsp.class,
                BHeartBeatReq.class,
                BAceeptOrderReq.class,
                BAcceptOrderRsp.class,
                BOrderAvailableReq.class,
                BOrderAvailableRsp.class,
                BCanSpeedOderReq.class,
                BCanSpeedOderRsp.class,
                ACancelOrderReq.class,
                ACancelOrderRsp.class,
                BStartServiceReq.class,
                BStartServiceRsp.class,
                BEndServiceReq.class,
                BEndServiceRsp.class,
                RecentlyOrderQueryReq.class,
                RecentlyOrderQueryRsp.class,
                ASureServiceRsp.class,
                QueryOrderListRsp.class,
                EndAcceptReq.class,
                EndAcceptRsp.class,
                UserBalanceReq.class,
                UserBalanceRsp.class,
                RechargePayReq.class,
                RechargePayRsp.class,
                RechargePayCallRsp.class
        );
    }

    /**
     * Holds the one major type that every message class here copies into its MAX_TYPE field.
     * Changing the value here moves all of them at once, and none has a major type of its own.
     */
    public static final class MsgMaxType {
        /**
         * Created once as a static Uint32, so every MAX_TYPE field refers to this same object
         * rather than to equal copies.
         */
        public static final Uint32 protocolMaxType = new Uint32(101);
    }

    /**
     * Minor types, read by each class through getMinType and paired with protocolMaxType. Each
     * value must stay distinct under the shared major type, or two classes would carry the same
     * pair. Most request and response pairs sit on consecutive numbers, request first, as in 10
     * and 11 or 612 and 613.
     */
    public static class MsgMinType {
        public static final Uint32 awatingOrderQueryReqType = new Uint32(10);
        public static final Uint32 awatingOrderQueryRspType = new Uint32(11);
        public static final Uint32 gameListReqType = new Uint32(12);
        public static final Uint32 gameListRspType = new Uint32(13);
        public static final Uint32 robAmountReqType = new Uint32(14);
        public static final Uint32 robAmountRspType = new Uint32(15);
        public static final Uint32 submitOrderReqType = new Uint32(16);
        public static final Uint32 submitOrderRspType = new Uint32(17);
        /**
         * Breaks the pattern around it: the status response uses 614, while the confirm request
         * that follows uses 19, so the two are not a consecutive pair.
         */
        public static final Uint32 orderStatusRspType = new Uint32(614);
        public static final Uint32 orderStatusSureReqType = new Uint32(19);
        public static final Uint32 bGameListReqType = new Uint32(20);
        public static final Uint32 bGameListRspType = new Uint32(21);
        public static final Uint32 bOrderRobReqType = new Uint32(22);
        public static final Uint32 bOrderRobRspType = new Uint32(23);
        /**
         * The heartbeat request stands alone; the table has no response constant next to 25, and
         * 24 is not used.
         */
        public static final Uint32 bHeartBeatReqType = new Uint32(25);
        public static final Uint32 bAceeptOrderReqType = new Uint32(26);
        public static final Uint32 bAcceptOrderRspType = new Uint32(27);
        public static final Uint32 bOrderAvailableReqType = new Uint32(28);
        public static final Uint32 bOrderAvailableRspType = new Uint32(29);
        public static final Uint32 bCanSpeedOderReqType = new Uint32(32);
        public static final Uint32 bCanSpeedOderRspType = new Uint32(33);
        /**
         * The cancel pair jumps from the low range into the 600s. The other 600-range pairs follow
         * on 616 to 619, 622 and 623, and 632 and 633.
         */
        public static final Uint32 aCancelOrderReqType = new Uint32(612);
        public static final Uint32 aCancelOrderRspType = new Uint32(613);
        public static final Uint32 bStartServiceReqType = new Uint32(616);
        public static final Uint32 bStartServiceRspType = new Uint32(617);
        public static final Uint32 bEndServiceReqType = new Uint32(618);
        public static final Uint32 bEndServiceRspType = new Uint32(619);
        /**
         * The service-confirm pair, 608 and 609, sits below the cancel pair even though it is
         * listed after the other 600-range pairs.
         */
        public static final Uint32 aSureServiceReqType = new Uint32(608);
        public static final Uint32 aSureServiceRspType = new Uint32(609);
        public static final Uint32 recentlyOrderQueryReqType = new Uint32(622);
        public static final Uint32 recentlyOrderQueryRspType = new Uint32(623);
        public static final Uint32 queryOrderListReqType = new Uint32(632);
        public static final Uint32 queryOrderListRspType = new Uint32(633);
        /**
         * The end-accept pair, 30 and 31, fills the gap between 29 and the can-speed pair at 32
         * and 33, although it is listed near the end of the table.
         */
        public static final Uint32 endAcceptReqType = new Uint32(30);
        public static final Uint32 endAcceptRspType = new Uint32(31);
        /**
         * Here the request takes the odd number, 861, and the response the even one, 862, the
         * reverse of the low-range pairs such as 10 and 11.
         */
        public static final Uint32 userBalanceReqType = new Uint32(861);
        public static final Uint32 userBalanceRspType = new Uint32(862);
        public static final Uint32 rechargePayReqType = new Uint32(871);
        public static final Uint32 rechargePayRspType = new Uint32(872);
        /**
         * A third recharge number after the 871 and 872 pair. No request constant pairs with it in
         * this table.
         */
        public static final Uint32 rechargePayCallRspType = new Uint32(873);
    }


    /**
     * 获取玩家当前等待匹配信息
     */
    public static class AWatingOrderQueryReq implements IEntProtocol {

        /**
         * Static copies of the shared constants, so getMaxType and getMinType return the same
         * Uint32 objects on every call. Every class below repeats this pattern with its own minor
         * constant.
         */
        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.awatingOrderQueryReqType;

        /**
         * Written verbatim as the whole body string. It defaults to empty rather than null, so
         * marshall always has a value even when the caller sets nothing.
         */
        public String reqParams = "";

        /**
         * Takes no arguments; the only state to set before sending is reqParams.
         */
        public AWatingOrderQueryReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            // Builds the body in a separate PacketWriter, then writes the finished bytes into the
            // outgoing Packet in one call. The packet therefore carries exactly the single string
            // written here.
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        /**
         * Left empty because this class is only encoded. A decoded instance would keep the empty
         * default in reqParams.
         */
        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "AWatingOrderQueryReq{" +
                    "reqParams=" + reqParams +
                    '}';
        }
    }

    /**
     * response of the waiting order query
     */
    public static class AWatingOrderQueryRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.awatingOrderQueryRspType;

        /**
         * Raw response text. It stays empty until unmarshall replaces it with whatever readString
         * returns, and getWaitOrderBean parses it from here.
         */
        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            // decoder.read() supplies the body bytes, and a single readString mirrors the single
            // writeString on the request side, so the whole body becomes one string.
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "AWatingOrderQueryRsp{" +
                    ", content='" + result + '\'' +
                    '}';
        }

        /**
         * Parses result again on every call, so two calls return two separate beans. A null result
         * returns null, but an empty string still reaches Gson. Malformed JSON makes Gson throw
         * JsonSyntaxException, which is not caught here and reaches the caller.
         */
        public AWaitOrderBean getWaitOrderBean(){
            if(result != null){
                return gson.fromJson(result,AWaitOrderBean.class);
            }
            return null;

        }
    }

    /**
     * get available game info list
     */
    public static class AGameListReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.gameListReqType;

        /**
         * Named reqStrParams rather than reqParams but handled the same way: it is written
         * verbatim as the only body string, with an empty default.
         */
        public String reqStrParams = "";

        public AGameListReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            // Same two-step write as the waiting-order request: build with a PacketWriter, then
            // copy the built bytes into the encoder.
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqStrParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "AGameListReq{" +
                    "reqStrParams='" + reqStrParams + '\'' +
                    '}';
        }
    }

    /**
     * response of the game list info
     */
    public static class AGameListRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.gameListRspType;

        /**
         * Filled only by unmarshall. getGameListBean reads it, so calling that getter first would
         * parse the empty default.
         */
        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            // Reads exactly one string and ignores anything after it in the body.
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "AGameListRsp{" +
                    ", content='" + result + '\'' +
                    '}';
        }

        /**
         * Follows the same parse path as the waiting-order response but targets AGameListBean.
         * Only null is screened out before Gson runs.
         */
        public AGameListBean getGameListBean(){
            if(result != null){
                return gson.fromJson(result,AGameListBean.class);
            }
            return null;
        }
    }

    /**
     * Encode-only message under minor type 14. Its body is the caller's reqStrParams string, and
     * its counterpart in MsgMinType is robAmountRspType, 15.
     */
    public static class ARobAmountReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.robAmountReqType;

        /**
         * Defaults to empty, so an unset request still writes a zero-length string instead of
         * passing null to the writer.
         */
        public String reqStrParams = "";

        public ARobAmountReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqStrParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "ARobAmountReq{" +
                    "reqStrParams='" + reqStrParams + '\'' +
                    '}';
        }
    }

    /**
     * response of the rob amount query
     */
    public static class ARobAmountRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.robAmountRspType;

        /**
         * Holds the text decoded from a type-15 packet, which getRobAmountBean turns into an
         * ARobAmountBean.
         */
        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "ARobAmountRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        /**
         * Returns null only when result is null. Any non-null text, including the empty default,
         * is passed to Gson, which throws on malformed JSON.
         */
        public ARobAmountBean getRobAmountBean(){
            if(result != null){
                return gson.fromJson(result,ARobAmountBean.class);
            }
            return null;
        }
    }

    /**
     * Encode-only message under minor type 16. Whatever string the caller puts in reqParams is
     * sent unchanged as the body.
     */
    public static class ASubmitOrderReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.submitOrderReqType;

        public String reqParams = "";

        public ASubmitOrderReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "ASubmitOrderReq{" +
                    "reqParams='" + reqParams + '\'' +
                    '}';
        }
    }

    /**
     * Decode-only counterpart under minor type 17. Its marshall writes nothing, so all state comes
     * from unmarshall.
     */
    public static class ASubmitOrderRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.submitOrderRspType;

        public String result = "";


        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "ASubmitOrderRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        /**
         * Turns the submit response text into an ASubmitOrderBean. BAcceptOrderRsp has a method
         * with the same name that returns a different bean type.
         */
        public ASubmitOrderBean getSubmitOrderBean(){
            if(result != null){
                return gson.fromJson(result,ASubmitOrderBean.class);
            }
            return null;
        }

    }

    /**
     * Decode-only message under minor type 614. Its marshall writes nothing, and its text parses
     * into AOrderStatuChangeBean.
     */
    public static class AOrderStatusRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.orderStatusRspType;

        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "AOrderStatusRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        /**
         * Parses result on each call, with the same null-only guard as the other response getters,
         * so an empty body still goes to Gson.
         */
        public AOrderStatuChangeBean getOrderStatusChangeBean(){
            if(result != null){
                return gson.fromJson(result,AOrderStatuChangeBean.class);
            }
            return null;
        }
    }

    /**
     * confirm order status changed;
     */
    public static class AOrderStatusSureReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.orderStatusSureReqType;

        /**
         * The only value marshall writes into the packet; nothing else in the class reaches the
         * body.
         */
        public String reqParams = "";
        public List<Uint64> orderIds = new ArrayList<Uint64>();

        public AOrderStatusSureReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        /**
         * Writes the single reqParams string under minor type 19, using the same build-then-copy
         * step as the other requests.
         */
        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "AOrderStatusSureReq{" +
                    "reqParams=" + reqParams +
                    '}';
        }
    }

    /**
     * b-end game list request
     */
    public static class BGameListReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bGameListReqType;

        /**
         * Body string for the minor-20 game list request, sent verbatim and empty by default.
         */
        public String reqParams = "";

        public BGameListReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "BGameListReq{" +
                    "reqParams='" + reqParams + '\'' +
                    '}';
        }
    }

    /**
     * Decode-only message under minor type 21. Its text parses into BGameListBean, a different
     * bean from the AGameListBean built from minor type 13.
     */
    public static class BGameListRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bGameListRspType;

        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "BGameListRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        /**
         * Returns null when result is null, and otherwise hands the text straight to Gson with no
         * emptiness check.
         */
        public BGameListBean getGameListBean(){
            if(result != null){
                return  gson.fromJson(result,BGameListBean.class);
            }
            return null;
        }
    }

    /**
     * b-end order rob request
     */
    public static class BOrderRobReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bOrderRobReqType;

        /**
         * Body string for minor type 22. marshall writes it as-is, and an unset request sends an
         * empty string.
         */
        public String reqParams = "";

        public BOrderRobReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "BOrderRobReq{" +
                    "reqParams='" + reqParams + '\'' +
                    '}';
        }
    }

    /**
     * Decode-only message under minor type 23. The string read in unmarshall becomes a
     * BOrderRobBean on demand.
     */
    public static class BOrderRobRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bOrderRobRspType;

        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "BOrderRobRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        /**
         * Each call runs Gson again. Callers that need the bean more than once should keep the
         * returned object rather than calling this repeatedly.
         */
        public BOrderRobBean getOrderRobBean(){
            if(result != null){
                return  gson.fromJson(result,BOrderRobBean.class);
            }
            return null;
        }
    }

    /**
     * b-end heart beat to server
     */
    public static class BHeartBeatReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bHeartBeatReqType;

        /**
         * Sent under minor type 25. The table has no response type for it, and unmarshall is
         * empty, so nothing is decoded for this message.
         */
        public String reqParams = "";

        public BHeartBeatReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            // Builds the heartbeat body exactly as the other requests do: one string written, then
            // the built bytes copied into the packet.
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "BHeartBeatReq{" +
                    "reqParams='" + reqParams + '\'' +
                    '}';
        }
    }

    /**
     * Encode-only message under minor type 26. Its response counterpart in the table is
     * BAcceptOrderRsp, minor type 27.
     */
    public static class BAceeptOrderReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bAceeptOrderReqType;

        public String reqParams = "";

        public BAceeptOrderReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "BAceeptOrderReq{" +
                    "reqParams='" + reqParams + '\'' +
                    '}';
        }
    }

    /**
     * Decode-only message under minor type 27, whose text parses into BSubmitOrderBean rather than
     * a bean named after accepting.
     */
    public static class BAcceptOrderRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bAcceptOrderRspType;

        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "BAcceptOrderRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        /**
         * Shares its name with ASubmitOrderRsp.getSubmitOrderBean but returns BSubmitOrderBean.
         * Check the declared type when moving code between the two.
         */
        public BSubmitOrderBean getSubmitOrderBean(){
            if(result != null){
                return gson.fromJson(result,BSubmitOrderBean.class);
            }
            return null;
        }

    }


    /**
     * b-end check available order request
     */
    public static class BOrderAvailableReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bOrderAvailableReqType;

        /**
         * Body string for minor type 28, written unchanged and defaulting to empty.
         */
        public String reqParams = "";

        public BOrderAvailableReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "BOrderAvailableReq{" +
                    "reqParams='" + reqParams + '\'' +
                    '}';
        }
    }

    /**
     * b-end check available order response
     */
    public static class BOrderAvailableRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bOrderAvailableRspType;

        /**
         * Raw text from a minor-29 packet. It stays empty until unmarshall runs, and
         * getOrderAvailableBean parses it.
         */
        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "BOrderAvailableRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        /**
         * Converts result into a BOrderAvailableBean. Null yields null, and non-null text that
         * Gson cannot parse raises an exception to the caller.
         */
        public BOrderAvailableBean getOrderAvailableBean(){
            if(result != null){
                return gson.fromJson(result,BOrderAvailableBean.class);
            }
            return null;
        }
    }

    /**
     * checks whether the user with the given uid can take speed orders
     */
    public static class BCanSpeedOderReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bCanSpeedOderReqType;

        /**
         * The only input to marshall, and 0 unless set. Unlike the other requests, this class
         * builds its JSON body itself instead of taking a preformatted string.
         */
        public long uid;

        public BCanSpeedOderReq() {

        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            // Example: uid 12345 produces the body text {"uid":12345}, which is then written as
            // the single packet string.
            JSONObject json = new JSONObject();
            try {
                json.put("uid", uid);
            } catch (JSONException e) {
                // The put call, with a fixed key and a long value, is the only statement in the
                // try. On failure the error is only logged, and the packet is still sent with
                // whatever the object holds at that point, possibly {}.
                MLog.error("PersonSkillProtocolReq", "toString error " + e);
            }
            PacketWriter writer = new PacketWriter();
            writer.writeString(json.toString());
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "BCanSpeedOderReq{" +
                    "uid=" + uid +
                    '}';
        }
    }

    public static class BCanSpeedOderRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bCanSpeedOderRspType;

        /**
         * Stays 0 until unmarshall runs. Afterwards, 1 means the body was missing or unparsable,
         * and any other value comes from the body's result key.
         */
        public int result = 0;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            // The body is one JSON string, unlike the other responses, which keep the raw text.
            // Here only the parsed integer is stored.
            String strResult = reader.readString();
            // result stays 1 when the response carries no text
            result = 1;
            if (strResult != null) {
                try {
                    JSONObject json = new JSONObject(strResult);
                    // optInt falls back to 0 when the key is absent or not numeric. So the body
                    // {"result":3} gives 3, {} gives 0, and the text abc makes the JSONObject
                    // constructor throw, leaving result at 1.
                    result = json.optInt("result");
                } catch (Exception e) {
                    // Any parse failure is caught and logged here, so unmarshall never throws from
                    // JSON parsing and result keeps the 1 assigned before the try.
                    MLog.error("BCanSpeedOderRsp", "unString error " + e);
                }
            }
        }

        @Override
        public String toString() {
            return "BCanSpeedOderRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }
    }

    /**
     * Encode-only message under minor type 612, carrying the caller's reqStrParams text as its
     * whole body.
     */
    public static class ACancelOrderReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.aCancelOrderReqType;

        /**
         * Defaults to empty, so marshall writes a zero-length string when the caller sets nothing.
         */
        public String reqStrParams = "";
        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqStrParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "ACancelOrderReq{" +
                    "reqStrParams='" + reqStrParams + '\'' +
                    '}';
        }
    }

    /**
     * Decode-only message under minor type 613. It stores the body text in result and parses it
     * only when getCancelOrderBean is called.
     */
    public static class ACancelOrderRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.aCancelOrderRspType;

        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        /**
         * Gson runs on each call. A null result returns null, while an empty or malformed body
         * goes to Gson and follows its empty or exception behaviour.
         */
        public ACancelOrderBean getCancelOrderBean(){
            if(result != null){
                return gson.fromJson(result,ACancelOrderBean.class);
            }
            return null;
        }

        @Override
        public String toString() {
            return "ACancelOrderRsp{" +
                    "result=" + result +
                    '}';
        }
    }

    /**
     * Encode-only message under minor type 616. It has no toString override, so logging one prints
     * the default Object form.
     */
    public static class BStartServiceReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bStartServiceReqType;

        /**
         * Starts null, unlike the empty-string default in the earlier requests, so set it before
         * marshall writes it.
         */
        public String reqParams;
        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }
    }

    public static class BStartServiceRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bStartServiceRspType;

        /**
         * Starts null, so getStartServiceBean returns null until unmarshall stores a string.
         */
        public String result;


        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();

        }

        /**
         * The null check also covers an instance that was never decoded, because result has no
         * initial value in this class.
         */
        public BStartServiceBean getStartServiceBean(){
            if(result != null){
                return gson.fromJson(result,BStartServiceBean.class);
            }
            return null;
        }

    }

    /**
     * Encode-only message under minor type 618, built the same way as the start-service request.
     */
    public static class BEndServiceReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bEndServiceReqType;

        /**
         * No default value, so marshall writes whatever the caller assigned, null included.
         */
        public String reqParams;
        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }
    }

    /**
     * Decode-only message under minor type 619. It keeps the body text in result for
     * getEndServiceBean.
     */
    public static class BEndServiceRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.bEndServiceRspType;

        public String result;
        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();

        }

        /**
         * Returns null before unmarshall has run, since result starts null here. After that it
         * parses the stored text into a BEndServiceBean.
         */
        public BEndServiceBean getEndServiceBean(){
            if(result != null){
                return gson.fromJson(result,BEndServiceBean.class);
            }
            return null;
        }


    }

    public static class RecentlyOrderQueryReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.recentlyOrderQueryReqType;

        /**
         * Body string for minor type 622, sent verbatim and empty by default.
         */
        public String reqParams = "";
        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "RencentlyOrderQueryReq{" +
                    "reqParams=" + reqParams +
                    '}';
        }
    }

    /**
     * Decode-only message under minor type 623. Its getter guards against an empty body as well as
     * a null one.
     */
    public static class RecentlyOrderQueryRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.recentlyOrderQueryRspType;

        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "RecentlyOrderQueryRsp{" +
                    ", content='" + result + '\'' +
                    '}';
        }

        /**
         * Uses TextUtils.isEmpty instead of a null check, so both null and "" return null without
         * calling Gson. Compare getWaitOrderBean, where an empty string still reaches Gson.
         */
        public RecentlyOrderBean getRecentlyOrderBean(){
            if(!TextUtils.isEmpty(result)){
                return gson.fromJson(result,RecentlyOrderBean.class);
            }
            return null;
        }
    }

    /**
     * Encode-only message under minor type 608. Its reqParams starts null and is written unchanged
     * by marshall.
     */
    public static class ASureServiceReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.aSureServiceReqType;

        public String reqParams;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }
    }

    /**
     * Decode-only message under minor type 609. It keeps the body text for getSureServiceBean.
     */
    public static class ASureServiceRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.aSureServiceRspType;

        public String result;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        /**
         * Converts the stored text into an ASureServiceBean on each call. Null gives null, and bad
         * JSON raises Gson's exception to the caller.
         */
        public ASureServiceBean getSureServiceBean() {
            if(result != null){
                return gson.fromJson(result,ASureServiceBean.class);
            }
            return null;
        }
    }

    /**
     * Encode-only message under minor type 632. It sends reqParams, which defaults to empty, as
     * the body.
     */
    public static class QueryOrderListReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.queryOrderListReqType;

        public String reqParams = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }

        @Override
        public String toString() {
            return "QueryOrderListReq{" +
                    "reqParams=" + reqParams +
                    '}';
        }
    }

    /**
     * Decode-only message under minor type 633. Its result parses into UserOrderListEntity, a type
     * from the centerorder package.
     */
    public static class QueryOrderListRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.queryOrderListRspType;

        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        @Override
        public String toString() {
            return "QueryOrderListRsp{" +
                    ", content='" + result + '\'' +
                    '}';
        }

        /**
         * Like getRecentlyOrderBean, it returns null for both null and empty text, and calls Gson
         * only when the body has content.
         */
        public UserOrderListEntity getUserOrderList(){
            if(!TextUtils.isEmpty(result)){
                return gson.fromJson(result,UserOrderListEntity.class);
            }
            return null;
        }
    }

    /**
     * Encode-only message under minor type 30. reqParams starts null and is written as the only
     * body string.
     */
    public static class EndAcceptReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.endAcceptReqType;

        public String reqParams;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {
        }
    }

    /**
     * Decode-only message under minor type 31. Its text is read as the generic BaseEntity instead
     * of a speed-order bean.
     */
    public static class EndAcceptRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.endAcceptRspType;

        public String result;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }


        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        /**
         * Parses result into BaseEntity when it is not null. Fields that BaseEntity does not
         * declare are ignored by Gson.
         */
        public BaseEntity getBaseEntity(){
            if(result != null){
                return gson.fromJson(result,BaseEntity.class);
            }
            return null;

        }


    }

    /**
     * Encode-only message under minor type 861. The caller's reqParams string, null by default,
     * forms the whole body.
     */
    public static class UserBalanceReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.userBalanceReqType;

        public String reqParams ;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }
    }

    /**
     * Decode-only message under minor type 862. It keeps the raw balance text until getUserBalance
     * parses it.
     */
    public static class UserBalanceRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.userBalanceRspType;

        public String result;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        /**
         * Runs Gson on every call with the same null-only guard as the other response getters.
         * Re-decoding the packet replaces result, but beans returned earlier keep their old
         * values.
         */
        public UserBalanceBean getUserBalance() {
            if(result != null){
                return gson.fromJson(result,UserBalanceBean.class);
            }
            return null;
        }

    }

    /**
     * Encode-only message under minor type 871. Its body is the caller's reqParams, null unless
     * set.
     */
    public static class RechargePayReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.rechargePayReqType;

        public String reqParams ;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(reqParams);
            encoder.write(writer.build());
        }

        @Override
        public void unmarshall(Packet decoder) {

        }
    }


    /**
     * Decode-only message under minor type 872. Its text parses into GetRechargePayUrlRespBean.
     */
    public static class RechargePayRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.rechargePayRspType;

        public String result ;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        /**
         * Returns null before decoding, since result starts null here, and otherwise returns a new
         * bean built from the stored text.
         */
        public GetRechargePayUrlRespBean getRechargePayUrlResp() {
            if(result != null){
                return gson.fromJson(result,GetRechargePayUrlRespBean.class);
            }
            return null;
        }

    }

    /**
     * Decode-only message under minor type 873. Unlike the 871 and 872 pair, it has no request
     * class.
     */
    public static class RechargePayCallRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.protocolMaxType;
        public static final Uint32 MIN_TYPE = MsgMinType.rechargePayCallRspType;

        public String result ;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(Packet encoder) {

        }

        @Override
        public void unmarshall(Packet decoder) {
            PacketReader reader = new PacketReader(decoder.read());
            result = reader.readString();
        }

        /**
         * Parses the stored text into a PayData from the pay package. Null gives null, and
         * malformed text makes Gson throw to the caller.
         */
        public PayData getPayData() {
            if(result != null){
                return gson.fromJson(result, PayData.class);
            }
            return null;
        }
    }
}
