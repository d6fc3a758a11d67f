/*
 * Defines the request and response messages of the moment service and registers them with the
 * ProtosMapperV2 instance for MobileServers.SERVICE_APP. Every message shares one max type, 9002,
 * and is told apart by a min type from MsgMinType, where each response's min type is its request's
 * plus one. Request classes only encode: marshall pushes their fields into a fresh PacketWriter in
 * a fixed order and hands the bytes to the outgoing ProtoBuffer. Response classes only decode:
 * unmarshall pops fields from a PacketReader in the order the sender wrote them and always ends
 * with a string map of extra info. registerMomentProtocols passes all twenty classes to the mapper
 * in one call.
 */
package com.garvato.core.moment;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.MobileServers;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own. It groups the nested message classes and the shared type constants
 * they all read, so the classes are reached as MomentProtocol.PublishMomentReq and so on.
 */
public class MomentProtocol {


    /**
     * Passes the ten request/response pairs of this file to the mapper of
     * MobileServers.SERVICE_APP. A message class added to this file but left out of this list is
     * not registered by this method, even though it implements IEntProtocol and has its own type
     * pair.
     */
    public static void registerMomentProtocols() {
        // The request and response of each pair are listed side by side. The list is not sorted by
        // min type, e.g. publish (3, 4) comes before the moments list (1, 2), so a check for a
        // missing class has to compare names rather than count numbers.
        ProtosMapperV2.getInstance(MobileServers.SERVICE_APP).registerProtocols(
                PublishMomentReq.class,
                PublishMomentRsp.class,
                QueryMomentsListReq.class,
                QueryMomentsListRsp.class,
                QueryMomentReq.class,
                QueryMomentRsp.class,
                QueryMyMomentsListReq.class,
                QueryMyMomentsListRsp.class,
                AddLikeMomentReq.class,
                AddLikeMomentRsp.class,
                MomentDetailListReq.class,
                MomentDetailListRsp.class,
                DeleteMomentReq.class,
                DeleteMomentRsp.class,
                MomentNotifyReq.class,
                MomentNotifyRsp.class,
                CommentMomentReq.class,
                CommentMomentRsp.class,
                MomentCountByUidReq.class,
                MomentCountByUidRsp.class
        );

    }


    /**
     * The single max type shared by every message here. Each class copies this same Uint32
     * instance into its own constant, so changing this value moves all twenty messages to another
     * max type at once.
     */
    public static final class MsgMaxType {

        public static final Uint32 msgMaxType = new Uint32(9002);

    }


    /**
     * Min types tell the messages apart inside max type 9002. Each response is its request plus
     * one: publish is 3 and 4, comment is 11 and 12, count by uid is 23 and 24. The constants are
     * grouped by feature, not sorted by value, so check the whole class before choosing numbers
     * for a new pair; two classes with the same max and min type could not be told apart by type
     * alone.
     */
    public static class MsgMinType {


        public static final Uint32 queryMomentsListReqMinType = new Uint32(1);
        public static final Uint32 queryMomentsListRspMinType = new Uint32(2);

        public static final Uint32 publishMomentReqMinType = new Uint32(3);
        public static final Uint32 publishMomentRspMinType = new Uint32(4);

        public static final Uint32 momentNotifyReqMinType = new Uint32(5);
        public static final Uint32 momentNotifyRspMinType = new Uint32(6);

        public static final Uint32 queryMyMomentsListReqMinType = new Uint32(7);
        public static final Uint32 queryMyMomentsListRspMinType = new Uint32(8);

        public static final Uint32 commentMomentReqMinType = new Uint32(11);
        public static final Uint32 commentMomentRspMinType = new Uint32(12);

        /**
         * 19 and 20 appear here between comment (11, 12) and like (13, 14), but by value they come
         * after the detail list pair (17, 18).
         */
        public static final Uint32 queryMomentReqMinType = new Uint32(19);
        public static final Uint32 queryMomentRspMinType = new Uint32(20);

        public static final Uint32 addLikeMomentReqMinType = new Uint32(13);
        public static final Uint32 addLikeMomentRspMinType = new Uint32(14);

