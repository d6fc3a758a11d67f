/*
 * Defines the message-centre packets exchanged with the server as IEntProtocol classes, each named
 * by a fixed pair of max type and min type. Request classes hold one string and marshall writes it
 * as the whole payload; response and push classes read one string back in unmarshall and keep it
 * unparsed until getResult turns it into a bean with JsonParser, giving null when the text is
 * empty or parsing fails. MsgSetSwitchRsp is the one exception: it parses its JSON inside
 * unmarshall into two int fields. registerProtocols hands the default app server and all nine
 * classes to ProtosMapper.
 */
package com.yy.core.msgcenter;

import android.text.TextUtils;

import com.yy.common.mLog.MLog;
import com.yy.common.util.json.JsonParser;
import com.yy.core.msgcenter.bean.MsgCenterListBean;
import com.yy.core.msgcenter.bean.MsgCenterPushInfo;
import com.yy.core.msgcenter.bean.MsgCenterSwitchInfo;
import com.yy.core.msgcenter.bean.MsgRecyclerInfo;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoPacket;
import com.yy.mobile.yyprotocol.core.ProtoWriter;
import com.yy.mobile.yyprotocol.core.ProtoReader;

import org.json.JSONObject;

public class MsgCenterProtocol {

    /**
     * Log tag for the getResult failures; MsgSetSwitchRsp logs under its own literal tag instead.
     */
    private static final String tag = "MsgCenterProtocol";

    /**
     * The server is passed before the class list. A new message class added to this file also has
     * to be appended to this argument list, since nothing else here hands classes to ProtosMapper.
     */
    public static void registerProtocols() {
        ProtosMapper.registerServer(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(MsgReq.class,
                MsgRsp.class,
                MsgPush.class,
                MsgReclcyer.class,
                MsgQuerySwitchRsp.class,
                MsgQuerySwitchReq.class,
                MsgSetSwitchRsp.class,
                MsgSetSwitchReq.class,
                MorningReplyCouponRsp.class
        );
    }

    /**
     * The two max type values: the message list, push and recycle classes use 102, while the
     * switch and morning-reply-coupon classes use 101.
     */
    public static final class MsgMaxType {

        public final static Uint32 maxType102 = new Uint32(102);

        public final static Uint32 maxType101 = new Uint32(101);

    }

    /**
     * Request and response pairs take adjacent min types (3 and 4, 155 and 156, 157 and 158). Push
     * (6), recycle (7) and the coupon reply (395) have no request class in this file.
     */
    public static class MsgMinType {

        public final static Uint32 reqMinType = new Uint32(3);

        public final static Uint32 rspMinType = new Uint32(4);

        public final static Uint32 pushMinType = new Uint32(6); //推送

        public final static Uint32 reclcyerMinType = new Uint32(7); //消息回收

        public final static Uint32 setSwitchReqMinType = new Uint32(155); //设置开关

        public final static Uint32 setSwitchRspMinType = new Uint32(156);

        public final static Uint32 querySwitchReqMinType = new Uint32(157); //查询开关

        public final static Uint32 querySwitchRspMinType = new Uint32(158);

        public final static Uint32 morningReplyCouponMinType = new Uint32(395);
    }

    /**
     * Request sent with max type 102 and min type 3; its answer is MsgRsp with min type 4.
     */
    public static class MsgReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType102;
        public final static Uint32 minType = MsgMinType.reqMinType;
        /**
         * Defaults to an empty string, so a request sent without setting it still writes a string
         * payload.
         */
        public String reqParams = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket jo) {
            ProtoWriter out = new ProtoWriter();
            out.writeString(reqParams);
            jo.setPayload(out.toPayload());
        }

