/*
 * Each nested class is one message. getMaxType picks its group from MsgMaxType and getMinType
 * returns its MSG_ID; the pair tells the messages apart, so a request and its answer in one group
 * share a max type but differ in min type. Requests write their fields in marshall through a
 * PacketWriter and read nothing; answers read theirs in unmarshall through a PacketReader and
 * write nothing. The field order in those methods is the byte layout, so it must not change on one
 * side only.
 */
package com.garvato.core.live.LiveCore;

import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.ent.ProtosMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live home's messages: program reservations, play records, the live uids a user has seen and
 * the pop-up messages the service pushes.
 */
public final class ILiveCoreProtocol {

    /**
     * Private, so the class serves only to hold the message classes and init.
     */
    private ILiveCoreProtocol() {
    }

    /**
     * Each group serves several messages; the reservation group alone is used by four classes,
     * told apart by their MSG_IDs 1 to 4.
     */
    public static final class MsgMaxType {
        public static final Uint32 MOB_MSG = new Uint32(3120);
        public static final Uint32 PLAY_RECORD_MSG = new Uint32(3121);
        public static final Uint32 RESERVATION_MSG = new Uint32(3122);
        public static final Uint32 EVER_SEEN_MSG = new Uint32(3123);
    }

    /** Registers the messages that come from the service. */
    public static void init() {
        // Lists exactly the four classes whose unmarshall reads fields. The request classes, whose
        // unmarshall is empty, are left out, and an answer class not listed here is not registered
        // by this call.
        ProtosMapper.register(MobMsgPopRsp.class, PlayRecordResp.class, PIsReservationProgramRsp.class,
                PReservationProgramRsp.class);
    }

    /** A pop-up the service asks the app to show. */
    public static class MobMsgPopRsp implements IEntProtocol {
        public static final Uint32 MSG_ID = new Uint32(2);
        public Uint32 popType = new Uint32(0);
        public String popData = "";

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            PacketReader pr = new PacketReader(in.getBytes());
            popType = pr.readUint32();
            // popType is read before popData; any other order would mix up the two fields.
            popData = pr.readString();
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MOB_MSG;
        }

