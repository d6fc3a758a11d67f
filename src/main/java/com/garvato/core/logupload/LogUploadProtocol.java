/*
 * Defines the mobile log-collection messages and registers them with ProtosMapper. Every message
 * reports the shared service id as its max type and its own command code as its min type. The
 * status, upload and notify-ack requests only marshal, writing their fields through a PacketWriter
 * into the ProtoBuffer. The notify message and the responses only unmarshal, reading their fields
 * in a fixed order through a PacketReader. The write and read order of the fields is the wire
 * layout, so any change must match the side that decodes or encodes them.
 */
package com.garvato.core.logupload;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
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
 * 日志手机端协议。
 */
public class LogUploadProtocol {

   /**
    * Registers all seven message classes in one call; a message class left out of this list is not
    * passed to the mapper.
    */
   public static void registerProtocols() {
      ProtosMapper.register(
              PMobLogCollectNotify.class,
              PMobLogCollectStatusReq.class,
              PMobLogCollectStatusRsp.class,
              PMobLogCollectUploadReq.class,
              PMobLogCollectUploadRsp.class,
              PMobLogCollectNotifyAckReq.class,
              PMobLogCollectNotifyAckRsp.class
      );
   }

   /**
    * Service id that every message class below returns as its max type.
    */
   public static final class MsgMaxType {

      public static final Uint32 SERVICE_ID = new Uint32(3110);
   }

    /**
     * Requests and responses come in pairs: 0x92/0x93 for status, 0x94/0x95 for upload, and
     * 0x96/0x97 for the notify ack. The notify type 0x91 has no paired response here.
     */
    public static class MsgMinType {

        public static final Uint32 COLLECT_NOTIFY_TYPE = new Uint32(0x91);//通知日志上传
        public static final Uint32 COLLECT_STATUS_REQ_TYPE = new Uint32(0x92);//查询日志上传状态
        public static final Uint32 COLLECT_STATUS_RSP_TYPE = new Uint32(0x93);

        public static final Uint32 COLLECT_UPLOAD_REQ_TYPE = new Uint32(0x94);//上报日志的地址
        public static final Uint32 COLLECT_UPLOAD_RSP_TYPE = new Uint32(0x95);


        public static final Uint32 COLLECT_NOTIFY_ACK_REQ_TYPE = new Uint32(0x96);//通知上传应答
        public static final Uint32 COLLECT_NOTIFY_ACK_RSP_TYPE = new Uint32(0x97);
    }

    /**
     * Incoming upload notice; its payload is a single string map, and it is never sent from here,
     * so marshal writes nothing.
     */
    public static class PMobLogCollectNotify implements IEntProtocol {

        public static final Uint32 SERVICE_ID = MsgMaxType.SERVICE_ID;
        public static final Uint32 COMMAND_TYPE = MsgMinType.COLLECT_NOTIFY_TYPE;

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return COMMAND_TYPE;
        }

        @Override
        public void marshal(ProtoBuffer pb) {
        }

        @Override
        public void unmarshal(ProtoBuffer pb) {

            // The whole payload is read as one string map into extendInfo; no other field precedes
            // it.
            PacketReader reader = new PacketReader(pb.getData());

            MapUnmarshaller.unmarshalMap(reader, extendInfo);
        }

