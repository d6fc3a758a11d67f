/*
 * Defines the request and response packets for fetching a paged live-push list, plus the record
 * type for each entry in that list. registerProtocols pairs the request with its response in
 * ProtosMapper, so response bytes of this type can be decoded into LivePushListRsp. The request is
 * only ever written: fromUid, pageIndex and pageSize, then extendInfo. The response is only ever
 * read, in the fixed order the server sends it. Each list entry arrives as a string map, and
 * LivePushListInfo copies known keys out of that map into its named fields.
 */
package com.garvato.core.livepush;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePushResultProtocol {
    /**
     * Pairs LivePushListReq with LivePushListRsp in the shared ProtosMapper registry so a response
     * with the matching types can be built from incoming bytes.
     */
    public static void registerProtocols() {
        ProtosMapper.register(LivePushListReq.class, LivePushListRsp.class);
    }

    public static class LivePushListReq implements IEntProtocol {

        /**
         * Both packets here share this max type, so only the min type (request or response) tells
         * them apart.
         */
        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.reqMinType;

        public Uint32 fromUid;
        public Uint32 pageIndex;
        public Uint32 pageSize;
        public Map<String, String> extendInfo;

        public LivePushListReq() {
            fromUid = new Uint32(0);
            pageIndex = new Uint32(0);
            pageSize = new Uint32(0);
            extendInfo = new HashMap();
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
        public void marshall(ProtoBuffer protoBuffer) {
            // Fields go into a separate PacketWriter and are then copied into the buffer as one
            // byte block. The order fromUid, pageIndex, pageSize, extendInfo is the wire layout
            // and has to match what the server expects.
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(fromUid);
            writer.writeUint32(pageIndex);
            writer.writeUint32(pageSize);
            MapMarshaller.marshall(writer, extendInfo);
            protoBuffer.writeBytes(writer.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
        }

        @Override
        public String toString() {
            return "LivePushResultProtocol[ " + "LivePushListReq" + " fromUid = " + fromUid + ", extendInfo = " + extendInfo + "]";
        }
    }

    public static class LivePushListRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.maxType;
        public static final Uint32 minType = MsgMinType.rspMinType;

        /**
         * Zero defaults mean a response that was never unmarshalled still reads as code 0 with
         * empty paging values.
         */
        public Uint32 resCode = new Uint32(0);
        public Uint32 pageIndex = new Uint32(0);
        public Uint32 pageSize = new Uint32(0);

        public Uint32 totalCount = new Uint32(0);
        public Uint32 totalPages = new Uint32(0);
        public List<LivePushListInfo> livePushList;
        public Map<String, String> extendInfo;

        public LivePushListRsp() {
            extendInfo = new HashMap();
            // unmarshall fills this existing list and map in place, so both must already exist
            // before it runs.
            livePushList = new ArrayList();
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
        public void marshall(ProtoBuffer protoBuffer) {

        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // Reads follow the exact order the server writes: five uint32 fields, then the entry
            // list, then the trailing extension map. Reordering any read shifts every field after
            // it.
            PacketReader reader = new PacketReader(protoBuffer.getBytes());
            resCode = reader.readUint32();
            pageIndex = reader.readUint32();
            pageSize = reader.readUint32();
            totalCount = reader.readUint32();
            totalPages = reader.readUint32();
            MapUnmarshaller.unmarshallList(reader, livePushList, LivePushListInfo.class);
            MapUnmarshaller.unmarshall(reader, extendInfo);
        }
    }

    /*************************************公共************************************************/
    public static final class MsgMaxType {
        /**
         * Same value as the max type in UserLoginNotifyProtocol; packets are told apart by their
         * min type.
         */
        public static final Uint32 maxType = new Uint32(0xc26);
    }

    public static class MsgMinType {
        public static final Uint32 reqMinType = new Uint32(0xe7);
        public static final Uint32 rspMinType = new Uint32(0xe8);
    }


    /**
     * One list entry. Its data travels only as a string map, and the named fields are copies
     * filled in on unmarshall.
     */
    public static class LivePushListInfo implements Marshallable, Serializable {

        public String anchorId = "";
        public String topCid = "";
        public String subCid = "";
        public String livecover = "";
        public String anchorName = "";
        public String livetime = "";
        public String liveBegTime = "";
        public String livingUsers = "";
        public String livetype = "";
        public String title = "";
        public String anchorStName = "";
        public String templateid = "";
        public String anchorAuthV = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void marshall(PacketWriter writer) {
            // Only the map is written, so values set directly on the named fields are not sent
            // unless they are also in extendInfo.
            MapMarshaller.marshall(writer, extendInfo);
        }

        public void unmarshall(PacketReader reader) {
            MapUnmarshaller.unmarshall(reader, extendInfo);
            // Map.get returns null for a missing key, so any key absent from the packet turns that
            // field from its "" default into null.
            anchorId = extendInfo.get("anchorId");
            topCid = extendInfo.get("topCid");
            subCid = extendInfo.get("subCid");
            livecover = extendInfo.get("livecover");
            anchorName = extendInfo.get("anchorName");
            livetime = extendInfo.get("livetime");
            liveBegTime = extendInfo.get("liveBegTime");
            livingUsers = extendInfo.get("livingUsers");
            livetype = extendInfo.get("livetype");
            title = extendInfo.get("title");
            anchorStName = extendInfo.get("anchorStName");
            templateid = extendInfo.get("templateid");
            // This field is read from the key "anchorV", not "anchorAuthV".
            anchorAuthV = extendInfo.get("anchorV");
        }
    }
}
