/*
 * Defines six YY-protocol messages for order appraisal, order reporting and star-impression
 * lookup, all under major type 101 and told apart only by minor type. Each request marshals one
 * packed string. The appraise and star-impression requests send a caller-built content string as
 * is, while the report request first builds JSON from its fields. Each response unpacks one
 * string: the appraise and report responses read result and msg from it as JSON, and the
 * star-impression response keeps the raw text until parseStarImpress turns it into a
 * StarImpressBeanRes through the shared Gson. registerProtocols hands all six classes to the
 * ProtosMapper of the default app server.
 */
package com.yy.core.appraise;

import com.google.gson.Gson;
import com.yy.common.mLog.MLog;
import com.yy.core.appraise.bean.StarImpressBeanRes;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Unpack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appraise protocols with IEntProtocol.
 */
public class AppraiseProtocol {

    /**
     * One Gson instance shared by every AppraiseStarImpressRsp when parseStarImpress decodes its
     * content.
     */
    static Gson gson = new Gson();

    /**
     * Only classes listed here are registered with the DEFAULT_APP mapper, so a new message class
     * in this file needs its own line. Each request is registered next to its response.
     */
    public static void registerProtocols() {
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(AppraiseProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(AppraiseProtocolRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(ReportProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(ReportProtocolRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(AppraiseStarImpressReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(AppraiseStarImpressRsp.class);
    }

    public static final class MsgMaxType {
        public static final Uint32 protocolBaseType = new Uint32(101);
    }

    /**
     * Each response minor type is its request's plus one: 407 to 408 for appraise, 403 to 404 for
     * report, 405 to 406 for star impressions.
     */
    public static class MsgMinType {
        public static final Uint32 appraiseReqType = new Uint32(407);
        public static final Uint32 appraiseRspType = new Uint32(408);
        public static final Uint32 reportReqType = new Uint32(403);
        public static final Uint32 reportRspType = new Uint32(404);
        public static final Uint32 starImpressReqType = new Uint32(405);
        public static final Uint32 starImpressRspType = new Uint32(406);
    }

    public static class AppraiseProtocolReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.protocolBaseType;
        public static final Uint32 minType = MsgMinType.appraiseReqType;
        /**
         * Sent unchanged as the whole payload. It is empty by default, so marshalling without
         * setting it sends an empty string.
         */
        public String content = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshal(ByteString out) {
            Pack pack = new Pack();
            pack.push(content);
            out.setBytes(pack.toBytes());
        }

        /**
         * This message is only sent, so decoding does nothing.
         */
        @Override
        public void unmarshal(ByteString in) {
        }
    }

    public static class AppraiseProtocolRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.protocolBaseType;
        public static final Uint32 minType = MsgMinType.appraiseRspType;
        public int result;
        public long orderId;
        public String msg;


        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshal(ByteString out) {
        }

        @Override
        public void unmarshal(ByteString in) {
            // optInt yields 0 and optString yields an empty string when a key is missing. If the
            // text is not valid JSON, the error is logged and result and msg keep their previous
            // values, which are 0 and null on a new instance.
            String content = new Unpack(in.getBytes()).popString();
            try {
                JSONObject jsonObject = new JSONObject(content);
                result = jsonObject.optInt("result");
                msg = jsonObject.optString("msg");



            } catch (Exception e) {
                MLog.error("AppraiseProtocolRsp", "unString error "+e);
            }
        }
    }

    public static class ReportProtocolReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.protocolBaseType;
        public static final Uint32 minType = MsgMinType.reportReqType;
        /**
         * Goes out under the JSON key "pf" and stays 2 unless the caller changes it.
         */
        public int platform = 2;
        public String version;
        public long orderId;
        public long peipeiUid;
        public long uid;
        public String reason;
        public String screenshot;
        public String phone;


        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * Two wire keys differ from the field names: platform is sent as "pf" and peipeiUid as
         * "peipei_uid". org.json's put removes a key when its value is null, so an unset version,
         * reason, screenshot or phone is left out rather than sent as null. For example, with only
         * reason set to "spam", the payload is
         * {"pf":2,"reason":"spam","orderId":0,"uid":0,"peipei_uid":0}. A JSONException is logged
         * and the partly filled object is still sent.
         */
        @Override
        public void marshal(ByteString out) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pf", platform);
                jsonObject.put("version", version);
                jsonObject.put("reason", reason);
                jsonObject.put("orderId", orderId);
                jsonObject.put("uid", uid);
                jsonObject.put("screenshot", screenshot);
                jsonObject.put("peipei_uid", peipeiUid);
                jsonObject.put("phone", phone);
            } catch (JSONException e) {
                MLog.error("ReportProtocolReq", "toString error " + e);
            }
            Pack pack = new Pack();
            pack.push(jsonObject.toString());
            out.setBytes(pack.toBytes());
        }

        @Override
        public void unmarshal(ByteString in) {
        }

        /**
         * Uses the wire key names pf and peipei_uid, so log lines can be matched against the JSON
         * that was sent.
         */
        @Override
        public String toString() {
            return "ReportProtocolReq{" +
                    "pf=" + platform +
                    ", version='" + version + '\'' +
                    ", orderId=" + orderId +
                    ", peipei_uid=" + peipeiUid +
                    ", uid=" + uid +
                    ", reason='" + reason + '\'' +
                    ", screenshot='" + screenshot + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }

    public static class ReportProtocolRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.protocolBaseType;
        public static final Uint32 minType = MsgMinType.reportRspType;

        public int result;
        public String msg;


        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshal(ByteString out) {
        }

        @Override
        public void unmarshal(ByteString in) {
            // Parsed the same way as AppraiseProtocolRsp: missing keys give 0 and "", and
            // malformed JSON is logged and leaves result and msg unchanged.
            String content = new Unpack(in.getBytes()).popString();
            try {
                JSONObject jsonObject = new JSONObject(content);
                result = jsonObject.optInt("result");
                msg = jsonObject.optString("msg");


            } catch (Exception e) {
                MLog.error("ReportProtocolRsp", "unString error "+e);
            }
        }

        @Override
        public String toString() {
            return "ReportProtocolRsp{" +
                    "result=" + result +
                    ", msg=" + msg +
                    '}';
        }
    }

    public static class AppraiseStarImpressReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.protocolBaseType;
        public static final Uint32 minType = MsgMinType.starImpressReqType;
        /**
         * Sent unchanged as the only payload string. It is empty by default.
         */
        public String content = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshal(ByteString out) {
            Pack pack = new Pack();
            pack.push(content);
            out.setBytes(pack.toBytes());
        }

        @Override
        public void unmarshal(ByteString in) {
        }
    }

    public static class AppraiseStarImpressRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.protocolBaseType;
        public static final Uint32 minType = MsgMinType.starImpressRspType;
        public String content;

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshal(ByteString out) {
        }

        @Override
        public void unmarshal(ByteString in) {
            // Stored raw. JSON decoding is deferred until parseStarImpress is called.
            content = new Unpack(in.getBytes()).popString();
        }

        @Override
        public String toString() {
            return "AppraiseStarImpressRsp{" +
                    "content='" + content + '\'' +
                    '}';
        }

        /**
         * Returns null while content is still null, as it is before unmarshal has run. Otherwise
         * Gson maps the text onto StarImpressBeanRes. Gson's exception on malformed JSON is not
         * caught here and reaches the caller.
         */
        public StarImpressBeanRes parseStarImpress() {
            if (content != null) {
                return gson.fromJson(content, StarImpressBeanRes.class);
            } else {
                return null;
            }
        }
    }
}
