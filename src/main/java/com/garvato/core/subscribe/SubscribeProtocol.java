/*
 * Defines the request and response messages for booking anchors and counting attention friends,
 * and turns each one into or out of a flat byte sequence. Every message class reports the same max
 * type and its own min type, and registerProtocols hands the eighteen message classes to
 * ProtosMapper in one call. Request classes build their bytes in marshall with a fresh
 * PacketWriter. Response classes fill their public fields in unmarshall by reading a PacketReader
 * in a fixed order. In both directions the position of each value is the only thing that
 * identifies it, so write and read order must match the peer's layout exactly.
 */
package com.garvato.core.subscribe;

import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields or instance methods of its own and only groups the nested constant holders and
 * message classes, so any code that uses a message refers to it as SubscribeProtocol.Name.
 */
public class SubscribeProtocol {
    /**
     * Each request number is odd and its response is the next even number. For example, 205 is
     * paired with 206, 441 with 442, and 229 with 230. Keep that pairing when adding a message
     * pair.
     */
    public static class MsgMinType {
        public static final Uint32 typeBookAnchorListInfoReq = new Uint32(205);
        public static final Uint32 typeBookAnchorListInfoRsp = new Uint32(206);
        public static final Uint32 typeBookAnchorReq = new Uint32(207);
        public static final Uint32 typeBookAnchorRsp = new Uint32(208);
        public static final Uint32 typeBookAnchorNumReq = new Uint32(203);
        public static final Uint32 typeBookAnchorNumRsp = new Uint32(204);
        public static final Uint32 typeShenquFollowAnchorReq = new Uint32(441);
        public static final Uint32 typeShenquFollowAnchorRsp = new Uint32(442);
        public static final Uint32 typeAttentionFriendListReq = new Uint32(213);
        public static final Uint32 typeAttentionFriendListRsp = new Uint32(214);
        public static final Uint32 typeAttentionFriendNumReq = new Uint32(215);
        public static final Uint32 typeAttentionFriendNumRsp = new Uint32(216);
        public static final Uint32 typeBookAnchorBatchReq = new Uint32(219);
        public static final Uint32 typeBookAnchorBatchRsp = new Uint32(220);
        public static final Uint32 typeBookAnchorLivingNumReq = new Uint32(221);
        public static final Uint32 typeBookAnchorLivingNumRsp = new Uint32(222);
        public static final Uint32 typeBookLivingNumReq = new Uint32(229);
        public static final Uint32 typeBookLivingNumRsp = new Uint32(230);
        public static final Uint32 type211 = new Uint32(211);
        public static final Uint32 type212 = new Uint32(212);
        public static final Uint32 type217 = new Uint32(217);
        public static final Uint32 type218 = new Uint32(218);
    }

    /**
     * Every message class in this file returns this one value from getMaxType. Within it, messages
     * differ only by their min type, so two classes must never share a min type.
     */
    public static final class MsgMaxType {
        public static final Uint32 value = new Uint32(3110);
    }

    /**
     * Passes nine request and response pairs, eighteen classes in all. A message class that is
     * left out of this argument list is not given to ProtosMapper.register by this method.
     */
    public static void registerProtocols() {
        ProtosMapper.register(BookAnchorListInfoReq.class, BookAnchorListInfoRsp.class, BookAnchorReq.class, BookAnchorRsp.class, BookAnchorNumReq.class, BookAnchorNumRsp.class, BookAnchorLivingNumReq.class, BookAnchorLivingNumRsp.class, ShenquFollowAnchorReq.class, ShenquFollowAnchorRsp.class, AttentionFriendNumReq.class, AttentionFriendNumRsp.class, AttentionFriendListReq.class, AttentionFriendListRsp.class, BookAnchorBatchReq.class, BookAnchorBatchRsp.class, BookLivingNumReq.class, BookLivingNumRsp.class);
    }