        @Override
        public String toString() {

            return "PMobLogCollectNotify{" + "extendInfo=" + extendInfo +
                    '}';

        }
    }


    /**
     * Acknowledgement of a notice. Its wire layout is the sessionId string, then the extendInfo
     * map.
     */
    public static class PMobLogCollectNotifyAckReq implements IEntProtocol {

        public static final Uint32 SERVICE_ID = MsgMaxType.SERVICE_ID;
        public static final Uint32 COMMAND_TYPE = MsgMinType.COLLECT_NOTIFY_ACK_REQ_TYPE;

        public String sessionId = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return COMMAND_TYPE;
        }

        @Override
        public void marshal(ProtoBuffer pb) {

            PacketWriter writer = new PacketWriter();
            writer.writeString(sessionId);

            MapMarshaller.marshalMap(writer, extendInfo);
            // The packed bytes replace the buffer data only after both fields have been written.
            pb.setData(writer.toBytes());


        }

        @Override
        public void unmarshal(ProtoBuffer pb) {
        }
    }


    /**
     * Reply to the notify ack: a uint32 result followed by a string map. result stays 0 until
     * unmarshal runs.
     */
    public static class PMobLogCollectNotifyAckRsp implements IEntProtocol {

        public static final Uint32 SERVICE_ID = MsgMaxType.SERVICE_ID;
        public static final Uint32 COMMAND_TYPE = MsgMinType.COLLECT_NOTIFY_ACK_RSP_TYPE;

        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return COMMAND_TYPE;
        }

        @Override
        public void marshal(ProtoBuffer pb) {

        }

        @Override
        public void unmarshal(ProtoBuffer pb) {

            PacketReader reader = new PacketReader(pb.getData());

            result = reader.readUint32();

            MapUnmarshaller.unmarshalMap(reader, extendInfo);


        }

        @Override
        public String toString() {
            return "PMobLogCollectNotifyAckRsp{" + "result=" + result
                    + ", extendInfo=" + extendInfo
                    + '}';
        }
    }


    /**
     * Status query whose only content is the extendInfo map.
     */
    public static class PMobLogCollectStatusReq implements IEntProtocol {

        public static final Uint32 SERVICE_ID = MsgMaxType.SERVICE_ID;
        public static final Uint32 COMMAND_TYPE = MsgMinType.COLLECT_STATUS_REQ_TYPE;

        public Map<String, String> extendInfo = new HashMap<String, String>();
        @Override
        public Uint32 getMaxType() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return COMMAND_TYPE;
        }

        @Override
        public void marshal(ProtoBuffer pb) {


            PacketWriter writer = new PacketWriter();
            MapMarshaller.marshalMap(writer, extendInfo);
            pb.setData(writer.toBytes());


        }

        @Override
        public void unmarshal(ProtoBuffer pb) {


        }


    }


    /**
     * Status reply with the layout uint32 result, then a list of string maps, then the extendInfo
     * map.
     */
    public static class PMobLogCollectStatusRsp implements IEntProtocol {

        public static final Uint32 SERVICE_ID = MsgMaxType.SERVICE_ID;
        public static final Uint32 COMMAND_TYPE = MsgMinType.COLLECT_STATUS_RSP_TYPE;


        public Uint32 result = new Uint32(0);
        /**
         * Package-private, so only same-package code sees the entries that unmarshalMapList fills
         * in.
         */
        List<Map<String, String> > content = new ArrayList<Map<String, String> >();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return COMMAND_TYPE;
        }

        @Override
        public void marshal(ProtoBuffer pb) {
        }

        @Override
        public void unmarshal(ProtoBuffer pb) {

            PacketReader reader = new PacketReader(pb.getData());

            result = reader.readUint32();

            // The list has to be read before the trailing map, matching the order in which the
            // fields were written.
            MapUnmarshaller.unmarshalMapList(reader, content);
            MapUnmarshaller.unmarshalMap(reader, extendInfo);


        }

        @Override
        public String toString() {
            return "PMobLogCollectStatusRsp{" + "result=" + result +
                    ", content=" + content +
                    ", extendInfo=" + extendInfo +
                    '}';
        }

    }

    /**
     * Upload report with the layout uint64 requestId, then the logUrl string, then the extendInfo
     * map. logUrl is package-private, so only same-package code can set it.
     */
    public static class PMobLogCollectUploadReq implements IEntProtocol {

        public static final Uint32 SERVICE_ID = MsgMaxType.SERVICE_ID;
        public static final Uint32 COMMAND_TYPE = MsgMinType.COLLECT_UPLOAD_REQ_TYPE;


        public Uint64 requestId = new Uint64(0);
        String logUrl = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return COMMAND_TYPE;
        }

        @Override
        public void marshal(ProtoBuffer pb) {

            PacketWriter writer = new PacketWriter();

            writer.writeUint64(requestId);
            writer.writeString(logUrl);
            MapMarshaller.marshalMap(writer, extendInfo);

            pb.setData(writer.toBytes());


        }

        @Override
        public void unmarshal(ProtoBuffer pb) {
        }

        /**
         * The printed form leaves out requestId.
         */
        @Override
        public String toString() {
            return "PMobLogCollectUploadReq{" + "logurl='" + logUrl + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Upload reply: a uint32 result followed by the extendInfo map.
     */
    public static class PMobLogCollectUploadRsp implements IEntProtocol {

        public static final Uint32 SERVICE_ID = MsgMaxType.SERVICE_ID;

        public static final Uint32 COMMAND_TYPE = MsgMinType.COLLECT_UPLOAD_RSP_TYPE;


        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return COMMAND_TYPE;
        }

        @Override
        public void marshal(ProtoBuffer pb) {

        }

        @Override
        public void unmarshal(ProtoBuffer pb) {
            PacketReader reader = new PacketReader(pb.getData());

            result = reader.readUint32();

            MapUnmarshaller.unmarshalMap(reader, extendInfo);
        }

        @Override
        public String toString() {
            return "PMobLogCollectUploadRsp{" + "result=" + result +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }
}
