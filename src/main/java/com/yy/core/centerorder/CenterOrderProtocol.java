/*
 * Defines the order request and response messages carried over the Pack protocol and hands every
 * one of them to ProtosMapper. All fifteen nested classes share maxType 101 and differ by minType.
 * Each request code is even and its reply is the next odd code; the push code 620 stands alone. A
 * request holds one JSON text, set directly or built from an object with the shared Gson, and
 * marshall writes it as a single string. A reply reads one string into rspContent and decodes it
 * with Gson only when a parse method is called.
 */
package com.yy.core.centerorder;

import com.google.gson.Gson;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.PackReader;
import com.yy.mobile.yyprotocol.core.PackWriter;
import com.yy.mobile.yyprotocol.core.Uint32;

/*
 * API接口
 */
public class CenterOrderProtocol {

    /**
     * Request and reply codes sit next to each other, for example pay request 606 and pay reply
     * 607. The morning-pay pair 388/389 sits outside the 6xx range. Every class here shares
     * maxType 101, so a new message needs a minType not already used in this list.
     */
    public static final class MsgMinType {
        public static final Uint32 orderToServerReqType = new Uint32(600);    //下订单
        public static final Uint32 orderToServerRspType = new Uint32(601);
        public static final Uint32 queryOrderByUserReqType = new Uint32(602);    //查询订单
        public static final Uint32 queryOrderByUserRspType = new Uint32(603);
        public static final Uint32 finishServiceReqType = new Uint32(618);    //完成服务
        public static final Uint32 finishServiceRspType = new Uint32(619);
        public static final Uint32 orderFormPayReqType = new Uint32(606);    //支付
        public static final Uint32 orderFormPayRspType = new Uint32(607);
        public static final Uint32 orderFormPayMorningReqType = new Uint32(388);    //晨会接口支付
        public static final Uint32 orderFormPayMorningRspType = new Uint32(389);
        public static final Uint32 orderFormConfirmReqType = new Uint32(608);    //确认订单
        public static final Uint32 orderFormConfirmRspType = new Uint32(609);
        public static final Uint32 orderFormRecordReqType = new Uint32(610);    //陪练记录
        public static final Uint32 orderFormRecordRspType = new Uint32(611);
        /**
         * Code 620 has no request partner; only OrderChannelBC uses it, and that class only
         * decodes.
         */
        public static final Uint32 orderChannelBCType = new Uint32(620);    //底层推送接口
    }

    public static final class MsgMaxType {
        /**
         * The single major code returned by every class in this file.
         */
        public static final Uint32 baseMaxType = new Uint32(101);
    }

    /**
     * Fetches the mapper for PeiwanServers.DEFAULT_APP first and discards the result, then
     * registers the fifteen classes. A new message class defined below is left out unless it is
     * also added to this list.
     */
    public static void registerProtocols() {
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(
                OrderToServerReq.class,
                OrderToServerRsp.class,
                QueryOrderByUserQsp.class,
                QueryOrderByUserReq.class,
                OrderFormConfirmReq.class,
                OrderFormConfirmRsp.class,
                OrderFormPayReq.class,
                OrderFormPayRsp.class,
                OrderFormRecordRsp.class,
                OrderFormRecordReq.class,
                OrderChannelBC.class,
                OrderFormPayMorningReq.class,
                OrderFormPayMorningRsp.class,
                FinishServiceReq.class,
                FinishServiceRes.class

        );
    }

    /**
     * One Gson instance used by every nested class, both for toJson in the setReqObject methods
     * and for fromJson in the parse methods. Gson keeps no per-call state, so one instance serves
     * all of them.
     */
    static Gson gson = new Gson();

    /**
     * Pushed message that is only received: marshall writes nothing, and unmarshall fills
     * rspContent from the body.
     */
    public static class OrderChannelBC implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderChannelBCType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(Pack cout) {

        }

        /**
         * Stays empty until unmarshall runs. Gson's fromJson returns null for an empty string, so
         * parsing before unmarshall yields null rather than an object.
         */
        public String rspContent = "";

        @Override
        public void unmarshall(Pack inb) {
            // Reads a single string from a reader over the pack's buffer and nothing more, so the
            // whole payload is taken as one JSON text.
            PackReader unmarshaller = new PackReader(inb.getBuffer());
            rspContent = unmarshaller.readString();
        }

        @Override
        public String toString() {
            return "OrderChannelBC{" +
                    "rspContent='" + rspContent + '\'' +
                    '}';
        }