        public static final Uint32 momentDetailListReqMinType = new Uint32(17);
        public static final Uint32 momentDetailListRspMinType = new Uint32(18);

        public static final Uint32 deleteMomentReqMinType = new Uint32(9);
        public static final Uint32 deleteMomentRspMinType = new Uint32(10);

        public static final Uint32 momentCountByUidReqMinType = new Uint32(23);
        public static final Uint32 momentCountByUidRspMinType = new Uint32(24);
    }


    /**
     * Request to publish a moment. The payload is context, then referId, then the extendInfo map.
     * Only marshall does work; unmarshall is empty because this message is only sent, never read.
     */
    public static class PublishMomentReq implements IEntProtocol {


        /**
         * Points at the shared constants, so getMaxType and getMinType return the very objects
         * held by MsgMaxType and MsgMinType.
         */
        public static final Uint32 publishMomentReqMaxType = MsgMaxType.msgMaxType;

        public static final Uint32 publishMomentReqMinType = MsgMinType.publishMomentReqMinType;

        public static final Uint32 publishMomentReqZero = new Uint32(0);
        public static final Uint32 publishMomentReqMinusOne = new Uint32(-1);


        /**
         * context and referId have no default and are pushed as they stand, so a caller sets both
         * before marshall.
         */
        public String context;
        public String referId;
        /**
         * Starts as an empty map, so a request built without extra info still has a map to hand to
         * marshallStringMap rather than null.
         */
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Builds the payload in a new PacketWriter on every call, so calling marshall twice with
         * unchanged fields produces the same bytes. The push order is the wire layout: the
         * receiver must read context before referId, and swapping the two pushes would deliver
         * each value under the other's meaning.
         */
        @Override
        public void marshall(ProtoBuffer outBuffer) {

            PacketWriter writer = new PacketWriter();
            writer.pushString(this.context);
            writer.pushString(this.referId);
            MapMarshaller.marshallStringMap(writer, this.extendInfo);
            // outBuffer is touched only here, after every push has finished, so an exception while
            // pushing leaves outBuffer as it was.
            byte[] data = writer.toByteArray();
            outBuffer.setBytes(data);
        }

        /**
         * Empty: request classes are only encoded by this code, never decoded.
         */
        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

        }

        /**
         * Return static constants, so every instance of this class reports the same pair, 9002 and
         * 3, no matter what its fields hold.
         */
        @Override
        public Uint32 getMaxType() {
            return publishMomentReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return publishMomentReqMinType;
        }

