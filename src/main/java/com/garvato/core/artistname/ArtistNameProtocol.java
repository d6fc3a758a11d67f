/*
 * Defines the four artist-name messages under one max type: a query request and reply, and a
 * property-update request and reply. Requests serialize their fields with PacketWriter and
 * MapMarshaller. Replies parse theirs with PacketReader and MapUnmarshaller in a fixed order, so
 * each class's field order is its wire layout. ArtistNameImpl sends the requests, calls
 * registerProtocols from its constructor, and matches replies in onReceive by comparing getMaxType
 * and getMinType against the constants here.
 */
package com.garvato.core.artistname;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 艺名相关协议
 */
public class ArtistNameProtocol {

    /**
     * 查询用户的艺名信息请求
     */
    public static class PQueryUserArtistNameInfoReq implements IEntProtocol{

        /**
         * The type constants refer to MsgMaxType and MsgMinType, so those tables are the one place
         * their values are set.
         */
        public final static Uint32 queryReqMaxType = MsgMaxType.maxType;
        public final static Uint32 queryReqMinType = MsgMinType.queryReqType;

        //扩展字段
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return queryReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return queryReqMinType;
        }

        @Override
        public void marshal(ProtoBuffer out) {
            // The body consists only of extendInfo written as a string map; this request has no
            // uid field of its own.
            PacketWriter pw = new PacketWriter();
            MapMarshaller.marshalStringMap(pw, extendInfo);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshal(ProtoBuffer in) {

        }
    }

    /**
     * 查询用户的艺名信息回复
     */
    public static class PQueryUserArtistNameInfoRsp implements IEntProtocol {

        public final static Uint32 queryRspMaxType = MsgMaxType.maxType;
        public final static Uint32 queryRspMinType = MsgMinType.queryRspType;

        //值为 0:可编辑；1：不可编辑
        public final static String artistStyleEditableKey = "bArtistStyleEditable";

        //返回值 0成功 其他为错误码
        public Uint32 result = new Uint32(0);

        /**
         * This uid identifies whose artist name the reply describes; ArtistNameImpl uses it as the
         * cache key.
         */
        public Uint32 uid = new Uint32(0);

        //主播的艺名
        public String artistName = "";

        //主播艺名的设置日期
        public Uint32 artistNameDate = new Uint32(0);

        //主播的风格类型
        public int artistStyle = 0;

        /**
         * guild is read as a string right after artistStyle and is passed unchanged to the cache
         * and to listeners.
         */
        public String guild = "";

        /**
         * 主播风格列表
         */
        public Vector<String> styleList = new Vector<String>();

        //扩展字段
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return queryRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return queryRspMinType;
        }

        @Override
        public void marshal(ProtoBuffer out) {
        }

        @Override
        public void unmarshal(ProtoBuffer in) {
            // The read order is result, uid, artistName, artistNameDate, artistStyle as a signed
            // int, guild, styleList, then extendInfo. It must follow the sender's layout, since a
            // mismatch shifts every later field.
            PacketReader pr = new PacketReader(in.getBytes());
            result = pr.readUint32();
            uid = pr.readUint32();
            artistName = pr.readString();
            artistNameDate = pr.readUint32();
            artistStyle = pr.readInt();
            guild = pr.readString();
            MapUnmarshaller.unmarshalStringList(pr, styleList);
            MapUnmarshaller.unmarshalStringMap(pr, extendInfo);
        }
    }

    /**
     * 设置用户的艺名属性请求
     */
    public static class PSetUserArtistPropReq implements IEntProtocol{

        public final static Uint32 setPropReqMaxType = MsgMaxType.maxType;
        public final static Uint32 setPropReqMinType = MsgMinType.setPropReqType;

        /**
         * These are the artistProp keys this class defines; marshal writes them as uint32 map
         * keys.
         */
        public final static Uint32 propKeyArtistName = new Uint32(1001);

        public final static Uint32 propKeyArtistStyle = new Uint32(1002);

        //需要更新的艺名信息
        public Map<Uint32, String> artistProp = new HashMap<Uint32, String>();

        //扩展字段
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return setPropReqMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return setPropReqMinType;
        }

        @Override
        public void marshal(ProtoBuffer out) {
            PacketWriter pw = new PacketWriter();
            // artistProp is written before extendInfo, as a map with uint32 keys and string
            // values.
            MapMarshaller.marshalUint32StringMap(pw, artistProp);
            MapMarshaller.marshalStringMap(pw, extendInfo);
            out.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshal(ProtoBuffer in) {

        }
    }

    //设置用户的艺名属性的回复
    public static class PSetUserArtistPropRsp implements IEntProtocol{

        public final static Uint32 setPropRspMaxType = MsgMaxType.maxType;
        /**
         * This reply has no uid field; ArtistNameImpl reads a "uid" entry from extendInfo to find
         * which cache entry to update.
         */
        public final static Uint32 setPropRspMinType = MsgMinType.setPropRspType;

        //返回值 0成功 其他为错误码
        public Uint32 result = new Uint32(0);

        //扩展字段
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return setPropRspMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return setPropRspMinType;
        }

        @Override
        public void marshal(ProtoBuffer out) {
        }

        @Override
        public void unmarshal(ProtoBuffer in) {
            PacketReader pr = new PacketReader(in.getBytes());
            // Only result and extendInfo are read, in that order.
            result = pr.readUint32();
            MapUnmarshaller.unmarshalStringMap(pr, extendInfo);
        }
    }

    public static final class MsgMaxType {
        /**
         * Every message here shares this max type; ArtistNameImpl.onReceive checks it before it
         * looks at min types.
         */
        public static final Uint32 maxType = new Uint32(6001);
    }

    public static class MsgMinType {
        /**
         * Requests take the odd min types and each reply the next even one: 1 is answered by 2,
         * and 3 by 4.
         */
        public static final Uint32 queryReqType = new Uint32(1);
        public static final Uint32 queryRspType = new Uint32(2);
        public static final Uint32 setPropReqType = new Uint32(3);
        public static final Uint32 setPropRspType = new Uint32(4);
    }

    /**
     * Registers all four classes in one ProtosMapper call with an array; ArtistNameImpl's
     * constructor is the caller shown here.
     */
    public static void registerProtocols() {
        ProtosMapper.register(new Class[]{
                PQueryUserArtistNameInfoReq.class,PQueryUserArtistNameInfoRsp.class,
                PSetUserArtistPropReq.class,PSetUserArtistPropRsp.class,
        });
    }
}
