/*
 * Defines the binary messages that carry JSONP text: each family has a request with min type 1 and
 * a response with min type 2 under a shared max type. Requests write their JSON strings with
 * PacketWriter, and responses read them back with JSONUnpack. registerProtocols pairs each request
 * with its response in ProtosMapper. The transcoding family differs from the others: its request
 * merges the body into the header and sends only the header.
 */
package com.garvato.core.jsonp;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.garvato.core.ent.ProtosMapper;

import org.json.JSONObject;

/**
 * jsonp协议类统一方法（子协议建议创建JSONP内部类单独处理）
 */

public class EntJSONPProtocol{

    //协议注册
    public static void registerProtocols(){
        // Each pair links the request to the response with the same max type, so a reply can be
        // matched to what was sent.
        ProtosMapper.register(PJSONPRequest.class, PJSONPResponse.class);
        ProtosMapper.register(PKJSONPRequest.class, PKJSONPResponse.class);
        ProtosMapper.register(MobTranscodeJSONPReq.class, MobTranscodeJSONPRsp.class);
    }


    /**
     * 移动直播转码
     */

    public static class MobTranscodeJSONPReq implements ISupportJSONPProtocol{

        /**
         * Instance fields, unlike the static constants in the response classes, though they hold
         * the same shared Uint32 objects.
         */
        private Uint32 msgMaxType = MsgMaxType.mobTranscodeMaxType;
        private Uint32 msgMinType = MsgMinType.mobTranscodeRequestMinType;

        /**
         * Starting from an empty string lets the blank check in setJsonBody skip the merge until a
         * header has been set.
         */
        String jsonHeader = "";
        String jsonBody = "";

        @Override
        public Uint32 getMaxType() {
            return this.msgMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return this.msgMinType;
        }

        @Override
        public void marshall(ProtoBuffer out) {
            // Only the header is written; the body reaches the wire solely as the header's "data"
            // entry after setJsonBody has merged it.
            PacketWriter packetWriter = new PacketWriter();
            packetWriter.pushString(jsonHeader);
            out.setBytes(packetWriter.toBytes());
        }

        /**
         * Reads nothing, so a decoded instance keeps its empty default strings.
         */
        @Override
        public void unmarshall(ProtoBuffer in) {
        }

        @Override
        public String toString() {
            return "MobTranscodeJSONPReq{" +
                    "jsonHeader=" + jsonHeader +
                    ", jsonBody=" + jsonBody +
                    '}';
        }

        @Override
        public String getJsonHeader() {
            return this.jsonHeader;
        }

        @Override
        public String getJsonBody() {
            return this.jsonBody;
        }

        @Override
        public void setJsonHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        /**
         * 移动直播的 请求和响应的  Header， body 结构相同，
         * 请求时，将 body 当做数据添加到 Header 中进行发送
         */
        @Override
        public void setJsonBody(String body) {
            // The header must be set first: with a blank header this returns early and the body
            // never reaches the wire. Example: header {"a":1} and body {"b":2} leave the header as
            // {"a":1,"data":{"b":2}}, and a later call replaces that "data" entry.
            this.jsonBody = body;
            if (ValidUtils.isBlank(jsonHeader)||ValidUtils.isBlank(jsonBody))return;
            try {
                JSONObject jsonHeader_bak = new JSONObject(jsonHeader);
                jsonHeader_bak.put("data", new JSONObject(jsonBody));
                this.jsonHeader = jsonHeader_bak.toString();
            } catch (Exception e) {
                Logger2.error(this, e);
            }
        }
    }

    public static class MobTranscodeJSONPRsp implements ISupportJSONPProtocol{

        /**
         * Public and static, so ISupportJSONPProtocol users can read the response's type numbers
         * without an instance.
         */
        public static final Uint32 msgMaxType = MsgMaxType.mobTranscodeMaxType;
        public static final Uint32 msgMinType = MsgMinType.mobTranscodeResponseMinType;