        /**
         * Builds text for output only; marshall never reads it, so changing the format has no
         * effect on the bytes sent.
         */
        @Override
        public String toString() {
            return "PublishMomentReq{" +
                   "context=" + context +
                   "referId=" + referId +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Reply to PublishMomentReq carrying result, mid and extendInfo. marshall is empty because
     * this message is only received.
     */
    public static class PublishMomentRsp implements IEntProtocol {

        public static final Uint32 publishMomentRspMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 publishMomentRspMinType = MsgMinType.publishMomentRspMinType;

        public String mid;
        /**
         * Defaults to 0, so result is non-null even before unmarshall runs; unmarshall replaces
         * the object with the decoded value.
         */
        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {

        }

        /**
         * Pops result before mid even though mid is declared first. Only the pop order counts, and
         * it must match the order the sender wrote; reading mid first would take the bytes of
         * result as the start of a string and misread every later field.
         */
        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

            PacketReader packetReader = new PacketReader(inBuffer.getBytes());
            this.result = packetReader.popUint32();
            this.mid = packetReader.popString();
            // Decoded entries go into the map already held by extendInfo; no new map is assigned,
            // so the field keeps the same instance it had from construction.
            MapUnmarshaller.unmarshallStringMap(packetReader, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return publishMomentRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return publishMomentRspMinType;
        }

        @Override
        public String toString() {
            return "PublishMomentRsp{" +
                   "mid=" + mid +
                   ", result=" + result +
                   ", extendInfo=" + extendInfo +
                   '}';
        }


    }

    /**
     * Asks for one moment by mid. The payload is mid followed by extendInfo, the same two-part
     * layout as DeleteMomentReq; only the min type, 19 here, tells the receiver which action is
     * meant.
     */
    public static class QueryMomentReq implements IEntProtocol {
        public static final Uint32 queryMomentReqMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 queryMomentReqMinType = MsgMinType.queryMomentReqMinType;

        public static final Uint32 queryMomentReqZero = new Uint32(0);
        public static final Uint32 queryMomentReqMinusOne = new Uint32(-1);

        public String mid;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void marshall(ProtoBuffer outBuffer) {
            // A new writer per call, pushed in the same order as the layout above: the string
            // first, then the map.
            PacketWriter writer = new PacketWriter();
            writer.pushString(this.mid);
            MapMarshaller.marshallStringMap(writer, this.extendInfo);
            byte[] data = writer.toByteArray();
            outBuffer.setBytes(data);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

        }

        @Override
        public Uint32 getMaxType() {
            return queryMomentReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return queryMomentReqMinType;
        }

        @Override
        public String toString() {
            return "QueryMomentReq{" +
                   "mid=" + mid +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Reply to QueryMomentReq. The moment comes back as a map from names to raw byte arrays;
     * nothing in this class decodes those values, so a caller converts each byte[] into whatever
     * type it needs.
     */
    public static class QueryMomentRsp implements IEntProtocol {


        public static final Uint32 queryMomentRspMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 queryMomentRspMinType = MsgMinType.queryMomentRspMinType;

        public Uint32 result = new Uint32(0);
        public Map<String, byte[]> moment = new HashMap<String, byte[]>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void marshall(ProtoBuffer outBuffer) {

        }

        /**
         * Layout: result, then the moment as a bytes map, then extendInfo as a string map. The two
         * maps are read by different helpers, unmarshallBytesMap and unmarshallStringMap, because
         * their values have different types; using the wrong helper would misread the bytes.
         */
        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
            PacketReader packetReader = new PacketReader(inBuffer.getBytes());
            result = packetReader.popUint32();
            MapUnmarshaller.unmarshallBytesMap(packetReader, this.moment);
            MapUnmarshaller.unmarshallStringMap(packetReader, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return queryMomentRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return queryMomentRspMinType;
        }

        @Override
        public String toString() {
            return "QueryMomentRsp{" +
                   ", result=" + result +
                   "moment=" + moment +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Requests a list of moments. lastMid, lastTimeStamp, size, logined and firstLogin have no
     * default and are pushed as they stand, so each one is set before marshall.
     */
    public static class QueryMomentsListReq implements IEntProtocol {

        public static final Uint32 queryMomentsListReqMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 queryMomentsListReqMinType = MsgMinType.queryMomentsListReqMinType;

        public String lastMid;
        public Uint32 lastTimeStamp;
        public Uint32 size;
        public Uint32 logined;//是否已登陆
        public Uint32 firstLogin;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Wire order: lastMid, then four Uint32 values (lastTimeStamp, size, logined, firstLogin),
         * then extendInfo.
         */
        @Override
        public void marshall(ProtoBuffer outBuffer) {

            PacketWriter writer = new PacketWriter();
            writer.pushString(this.lastMid);
            writer.pushUint32(lastTimeStamp);
            writer.pushUint32(size);
            writer.pushUint32(logined);
            writer.pushUint32(firstLogin);
            // Writes templateId = "1" into the caller's own map before encoding, so every request
            // of this type carries that entry and any templateId the caller set is replaced. The
            // entry stays in extendInfo after marshall returns and appears in toString; reusing
            // the object keeps it there.
            extendInfo.put("templateId", "1");
            MapMarshaller.marshallStringMap(writer, this.extendInfo);
            byte[] data = writer.toByteArray();
            outBuffer.setBytes(data);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

        }

        @Override
        public Uint32 getMaxType() {
            return queryMomentsListReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return queryMomentsListReqMinType;
        }

        @Override
        public String toString() {
            return "QueryMomentsListReq{" +
                   "lastMid=" + lastMid +
                   "lastTimeStamp=" + lastTimeStamp +
                   "size=" + size +
                   "logined=" + logined +
                   "firstLogin=" + firstLogin +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Reply to QueryMomentsListReq. Each moment is one map from names to raw bytes, and mList
     * holds them as a list that unmarshallBytesMapList fills in place.
     */
    public static class QueryMomentsListRsp implements IEntProtocol {

        public static final Uint32 queryMomentsListRspMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 queryMomentsListRspMinType = MsgMinType.queryMomentsListRspMinType;

        public Uint32 result = new Uint32(0);
        public List<Map<String, byte[]>> mList = new ArrayList<Map<String, byte[]>>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {

        }

        /**
         * Reads result, then the list of bytes maps, then extendInfo. A pop count or order that
         * differs from the sender's would shift every later read, so the map helpers must come in
         * this order.
         */
        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
            PacketReader packetReader = new PacketReader(inBuffer.getBytes());
            result = packetReader.popUint32();
            MapUnmarshaller.unmarshallBytesMapList(packetReader, this.mList);
            MapUnmarshaller.unmarshallStringMap(packetReader, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return queryMomentsListRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return queryMomentsListRspMinType;
        }

        @Override
        public String toString() {
            return "PQueryMomentsListRsp{" +
                   "mlist=" + mList +
                   ", result=" + result +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }


    /**
     * Requests the moments of one uid. uid, lastMid, beginTime and queryCount have no default and
     * are pushed as they stand.
     */
    public static class QueryMyMomentsListReq implements IEntProtocol {


        public static final Uint32 queryMyMomentsListReqMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 queryMyMomentsListReqMinType = MsgMinType.queryMyMomentsListReqMinType;

        public Uint32 uid;
        public String lastMid;
        public Uint32 beginTime;
        public Uint32 queryCount;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        /**
         * uid comes first on the wire here, before lastMid; MomentDetailListReq carries similar
         * fields but writes uid last, so the two layouts cannot be swapped even though their field
         * names match.
         */
        @Override
        public void marshall(ProtoBuffer outBuffer) {

            PacketWriter writer = new PacketWriter();
            writer.pushUint32(uid);
            writer.pushString(lastMid);
            writer.pushUint32(beginTime);
            writer.pushUint32(queryCount);
            MapMarshaller.marshallStringMap(writer, this.extendInfo);
            byte[] data = writer.toByteArray();
            outBuffer.setBytes(data);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

        }

        @Override
        public Uint32 getMaxType() {
            return queryMyMomentsListReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return queryMyMomentsListReqMinType;
        }

        @Override
        public String toString() {
            return "QueryMyMomentsListReq{" +
                   "lastMid=" + lastMid +
                   "beginTime=" + beginTime +
                   "uid=" + uid +
                   "queryCount=" + queryCount +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Same list shape as QueryMomentsListRsp, with one more Uint32, uid, popped between result and
     * the list.
     */
    public static class QueryMyMomentsListRsp implements IEntProtocol {


        public static final Uint32 queryMyMomentsListRspMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 queryMyMomentsListRspMinType = MsgMinType.queryMyMomentsListRspMinType;

        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public List<Map<String, byte[]>> mList = new ArrayList<Map<String, byte[]>>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

            // Order: result, uid, list, extendInfo. uid and result default to 0 and are replaced
            // here by the decoded values.
            PacketReader packetReader = new PacketReader(inBuffer.getBytes());
            result = packetReader.popUint32();
            uid = packetReader.popUint32();
            MapUnmarshaller.unmarshallBytesMapList(packetReader, this.mList);
            MapUnmarshaller.unmarshallStringMap(packetReader, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return queryMyMomentsListRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return queryMyMomentsListRspMinType;
        }

        @Override
        public String toString() {
            return "QueryMyMomentsListRsp{" +
                   "mlist=" + mList +
                   ", result=" + result +
                   ", uid=" + uid +
                   ", extendInfo=" + extendInfo +
                   '}';
        }

    }

    /**
     * Requests a like on the moment given by mid. likeType is pushed before mid; the values it may
     * take are not defined in this file.
     */
    public static class AddLikeMomentReq implements IEntProtocol {

        public static final Uint32 addLikeMomentReqMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 addLikeMomentReqMinType = MsgMinType.addLikeMomentReqMinType;

        public Uint32 likeType;
        public String mid;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {

            PacketWriter writer = new PacketWriter();
            writer.pushUint32(likeType);
            writer.pushString(this.mid);
            MapMarshaller.marshallStringMap(writer, this.extendInfo);
            byte[] data = writer.toByteArray();
            outBuffer.setBytes(data);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

        }

        @Override
        public Uint32 getMaxType() {
            return addLikeMomentReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return addLikeMomentReqMinType;
        }

        @Override
        public String toString() {
            return "QueryMyMomentsListReq{" +
                   "mid=" + mid +
                   "likeType=" + likeType +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Reply to AddLikeMomentReq. Decodes result, mid and extendInfo in that order, the same layout
     * as PublishMomentRsp and DeleteMomentRsp.
     */
    public static class AddLikeMomentRsp implements IEntProtocol {


        public static final Uint32 addLikeMomentRspMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 addLikeMomentRspMinType = MsgMinType.addLikeMomentRspMinType;

        public String mid;
        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

            PacketReader packetReader = new PacketReader(inBuffer.getBytes());
            // result is read before mid, the same order as the other replies that carry a mid.
            result = packetReader.popUint32();
            mid = packetReader.popString();
            MapUnmarshaller.unmarshallStringMap(packetReader, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return addLikeMomentRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return addLikeMomentRspMinType;
        }

        @Override
        public String toString() {
            return "QueryMyMomentsListRsp{" +
                   "result=" + result +
                   ", extendInfo=" + extendInfo +
                   '}';
        }

    }

    /**
     * Requests deletion of the moment given by mid. The payload is mid and extendInfo, the same
     * layout as QueryMomentReq; only min type 9 sets the two apart on the wire.
     */
    public static class DeleteMomentReq implements IEntProtocol {

        public static final Uint32 deleteMomentReqMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 deleteMomentReqMinType = MsgMinType.deleteMomentReqMinType;

        public String mid;

        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {

            PacketWriter writer = new PacketWriter();
            writer.pushString(this.mid);
            MapMarshaller.marshallStringMap(writer, this.extendInfo);
            byte[] data = writer.toByteArray();
            outBuffer.setBytes(data);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

        }

        @Override
        public Uint32 getMaxType() {
            return deleteMomentReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return deleteMomentReqMinType;
        }

        @Override
        public String toString() {
            return "QueryMyMomentsListReq{" +
                   "mid=" + mid +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Reply to DeleteMomentReq. Its wire layout matches AddLikeMomentRsp.
     */
    public static class DeleteMomentRsp implements IEntProtocol {


        public static final Uint32 deleteMomentRspMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 deleteMomentRspMinType = MsgMinType.deleteMomentRspMinType;


        /**
         * Package-private, so mid is readable only from code in com.garvato.core.moment. toString
         * does not show it either.
         */
        String mid;
        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

            // Pops result, then mid, then the string map, the same order as AddLikeMomentRsp and
            // PublishMomentRsp.
            PacketReader packetReader = new PacketReader(inBuffer.getBytes());
            result = packetReader.popUint32();
            mid = packetReader.popString();
            MapUnmarshaller.unmarshallStringMap(packetReader, this.extendInfo);

        }

        @Override
        public Uint32 getMaxType() {
            return deleteMomentRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return deleteMomentRspMinType;
        }

        @Override
        public String toString() {
            return "QueryMyMomentsListRsp{" +
                   "result=" + result +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Unlike the other requests, every field here starts with a value: empty strings and zeros. A
     * request sent without setting anything therefore still pushes two empty strings and three
     * zero values before the map.
     */
    public static class MomentDetailListReq implements IEntProtocol {
        public static final Uint32 momentDetailListReqMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 momentDetailListReqMinType = MsgMinType.momentDetailListReqMinType;

        public String lastMid = "";
        public String extraId = "";
        public Uint32 beginTime = new Uint32(0);
        public Uint32 queryCount = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return momentDetailListReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return momentDetailListReqMinType;
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

        }

        /**
         * Order: lastMid, extraId, beginTime, queryCount, uid, extendInfo. This class declares
         * getMaxType and getMinType before marshall; the order of methods in a class has no effect
         * on the bytes.
         */
        @Override
        public void marshall(ProtoBuffer outBuffer) {
            PacketWriter writer = new PacketWriter();
            writer.pushString(this.lastMid);
            writer.pushString(extraId);
            writer.pushUint32(beginTime);
            writer.pushUint32(queryCount);
            writer.pushUint32(uid);
            MapMarshaller.marshallStringMap(writer, this.extendInfo);
            byte[] data = writer.toByteArray();
            outBuffer.setBytes(data);
        }
    }

    /**
     * Reply to MomentDetailListReq. Beside result and the list of moments it carries a type value
     * read from the wire.
     */
    public static class MomentDetailListRsp implements IEntProtocol {

        /**
         * Plain int constants, while type is a Uint32 object, so comparing the two needs a
         * conversion on one side; == between a Uint32 and an int does not compile.
         */
        public static final int detailTypeZero = 0;
        public static final int detailTypeOne = 1;
        public static final int detailTypeTwo = 2;


        public static final Uint32 momentDetailListRspMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 momentDetailListRspMinType = MsgMinType.momentDetailListRspMinType;

        public Uint32 result = new Uint32(0);
        public Uint32 type = new Uint32(0);
        public List<Map<String, byte[]>> mList = new ArrayList<Map<String, byte[]>>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return momentDetailListRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return momentDetailListRspMinType;
        }

        @Override
        public void marshall(ProtoBuffer outBuffer) {

        }

        /**
         * Pops result, then type, then the list of bytes maps and extendInfo. type sits before the
         * list, so leaving out its pop would make the list helper start reading at the type bytes.
         */
        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
            PacketReader packetReader = new PacketReader(inBuffer.getBytes());
            result = packetReader.popUint32();
            type = packetReader.popUint32();
            MapUnmarshaller.unmarshallBytesMapList(packetReader, this.mList);
            MapUnmarshaller.unmarshallStringMap(packetReader, this.extendInfo);
        }

        @Override
        public String toString() {
            return "MomentDetailListRsp{" +
                   "result=" + result +
                   ", type=" + type +
                   ", mList=" + mList +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Sends the text content for the moment given by mid, followed by extendInfo.
     */
    public static class CommentMomentReq implements IEntProtocol {

        public static final Uint32 commentMomentReqMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 commentMomentReqMinType = MsgMinType.commentMomentReqMinType;

        /**
         * These fields have no public modifier. Only code in com.garvato.core.moment can fill in
         * a comment before it is sent.
         */
        String mid;
        String content;
        Map<String, String> extendInfo = new HashMap<String, String>();


        /**
         * The fields are package-private but encoded the same way as public ones: mid, content,
         * extendInfo in that order.
         */
        @Override
        public void marshall(ProtoBuffer outBuffer) {
            PacketWriter writer = new PacketWriter();
            writer.pushString(this.mid);
            writer.pushString(this.content);
            MapMarshaller.marshallStringMap(writer, this.extendInfo);
            byte[] data = writer.toByteArray();
            outBuffer.setBytes(data);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

        }

        @Override
        public Uint32 getMaxType() {
            return commentMomentReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return commentMomentReqMinType;
        }

        @Override
        public String toString() {
            return "CommentMomentReq{" +
                   "mid='" + mid + '\'' +
                   ", content='" + content + '\'' +
                   ", extend=" + extendInfo +
                   '}';
        }
    }

    /**
     * Reply to CommentMomentReq. result has no initial value, unlike most replies here, so it
     * stays null until unmarshall runs.
     */
    public static class CommentMomentRsp implements IEntProtocol {

        public static final Uint32 commentMomentRspMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 commentMomentRspMinType = MsgMinType.commentMomentRspMinType;

        Uint32 result;
        Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void marshall(ProtoBuffer outBuffer) {

        }

        /**
         * Layout is result followed directly by extendInfo, with no mid between them.
         */
        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
            PacketReader packetReader = new PacketReader(inBuffer.getBytes());
            this.result = packetReader.popUint32();
            MapUnmarshaller.unmarshallStringMap(packetReader, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return commentMomentRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return commentMomentRspMinType;
        }

        @Override
        public String toString() {
            return "CommentMomentRsp{" +
                   "result=" + result +
                   ", extend=" + extendInfo +
                   '}';
        }
    }

    /**
     * Sends beginTime and extendInfo. beginTime has no default and is pushed as it stands.
     */
    public static class MomentNotifyReq implements IEntProtocol {

        public static final Uint32 momentNotifyReqMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 momentNotifyReqMinType = MsgMinType.momentNotifyReqMinType;

        public Uint32 beginTime;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {

            PacketWriter writer = new PacketWriter();
            // Layout: one Uint32, then the string map.
            writer.pushUint32(beginTime);
            MapMarshaller.marshallStringMap(writer, this.extendInfo);
            byte[] data = writer.toByteArray();
            outBuffer.setBytes(data);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

        }

        @Override
        public Uint32 getMaxType() {
            return momentNotifyReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return momentNotifyReqMinType;
        }

        @Override
        public String toString() {
            return "MomentNotifyReq{" +
                   "begin_time=" + beginTime +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Reply to MomentNotifyReq carrying only result and extendInfo.
     */
    public static class MomentNotifyRsp implements IEntProtocol {

        public static final Uint32 momentNotifyRspMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 momentNotifyRspMinType = MsgMinType.momentNotifyRspMinType;

        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
            // Pops result and then the map; result defaults to 0 before this runs.
            PacketReader packetReader = new PacketReader(inBuffer.getBytes());
            result = packetReader.popUint32();
            MapUnmarshaller.unmarshallStringMap(packetReader, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return momentNotifyRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return momentNotifyRspMinType;
        }

        @Override
        public String toString() {
            return "MomentNotifyRsp{" +
                   ", result=" + result +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Asks for the count for queryUid. Its constant names drop the Moment prefix
     * (countByUidReqMaxType, countByUidReqMinType), so searching for momentCountByUidReq finds
     * only the MsgMinType constant.
     */
    public static class MomentCountByUidReq implements IEntProtocol {


        public static final Uint32 countByUidReqMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 countByUidReqMinType = MsgMinType.momentCountByUidReqMinType;

        public Uint32 queryUid;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {
            // Layout: queryUid, then extendInfo. queryUid has no default and is pushed as it
            // stands.
            PacketWriter writer = new PacketWriter();
            writer.pushUint32(queryUid);
            MapMarshaller.marshallStringMap(writer, extendInfo);
            byte[] data = writer.toByteArray();
            outBuffer.setBytes(data);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {

        }

        @Override
        public Uint32 getMaxType() {
            return countByUidReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return countByUidReqMinType;
        }

        @Override
        public String toString() {
            return "MomentNotifyReq{" +
                   "queryUid=" + queryUid +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }

    /**
     * Reply to MomentCountByUidReq with three Uint32 values, each defaulting to 0 until unmarshall
     * runs.
     */
    public static class MomentCountByUidRsp implements IEntProtocol {

        public static final Uint32 countByUidRspMaxType = MsgMaxType.msgMaxType;
        public static final Uint32 countByUidRspMinType = MsgMinType.momentCountByUidRspMinType;

        public Uint32 result = new Uint32(0);
        public Uint32 queryUid = new Uint32(0);
        public Uint32 count = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void marshall(ProtoBuffer outBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
            // Reads result, queryUid and count in that order before the map; swapping any two pops
            // would put each value in the wrong field without any error, since all three have the
            // same type.
            PacketReader packetReader = new PacketReader(inBuffer.getBytes());
            result = packetReader.popUint32();
            queryUid = packetReader.popUint32();
            count = packetReader.popUint32();
            MapUnmarshaller.unmarshallStringMap(packetReader, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return countByUidRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return countByUidRspMinType;
        }

        @Override
        public String toString() {
            return "MomentNotifyRsp{" +
                   ", result=" + result +
                   ", queryuid=" + queryUid +
                   ", count=" + count +
                   ", extendInfo=" + extendInfo +
                   '}';
        }
    }


}