        /**
         * Decodes rspContent into the class the caller names. For example,
         * OrderChannelBCEntity.class on {"result":0,"content":[]} gives result 0 and an empty
         * list. Malformed JSON makes Gson throw JsonSyntaxException.
         */
        public <T> T parseRspContent(Class<T> tClass) {
            return gson.fromJson(rspContent, tClass);
        }
    }

    /**
     * Practice-record request (610). The caller sets reqContent with setReqContent or setReqObject
     * before marshall sends it as one string.
     */
    public static class OrderFormRecordReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderFormRecordReqType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * Has no default value, so it stays null unless a setter or a direct assignment runs
         * before marshall.
         */
        public String reqContent;

        public void setReqContent(String reqContent) {
            this.reqContent = reqContent;
        }

        /**
         * Serialises any object with the shared Gson and replaces reqContent. For example, a map
         * {uid=1} becomes {"uid":1}.
         */
        public <T> void setReqObject(T reqObject) {
            this.reqContent = gson.toJson(reqObject);
        }

        @Override
        public void marshall(Pack cout) {
            // Writes the string into a fresh PackWriter and appends that buffer to cout, so
            // anything already in the outgoing pack stays in front of it.
            PackWriter builder = new PackWriter();
            builder.writeString(reqContent);
            cout.append(builder.toBuffer());
        }

        /**
         * The request is only sent by this code, so there is nothing to decode; the reply is read
         * by OrderFormRecordRsp on 611.
         */
        @Override
        public void unmarshall(Pack inb) {
        }
    }

    /**
     * Reply to OrderFormRecordReq (611 after 610). It reads one JSON string and decodes it only
     * when parseRspContent is called.
     */
    public static class OrderFormRecordRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderFormRecordRspType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(Pack cout) {

        }

        public String rspContent = "";

        @Override
        public void unmarshall(Pack inb) {
            PackReader unmarshaller = new PackReader(inb.getBuffer());
            rspContent = unmarshaller.readString();
        }

        @Override
        public String toString() {
            return "OrderFormRecordRsp{" +
                    "rspContent='" + rspContent + '\'' +
                    '}';
        }

        public <T> T parseRspContent(Class<T> tClass) {
            return gson.fromJson(rspContent, tClass);
        }
    }

    /**
     * Confirm-order request (608). It has the same single-string body as the other requests, with
     * reqContent set before marshall.
     */
    public static class OrderFormConfirmReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderFormConfirmReqType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        public String reqContent;

        public void setReqContent(String reqContent) {
            this.reqContent = reqContent;
        }

        public <T> void setReqObject(T reqObject) {
            this.reqContent = gson.toJson(reqObject);
        }

        @Override
        public void marshall(Pack cout) {
            PackWriter builder = new PackWriter();
            builder.writeString(reqContent);
            cout.append(builder.toBuffer());
        }

        @Override
        public void unmarshall(Pack inb) {
        }
    }

    /**
     * Confirm-order reply (609). Unlike OrderChannelBC and OrderFormRecordRsp it has no toString
     * of its own, so logging it shows only the default object text.
     */
    public static class OrderFormConfirmRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderFormConfirmRspType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(Pack cout) {

        }

        public String rspContent = "";

        @Override
        public void unmarshall(Pack inb) {
            PackReader unmarshaller = new PackReader(inb.getBuffer());
            rspContent = unmarshaller.readString();
        }

        /**
         * A target such as ComfireOrderEntity.class would fill result, msg and order_id only from
         * JSON keys with exactly those names.
         */
        public <T> T parseRspContent(Class<T> pClass) {
            return gson.fromJson(rspContent, pClass);
        }
    }

    /**
     * Pay request (606), sent as one JSON string.
     */
    public static class OrderFormPayReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderFormPayReqType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        public String reqContent;

        public void setReqContent(String reqContent) {
            this.reqContent = reqContent;
        }

        public <T> void setReqObject(T reqObject) {
            this.reqContent = gson.toJson(reqObject);
        }

        @Override
        public void marshall(Pack cout) {
            PackWriter builder = new PackWriter();
            builder.writeString(reqContent);
            cout.append(builder.toBuffer());
        }

        @Override
        public void unmarshall(Pack inb) {
        }
    }

    /**
     * Pay reply (607). A PayOrderEntity target would fill url and the ext map from keys of those
     * names, and would keep operaTime at 5 when the JSON lacks it.
     */
    public static class OrderFormPayRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderFormPayRspType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(Pack cout) {

        }

        public String rspContent = "";

        @Override
        public void unmarshall(Pack inb) {
            PackReader unmarshaller = new PackReader(inb.getBuffer());
            rspContent = unmarshaller.readString();
        }

        public <T> T parseRspContent(Class<T> pClass) {
            return gson.fromJson(rspContent, pClass);
        }
    }
    /**
     * Morning pay request on its own code 388 rather than 606, with the same single-string body.
     */
    public static class OrderFormPayMorningReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderFormPayMorningReqType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        public String reqContent;

        public void setReqContent(String reqContent) {
            this.reqContent = reqContent;
        }

        public <T> void setReqObject(T reqObject) {
            this.reqContent = gson.toJson(reqObject);
        }

        @Override
        public void marshall(Pack cout) {
            PackWriter builder = new PackWriter();
            builder.writeString(reqContent);
            cout.append(builder.toBuffer());
        }

        @Override
        public void unmarshall(Pack inb) {
        }
    }

    /**
     * Reply to the morning pay request, on 389.
     */
    public static class OrderFormPayMorningRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderFormPayMorningRspType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(Pack cout) {

        }

        public String rspContent = "";

        @Override
        public void unmarshall(Pack inb) {
            PackReader unmarshaller = new PackReader(inb.getBuffer());
            rspContent = unmarshaller.readString();
        }

        public <T> T parseRspContent(Class<T> pClass) {
            return gson.fromJson(rspContent, pClass);
        }
    }


    /**
     * Finish-service request (618).
     */
    public static class FinishServiceReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.finishServiceReqType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        public String reqContent;

        public void setReqContent(String reqContent) {
            this.reqContent = reqContent;
        }

        public <T> void setReqObject(T reqObject) {
            this.reqContent = gson.toJson(reqObject);
        }

        @Override
        public void marshall(Pack cout) {
            PackWriter builder = new PackWriter();
            builder.writeString(reqContent);
            cout.append(builder.toBuffer());
        }

        @Override
        public void unmarshall(Pack inb) {
        }
    }

    /**
     * Finish-service reply on 619. It ends in Res rather than Rsp but reads and parses the same
     * way as the other replies.
     */
    public static class FinishServiceRes implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.finishServiceRspType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(Pack cout) {

        }

        public String rspContent = "";

        @Override
        public void unmarshall(Pack inb) {
            PackReader unmarshaller = new PackReader(inb.getBuffer());
            rspContent = unmarshaller.readString();
        }

        public <T> T parseRspContent(Class<T> pClass) {
            return gson.fromJson(rspContent, pClass);
        }
    }

    /**
     * Reply to QueryOrderByUserReq on 603. Instead of a generic parser, it decodes straight to
     * UserOrderListEntity.
     */
    public static class QueryOrderByUserQsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.queryOrderByUserRspType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(Pack cout) {

        }

        public String rspContent = "";

        @Override
        public void unmarshall(Pack inb) {
            PackReader unmarshaller = new PackReader(inb.getBuffer());
            rspContent = unmarshaller.readString();
        }

        /**
         * Maps rspContent onto UserOrderListEntity, whose orders field is a list of maps from
         * string keys to string values. It returns null while rspContent is still empty.
         */
        public UserOrderListEntity parseOrderList() {
            return gson.fromJson(rspContent, UserOrderListEntity.class);
        }
    }

    /**
     * Order-query request (602). It has no setters, so callers assign reqContent directly before
     * marshall.
     */
    public static class QueryOrderByUserReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.queryOrderByUserReqType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * Null by default, unlike OrderToServerReq, whose field starts as an empty string.
         */
        public String reqContent;

        @Override
        public void marshall(Pack cout) {
            PackWriter builder = new PackWriter();
            builder.writeString(reqContent);
            cout.append(builder.toBuffer());
        }

        @Override
        public void unmarshall(Pack inb) {
        }
    }

    /**
     * Place-order reply (601), decoded to PlaceOrderEntity.
     */
    public static class OrderToServerRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderToServerRspType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(Pack cout) {

        }

        public String rspContent = "";

        @Override
        public void unmarshall(Pack inb) {
            PackReader unmarshaller = new PackReader(inb.getBuffer());
            rspContent = unmarshaller.readString();
        }

        /**
         * For example, {"result":0,"msg":"","orderId":"42"} yields result 0, an empty msg and
         * orderId "42". A key spelled order_id would leave orderId null.
         */
        public PlaceOrderEntity parsePlaceOrder() {
            return gson.fromJson(rspContent, PlaceOrderEntity.class);
        }
    }

    /**
     * Place-order request (600). Like QueryOrderByUserReq it has no setters.
     */
    public static class OrderToServerReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.baseMaxType;
        public final static Uint32 minType = MsgMinType.orderToServerReqType;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * Starts empty, so marshall sends an empty string if nothing is assigned.
         */
        public String reqContent = "";

        @Override
        public void marshall(Pack cout) {
            PackWriter builder = new PackWriter();
            builder.writeString(reqContent);
            cout.append(builder.toBuffer());
        }

        @Override
        public void unmarshall(Pack inb) {
        }
    }
}