    /**
     * A paged query for one user. Its uid, offset and size fields default to zero and extendInfo
     * defaults to an empty map, so a request whose fields are never set still encodes three zeros
     * followed by an empty string map.
     */
    public static class BookAnchorListInfoReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookAnchorListInfoReq;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
            // A new writer is made on each call, so calling marshall twice on the same object
            // builds the bytes from the current field values again rather than appending to
            // earlier output.
            PacketWriter pw = new PacketWriter();
            // The wire order is uid, offset, size. For uid 1001, offset 40 and size 20, the writer
            // receives 1001, 40 and 20 in that sequence, and the string map comes after them.
            pw.writeUint32(this.uid);
            pw.writeUint32(this.offset);
            pw.writeUint32(this.size);
            // In every message in this file the string map is the last element written or read. A
            // field added after it would change where the peer expects the map to end.
            MapMarshaller.writeStringMap(pw, this.extendInfo);
            // The bytes reach out only through this one setBytes call at the end, so out is not
            // touched if an earlier write throws.
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "BookAnchorListInfoReq{uid=" + this.uid + ", offset=" + this.offset + ", size=" + this.size + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Holds Uint32 constants of the same type as the keys of the maps in
     * BookAnchorListInfoRsp.anchorList, for looking up values in an entry.
     */
    public static class BookAnchorListItemKey {
        /**
         * Several itemKey constants carry the same number. itemKey1, itemKey3 and anchorUidKey all
         * hold 1, and itemKey2, itemKey4 and anchorTypeKey all hold 2, so these names do not stand
         * for distinct keys.
         */
        public static final Uint32 itemKey1 = new Uint32(1);
        public static final Uint32 itemKey10 = new Uint32(8);
        public static final Uint32 itemKey11 = new Uint32(9);
        public static final Uint32 itemKey12 = new Uint32(10);
        public static final Uint32 itemKey13 = new Uint32(11);
        public static final Uint32 itemKey14 = new Uint32(12);
        public static final Uint32 itemKey15 = new Uint32(13);
        public static final Uint32 itemKey2 = new Uint32(2);
        public static final Uint32 itemKey3 = new Uint32(1);
        public static final Uint32 itemKey4 = new Uint32(2);
        public static final Uint32 itemKey5 = new Uint32(3);
        public static final Uint32 itemKey6 = new Uint32(4);
        public static final Uint32 itemKey7 = new Uint32(5);
        public static final Uint32 itemKey8 = new Uint32(6);
        public static final Uint32 itemKey9 = new Uint32(7);

        /** The keys of an anchor item, by the value each carries (1 to 13, in item order). */
        public static final Uint32 anchorUidKey = new Uint32(1);
        /**
         * The named keys run from 1 to 13 with no gaps and no repeats. A new named key needs a
         * number that none of them already uses.
         */
        public static final Uint32 anchorTypeKey = new Uint32(2);
        public static final Uint32 fansCountKey = new Uint32(3);
        public static final Uint32 onlineCountKey = new Uint32(4);
        public static final Uint32 levelKey = new Uint32(5);
        public static final Uint32 liveStateKey = new Uint32(6);
        public static final Uint32 topSidKey = new Uint32(7);
        public static final Uint32 subSidKey = new Uint32(8);
        public static final Uint32 liveTypeKey = new Uint32(9);
        public static final Uint32 nickNameKey = new Uint32(10);
        public static final Uint32 genderKey = new Uint32(11);
        public static final Uint32 avatarKey = new Uint32(12);
        public static final Uint32 sortKey = new Uint32(13);
        /** The live state of an anchor who is live now. */
        public static final Uint32 livingValue = new Uint32(1);
    }

    /**
     * The answer to BookAnchorListInfoReq. Its leading fields follow the request's layout, with
     * result in front, and a list of per-anchor maps and endFlag sit between those fields and the
     * string map.
     */
    public static class BookAnchorListInfoRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookAnchorListInfoRsp;
        public static final Uint32 valueOne = new Uint32(1);
        public static final Uint32 valueTwo = new Uint32(2);
        public List<Map<Uint32, String>> anchorList = new ArrayList();
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 endFlag = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 result = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
            // The reader walks packet's bytes from the start, and each read consumes the next
            // value. Swapping two reads would put, say, the offset into uid without any error,
            // because Uint32 values carry no tags.
            PacketReader r = new PacketReader(packet.getBytes());
            // result comes first in every response in this file, ahead of all the other fields.
            this.result = r.readUint32();
            this.uid = r.readUint32();
            this.offset = r.readUint32();
            this.size = r.readUint32();
            // The existing anchorList instance is passed in to be filled; the field itself is
            // never reassigned here. Each element is a map from Uint32 keys, such as those in
            // BookAnchorListItemKey, to string values.
            MapUnmarshaller.readMapList(r, this.anchorList);
            // endFlag can only be read once the whole list has been consumed, because its position
            // depends on how many bytes the list took.
            this.endFlag = r.readUint32();
            MapUnmarshaller.readStringMap(r, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "BookAnchorListInfoRsp{uid=" + this.uid + ", offset=" + this.offset + ", size=" + this.size + ", anchorList=" + this.anchorList + ", endFlag=" + this.endFlag + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Carries an action and the anchor it applies to. Unlike the other requests in this file it
     * writes no uid field.
     */
    public static class BookAnchorReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookAnchorReq;
        public static final Uint32 valueOne = new Uint32(1);
        public static final Uint32 valueTwo = new Uint32(2);
        public Uint32 action = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            // Wire order is action, then anchorId, then the string map. For action 1 and anchorId
            // 5000, the writer receives 1, 5000 and then the map.
            pw.writeUint32(this.action);
            pw.writeUint32(this.anchorId);
            MapMarshaller.writeStringMap(pw, this.extendInfo);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "BookAnchorReq{" + "action=" + this.action + ", anchorId=" + this.anchorId + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * The answer to BookAnchorReq. It holds the request's action and anchorId fields after a
     * leading result.
     */
    public static class BookAnchorRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookAnchorRsp;
        public static final Uint32 valueOne = new Uint32(1);
        public static final Uint32 valueThree = new Uint32(3);
        public static final Uint32 valueTwo = new Uint32(2);
        public static final Uint32 valueZero = new Uint32(0);
        public Uint32 action = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 result = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
            PacketReader r = new PacketReader(packet.getBytes());
            // The order result, action, anchorId matches the request's order with result placed in
            // front, so only the first read differs from the request's write sequence.
            this.result = r.readUint32();
            this.action = r.readUint32();
            this.anchorId = r.readUint32();
            MapUnmarshaller.readStringMap(r, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "BookAnchorRsp{" + "result=" + this.result + ", action=" + this.action + ", anchorId=" + this.anchorId + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * A count query that writes only uid and the string map. BookAnchorLivingNumReq,
     * BookLivingNumReq and AttentionFriendNumReq write the same two fields in the same order, and
     * the four differ on the wire only by min type.
     */
    public static class BookAnchorNumReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookAnchorNumReq;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            pw.writeUint32(this.uid);
            MapMarshaller.writeStringMap(pw, this.extendInfo);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }
    }

