/*
 * Wire definitions for favourite-video messages: three request/response pairs that all share max
 * type 9983 and differ by min type. Each request uses an odd min type and its reply the following
 * even number. Requests implement only marshall, writing their fields into a PacketWriter and
 * storing the bytes in the ProtoBuffer. Responses implement only unmarshall, reading fields back
 * with a PacketReader in a fixed order. registerProtocols hands all six classes to ProtosMapper in
 * one call.
 */
package com.garvato.core.favorite;

import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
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

public class FavoriteVideoProtocol {

    public static void registerProtocols() {
        ProtosMapper.register(PAddMyFavorTinyVideoReq.class, PAddMyFavorTinyVideoRsp.class,
                              PQueryMyFavorTinyVideoReq.class, PQueryMyFavorTinyVideoRsp.class,
                              PDelMyFavorTinyVideoReq.class, PDelMyFavorTinyVideoRsp.class);
    }

    public static final class MsgMaxType {
        /**
         * Shared max type for every message here; FavoriteVideoCoreImpl.onReceive compares
         * incoming messages against it.
         */
        public static final Uint32 MAX_TYPE = new Uint32(9983);
    }

    public static class MsgMinType {
        /**
         * Each request type is followed by its response type: 1 then 2 for add, 3 then 4 for
         * query, 5 then 6 for delete.
         */
        public static final Uint32 ADD_REQ_TYPE = new Uint32(1);//收藏
        public static final Uint32 ADD_RSP_TYPE = new Uint32(2);
        public static final Uint32 QUERY_REQ_TYPE = new Uint32(3);//查询
        public static final Uint32 QUERY_RSP_TYPE = new Uint32(4);
        public static final Uint32 DEL_REQ_TYPE = new Uint32(5);//删除视频
        public static final Uint32 DEL_RSP_TYPE = new Uint32(6);
    }

    //收藏视频
    public static class PAddMyFavorTinyVideoReq implements IEntProtocol {
        /**
         * Copied from MsgMaxType and MsgMinType, so each class reports its pair through getMaxType
         * and getMinType without building new Uint32 objects.
         */
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.ADD_REQ_TYPE;

        public Uint64 resid = new Uint64(0);//视频ID

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
            // On the wire, resid comes first as a 64-bit unsigned value, then the extendInfo
            // string map; the reading side must use the same order.
            PacketWriter pw = new PacketWriter();
            pw.writeUint64(resid);
            MapMarshaller.marshalStringMap(pw, extendInfo);

            buffer.setBytes(pw.toBytes());
        }

        /**
         * Left empty, so an instance fed received bytes keeps its default field values.
         */
        @Override
        public void unmarshall(ProtoBuffer buffer) {

        }

        @Override
        public String toString() {
            return "PAddMyFavorTinyVideoReq{" +
                    "resid=" + resid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    //收藏视频的回应
    public static class PAddMyFavorTinyVideoRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.ADD_RSP_TYPE;

        /**
         * Stays 0 until unmarshall replaces it with the value read from the message.
         */
        public Uint32 result = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        /**
         * Does nothing, so marshalling a response leaves the buffer unchanged.
         */
        @Override
        public void marshall(ProtoBuffer buffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {
            // The read order is fixed: result as Uint32, then the extendInfo string map; reading
            // them in another order would misparse the bytes.
            PacketReader pr = new PacketReader(buffer.getBytes());

            result = pr.readUint32();
            // The existing extendInfo map is passed in to receive the entries.
            MapUnmarshaller.unmarshalStringMap(pr, extendInfo);
        }

        @Override
        public String toString() {
            return "PAddMyFavorTinyVideoRsp{" +
                    "result=" + result +
                    ",extendInfo=" + extendInfo +
                    '}';
        }
    }

    //查询收藏
    public static class PQueryMyFavorTinyVideoReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.QUERY_REQ_TYPE;

        /**
         * pageIndex and pageSize are sent exactly as queryMyFavorTinyVideo gives them, with no
         * range check here.
         */
        public Uint32 pageIndex = new Uint32(0);//分页
        public Uint32 pageSize = new Uint32(0);//分页

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
            PacketWriter pw = new PacketWriter();
            // The order on the wire is pageIndex, then pageSize, then extendInfo.
            pw.writeUint32(pageIndex);
            pw.writeUint32(pageSize);

            MapMarshaller.marshalStringMap(pw, extendInfo);

            buffer.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {

        }

        @Override
        public String toString() {
            return "PQueryMyFavorTinyVideoReq{" +
                    "pageIndex=" + pageIndex +
                    ", pageSize=" + pageSize +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    //查询收藏的视频
    public static class PQueryMyFavorTinyVideoRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.QUERY_RSP_TYPE;

        public Uint32 result = new Uint32(0);//resultcode
        public boolean isEnd;//是否已经请求到尾部
        /**
         * Each map holds one video's fields keyed by names such as resid and dpi, which
         * FavorTinyVideoConverter reads.
         */
        public List<Map<String, String>> videoInfo = new ArrayList<Map<String, String>>();//结果
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {
            PacketReader pr = new PacketReader(buffer.getBytes());

            // The order is result, a boolean isEnd, the list of video maps, then extendInfo; isEnd
            // is read before the list, so the bytes must carry it there.
            result = pr.readUint32();
            isEnd = pr.readBool();

            MapUnmarshaller.unmarshalStringMapList(pr, videoInfo);
            MapUnmarshaller.unmarshalStringMap(pr, extendInfo);
        }

        @Override
        public String toString() {
            return "PQueryMyFavorTinyVideoRsp{" +
                    "result=" + result +
                    ", isEnd=" + isEnd +
                    ", videoInfo.size=" + videoInfo.size() +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    //删除收藏的视频
    public static class PDelMyFavorTinyVideoReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.DEL_REQ_TYPE;

        /**
         * Starts as an empty list, but delMyFavorTinyVideo replaces it with the caller's list.
         */
        public List<Uint64> resids = new ArrayList<>();//视频ID

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
            PacketWriter pw = new PacketWriter();
            // The id list goes first, written by MapMarshaller.marshalUint64List, then the
            // extendInfo map.
            MapMarshaller.marshalUint64List(pw, resids);
            MapMarshaller.marshalStringMap(pw, extendInfo);

            buffer.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {

        }

        @Override
        public String toString() {
            return "PDelMyFavorTinyVideoReq{" +
                    "resids=" + resids +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    //删除收藏的视频
    public static class PDelMyFavorTinyVideoRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.DEL_RSP_TYPE;

        public Uint32 result = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(ProtoBuffer buffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer buffer) {
            PacketReader pr = new PacketReader(buffer.getBytes());

            // Same layout as the add response: result first, then extendInfo.
            result = pr.readUint32();

            MapUnmarshaller.unmarshalStringMap(pr, extendInfo);
        }

        @Override
        public String toString() {
            return "PDelMyFavorTinyVideoRsp{" +
                    "result=" + result +
                    ",extendInfo=" + extendInfo +
                    '}';
        }
    }

}
