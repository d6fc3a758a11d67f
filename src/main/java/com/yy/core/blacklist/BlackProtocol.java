/*
 * Defines the packet types for the blacklist service, a request and a response for each of
 * handling, status query and list, and registers all of them with the mapper for the default app.
 * Each request writes its content string into the packet through a ProtoWriter. Each response
 * reads one string back with a ProtoReader and, when asked, parses it with the shared Gson into
 * BaseEntity or BlackListRes.
 */
package com.yy.core.blacklist;

import com.google.gson.Gson;
import com.yy.core.blacklist.bean.BlackListRes;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.ProtoPacket;
import com.yy.mobile.yyprotocol.core.ProtoReader;
import com.yy.mobile.yyprotocol.core.ProtoWriter;
import com.yy.mobile.yyprotocol.core.Uint32;

public class BlackProtocol {
    /**
     * Shared by the three response classes to parse their text.
     */
    static Gson gson = new Gson();

    /**
     * Registers all six classes, requests and responses alike, with the mapper for
     * PeiwanServers.DEFAULT_APP.
     */
    public static void registerProtocols() {
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(BlackHandleReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(BlackHandleRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(BlackStatusReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(BlackStatusRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(BlackListReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP).registerProtocols(BlackListRsp.class);
    }


    /** 处理黑名单协议请求 */
    public static class BlackHandleReq implements IEntProtocol {
        /**
         * Each class pairs the shared max type with its own min type; no two classes here share a
         * min type.
         */
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.HANDLE_REQ;
        /**
         * Starts empty rather than null, so marshall always has a string to write.
         */
        public String content = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(ProtoPacket out) {
            // Writes the single string into its own writer, then appends those bytes to the
            // outgoing packet.
            ProtoWriter writer = new ProtoWriter();
            writer.writeString(content);
            out.putBytes(writer.toBytes());
        }

        /**
         * Outgoing only; a received packet of this type leaves content as it was.
         */
        @Override
        public void unmarshall(ProtoPacket in) {
        }
    }

    /** 查询黑名单状态响应 */
    public static class BlackStatusRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.STATUS_RSP;
        /**
         * Null until unmarshall runs, which the getter below checks.
         */
        public String content;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        /**
         * Incoming only; marshall writes nothing for this type.
         */
        @Override
        public void marshall(ProtoPacket out) {

        }

        @Override
        public void unmarshall(ProtoPacket in) {
            // Reads one string from the packet bytes, the same layout the requests write.
            ProtoReader reader = new ProtoReader(in.getBytes());
            content = reader.readString();
        }

        @Override
        public String toString() {
            return "BlackStatusRsp{" +
                    "content='" + content + '\'' +
                    '}';
        }

        /**
         * Parses content on every call; null content returns null, and text Gson cannot parse
         * makes it throw.
         */
        public BaseEntity getStatus() {
            return content != null ? gson.fromJson(content, BaseEntity.class) : null;
        }
    }

    /** 处理黑名单协议响应 */
    public static class BlackHandleRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.HANDLE_RSP;
        public String content;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(ProtoPacket out) {

        }

        @Override
        public void unmarshall(ProtoPacket in) {
            // Same one-string layout as BlackStatusRsp.
            ProtoReader reader = new ProtoReader(in.getBytes());
            content = reader.readString();
        }

        @Override
        public String toString() {
            return "BlackHandleRsp{" +
                    "content='" + content + '\'' +
                    '}';
        }

        /**
         * Same parsing as getStatus, into the same BaseEntity type.
         */
        public BaseEntity getHandleResult() {
            return content != null ? gson.fromJson(content, BaseEntity.class) : null;
        }
    }

    /** 查询黑名单状态请求 */
    public static class BlackStatusReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.STATUS_REQ;
        /**
         * Same request shape as BlackHandleReq; only the min type differs.
         */
        public String content = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(ProtoPacket out) {
            ProtoWriter writer = new ProtoWriter();
            writer.writeString(content);
            out.putBytes(writer.toBytes());
        }

        @Override
        public void unmarshall(ProtoPacket in) {
        }
    }

    /** 黑名单列表请求 */
    public static class BlackListReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.LIST_REQ;
        /**
         * Same request shape again, with the list min type.
         */
        public String content = "";

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(ProtoPacket out) {
            ProtoWriter writer = new ProtoWriter();
            writer.writeString(content);
            out.putBytes(writer.toBytes());
        }

        @Override
        public void unmarshall(ProtoPacket in) {
        }
    }

    /** 黑名单列表响应 */
    public static class BlackListRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.MAX_TYPE;
        public static final Uint32 MIN_TYPE = MsgMinType.LIST_RSP;
        public String content;

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void marshall(ProtoPacket out) {

        }

        @Override
        public void unmarshall(ProtoPacket in) {
            // Same one-string layout as the other responses.
            ProtoReader reader = new ProtoReader(in.getBytes());
            content = reader.readString();
        }

        @Override
        public String toString() {
            return "BlackListRsp{" +
                    "content='" + content + '\'' +
                    '}';
        }

        /**
         * Parses into BlackListRes rather than BaseEntity; null content returns null.
         */
        public BlackListRes getBlackList() {
            return content != null ? gson.fromJson(content, BlackListRes.class) : null;
        }
    }

    /**
     * All six packets share this max type, so only the min type tells them apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 MAX_TYPE = new Uint32(101);
    }

    /**
     * Each request's min type is even, and its response uses the next number.
     */
    public static class MsgMinType {

        public static final Uint32 HANDLE_REQ = new Uint32(900);
        public static final Uint32 HANDLE_RSP = new Uint32(901);


        public static final Uint32 STATUS_REQ = new Uint32(902);
        public static final Uint32 STATUS_RSP = new Uint32(903);

        public static final Uint32 LIST_REQ = new Uint32(904);
        public static final Uint32 LIST_RSP = new Uint32(905);
    }

}
