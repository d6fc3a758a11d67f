/*
 * Defines the binary search messages exchanged with a server: each request class serializes its
 * public fields in a fixed order into a ProtoBuffer through a PacketWriter, and each response
 * class parses a ProtoBuffer's bytes back into its fields through a PacketReader in the same fixed
 * order. Every message is identified by a pair of major and minor type constants from MsgMaxType
 * and MsgMinType, returned by getMaxType and getMinType. registerProtocols hands a set of these
 * classes to ProtosMapper in one call. In every message the string-keyed extras map is the last
 * item written or read, so the field order here must match the peer's layout exactly.
 */
package com.garvato.core.search;

import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.shenqu.ShenquDetailMarshall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索模块协议
 */
public class SearchResultProtocol {

    /**
     * Major types: 3110 is shared by the portal, association, channel and song search messages,
     * while 3303 groups the four broadcast-search tab and search messages.
     */
    public static final class MsgMaxType {
        public static final Uint32 MAX_TYPE_3110 = new Uint32(3110);
        public static final Uint32 MAX_TYPE_3303 = new Uint32(3303);
    }

    /**
     * Minor types pair up as request and response (257/258, 307/308, 363/364, 309/310, 311/312,
     * 449/450, 1/2, 3/4); values 1 to 4 are used only together with major type 3303, so a minor
     * type identifies a message only in combination with its major type.
     */
    public static class MsgMinType {
        /*
         * 搜索
         */
        public static final Uint32 MIN_TYPE_257 = new Uint32(257);
        public static final Uint32 MIN_TYPE_258 = new Uint32(258);

        public static final Uint32 MIN_TYPE_307 = new Uint32(307);
        public static final Uint32 MIN_TYPE_308 = new Uint32(308);
        public static final Uint32 MIN_TYPE_363 =new Uint32(363);//联想搜索v5
        public static final Uint32 MIN_TYPE_364 = new Uint32(364);
        public static final Uint32 MIN_TYPE_309 = new Uint32(309);
        public static final Uint32 MIN_TYPE_310 = new Uint32(310);

        public static final Uint32 MIN_TYPE_311 = new Uint32(311); //分组搜索
        public static final Uint32 MIN_TYPE_312 = new Uint32(312);

        public static final Uint32 MIN_TYPE_449 = new Uint32(449); //热门神曲查询
        public static final Uint32 MIN_TYPE_450 = new Uint32(450);

        public static final Uint32 MIN_TYPE_1 = new Uint32(1);//广播推荐搜索
        public static final Uint32 MIN_TYPE_2 = new Uint32(2);//广播推荐搜索
        public static final Uint32 MIN_TYPE_3 = new Uint32(3);
        public static final Uint32 MIN_TYPE_4 = new Uint32(4);
    }

    /**
     * Passes the listed request and response classes to ProtosMapper.register in one call; a new
     * message class in this file is included only if it is added to this argument list.
     */
    public static void registerProtocols() {
        ProtosMapper.register(ChannelSearchReq.class, ChannelSearchRsp.class, PAssocSearchRsp.class, PQueryHotTagShenquRsp.class, PChannelSearchNewRsp.class, PChannelSearchV3Rsp.class,
                SearchV3TabReq.class, SearchV3TabRsp.class, SearchV3Req.class, SearchV3Rsp.class,
                PAssocSearchV5Req.class, PAssocSearchV5Rsp.class);
    }

    /**
     * 联想搜索-vv5
     */
    public static class PAssocSearchV5Req implements IEntProtocol {
        /**
         * This pair is what getMaxType and getMinType return, so changing either constant changes
         * how the message is addressed.
         */
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_363;

        public String keyword;
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
            // A fresh writer is built on every call: keyword first, then the extras map, and the
            // finished bytes are handed to the buffer through setBytes.
            PacketWriter writer = new PacketWriter();
            writer.writeString(keyword);
            MapMarshaller.writeStringMap(writer, extras);
            buffer.setBytes(writer.toBytes());
        }