    /**
     * Holds the fields read in unmarshall: result, uid, anchorNum and the string map. The other
     * count responses in this file use the same four-step layout, with only the name of the third
     * field changing.
     */
    public static class BookAnchorNumRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookAnchorNumRsp;
        public Uint32 anchorNum = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
            PacketReader r = new PacketReader(packet.getBytes());
            // Reading result before uid is required even when only anchorNum is wanted, because
            // each value's position follows from the ones before it.
            this.result = r.readUint32();
            this.uid = r.readUint32();
            this.anchorNum = r.readUint32();
            MapUnmarshaller.readStringMap(r, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }
    }

    /**
     * Same two-field layout as BookAnchorNumReq, under min type 221.
     */
    public static class BookAnchorLivingNumReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookAnchorLivingNumReq;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            pw.writeUint32(this.uid);
            MapMarshaller.writeStringMap(pw, this.extendInfo);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }
    }

    /**
     * Same layout as BookAnchorNumRsp, with the count held in livingNum.
     */
    public static class BookAnchorLivingNumRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookAnchorLivingNumRsp;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 livingNum = new Uint32(0);
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
            PacketReader r = new PacketReader(packet.getBytes());
            this.result = r.readUint32();
            this.uid = r.readUint32();
            this.livingNum = r.readUint32();
            MapUnmarshaller.readStringMap(r, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }
    }

    /**
     * Same two-field layout as BookAnchorNumReq, under min type 229.
     */
    public static class BookLivingNumReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookLivingNumReq;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            pw.writeUint32(this.uid);
            MapMarshaller.writeStringMap(pw, this.extendInfo);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }
    }

    /**
     * Same field layout as BookAnchorLivingNumRsp, but a different min type, 230, so the two
     * classes cannot be told apart by their bytes alone.
     */
    public static class BookLivingNumRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookLivingNumRsp;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 livingNum = new Uint32(0);
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
            PacketReader r = new PacketReader(packet.getBytes());
            this.result = r.readUint32();
            this.uid = r.readUint32();
            this.livingNum = r.readUint32();
            MapUnmarshaller.readStringMap(r, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }
    }

    /**
     * The only request here with an Int64 field. It writes resId first, then anchorId before uid,
     * which is the reverse of the uid-first order that the other uid-carrying requests use.
     */
    public static class ShenquFollowAnchorReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeShenquFollowAnchorReq;
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);
        public Int64 resId = new Int64(0);

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            // resId is written with writeInt64 and read back in ShenquFollowAnchorRsp with
            // readInt64. Changing either to a Uint32 call would shift every value that follows.
            pw.writeInt64(this.resId);
            pw.writeUint32(this.anchorId);
            pw.writeUint32(this.uid);
            MapMarshaller.writeStringMap(pw, this.extendInfo);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "ShenquFollowAnchorReq{resid=" + this.resId + ", anchorId=" + this.anchorId + ", uid=" + this.uid + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * The answer to ShenquFollowAnchorReq, with the same field set plus result.
     */
    public static class ShenquFollowAnchorRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeShenquFollowAnchorRsp;
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Int64 resId = new Int64(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
            PacketReader r = new PacketReader(packet.getBytes());
            // After result the reads follow the request's write order exactly: resId, anchorId,
            // uid, then the string map.
            this.result = r.readUint32();
            this.resId = r.readInt64();
            this.anchorId = r.readUint32();
            this.uid = r.readUint32();
            MapUnmarshaller.readStringMap(r, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "ShenquFollowAnchorRsp{result=" + this.result + ", resId=" + this.resId + ", anchorId=" + this.anchorId + ", uid=" + this.uid + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Same layout as BookAnchorListInfoReq, namely uid, offset, size and the string map, under min
     * type 213.
     */
    public static class AttentionFriendListReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeAttentionFriendListReq;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            pw.writeUint32(this.uid);
            pw.writeUint32(this.offset);
            pw.writeUint32(this.size);
            MapMarshaller.writeStringMap(pw, this.extendInfo);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "AttentionFriendListReq{uid=" + this.uid + ", offset=" + this.offset + ", size=" + this.size + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * The numbers follow this request's write order. uid is 1, offset is 2 and size is 3, each
     * matching its place in marshall, and extendInfo is 4 because the map is written last.
     */
    public static class AttentionFriendListItemKey {
        public static final Uint32 extendInfoKey = new Uint32(4);
        public static final Uint32 offsetKey = new Uint32(2);
        public static final Uint32 sizeKey = new Uint32(3);
        public static final Uint32 uidKey = new Uint32(1);
    }

    /**
     * Same layout as BookAnchorListInfoRsp, with the list of per-friend maps held in friendList
     * instead of anchorList.
     */
    public static class AttentionFriendListRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeAttentionFriendListRsp;
        public static final Uint32 valueOne = new Uint32(1);
        public static final Uint32 valueTwo = new Uint32(2);
        public Map<String, String> extendInfo = new HashMap();
        public List<Map<Uint32, String>> friendList = new ArrayList();
        public Uint32 endFlag = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 result = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
            PacketReader r = new PacketReader(packet.getBytes());
            this.result = r.readUint32();
            this.uid = r.readUint32();
            this.offset = r.readUint32();
            this.size = r.readUint32();
            // As in BookAnchorListInfoRsp, the existing list is filled in place, and endFlag must
            // be read after it.
            MapUnmarshaller.readMapList(r, this.friendList);
            this.endFlag = r.readUint32();
            MapUnmarshaller.readStringMap(r, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "AttentionFriendListRsp{uid=" + this.uid + ", offset=" + this.offset + ", size=" + this.size + ", friendList=" + this.friendList + ", endFlag=" + this.endFlag + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Same two-field layout as BookAnchorNumReq, under min type 215. The getter methods come
     * before marshall here, but method order has no effect on the bytes.
     */
    public static class AttentionFriendNumReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeAttentionFriendNumReq;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            pw.writeUint32(this.uid);
            MapMarshaller.writeStringMap(pw, this.extendInfo);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
        }
    }

    /**
     * Same layout as BookAnchorNumRsp, with the count held in friendNum.
     */
    public static class AttentionFriendNumRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeAttentionFriendNumRsp;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 friendNum = new Uint32(0);
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
            PacketReader r = new PacketReader(packet.getBytes());
            this.result = r.readUint32();
            this.uid = r.readUint32();
            this.friendNum = r.readUint32();
            MapUnmarshaller.readStringMap(r, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }
    }

    /**
     * Sends one uid together with a list of anchor uids in a single message.
     */
    public static class BookAnchorBatchReq implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookAnchorBatchReq;
        public List<Uint32> anchorUidList = new ArrayList();
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            pw.writeUint32(this.uid);
            // The Uint32 list goes between uid and the string map. An empty anchorUidList is still
            // passed to writeUint32List, so the map's position depends on how that call encodes an
            // empty list.
            MapMarshaller.writeUint32List(pw, this.anchorUidList);
            MapMarshaller.writeStringMap(pw, this.extendInfo);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "QueryBookAnchorBatchReq{, uid=" + this.uid + ", anchorUidset=" + this.anchorUidList + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * The answer to BookAnchorBatchReq. Its result arrives as a map from Uint32 to Uint32 values
     * rather than as a list.
     */
    public static class BookAnchorBatchRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.value;
        public static final Uint32 minType = MsgMinType.typeBookAnchorBatchRsp;
        public Map<Uint32, Uint32> anchorList = new HashMap();
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public void marshall(ProtoBuffer out) {
        }

        @Override
        public void unmarshall(ProtoBuffer packet) {
            PacketReader r = new PacketReader(packet.getBytes());
            this.result = r.readUint32();
            this.uid = r.readUint32();
            // The existing anchorList map is filled in place rather than replaced. The string map
            // that follows can only be read once this map has been fully consumed.
            MapUnmarshaller.readUint32Map(r, this.anchorList);
            MapUnmarshaller.readStringMap(r, this.extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "AttentionFriendBatchRsp{result=" + this.result + ", uid=" + this.uid + ", anchorList=" + this.anchorList + ", extendInfo=" + this.extendInfo + '}';
        }
    }
}