        String jsonHeader = "";
        String jsonBody = "";

        @Override
        public Uint32 getMaxType() {
            return msgMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return msgMinType;
        }

        /**
         * Writes nothing, so serialising this response produces no payload.
         */
        @Override
        public void marshall(ProtoBuffer out) {

        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            // Only one string is popped, as JSON text, into the header; jsonBody stays empty
            // unless setJsonBody is called.
            JSONUnpack jsonUnpack = new JSONUnpack(in.getBytes());

            jsonHeader = jsonUnpack.popJsonString();
        }

        @Override
        public String toString() {
            return "MobTranscodeJSONPRsp{" +
                    "jsonHeader=" + jsonHeader +
                    ", jsonBody=" + jsonBody +
                    '}';
        }

        @Override
        public String getJsonHeader() {
            return this.jsonHeader;
        }

        @Override
        public String getJsonBody() {
            return this.jsonBody;
        }

        @Override
        public void setJsonHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

    public static class PKJSONPRequest implements ISupportJSONPProtocol {

        /**
         * Min type 1 repeats the P family's request number; only the max type tells the two
         * families apart.
         */
        private Uint32 msgMaxType = MsgMaxType.pkMaxType;
        private Uint32 msgMinType = MsgMinType.pkRequestMinType;

        String jsonHeader = "";
        String jsonBody = "";

        @Override
        public Uint32 getMaxType() {
            return this.msgMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return this.msgMinType;
        }

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter packetWriter = new PacketWriter();
            // The header is pushed before the body. unmarshall pops them in the same order, so the
            // two must change together.
            packetWriter.pushString(jsonHeader);
            packetWriter.pushString(jsonBody);
            // The buffer's bytes are replaced by this packet rather than appended to.
            out.setBytes(packetWriter.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            // Reads the bytes in the same header-then-body order that PKJSONPResponse writes.
            final JSONUnpack jsonUnpack = new JSONUnpack(in.getBytes());

            // The header is read with popString and the body with popJsonString, matching the two
            // strings that marshall writes.
            jsonHeader = jsonUnpack.popString();
            jsonBody = jsonUnpack.popJsonString();
        }

        @Override
        public String toString() {
            return "PJSONPRequest{" +
                    "jsonHeader=" + jsonHeader +
                    ", jsonBody=" + jsonBody +
                    '}';
        }

        @Override
        public String getJsonHeader() {
            return this.jsonHeader;
        }

        @Override
        public String getJsonBody() {
            return this.jsonBody;
        }

        @Override
        public void setJsonHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

    public static class PKJSONPResponse implements ISupportJSONPProtocol {

        /**
         * Min type 2 is the value the manager registers, so it is this response that
         * isSupportJSONP reports for the PK max type.
         */
        public static final Uint32 msgMaxType = MsgMaxType.pkMaxType;
        public static final Uint32 msgMinType = MsgMinType.pkResponseMinType;

        String jsonHeader = "";
        String jsonBody = "";

        @Override
        public Uint32 getMaxType() {
            return msgMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return msgMinType;
        }

