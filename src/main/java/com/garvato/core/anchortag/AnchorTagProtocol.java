/*
 * Defines four anchor-tag messages that share one max type and differ only by min type: two
 * requests that only serialize themselves and two responses that only parse themselves. A request
 * writes its fields in a fixed order into a PacketWriter and hands the bytes to the ProtoBuffer. A
 * response reads the same kinds of fields back from the buffer's bytes in its own fixed order.
 * registerProtocols hands all four classes to ProtosMapper. Receivers tell the messages apart by
 * comparing getMaxType and getMinType with the constants in MsgMaxType and MsgMinType.
 */
package com.garvato.core.anchortag;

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

public class AnchorTagProtocol {

    /**
     * 主播标签 Req
     */
    public static class PAnchorTagReq implements IEntProtocol {
        /**
         * Both type constants point at the shared tables below, so changing a value in MsgMaxType
         * or MsgMinType changes what this message reports from getMaxType and getMinType.
         */
        public static final Uint32 reqMaxType = MsgMaxType.maxType;
        public static final Uint32 reqMinType = MsgMinType.reqType;

        public Uint32 userId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void marshal(ProtoBuffer out) {
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(userId);
            MapMarshaller.marshalStringMap(writer, extendInfo);
            out.setBytes(writer.toBytes());
        }

        @Override
        public void unmarshal(ProtoBuffer in) {

        }

        @Override
        public Uint32 getMaxType() {
            return reqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return reqMinType;
        }
    }

    /**
     * 主播标签 Rsp
     */
    public static class PAnchorTagRsp implements IEntProtocol {
        public static final Uint32 rspMaxType = MsgMaxType.maxType;
        public static final Uint32 rspMinType = MsgMinType.rspType;

        public Uint32 result = new Uint32(0);
        public List<String> tagIds = new ArrayList<>();
        public List<String> tagNames = new ArrayList<>();
        public Uint32 count = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void marshal(ProtoBuffer out) {

        }

        @Override
        public void unmarshal(ProtoBuffer in) {
            // Fields are read strictly in sequence: result, tagIds, tagNames, count, then
            // extendInfo. Each read consumes bytes, so this order must mirror the sender's layout
            // or every later field is misread.
            PacketReader reader = new PacketReader(in.getBytes());
            result = reader.readUint32();
            // The reader is given the field's own list, so tagIds and tagNames keep the same list
            // objects after parsing instead of being reassigned.
            MapUnmarshaller.unmarshalStringList(reader, tagIds);
            MapUnmarshaller.unmarshalStringList(reader, tagNames);
            // count is read as a separate field after both lists; it is not computed here from the
            // list sizes.
            count = reader.readUint32();
            MapUnmarshaller.unmarshalStringMap(reader, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return rspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return rspMinType;
        }
    }

    /**
     * 主播标签输入 Req
     */
    public static class PAnchorTagInputReq implements IEntProtocol {
        public static final Uint32 inputReqMaxType = MsgMaxType.maxType;
        public static final Uint32 inputReqMinType = MsgMinType.inputReqType;

        public Uint32 userId = new Uint32(0);
        public Uint32 tagType = new Uint32(0);
        public List<String> tagNames = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void marshal(ProtoBuffer out) {
            // The layout is userId, tagType, tagNames as a string list, then extendInfo. tagType
            // is sent as a raw uint32, and this class defines no named values for it.
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(userId);
            writer.writeUint32(tagType);
            MapMarshaller.marshalStringList(writer, tagNames);
            MapMarshaller.marshalStringMap(writer, extendInfo);
            out.setBytes(writer.toBytes());
        }

        @Override
        public void unmarshal(ProtoBuffer in) {

        }

        @Override
        public Uint32 getMaxType() {
            return inputReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return inputReqMinType;
        }
    }

    /**
     * 主播标签输入 Rsp
     */
    public static class PAnchorTagInputRsp implements IEntProtocol {
        public static final Uint32 inputRspMaxType = MsgMaxType.maxType;
        public static final Uint32 inputRspMinType = MsgMinType.inputRspType;

        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void marshal(ProtoBuffer out) {

        }

        @Override
        public void unmarshal(ProtoBuffer in) {
            // Only result and extendInfo are carried, read in that order.
            PacketReader reader = new PacketReader(in.getBytes());
            result = reader.readUint32();
            MapUnmarshaller.unmarshalStringMap(reader, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return inputRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return inputRspMinType;
        }
    }

    /**
     * Every message in this class reports this single max type; the min types below are what tell
     * them apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 maxType = new Uint32(7110);
    }

    public static class MsgMinType {
        /**
         * Each request min type is followed by the min type of its response: 1100 is answered by
         * 1101, and 1102 by 1103.
         */
        public static final Uint32 inputReqType = new Uint32(1100);
        public static final Uint32 inputRspType = new Uint32(1101);
        public static final Uint32 reqType = new Uint32(1102);
        public static final Uint32 rspType = new Uint32(1103);
    }

    /**
     * Hands all four message classes to ProtosMapper, one call per class. The artist-name module
     * calls its equivalent from its core's constructor.
     */
    public static void registerProtocols() {
        ProtosMapper.register(PAnchorTagInputReq.class);
        ProtosMapper.register(PAnchorTagInputRsp.class);
        ProtosMapper.register(PAnchorTagReq.class);
        ProtosMapper.register(PAnchorTagRsp.class);
    }
}
