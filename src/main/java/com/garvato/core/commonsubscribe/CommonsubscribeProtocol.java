/*
 * Defines the wire packets for the subscription-list query: a request that only writes its fields
 * and a response that only reads them. Both share one max type and are told apart by their min
 * type. registerProtocols hands both classes to ProtosMapper and is called from the
 * CommonSubscribeImpl constructor. The field order in marshal and unmarshal fixes the byte layout,
 * so any reordering or inserted field must match the other end.
 */
package com.garvato.core.commonsubscribe;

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

public class CommonsubscribeProtocol {

    /**
     * 注册协议
     */
    public static void registerProtocols() {
        ProtosMapper.register(PCommonSubscribeReq.class, PCommonSubscribeRsp.class);
    }
    public static class PCommonSubscribeReq implements IEntProtocol {
        /**
         * 协议常量
         */
        public static final Uint32 REQ_MSG_TYPE = MsgMaxType.MSG_TYPE;
        public static final Uint32 REQ_SUB_TYPE = MsgMinType.REQ_SUB_TYPE;

        /**
         * 协议参数
         */
        public Uint32           uid                 = new Uint32(0);
        public Uint32           objectId            = new Uint32(0);
        public Uint32           offset              = new Uint32(0);
        public Uint32           pageSize            =  new Uint32(0);
        /**
         * Starts empty but is still written after the four numbers, so every request carries a
         * map, even an empty one.
         */
        public Map<String,String>   params          = new HashMap<String, String>();

        @Override
        public void marshal(ProtoBuffer hb) {
            PacketWriter pw = new PacketWriter();
            // The layout is four uint32 values followed by the string map; offset is a row offset,
            // not a page number.
            pw.writeUint32(uid);
            pw.writeUint32(objectId);
            pw.writeUint32(offset);
            pw.writeUint32(pageSize);
            MapMarshaller.marshal(pw, params);
            // Replaces the buffer's data with the finished bytes.
            hb.setData(pw.toByteArray());
        }

        @Override
        public void unmarshal(ProtoBuffer hb) {

        }

        @Override
        public Uint32 getMaxType() {
            return REQ_MSG_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return REQ_SUB_TYPE;
        }
    }

    /**
     * Incoming reply: unmarshal fills its fields, and CommonSubscribeImpl.onReceive casts to this
     * class and forwards the fields to clients.
     */
    public static class PCommonSubscribeRsp implements IEntProtocol {

        public static final int FLAG_SUBSCRIBED = 0x01;
        public static final int FLAG_UNSUBSCRIBED = 0x02;
        /**
         * 协议常量
         */
        public static final Uint32 RSP_MSG_TYPE = MsgMaxType.MSG_TYPE;
        public static final Uint32 RSP_SUB_TYPE = MsgMinType.RSP_SUB_TYPE;

        /** 列表项字段 key code */
        public static final Uint32 PROTO_TYPE_1 = new Uint32(1);

        public static final Uint32 PROTO_TYPE_13 = new Uint32(13);

        public static final Uint32 PROTO_TYPE_6 = new Uint32(6);

        /**
         * 协议参数
         */
        public Uint32               resultCode          = new Uint32(0);
        public Uint32               uid                 = new Uint32(0);
        public Uint32               objectId            = new Uint32(0);
        public Uint32               pageNo              = new Uint32(0);
        public Uint32               pageSize            = new Uint32(0);
        /**
         * Each entry is one list item, and its map is keyed by field codes such as PROTO_TYPE_1,
         * PROTO_TYPE_13 and PROTO_TYPE_6.
         */
        public List<Map<Uint32, String>> items          = new ArrayList<Map<Uint32, String>>();
        public Uint32               totalCount          = new Uint32(0);
        public Map<String, String>  extras              = new HashMap<String, String>();

        @Override
        public void marshal(ProtoBuffer hb) {
        }

        @Override
        public void unmarshal(ProtoBuffer hb) {
            // Reads in a fixed order: resultCode, uid, objectId, pageNo, pageSize, items,
            // totalCount, extras. Reading one field out of place shifts every value after it.
            PacketReader pr = new PacketReader(hb.getData());
            resultCode = pr.readUint32();
            uid = pr.readUint32();// 用户ID
            objectId = pr.readUint32();// 业务对象ID
            pageNo = pr.readUint32();// （返回的当前）页码
            pageSize = pr.readUint32();// 页面大小
            // The existing list object is passed in to receive the decoded item maps.
            MapUnmarshaller.unmarshal(pr, items);// 查询的列表数据
            totalCount = pr.readUint32();// 总共数据条数
            MapUnmarshaller.unmarshal(pr, extras);// 附带数据
        }

        @Override
        public Uint32 getMaxType() {
            return RSP_MSG_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return RSP_SUB_TYPE;
        }
    }

    /**
     * Shared by the request and the response, so only the min type tells them apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_TYPE = new Uint32(3110);
    }
    /**
     * The request and response use consecutive min types, and onReceive matches the response by
     * RSP_SUB_TYPE.
     */
    public static class MsgMinType {
        public static final Uint32 REQ_SUB_TYPE = new Uint32(233);

        public static final Uint32 RSP_SUB_TYPE = new Uint32(234);
    }

}