        /**
         * Left empty because this message is only ever serialized by this side; its fields are
         * never filled from incoming bytes.
         */
        @Override
        public void readFrom(ProtoBuffer buf) {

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
     * 联想搜索-vv5
     */
    public static class PAssocSearchV5Rsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_364;

        public String recommendedKey;//联想结果
        public String recommendedTitle;//联想结果提示语

        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {

        }

        @Override
        public void readFrom(ProtoBuffer buffer) {
            // Reads must follow the sender's order: recommendedKey, then recommendedTitle, then
            // extras; swapping the two string reads would silently exchange the result and its
            // hint text, since both have the same wire type.
            PacketReader reader = new PacketReader(buffer.getBytes());
            recommendedKey = reader.readString();
            recommendedTitle = reader.readString();
            // Entries are read into the map created at field initialization rather than into a new
            // map.
            MapUnmarshaller.readStringMap(reader, extras);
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
     * 联想搜索 307
     */
    public static class PAssocSearchReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_307;

        public String keyword;
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
            // Same byte layout as the V5 request (keyword, then extras); only the minor type, 307
            // instead of 363, tells the two apart.
            PacketWriter writer = new PacketWriter();
            writer.writeString(keyword);
            MapMarshaller.writeStringMap(writer, extras);
            buffer.setBytes(writer.toBytes());
        }

        @Override
        public void readFrom(ProtoBuffer buf) {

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
     * 联想搜索 308
     */
    public static class PAssocSearchRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_308;

        public String resultKey;
        public List<String> suggestions = new ArrayList<>();
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {

        }

        @Override
        public void readFrom(ProtoBuffer buffer) {
            // Layout is resultKey, then a list of strings read into suggestions, then extras; the
            // list is appended to the ArrayList created at construction.
            PacketReader reader = new PacketReader(buffer.getBytes());
            resultKey = reader.readString();
            MapUnmarshaller.readStringList(reader, suggestions);
            MapUnmarshaller.readStringMap(reader, extras);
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
     * 搜索频道 309
     */
    public static class PChannelSearchNewReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_309;

        /**
         * Unlike PQueryHotTagShenquReq, these paging fields get no default value here, so the
         * caller supplies both before writeTo runs.
         */
        public Uint32 pageIndex;
        public Uint32 pageSize;
        public String keyword;
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
            // Wire order is pageIndex, pageSize, keyword, extras; the two Uint32 values come
            // before the string, so reordering these calls changes the layout the server parses.
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(pageIndex);
            writer.writeUint32(pageSize);
            writer.writeString(keyword);
            MapMarshaller.writeStringMap(writer, extras);
            buffer.setBytes(writer.toBytes());

        }

        @Override
        public void readFrom(ProtoBuffer buf) {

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
     * 搜索频道 310
     */
    public static class PChannelSearchNewRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_310;

        public Uint32 resultCode;
        public Uint32 totalCount;
        public Uint32 pageIndex;
        public String searchKey;
        /**
         * Each list element maps Uint32 keys to string-keyed maps; readUint32MapList fills this
         * list in place.
         */
        public List<Map<Uint32, Map<String, String>>> channelGroups = new ArrayList<>();
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {

        }

        @Override
        public void readFrom(ProtoBuffer buffer) {
            // Fixed read order: three Uint32 values (resultCode, totalCount, pageIndex), then
            // searchKey, then the grouped channel list, then extras.
            PacketReader reader = new PacketReader(buffer.getBytes());
            resultCode = reader.readUint32();
            totalCount = reader.readUint32();
            pageIndex = reader.readUint32();
            searchKey = reader.readString();
            MapUnmarshaller.readUint32MapList(reader, channelGroups);
            MapUnmarshaller.readStringMap(reader, extras);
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
     * 搜索频道V3 311
     */
    public static class PChannelSearchV3Req implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_311;

        public Uint32 pageIndex;
        public Uint32 pageSize;
        public String keyword;
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
            // Same layout as the 309 request (pageIndex, pageSize, keyword, extras); only minor
            // type 311 distinguishes it.
            PacketWriter writer = new PacketWriter();
            writer.writeUint32(pageIndex);
            writer.writeUint32(pageSize);
            writer.writeString(keyword);
            MapMarshaller.writeStringMap(writer, extras);
            buffer.setBytes(writer.toBytes());

        }

        @Override
        public void readFrom(ProtoBuffer buf) {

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
     * 搜索频道V3 312
     */
    public static class PChannelSearchV3Rsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_312;

        public Uint32 resultCode;
        public Uint32 totalCount;
        public Uint32 pageIndex;
        public String searchKey;
        public List<Map<Uint32, Map<String, String>>> channelGroups = new ArrayList<>();
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {

        }

        @Override
        public void readFrom(ProtoBuffer buffer) {
            // Parsed exactly like the 310 response; only the minor type 312 differs, so a change
            // to one layout does not carry over to the other.
            PacketReader reader = new PacketReader(buffer.getBytes());
            resultCode = reader.readUint32();
            totalCount = reader.readUint32();
            pageIndex = reader.readUint32();
            searchKey = reader.readString();
            MapUnmarshaller.readUint32MapList(reader, channelGroups);
            MapUnmarshaller.readStringMap(reader, extras);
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
     * 门户搜索
     * <p>简介：输入搜索关键字后，提交该请求以获取接口数据；</p>
     * <p>MIN_TYPE:257</p>
     */
    public static class ChannelSearchReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_257;

        // 关键字：字符串
        public String keyword;
        // 扩展字段：键值对，字符串格式
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
            PacketWriter writer = new PacketWriter();
            writer.writeString(keyword);
            MapMarshaller.writeStringMap(writer, extras);
            buffer.setBytes(writer.toBytes());
        }

        @Override
        public void readFrom(ProtoBuffer buf) {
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
     * 门户搜索 2
     * <p>MIN_TYPE:258</p>
     */
    public static class ChannelSearchRsp implements IEntProtocol {

        /**
         * Keys looked up in each result map by readFrom; they are matched as exact strings, so the
         * values must be spelled as the server sends them, even where they differ from the
         * constant names.
         */
        public static final String TOP_CID_KEY = "topCid";
        public static final String SUB_CID_KEY = "subCid";
        public static final String TITLE_KEY = "title";
        public static final String SYSTEM_ICON_KEY = "system_icon";
        public static final String CUSTOM_ICON_KEY = "custiom_icon";
        public static final String SEARCH_KEY_KEY = "searchkey";

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_258;

        // 返回码值 ；
        public Uint32 resultCode;
        // 搜索关键字
        public String searchKey;
        // 返回结果
        public List<SearchResultMarshall> results = new ArrayList<>();
        // 扩展字段
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
        }

        @Override
        public void readFrom(ProtoBuffer buffer) {
            // Read order is resultCode, searchKey, a list of string maps, then extras.
            PacketReader reader = new PacketReader(buffer.getBytes());
            resultCode = reader.readUint32();
            searchKey = reader.readString();
            // Each incoming map is first collected into this temporary list and then converted
            // into a SearchResultMarshall; results itself never holds the raw maps.
            List<Map<String, String>> listItem = new ArrayList<>();
            MapUnmarshaller.unmarshalMapList(reader, listItem);
            for (Map<String, String> map : listItem) {
                // A key missing from the map yields null for that field, e.g. {topCid:"123",
                // title:"A"} becomes SearchResultMarshall("123", null, "A", null).
                String topCid = map.get(TOP_CID_KEY);
                String subCid = map.get(SUB_CID_KEY);
                String title = map.get(TITLE_KEY);
                // The icon field is taken from the CUSTOM_ICON_KEY entry; no other icon key is
                // copied into the result.
                String customIcon = map.get(CUSTOM_ICON_KEY);
                // 封装
                SearchResultMarshall result = new SearchResultMarshall(topCid, subCid, title, customIcon);
                // Results are appended to the existing list, keeping the server's order.
                results.add(result);
            }
            // extras follows the result list on the wire, so it must be read only after the whole
            // list has been consumed.
            MapUnmarshaller.readStringMap(reader, extras);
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
     * 查询结果项
     */
    public static class SearchResultMarshall implements Marshallable, Serializable {

        /**
         * Channel ids stay as the strings received; getTopChid and getSubChid convert them to
         * numbers on demand.
         */
        public String topCid;
        public String subCid;
        public String title;
        public String icon;

        public SearchResultMarshall() {
        }

        /**
         * Stores the four values as given, nulls included; ChannelSearchRsp.readFrom builds each
         * result through this constructor.
         */
        public SearchResultMarshall(String topCid, String subCid, String title, String icon) {
            this.topCid = topCid;
            this.subCid = subCid;
            this.title = title;
            this.icon = icon;
        }

        /**
         * Returns 0 when topCid is rejected by StringUtils3.isNotEmpty or cannot be parsed: "123"
         * gives 123, "abc" throws NumberFormatException, which is caught, so the result stays 0,
         * and "99999999999999999999" exceeds the long range and also gives 0. A real id of 0 and a
         * bad id therefore look the same.
         */
        public long getTopChid(){
            long id=0l;
            try{
                if(StringUtils3.isNotEmpty(topCid)){
                    id=Long.parseLong(topCid);
                }
            }catch (Throwable e){}
            return id;
        }

        /**
         * Same conversion rules as getTopChid, applied to subCid; any parse failure is caught and
         * yields 0.
         */
        public long getSubChid(){
            long id=0l;
            try{
                if(StringUtils3.isNotEmpty(subCid)){
                    id=Long.parseLong(subCid);
                }
            }catch (Throwable e){}
            return id;
        }


        /**
         * In this file instances are filled through the constructor in ChannelSearchRsp.readFrom,
         * so marshall and unmarshall write and read nothing.
         */
        @Override
        public void marshall(PacketWriter writer) {

        }

        @Override
        public void unmarshall(PacketReader reader) {

        }

    }

    /**
     * 搜索神曲
     */
    public static class PQueryHotTagShenquReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_449;

        // 默认10016
        public int appId=10016;
        //页码；
        public Uint32 pageIndex=new Uint32(0);
        //每页条数
        public Uint32 pageSize=new Uint32(10);
        // 扩展字段：键值对，字符串格式
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
            // Wire order is appId, pageIndex, pageSize, extras; unlike the other search requests,
            // there is no keyword in this message.
            PacketWriter writer = new PacketWriter();
            writer.writeInt(appId);
            writer.writeUint32(pageIndex);
            writer.writeUint32(pageSize);
            MapMarshaller.writeStringMap(writer, extras);
            buffer.setBytes(writer.toBytes());
        }

        @Override
        public void readFrom(ProtoBuffer buf) {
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
     * 搜索神曲
     */
    public static class PQueryHotTagShenquRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3110;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_450;

        // 返回码值 ；
        public Uint32 resultCode;
        //神曲列表；
        public List<ShenquDetailMarshall> shenquDetails = new ArrayList<>();
        // 扩展字段
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
        }

        @Override
        public void readFrom(ProtoBuffer buffer) {
            PacketReader reader = new PacketReader(buffer.getBytes());
            resultCode = reader.readUint32();
            // Takes the element class so the reader can create the ShenquDetailMarshall entries it
            // appends to shenquDetails, in the order received.
            MapUnmarshaller.readMarshallableList(reader, shenquDetails,ShenquDetailMarshall.class);
            MapUnmarshaller.readStringMap(reader, extras);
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
     * SearchV3TabReq
     * <p>
     * 广播搜索（广播搜索tab信息）
     */
    public static class SearchV3TabReq implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3303;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_1;

        // 默认传 new Uint32（0）
        public Uint32 tabId = new Uint32(0);
        // 扩展字段：键值对，字符串格式
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
            PacketWriter writer = new PacketWriter();
            // Layout is tabId as Uint32, then extras.
            writer.writeUint32(tabId);
            MapMarshaller.writeStringMap(writer, extras);
            buffer.setBytes(writer.toBytes());
        }

        @Override
        public void readFrom(ProtoBuffer buf) {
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
     * SearchV3TabRsp
     * <p>
     * 广播搜索（广播搜索tab信息）
     */
    public static class SearchV3TabRsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3303;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_2;

        // 广播搜索 tab id
        public Uint32 tabId;
        // 广播搜索 sub id
        public Uint32 subTabId;
        // 广播搜索 tab名字
        public String tabName;
        // 扩展字段
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
        }

        @Override
        public void readFrom(ProtoBuffer buffer) {
            // Read order: tabId, subTabId (both Uint32), tabName, extras.
            PacketReader reader = new PacketReader(buffer.getBytes());
            tabId = reader.readUint32();
            subTabId = reader.readUint32();
            tabName = reader.readString();
            MapUnmarshaller.readStringMap(reader, extras);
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
     * SearchV3Req
     * <p>
     * 广播搜索
     */
    public static class SearchV3Req implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3303;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_3;

        // 页码
        public int pageIndex;
        // 关键字：字符串
        public String keyword;
        // 扩展字段：键值对，字符串格式
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
            PacketWriter writer = new PacketWriter();
            // pageIndex goes out through writeInt as a signed int rather than Uint32, and no page
            // size is sent, unlike the 309 and 311 requests; the order is pageIndex, keyword,
            // extras.
            writer.writeInt(pageIndex);
            writer.writeString(keyword);
            MapMarshaller.writeStringMap(writer, extras);
            buffer.setBytes(writer.toBytes());
        }

        @Override
        public void readFrom(ProtoBuffer buf) {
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
     * SearchV3Rsp
     * <p>
     * 广播搜索
     */
    public static class SearchV3Rsp implements IEntProtocol {

        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE_3303;
        public static final Uint32 MIN_TYPE = MsgMinType.MIN_TYPE_4;

        // 返回码
        public int resultCode;
        // 错误提示描述
        public String resultMessage;
        // 结果总数目
        public int totalCount;
        // 关键字
        public String searchKey;
        public String requestId;
        // 扩展字段
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void writeTo(ProtoBuffer buffer) {
        }

        @Override
        public void readFrom(ProtoBuffer buffer) {
            // resultCode and totalCount are read as signed ints, unlike the Uint32 codes in the
            // 310 and 312 responses. Strings follow in the order resultMessage, searchKey,
            // requestId, and extras comes last; mixing up the three string reads would not fail
            // but would assign the wrong values.
            PacketReader reader = new PacketReader(buffer.getBytes());
            resultCode = reader.readInt();
            resultMessage = reader.readString();
            totalCount = reader.readInt();
            searchKey = reader.readString();
            requestId = reader.readString();
            MapUnmarshaller.readStringMap(reader, extras);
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

}
