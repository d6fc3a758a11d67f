/*
 * Defines the report request and reply messages, which share max type 3300 and use min types 1 and
 * 2, and registers both with ProtosMapper. ReportReq turns its fields into bytes in marshall.
 * ReportResp fills its fields from received bytes in unmarshall.
 */
package com.garvato.core.report;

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

/**
 * 举报
 */
public class ReportProtocol {

    public final static class MsgMaxType {
        public final static Uint32 MSG_MAX_TYPE = new Uint32(3300);
    }

    public static class MsgMinType {
        public final static Uint32 REQ_TYPE = new Uint32(1);
        public final static Uint32 RESP_TYPE = new Uint32(2);
    }

    public static void registerProtos() {
        // Listing both classes here lets the mapper link their type pairs to these classes;
        // ReportCoreImpl calls this from its constructor.
        ProtosMapper.register(
                //举报 (APP->SERVER)
                ReportReq.class,
                //举报 (SERVER->APP)
                ReportResp.class
        );
    }

    //1.举报-请求(APP->SERVER)
    public static class ReportReq implements IEntProtocol {
        public final static Uint32 REQ_MAX_TYPE = MsgMaxType.MSG_MAX_TYPE;
        public final static Uint32 REQ_MIN_TYPE = MsgMinType.REQ_TYPE;

        /**
         * The four numeric fields start as null; sendReport sets all of them before sending.
         */
        public Uint32 reportType;
        public Uint32 targetUid;
        public Uint32 reportSource;
        public Uint32 sourceUid;
        /**
         * The string and map defaults mean marshall can write these fields even when sendReport
         * was given null.
         */
        public String description = "";
        public String pictureUrl = "";
        public String extraInfo = "";
        public Map<String, String> extraParams = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return REQ_MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return REQ_MIN_TYPE;
        }

        @Override
        public void marshall(ProtoBuffer data) {
            // The write order is the byte layout: four uint32 values, three strings, then the map.
            // It must stay in step with whatever decodes it.
            PacketWriter pw = new PacketWriter();
            pw.writeUInt32(this.reportType);
            pw.writeUInt32(this.targetUid);
            pw.writeUInt32(this.reportSource);
            pw.writeUInt32(this.sourceUid);
            pw.writeString(this.description);
            pw.writeString(this.pictureUrl);
            pw.writeString(this.extraInfo);
            MapMarshaller.marshal(pw, this.extraParams);
            data.setBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(ProtoBuffer data) {

        }
    }

    //2.举报-响应(SERVER->APP)
    public static class ReportResp implements IEntProtocol {
        public final static Uint32 RESP_MAX_TYPE = MsgMaxType.MSG_MAX_TYPE;
        public final static Uint32 RESP_MIN_TYPE = MsgMinType.RESP_TYPE;

        /**
         * Stays -1 if unmarshall never runs.
         */
        public int resultCode = -1;
        public String resultMessage = "";
        public Map<String, String> resultExtras = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return RESP_MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return RESP_MIN_TYPE;
        }

        @Override
        public void marshall(ProtoBuffer data) {
        }

        @Override
        public void unmarshall(ProtoBuffer data) {
            // Fields are read as code, message, then extras. This order must match the layout the
            // sender used.
            PacketReader pr = new PacketReader(data.getBytes());
            this.resultCode = pr.readInt();
            this.resultMessage = pr.readString();
            MapUnmarshaller.unmarshal(pr, this.resultExtras);
        }
    }

}