        @Override
        public void unmarshall(ProtoPacket jo) {
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MsgReq{");
            sb.append("reqParams='").append(reqParams).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Answer to MsgReq. It keeps the raw string so that getResult can parse it on demand.
     */
    public static class MsgRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType102;
        public final static Uint32 minType = MsgMinType.rspMinType;
        public String rspParams = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket jo) {
        }

        @Override
        public void unmarshall(ProtoPacket jo) {
            // Replaces rspParams with the single string in the payload. A packet is expected to
            // carry nothing else.
            rspParams = new ProtoReader(jo.getPayload()).readString();
        }

        /**
         * Returns null when rspParams is null or empty, or when JsonParser throws; the exception
         * is logged at info level. Each call runs JsonParser again on the stored text.
         */
        public MsgCenterListBean getResult() {
            if (!TextUtils.isEmpty(rspParams)) {
                try {
                    return JsonParser.fromJson(rspParams, MsgCenterListBean.class);
                } catch (Exception e) {
                    MLog.info(tag, "MsgRsp getResult Exception", e);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MsgRsp{");
            sb.append("rspParams='").append(rspParams).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Push from the server with min type 6. It is only unmarshalled, and its string is parsed into
     * a MsgCenterPushInfo.
     */
    public static class MsgPush implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType102;
        public final static Uint32 minType = MsgMinType.pushMinType;
        public String rspParams = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket jo) {
        }

        @Override
        public void unmarshall(ProtoPacket jo) {
            rspParams = new ProtoReader(jo.getPayload()).readString();
        }

        /**
         * Same contract as MsgRsp.getResult: null on empty text or a parse exception, with each
         * call parsing afresh.
         */
        public MsgCenterPushInfo getResult() {
            if (!TextUtils.isEmpty(rspParams)) {
                try {
                    return JsonParser.fromJson(rspParams, MsgCenterPushInfo.class);
                } catch (Exception e) {
                    MLog.info(tag, "MsgPush getResult Exception", e);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MsgPushRsp{");
            sb.append("rspParams='").append(rspParams).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Recycle notice with min type 7. Its string is parsed into a MsgRecyclerInfo, which names an
     * entry by pushId and module.
     */
    public static class MsgReclcyer implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType102;
        public final static Uint32 minType = MsgMinType.reclcyerMinType;
        public String rspParams = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket jo) {
        }

        @Override
        public void unmarshall(ProtoPacket jo) {
            rspParams = new ProtoReader(jo.getPayload()).readString();
        }

        /**
         * Null on empty text or a parse exception, which is logged at info level.
         */
        public MsgRecyclerInfo getResult() {
            if (!TextUtils.isEmpty(rspParams)) {
                try {
                    return JsonParser.fromJson(rspParams, MsgRecyclerInfo.class);
                } catch (Exception e) {
                    MLog.info(tag, "MsgReclcyer getResult Exception", e);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MsgPushRsp{");
            sb.append("rspParams='").append(rspParams).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Switch query sent with max type 101 and min type 157; its answer is MsgQuerySwitchRsp with
     * min type 158.
     */
    public static class MsgQuerySwitchReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType101;
        public final static Uint32 minType = MsgMinType.querySwitchReqMinType;
        public String reqParams = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket jo) {
            // Same single-string payload layout as MsgReq.
            ProtoWriter out = new ProtoWriter();
            out.writeString(reqParams);
            jo.setPayload(out.toPayload());
        }

        @Override
        public void unmarshall(ProtoPacket jo) {
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MsgSwitchReq{");
            sb.append("reqParams='").append(reqParams).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Answer to the switch query. Its string is parsed into MsgCenterSwitchInfo.
     */
    public static class MsgQuerySwitchRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType101;
        public final static Uint32 minType = MsgMinType.querySwitchRspMinType;
        public String rspParams = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket jo) {
        }

        @Override
        public void unmarshall(ProtoPacket jo) {
            rspParams = new ProtoReader(jo.getPayload()).readString();
        }

        /**
         * Null on empty text or failure. Unlike the max-type-102 classes, a parse exception here
         * is logged at error level.
         */
        public MsgCenterSwitchInfo getResult() {
            if (!TextUtils.isEmpty(rspParams)) {
                try {
                    return JsonParser.fromJson(rspParams, MsgCenterSwitchInfo.class);
                } catch (Exception e) {
                    MLog.error(tag, "MsgQuerySwitchRsp getResult", e);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MsgSwitchRsp{");
            sb.append("rspParams='").append(rspParams).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Switch update sent with min type 155; its answer is MsgSetSwitchRsp with min type 156.
     */
    public static class MsgSetSwitchReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType101;
        public final static Uint32 minType = MsgMinType.setSwitchReqMinType;
        public String reqParams = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket jo) {
            ProtoWriter out = new ProtoWriter();
            out.writeString(reqParams);
            jo.setPayload(out.toPayload());
        }

        @Override
        public void unmarshall(ProtoPacket jo) {
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MsgSetSwitchReq{");
            sb.append("reqParams='").append(reqParams).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Unlike the other responses, this one keeps no raw string. It decodes the JSON once in
     * unmarshall and stores only result and module.
     */
    public static class MsgSetSwitchRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType101;
        public final static Uint32 minType = MsgMinType.setSwitchRspMinType;
        public int result;
        public int module;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket jo) {
        }

        @Override
        public void unmarshall(ProtoPacket jo) {
            // The string is a local variable, so the original payload text is gone once unmarshall
            // returns.
            String rspParams = new ProtoReader(jo.getPayload()).readString();
            // An empty string gets past this check. JSONObject then throws on it, the catch logs
            // it, and both fields keep their earlier values.
            if (rspParams != null) {
                try {
                    JSONObject obj = new JSONObject(rspParams);
                    // optInt yields 0 for a missing key. For example, a payload of {"result":1}
                    // sets result to 1 and module to 0.
                    result = obj.optInt("result");
                    module = obj.optInt("module");
                } catch (Exception e){
                    MLog.warn("MsgSwitchRsp", "unString error " + e);
                }
            }
        }

        public int getResult() {
            return result;
        }

        public int getModule() {
            return module;
        }

        /**
         * Prints only the result value; module is left out.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MsgSetSwitchRsp{");
            sb.append("rspParams='").append(result).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Reply with max type 101 and min type 395. It decodes into the same MsgCenterPushInfo bean as
     * MsgPush.
     */
    public static class MorningReplyCouponRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType101;
        public final static Uint32 minType = MsgMinType.morningReplyCouponMinType;
        public String result = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoPacket jo) {
        }

        @Override
        public void unmarshall(ProtoPacket jo) {
            // The raw payload string is kept in result, which getResult later parses.
            result = new ProtoReader(jo.getPayload()).readString();
        }

        /**
         * Null when result is empty or JsonParser throws; the exception is logged at error level.
         */
        public MsgCenterPushInfo getResult() {
            if (!TextUtils.isEmpty(result)) {
                try {
                    return JsonParser.fromJson(result, MsgCenterPushInfo.class);
                } catch (Exception e) {
                    MLog.error(tag, "MorningReplyCouponRsp getResult", e);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MorningReplyCouponRsp{");
            sb.append("result='").append(result).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
