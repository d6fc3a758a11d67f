/*
 * Defines the two ent-protocol messages used to query an anchor's works. The request writes the
 * anchor id, paging cursor, page size and an extra string map. The response reads a result, the
 * cursor for the next page, an end flag, a list of work maps and an extras map. Both messages
 * share major type 3110 and differ only by minor type. registerMessages pairs the two classes with
 * ProtosMapper and is called from AnchorWorksImpl's constructor.
 */
package com.garvato.core.profile;

import com.yy.mobile.util.log.Logger2;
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

public class AnchorWorksProtocol {

    public static void registerMessages() {
        ProtosMapper.register(PQueryAnchorArtisticWorksV2Req.class, PQueryAnchorArtisticWorksV2Rsp.class);
    }

    public static final class MsgMaxType {
        public static final Uint32 majorType = new Uint32(3110);
    }

    public static class MsgMinType {
        /**
         * AnchorWorksImpl.onReceive matches responses against the response value, taken through
         * PQueryAnchorArtisticWorksV2Rsp.minorType.
         */
        public final static Uint32 reqMinorType = new Uint32(0x387);
        public final static Uint32 rspMinorType = new Uint32(0x388);
    }

    public static class PQueryAnchorArtisticWorksV2Req implements IEntProtocol {
        public final static Uint32 majorType = MsgMaxType.majorType;
        public final static Uint32 minorType = MsgMinType.reqMinorType;

        //请求主播id
        Uint32 anchorId = new Uint32(0);

        //请求作品的上一次返回的下一个offset
        Uint32 offset = new Uint32(0);

        //上一页的最后一个作品索引
        Uint32 lastId = new Uint32(0);

        //请求作品个数
        Uint32 pageSize = new Uint32(0);

        /**
         * Extra key/value pairs written after the four fixed fields; AnchorWorksImpl leaves it
         * empty.
         */
        public Map<String, String> params = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return majorType;
        }

        @Override
        public Uint32 getMinType() {
            return minorType;
        }

        @Override
        public void marshal(ProtoBuffer out) {
            // Field order is the wire layout: four uint32 values in declaration order, then the
            // params map. Reordering or inserting a field shifts every later byte for the
            // receiver.
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(anchorId);
            writer.writeUint32(offset);
            writer.writeUint32(lastId);
            writer.writeUint32(pageSize);
            MapMarshaller.marshalMap(writer, params);
            out.setBytes(writer.toBytes());
        }

        @Override
        public void unmarshal(ProtoBuffer in) {

        }

    }

    public static class PQueryAnchorArtisticWorksV2Rsp implements IEntProtocol {
        public final static Uint32 majorType = MsgMaxType.majorType;
        public final static Uint32 minorType = MsgMinType.rspMinorType;

        // 结果
        public Uint32 result = new Uint32(0);

        // uint32,主播id
        public Uint32 anchorId = new Uint32(0);

        // uint32，下次请求的offset
        public Uint32 nextOffset = new Uint32(0);

        // uint32, nextLastId
        public Uint32 nextLastId = new Uint32(0);

        // 0-还有下一页 1-没有下一页
        public Uint32 endFlag = new Uint32(0);

        // vector<map<string,string> > works; 主播作品记录
        public List<Map<String, String>> works = new ArrayList<Map<String, String>>();

        // map<string, string> extras;
        public Map<String, String> extras = new HashMap<String, String>();

        @Override
        public void marshal(ProtoBuffer out) {

        }

        @Override
        public void unmarshal(ProtoBuffer pb) {
            Logger2.debug(this, "PQueryAnchorArtisticWorksV2Rsp");
            // Reads in the same order the fields are laid out: five uint32 values, then the list
            // of work maps, then the extras map. The works and extras fields are passed in to
            // receive the parsed entries.
            PacketReader reader = new PacketReader(pb.toBytes());
            result = reader.readUint32();
            anchorId = reader.readUint32();
            nextOffset = reader.readUint32();
            nextLastId = reader.readUint32();
            endFlag = reader.readUint32();
            MapUnmarshaller.unmarshalMapList(reader, works);
            MapUnmarshaller.unmarshalMap(reader, extras);
        }

        @Override
        public Uint32 getMaxType() {
            return majorType;
        }

        @Override
        public Uint32 getMinType() {
            return minorType;
        }

    }
}
