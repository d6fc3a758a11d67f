/*
 * Builds the binary messages of a truth-or-brave feature: requests to query state, vote with
 * tickets, choose an option and query a room flag, plus parsers for the matching replies and for
 * two pushed notifications. Every message class pairs the shared max type with its own min type.
 * Request classes only encode: they write their fields with a PacketWriter and hand the bytes to
 * the ProtoBuffer. Reply and notification classes only decode, reading fields in a fixed order
 * with a PacketReader, using TruthBraveOptionInfo for option lists and a trailing string map for
 * extra key-value data. registerProtocols passes all ten classes to ProtosMapper.
 */
package com.garvato.core.channel.truthbrave;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.channel.truthbrave.info.TruthBraveOptionInfo;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TruthBraveProtocol {

    /**
     * Sub-type numbers: each request is odd and its reply is the next even value, the two
     * notifications take 9 and 10 with no request of their own, and 5 and 6 are not assigned here.
     */
    public static final class MsgMinType{
        public final static Uint32 queryInfoReqType = new Uint32(1);
        public final static Uint32 queryInfoRspType = new Uint32(2);
        public final static Uint32 voteWishReqType = new Uint32(3);
        public final static Uint32 voteWishRspType = new Uint32(4);
        public final static Uint32 chooseOptionReqType = new Uint32(7);
        public final static Uint32 chooseOptionRspType = new Uint32(8);
        public final static Uint32 notifyResultType = new Uint32(9);
        public final static Uint32 notifyInfoType = new Uint32(10);
        public final static Uint32 livingRoomFlagReqType = new Uint32(11);
        public final static Uint32 livingRoomFlagRspType = new Uint32(12);
    }

    /**
     * One top-level type shared by every message below, so only the min type tells the messages
     * apart.
     */
    public static final class MsgMaxType{
        public final static Uint32 protocolMaxType = new Uint32(4008);
    }

    /**
     * Query request with no fixed fields: its body is the encoded extras map alone, even when the
     * map is empty.
     */
    public static class PQueryUserTruthBraveInfoReq implements IEntProtocol {
        public final static Uint32 queryInfoReqMaxType = MsgMaxType.protocolMaxType;

        public final static Uint32 queryInfoReqMinType = MsgMinType.queryInfoReqType;

        public Map<String,String> extras = new HashMap();

        @Override
        public void encode(ProtoBuffer end) {
            // The writer collects the body, and toBytes gives the finished bytes to the outgoing
            // buffer.
            PacketWriter pw = new PacketWriter();
            MapMarshaller.marshalStringMap(pw,extras);
            end.setBytes(pw.toBytes());
        }

        @Override
        public void decode(ProtoBuffer begin) {

        }

        @Override
        public Uint32 getMaxType() {
            return queryInfoReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return queryInfoReqMinType;
        }
    }

    /**
     * Reply with the user's current state. Its layout is that of PNotifyTruthBraveInfo with
     * voteOptionId and ticketCount inserted after voteFlag, so the two decoders cannot be swapped.
     */
    public static class PQueryUserTruthBraveInfoRsp implements IEntProtocol{

        public final static Uint32 queryInfoRspMaxType = MsgMaxType.protocolMaxType;

        public final static Uint32 queryInfoRspMinType = MsgMinType.queryInfoRspType;

        /**
         * These fields have no initializer and stay null until decode runs.
         */
        public Uint32 type;

        public Uint32 truthCount;

        public Uint32 braveCount;

        public Uint32 voteMax;

        public Uint32 startTime;

        public Uint32 voteFlag;

        public Uint32 voteOptionId;

        public Uint32 ticketCount;

        public List<TruthBraveOptionInfo> options = new ArrayList<>();

        public Map<String,String> extras = new HashMap<>();

        @Override
        public void encode(ProtoBuffer end) {

        }

        @Override
        public void decode(ProtoBuffer begin) {
            // The reader consumes the body in sequence, so these calls must follow the sender's
            // field order; moving one read shifts every field after it.
            PacketReader pr = new PacketReader(begin.getBytes());
            this.type = pr.readUint32();
            this.truthCount = pr.readUint32();
            this.braveCount = pr.readUint32();
            this.voteMax = pr.readUint32();
            this.startTime = pr.readUint32();
            this.voteFlag = pr.readUint32();

            this.voteOptionId = pr.readUint32();
            this.ticketCount = pr.readUint32();

            // The option list comes after the eight numbers and is decoded as TruthBraveOptionInfo
            // objects; the extras map is last.
            MapUnmarshaller.unmarshalList(pr,this.options,TruthBraveOptionInfo.class);
            MapUnmarshaller.unmarshalStringMap(pr,this.extras);
        }

        @Override
        public Uint32 getMaxType() {
            return queryInfoRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return queryInfoRspMinType;
        }
    }

    /**
     * Vote request: the body is ticketCount followed by extras.
     */
    public static class PUserVoteWishTicketReq implements IEntProtocol{

        public final static Uint32 voteWishReqMaxType = MsgMaxType.protocolMaxType;

        public final static Uint32 voteWishReqMinType = MsgMinType.voteWishReqType;

        /**
         * If ticketCount is never set, encode sends this -1 default.
         */
        public Uint32 ticketCount = new Uint32(-1);

        public Map<String,String> extras = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return voteWishReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return voteWishReqMinType;
        }

        @Override
        public void encode(ProtoBuffer end) {
            PacketWriter pw = new PacketWriter();
            // The count goes before the map because the receiver reads it first.
            pw.writeUint32(this.ticketCount);
            MapMarshaller.marshalStringMap(pw,extras);
            end.setBytes(pw.toBytes());
        }

        @Override
        public void decode(ProtoBuffer begin) {

        }
    }

    /**
     * Reply to a vote: a result code followed by extras.
     */
    public static class PUserVoteWishTicketRsp implements IEntProtocol{

        public final static Uint32 voteWishRspMaxType = MsgMaxType.protocolMaxType;

        public final static Uint32 voteWishRspMinType = MsgMinType.voteWishRspType;

        public final static int voteCodeNone = -1;

        public final static int voteCodeOk = 0;

        public final static int voteCodeFirst = 1;

        /**
         * Holds voteCodeNone, which differs from voteCodeOk and voteCodeFirst, until decode
         * replaces it.
         */
        public Uint32 voteResultCode = new Uint32(voteCodeNone);

        public Map<String ,String> extras= new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return voteWishRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return voteWishRspMinType;
        }

        @Override
        public void encode(ProtoBuffer end) {

        }

        @Override
        public void decode(ProtoBuffer begin) {
            PacketReader pr = new PacketReader(begin.getBytes());
            this.voteResultCode = pr.readUint32();
            MapUnmarshaller.unmarshalStringMap(pr,this.extras);
        }
    }

    /**
     * Choice request: the body is optionId followed by extras.
     */
    public static class PUserChooseOptionReq implements IEntProtocol{

        public final static Uint32 chooseOptionReqMaxType = MsgMaxType.protocolMaxType;

        public final static Uint32 chooseOptionReqMinType = MsgMinType.chooseOptionReqType;

        /**
         * Sent as 0 unless the caller sets another id.
         */
        public Uint32 optionId = new Uint32(0);

        public Map<String,String> extras=new HashMap<>();


        @Override
        public Uint32 getMaxType() {
            return chooseOptionReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return chooseOptionReqMinType;
        }

        @Override
        public void encode(ProtoBuffer end) {
            PacketWriter pw = new PacketWriter();

            pw.writeUint32(optionId);
            MapMarshaller.marshalStringMap(pw,extras);

            end.setBytes(pw.toBytes());
        }

        @Override
        public void decode(ProtoBuffer begin) {

        }
    }

    /**
     * Reply to a choice. The code constants cover -1, 0, 1, 3 and 4, and none is defined for 2.
     */
    public static class PUserChooseOptionRsp implements IEntProtocol{
        public final static Uint32 chooseOptionRspMaxType = MsgMaxType.protocolMaxType;

        public final static Uint32 chooseOptionRspMinType = MsgMinType.chooseOptionRspType;

        public final static int chooseCodeNone = -1;

        public final static int chooseCodeOk = 0;

        public final static int chooseCodeFirst = 1;

        public final static int chooseCodeThird = 3;

        public final static int chooseCodeFourth = 4;

        /**
         * Both fields keep their -1 defaults until decode overwrites them.
         */
        public Uint32 chooseResultCode = new Uint32(chooseCodeNone);

        public Uint32 chooseResultFlag = new Uint32(-1);

        public Map<String,String> extras= new HashMap<>();


        @Override
        public Uint32 getMaxType() {
            return chooseOptionRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return chooseOptionRspMinType;
        }

        @Override
        public void encode(ProtoBuffer end) {

        }

        @Override
        public void decode(ProtoBuffer begin) {
            // Wire order is result code, then flag, then extras.
            PacketReader pr = new PacketReader(begin.getBytes());

            this.chooseResultCode = pr.readUint32();
            this.chooseResultFlag = pr.readUint32();

            MapUnmarshaller.unmarshalStringMap(pr,extras);
        }
    }

    /**
     * Pushed state update with no request. It lacks voteOptionId and ticketCount, so the options
     * list follows voteFlag directly.
     */
    public static class PNotifyTruthBraveInfo implements IEntProtocol{

        public final static Uint32 notifyInfoMaxType = MsgMaxType.protocolMaxType;

        public final static Uint32 notifyInfoMinType = MsgMinType.notifyInfoType;

        public Uint32 type;

        public Uint32 truthCount;

        public Uint32 braveCount;

        public Uint32 voteMax;

        public Uint32 startTime;

        public Uint32 voteFlag;

        public List<TruthBraveOptionInfo> options = new ArrayList<>();

        public Map<String ,String> extras= new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return notifyInfoMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return notifyInfoMinType;
        }

        @Override
        public void encode(ProtoBuffer end) {

        }

        @Override
        public void decode(ProtoBuffer begin) {
            // Same order as the query reply up to voteFlag; after that the two layouts differ.
            PacketReader pr = new PacketReader(begin.getBytes());
            this.type = pr.readUint32();
            this.truthCount = pr.readUint32();
            this.braveCount = pr.readUint32();
            this.voteMax = pr.readUint32();
            this.startTime = pr.readUint32();
            this.voteFlag = pr.readUint32();

            MapUnmarshaller.unmarshalList(pr,this.options,TruthBraveOptionInfo.class);

            MapUnmarshaller.unmarshalStringMap(pr,this.extras);
        }
    }

    /**
     * Pushed result: resultCode and resultFlag replace their defaults (-1 and 1) on decode, then
     * the options list and extras are read.
     */
    public static class PNotifyTruthBraveResult implements IEntProtocol{
        public final static Uint32 notifyResultMaxType = MsgMaxType.protocolMaxType;

        public final static Uint32 notifyResultMinType = MsgMinType.notifyResultType;

        public Uint32 resultCode = new Uint32(-1);

        public Uint32 resultFlag = new Uint32(1);

        public List<TruthBraveOptionInfo> options = new ArrayList<>();

        public Map<String,String> extras =new HashMap<>();


        @Override
        public Uint32 getMaxType() {
            return notifyResultMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return notifyResultMinType;
        }

        @Override
        public void encode(ProtoBuffer end) {

        }

        @Override
        public void decode(ProtoBuffer begin) {
            PacketReader pr = new PacketReader(begin.getBytes());
            resultCode = pr.readUint32();
            resultFlag = pr.readUint32();

            MapUnmarshaller.unmarshalList(pr,this.options,TruthBraveOptionInfo.class);
            MapUnmarshaller.unmarshalStringMap(pr,this.extras);
        }
    }

    /**
     * Room flag query: the body is only the requestParams map.
     */
    public static class PQueryLivingRoomFlagReq implements IEntProtocol{

        public final static Uint32 livingRoomFlagReqMaxType = MsgMaxType.protocolMaxType;

        public final static Uint32 livingRoomFlagReqMinType = MsgMinType.livingRoomFlagReqType;

        public Map<String,String> requestParams =new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return livingRoomFlagReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return livingRoomFlagReqMinType;
        }

        @Override
        public void encode(ProtoBuffer end) {
            PacketWriter pw = new PacketWriter();

            MapMarshaller.marshalStringMap(pw,requestParams);

            end.setBytes(pw.toBytes());
        }

        @Override
        public void decode(ProtoBuffer begin) {

        }
    }

    /**
     * Room flag reply: flag and flagValue keep their defaults of 1 and 0 until decode reads them,
     * then flagExtras is filled.
     */
    public static class PQueryLivingRoomFlagRsp implements IEntProtocol{
        public final static Uint32 livingRoomFlagRspMaxType = MsgMaxType.protocolMaxType;

        public final static Uint32 livingRoomFlagRspMinType = MsgMinType.livingRoomFlagRspType;

        public Uint32 flag = new Uint32(1);

        public Uint32 flagValue = new Uint32(0);

        public Map<String,String> flagExtras = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return livingRoomFlagRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return livingRoomFlagRspMinType;
        }

        @Override
        public void encode(ProtoBuffer end) {

        }

        @Override
        public void decode(ProtoBuffer begin) {
            // Reads flag, then flagValue, then the map, matching the sender's order.
            PacketReader pr = new PacketReader(begin.getBytes());

            this.flag = pr.readUint32();
            this.flagValue = pr.readUint32();
            MapUnmarshaller.unmarshalStringMap(pr,flagExtras);
        }
    }

    /**
     * Gives all ten message classes to ProtosMapper in one call; this method never passes on a
     * message class that is left out of the list.
     */
    public static void registerProtocols() {
        ProtosMapper.register(
                PQueryUserTruthBraveInfoReq.class,
                PQueryUserTruthBraveInfoRsp.class,

                PUserVoteWishTicketReq.class,
                PUserVoteWishTicketRsp.class,

                PUserChooseOptionReq.class,
                PUserChooseOptionRsp.class,

                PNotifyTruthBraveResult.class,
                PNotifyTruthBraveInfo.class,

                PQueryLivingRoomFlagReq.class,
                PQueryLivingRoomFlagRsp.class
        );
    }
}