        @Override
        public Uint32 getMinType() {
            return MSG_ID;
        }
    }

    /** Records what a user played. */
    public static class PlayRecordReq implements IEntProtocol {
        public static final Uint32 MSG_ID = new Uint32(1);
        /**
         * The request keeps uid as a Uint32, while PlayRecordResp turns it into a long.
         */
        public Uint32 uid = new Uint32(0);
        public String info = "";

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            pw.writeUint32(uid);
            // The layout is uid, then info, the same order PlayRecordResp reads.
            pw.writeString(info);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.PLAY_RECORD_MSG;
        }

        @Override
        public Uint32 getMinType() {
            return MSG_ID;
        }
    }

    /**
     * Shares PlayRecordReq's max type but uses min type 2, and reads the uid, then the info.
     */
    public static class PlayRecordResp implements IEntProtocol {
        public static final Uint32 MSG_ID = new Uint32(2);
        public long uid;
        public String info = "";

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            PacketReader pr = new PacketReader(in.getBytes());
            // longValue keeps large unsigned ids positive: a uid of 3000000000 fits a Uint32 and a
            // long but would be negative as an int.
            uid = pr.readUint32().longValue();
            info = pr.readString();
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.PLAY_RECORD_MSG;
        }

        @Override
        public Uint32 getMinType() {
            return MSG_ID;
        }
    }

    /** Asks which of the programs the user has reserved. */
    public static class PIsReservationProgramReq implements IEntProtocol {
        public static final Uint32 MSG_ID = new Uint32(1);
        public List<Uint32> programIds = new ArrayList<>();

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            // The list is written as its size followed by each id: ids 7 and 9 give 2, 7, 9, and
            // an empty list writes only a 0.
            pw.writeUint32(new Uint32(programIds.size()));
            for (Uint32 id : programIds) {
                pw.writeUint32(id);
            }
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.RESERVATION_MSG;
        }

        @Override
        public Uint32 getMinType() {
            return MSG_ID;
        }

        @Override
        public String toString() {
            return "PIsReservationProgramReq{programIds=" + programIds + '}';
        }
    }

    /** Program id to 1 when the user has reserved it, 0 when not. */
    public static class PIsReservationProgramRsp implements IEntProtocol {
        public static final Uint32 MSG_ID = new Uint32(2);
        public Map<Uint32, Uint32> reservationMap = new HashMap<>();

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            PacketReader pr = new PacketReader(in.getBytes());
            // Reads the count first, then that many key and value pairs; the count prefix mirrors
            // the count-prefixed list the request writes.
            int size = pr.readUint32().intValue();
            for (int i = 0; i < size; i++) {
                // Reading the key into a local first keeps the wire order explicit: key, then its
                // value.
                Uint32 key = pr.readUint32();
                reservationMap.put(key, pr.readUint32());
            }
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.RESERVATION_MSG;
        }

        @Override
        public Uint32 getMinType() {
            return MSG_ID;
        }

        @Override
        public String toString() {
            return "PIsReservationProgramRsp{reservationMap=" + reservationMap + '}';
        }
    }

    /** Reserves a program, or cancels the reservation. */
    public static class PReservationProgramReq implements IEntProtocol {
        public static final Uint32 MSG_ID = new Uint32(3);
        /** The operations: reserve or cancel; the result reports which one was done. */
        public static final Uint32 RESERVE = new Uint32(1);
        public static final Uint32 CANCEL = new Uint32(0);
        public Uint32 programId = new Uint32(0);
        /**
         * Defaults to RESERVE, so a request sent without setting this field reserves the program.
         */
        public Uint32 reservationUid = RESERVE;

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            pw.writeUint32(programId);
            pw.writeUint32(reservationUid);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.RESERVATION_MSG;
        }

        @Override
        public Uint32 getMinType() {
            return MSG_ID;
        }

        @Override
        public String toString() {
            // Prints reservationUid under the name op.
            return "PReservationProgramReq{programId=" + programId + ", op=" + reservationUid + '}';
        }
    }

    /** result 0 is success. */
    public static class PReservationProgramRsp implements IEntProtocol {
        public static final Uint32 MSG_ID = new Uint32(4);
        /**
         * Starts at 0, the success value, so an instance reads as success until unmarshall sets
         * the real result.
         */
        public Uint32 result = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
            PacketReader pr = new PacketReader(in.getBytes());
            result = pr.readUint32();
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.RESERVATION_MSG;
        }

        @Override
        public Uint32 getMinType() {
            return MSG_ID;
        }

        @Override
        public String toString() {
            return "PReservationProgramRsp{result=" + result + '}';
        }
    }

    /** Reports the live anchors a user has seen in a module of the home. */
    public static class SendEverSeenLiveUidsReq implements IEntProtocol {
        public static final Uint32 MSG_ID = new Uint32(1);
        /**
         * Defaults are empty strings and empty collections, so a request left unfilled writes
         * empty strings and a zero count.
         */
        public String deviceId = "";
        public String sessionId = "";
        public List<Uint64> uids = new ArrayList<>();
        public Map<String, String> params = new HashMap<>();

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            pw.writeString(deviceId);
            pw.writeString(sessionId);
            // The layout is the device id, the session id, the uid count, each uid as a Uint64,
            // then the params map in MapMarshaller's string-map form; two uids give a count of 2
            // followed by two Uint64 values.
            pw.writeUint32(new Uint32(uids.size()));
            for (Uint64 uid : uids) {
                pw.writeUint64(uid);
            }
            MapMarshaller.writeStringMap(pw, params);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer in) {
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.EVER_SEEN_MSG;
        }

        @Override
        public Uint32 getMinType() {
            return MSG_ID;
        }
    }
}