        @Override
        public void marshall(ProtoBuffer out) {
            // Same two-string layout as the request, so one packet shape works in both directions.
            PacketWriter packetWriter = new PacketWriter();
            packetWriter.pushString(jsonHeader);
            packetWriter.pushString(jsonBody);
            out.setBytes(packetWriter.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            JSONUnpack jsonUnpack = new JSONUnpack(in.getBytes());

            // The header is read as a plain string and the body as JSON text, one pop each in
            // write order.
            jsonHeader = jsonUnpack.popString();
            jsonBody = jsonUnpack.popJsonString();
        }

        @Override
        public String toString() {
            return "PJSONPResponse{" +
                    "jsonHeader=" + jsonHeader +
                    ", jsonBody=" + jsonBody +
                    '}';
        }

        @Override
        public String getJsonHeader() {
            return this.jsonHeader;
        }

        @Override
        public String getJsonBody() {
            return this.jsonBody;
        }

        @Override
        public void setJsonHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

    /**
     * Same layout as the PK request under the P family's max type; only the type numbers differ.
     */
    public static class PJSONPRequest implements ISupportJSONPProtocol {
        private Uint32 msgMaxType = MsgMaxType.pjMaxType;
        private Uint32 msgMinType = MsgMinType.pjRequestMinType;

        String jsonHeader = "";
        String jsonBody = "";

        @Override
        public Uint32 getMaxType() {
            return this.msgMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return this.msgMinType;
        }

        @Override
        public void marshall(ProtoBuffer out) {
            // Header then body, the order that unmarshall and the P response both pop.
            PacketWriter packetWriter = new PacketWriter();
            packetWriter.pushString(jsonHeader);
            packetWriter.pushString(jsonBody);
            out.setBytes(packetWriter.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            // Each call wraps a new unpacker around the full byte array, so decoding always starts
            // from the first string.
            final JSONUnpack jsonUnpack = new JSONUnpack(in.getBytes());

            jsonHeader = jsonUnpack.popString();
            jsonBody = jsonUnpack.popJsonString();
        }

        @Override
        public String toString() {
            return "PJSONPRequest{" +
                    "jsonHeader=" + jsonHeader +
                    ", jsonBody=" + jsonBody +
                    '}';
        }

        @Override
        public String getJsonHeader() {
            return this.jsonHeader;
        }

        @Override
        public String getJsonBody() {
            return this.jsonBody;
        }

        @Override
        public void setJsonHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

    /**
     * The P family's response, registered with the manager so its (max, min) pair is reported as
     * JSONP.
     */
    public static class PJSONPResponse implements ISupportJSONPProtocol {

        public static final Uint32 msgMaxType = MsgMaxType.pjMaxType;
        public static final Uint32 msgMinType = MsgMinType.pjResponseMinType;

        String jsonHeader = "";
        String jsonBody = "";

        @Override
        public Uint32 getMaxType() {
            return msgMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return msgMinType;
        }

        @Override
        public void marshall(ProtoBuffer out) {
            // Writes the same two strings in the same order as the P request.
            PacketWriter packetWriter = new PacketWriter();
            packetWriter.pushString(jsonHeader);
            packetWriter.pushString(jsonBody);
            out.setBytes(packetWriter.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            // Pops the header and then the body, matching marshall above.
            JSONUnpack jsonUnpack = new JSONUnpack(in.getBytes());

            jsonHeader = jsonUnpack.popString();
            jsonBody = jsonUnpack.popJsonString();
        }

        @Override
        public String toString() {
            return "PJSONPResponse{" +
                    "jsonHeader=" + jsonHeader +
                    ", jsonBody=" + jsonBody +
                    '}';
        }

        @Override
        public String getJsonHeader() {
            return this.jsonHeader;
        }

        @Override
        public String getJsonBody() {
            return this.jsonBody;
        }

        @Override
        public void setJsonHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

    public static final class MsgMaxType {
        /**
         * Each family is told apart only by these values, since the min types below repeat across
         * families.
         */
        public static final Uint32 pjMaxType = new Uint32(0xd66);
        public static final Uint32 pkMaxType = new Uint32(0xD84);
        public static final Uint32 mobTranscodeMaxType = new Uint32(0xE60);

    }

    /**
     * Values 1 and 2 recur in every family, so a min type means nothing without its max type.
     */
    public static final class MsgMinType {
        public static final Uint32 pjRequestMinType = new Uint32(1);
        public static final Uint32 pjResponseMinType = new Uint32(2);

        public static final Uint32 pkRequestMinType = new Uint32(1);
        public static final Uint32 pkResponseMinType = new Uint32(2);

        public static final Uint32 mobTranscodeRequestMinType = new Uint32(1);
        public static final Uint32 mobTranscodeResponseMinType = new Uint32(2);


    }
}
