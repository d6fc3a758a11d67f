/*
 * Defines the eight binary messages used to collect and upload logs remotely, and registers them
 * with ProtosMapper. Every message has the major type 101 plus a minor type of its own. Every
 * message body is a single string written with Packer or read with Unpacker. Four classes only
 * encode and leave unmarshall empty: the test notify, the notify ack request, the status request
 * and the upload request. The other four only decode and leave marshall empty: the collect notify,
 * the notify ack response, the status response and the upload response. Except for the test notify
 * and the status request, that string holds JSON, built or parsed with org.json or Gson.
 */
package com.yy.core.logupload;

import com.google.gson.Gson;
import com.yy.common.mLog.MLog;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Packer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpacker;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploadProtocol {

    /**
     * Passes all eight message classes to ProtosMapper in one call; a message class added to this
     * file does nothing there until it is also listed here.
     */
    public static void registerProtocols() {
        ProtosMapper.registerProtocols(PMobileTestLogNotify.class, PMobLogCollectNotify.class, PMobLogCollectStatusReq.class, PMobLogCollectStatusRsp.class, PMobLogCollectUploadReq.class, PMobLogCollectUploadRsp.class,
                PMobLogCollectNotifyAckReq.class, PMobLogCollectNotifyAckRsp.class);
    }

    /**
     * Every message class in this file reuses this one major type, so the minor type alone tells
     * them apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 MAX_TYPE = new Uint32(101);
    }

    /**
     * Minor types 371 to 378, each used by exactly one message class. Changing a value changes
     * which class a packet with that pair maps to.
     */
    public static class MsgMinType {
        // 日志收集通知
        public static final Uint32 LOG_COLLECT_NOTIFY_MIN_TYPE = new Uint32(377);
        public static final Uint32 LOG_COLLECT_STATUS_REQ_MIN_TYPE = new Uint32(371);
        public static final Uint32 LOG_COLLECT_STATUS_RSP_MIN_TYPE = new Uint32(372);
        public static final Uint32 LOG_COLLECT_UPLOAD_REQ_MIN_TYPE = new Uint32(375);
        public static final Uint32 LOG_COLLECT_UPLOAD_RSP_MIN_TYPE = new Uint32(376);
        public static final Uint32 NOTIFY_ACK_REQ_MIN_TYPE = new Uint32(373);
        public static final Uint32 NOTIFY_ACK_RSP_MIN_TYPE = new Uint32(374);
        public static final Uint32 TEST_LOG_NOTIFY_MIN_TYPE = new Uint32(378);
    }

    /**
     * Outgoing only. content is private and set nowhere but its initializer, so marshall always
     * writes that initial string.
     */
    public static class PMobileTestLogNotify implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.TEST_LOG_NOTIFY_MIN_TYPE;

        private String content = "";

        /**
         * Nothing is read, so an incoming packet of this type leaves the object unchanged.
         */
        @Override
        public void unmarshall(Pack inPacket) {
        }

        @Override
        public void marshall(Pack outPacket) {
            // The string is packed into a separate Packer and only its bytes are appended, so
            // outPacket receives exactly this one string after whatever it already held.
            Packer marshallablePacker = new Packer();
            marshallablePacker.writeString(content);
            outPacket.append(marshallablePacker.toBytes());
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
     * Outgoing acknowledgement; the JSON {"sessionid": sessionId} is built afresh on every
     * marshall call.
     */
    public static class PMobLogCollectNotifyAckReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.NOTIFY_ACK_REQ_MIN_TYPE;

        private String payload = "";//字符串类型的json对象 用于上报
        /**
         * Sent as a JSON string value, whereas PMobLogCollectNotify decodes sessionid as a long,
         * so a caller copies the number into text here.
         */
        public String sessionId = "";

        @Override
        public void unmarshall(Pack inPacket) {
        }

        @Override
        public void marshall(Pack outPacket) {
            try {
                JSONObject json = new JSONObject();
                json.put("sessionid", sessionId);
                // payload is overwritten only when the JSON is built, so if put throws, the string
                // from the previous call (or the initial one) is sent instead.
                payload = json.toString();
            } catch (JSONException e) {
                MLog.info(this, "PMobLogCollectNotifyAckReq wwd e=" + e.toString());
            }
            Packer marshallablePacker = new Packer();
            marshallablePacker.writeString(payload);
            outPacket.append(marshallablePacker.toBytes());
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
     * Incoming reply to the notify ack; the whole packet is one JSON string with result and info.
     */
    public static class PMobLogCollectNotifyAckRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.NOTIFY_ACK_RSP_MIN_TYPE;

        private String rawResponse;
        public int result;
        public String info;

        @Override
        public void unmarshall(Pack inPacket) {
            // Reads one string from the full packet bytes; rawResponse keeps it for nothing beyond
            // this method in this class.
            final Unpacker aciUnpacker = new Unpacker(inPacket.toBytes());
            rawResponse = aciUnpacker.readString();
            try {
                JSONObject jsonResponse = new JSONObject(rawResponse);
                // optInt gives 0 when "result" is missing or not a number, and optString gives ""
                // when "info" is missing. If the text is not JSON at all, the catch leaves result
                // 0 and info null.
                result = jsonResponse.optInt("result");
                info = jsonResponse.optString("info");
            } catch (JSONException e) {
                MLog.info(this, "PMobLogCollectNotifyAckRsp wwd e=" + e.toString());
            }
        }

        @Override
        public void marshall(Pack outPacket) {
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
        public String toString() {
            return "PMobLogCollectNotifyAckRsp{" +
                    ", info='" + info + '\'' +
                    ", result=" + result +
                    '}';
        }
    }

    // 日志主动收集
    public static class PMobLogCollectNotify implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.LOG_COLLECT_NOTIFY_MIN_TYPE;

        private String responseStr;
        public long sessionId;
        public String start;
        public String end;

        /**
         * Decodes the collect notice: session id plus the start and end of the wanted log range,
         * all from one JSON string.
         */
        @Override
        public void unmarshall(Pack inPacket) {
            final Unpacker aciUnpacker = new Unpacker(inPacket.toBytes());
            responseStr = aciUnpacker.readString();
            try {
                JSONObject jsonResponse = new JSONObject(responseStr);
                // Example: {"sessionid":1234,"start":"s","end":"e"} gives sessionId 1234, start
                // "s", end "e". A missing key gives 0 or "", and invalid JSON leaves all three at
                // their defaults.
                sessionId = jsonResponse.optLong("sessionid");
                start = jsonResponse.optString("start");
                end = jsonResponse.optString("end");
            } catch (JSONException e) {
                MLog.info(this, "PMobLogCollectNotify wwd " + e.toString());
            }
        }

        @Override
        public void marshall(Pack outPacket) {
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
        public String toString() {
            return "PMobLogCollectNotify{" +
                    "result='" + responseStr + '\'' +
                    ", sessionid=" + sessionId +
                    ", start='" + start + '\'' +
                    ", end='" + end + '\'' +
                    '}';
        }
    }

    /**
     * Outgoing status query; requestStr is private and only initialized, so the body is always
     * that single initial string.
     */
    public static class PMobLogCollectStatusReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.LOG_COLLECT_STATUS_REQ_MIN_TYPE;

        private String requestStr = "";

        @Override
        public void unmarshall(Pack inPacket) {

        }

        @Override
        public void marshall(Pack outPacket) {
            Packer marshallablePacker = new Packer();
            marshallablePacker.writeString(requestStr);
            outPacket.append(marshallablePacker.toBytes());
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
     * Incoming status reply; the JSON is mapped by Gson onto PMobLogCollectStatusRspEntity instead
     * of read key by key.
     */
    public static class PMobLogCollectStatusRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.LOG_COLLECT_STATUS_RSP_MIN_TYPE;

        private String responseStr = "";
        public PMobLogCollectStatusRspEntity entity;

        @Override
        public void unmarshall(Pack inPacket) {
            final Unpacker aciUnpacker = new Unpacker(inPacket.toBytes());
            responseStr = aciUnpacker.readString();
            try {
                Gson gson = new Gson();
                // Gson fills result, info and logs by field name. Any exception while parsing is
                // caught and logged, so entity keeps its old value (null on a fresh object) and
                // callers must check it.
                entity = gson.fromJson(responseStr, PMobLogCollectStatusRspEntity.class);
            } catch (Exception e) {
                MLog.info(this, "PMobLogCollectStatusRsp wwd e=" + e.toString());
            }
        }

        @Override
        public void marshall(Pack outPacket) {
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
        public String toString() {
            return "PMobLogCollectStatusRsp{" +
                    "responseStr='" + responseStr + '\'' +
                    ", entity=" + entity +
                    '}';
        }
    }

    /**
     * Outgoing report of an upload's outcome, carrying the session id, the log URL, the platform
     * and a status as JSON.
     */
    public static class PMobLogCollectUploadReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.LOG_COLLECT_UPLOAD_REQ_MIN_TYPE;


        // {"sessionid":1234, "logurl":"xxx", "platform": "android", "status":1}
        public long sessionId;
        public String logUrl = "";
        /**
         * platform is fixed to "android" unless a caller replaces it; sessionId and status default
         * to 0.
         */
        public String platform = "android";
        public int status;

        @Override
        public void unmarshall(Pack inPacket) {

        }

        @Override
        public void marshall(Pack outPacket) {
            // The Packer is created before the try, so the append below always runs. When building
            // the JSON throws, no string is written into it.
            Packer marshallablePacker = new Packer();
            try {
                JSONObject params = new JSONObject();
                params.put("sessionid", sessionId);
                params.put("logurl", logUrl);
                params.put("platform", platform);
                params.put("status", status);
                // Example: sessionId 1234, logUrl "u", status 1 gives
                // {"sessionid":1234,"logurl":"u","platform":"android","status":1}, though
                // JSONObject may order the keys differently.
                marshallablePacker.writeString(params.toString());
            } catch (Exception e) {
                MLog.info(this, "PMobLogCollectUploadReq wwd e=" + e.toString());
            }
            outPacket.append(marshallablePacker.toBytes());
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
        public String toString() {
            return "PMobLogCollectUploadReq{" +
                    "id=" + sessionId +
                    ", logurl='" + logUrl + '\'' +
                    ", platform='" + platform + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Incoming reply to the upload report.
     */
    public static class PMobLogCollectUploadRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.LOG_COLLECT_UPLOAD_RSP_MIN_TYPE;

        // {"result":0, "info":"ok"}
        public int result;
        public String info;

        @Override
        public void unmarshall(Pack inPacket) {
            final Unpacker aciUnpacker = new Unpacker(inPacket.toBytes());
            String resString = aciUnpacker.readString();

            try {
                JSONObject json = new JSONObject(resString);
                // Same rules as the notify ack response: a missing key gives 0 or "", and text
                // that is not JSON leaves result 0 and info null. Here any Exception is caught,
                // not only JSONException.
                result = json.optInt("result");
                info = json.optString("info");
            } catch (Exception e) {
                MLog.info(this, "PMobLogCollectUploadRsp wwd e=" + e.toString());
            }

        }

        @Override
        public void marshall(Pack outPacket) {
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
        public String toString() {
            return "PMobLogCollectUploadRsp{" +
                    "result=" + result +
                    ", info='" + info + '\'' +
                    '}';
        }
    }

}
