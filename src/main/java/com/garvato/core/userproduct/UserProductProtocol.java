/*
 * Defines the wire format of the anchor artistic works query: a request sent under major type 3110
 * and minor type 901, and a response recognised by 3110 and 902. The request is written field by
 * field with PacketWriter and the response read back in a fixed order with PacketReader.
 * registerMappings pairs the two classes in ProtosMapper and is called from UserProductCoreImpl's
 * constructor.
 */
package com.garvato.core.userproduct;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.shenqu.ShenquDetailMarshall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取用户作品的功能协议
 */
public class UserProductProtocol {
    //the main type of these protocols. all the protocols here set this value as the major type
    public static final class MsgMaxType {
        public static final Uint32 mainType = new Uint32(3110);
    }

    /**
     * Minor types tell the request and its response apart within the shared major type.
     */
    public static class MsgMinType {
        public static final Uint32 queryReqMinType = new Uint32(901);
        public static final Uint32 queryRspMinType = new Uint32(902);
    }
    //====================================================================================//

    public static void registerMappings() {
        ProtosMapper.register(PQueryAnchorArtisticWorksReq.class, PQueryAnchorArtisticWorksRsp.class);
    }

    //---------------------------------【主播作品查询】-------------------------------------//
    // 查询主播作品请求 Uri:{3110,901}
    public static class PQueryAnchorArtisticWorksReq implements IEntProtocol {
        // 协议分类
        public final static Uint32 reqMajorType = MsgMaxType.mainType;
        public final static Uint32 reqMinorType = MsgMinType.queryReqMinType;
        // 被获取者频道用户ID
        public Uint32 anchorId;
        // 一次获取长度
        public Uint32 count;
        // 排序方式
        public Uint32 sortType;
        // 服务端上下文
        public String serverCtx;
        // 参数扩展字段
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return reqMajorType;
        }

        @Override
        public Uint32 getMinType() {
            return reqMinorType;
        }

        /**
         * 协议的序列化
         */
        @Override
        public void marshall(ProtoBuffer outbuf) {
            // Fields are pushed into a fresh writer, and the finished bytes replace outbuf's
            // contents in one setBuffer call; the receiver reads them by position, so reordering
            // or inserting a push changes the wire layout.
            PacketWriter os = new PacketWriter();

            //按照ID顺序将字段序列化
            os.pushUint32(anchorId);
            os.pushUint32(count);
            os.pushUint32(sortType);
            // serverCtx is pushed exactly as set; UserProductCoreImpl copies the caller's string
            // in unchanged.
            os.pushString(serverCtx);
            // extendInfo starts as an empty HashMap, so a request built without extensions still
            // writes a map with zero entries.
            MapMarshaller.marshallMap(os, extendInfo);

            outbuf.setBuffer(os.toBytes());
        }

        /**
         * 协议的反序列化
         */
        @Override
        public void unmarshall(ProtoBuffer inbuf) {
        }

        @Override
        public String toString() {
            // This text is logged at info level by UserProductCoreImpl after every send.
            return "PQueryAnchorArtisticWorksReq{" +
                    "anchorId=" + anchorId +
                    ", count=" + count +
                    ", sortType=" + sortType +
                    ", serverCtx='" + serverCtx + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Response decoded from the server; UserProductCoreImpl recognises it by responseMinorType and
     * forwards its fields to clients.
     */
    public static class PQueryAnchorArtisticWorksRsp implements IEntProtocol {
        // 协议分类
        public final static Uint32 responseMajorType = MsgMaxType.mainType;
        public final static Uint32 responseMinorType = MsgMinType.queryRspMinType;
        // 被获取者频道用户ID
        public Uint32 anchorId;
        // 返回码
        public Uint32 result;
        // 查询作品结束标志
        public Uint32 endFlag;
        // 服务端上下文
        public String serverCtx;
        // 表演记录数组
        public List<ShenquDetailMarshall> recordList = new ArrayList<>();
        // 参数扩展字段
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return responseMajorType;
        }

        @Override
        public Uint32 getMinType() {
            return responseMinorType;
        }

        /**
         * 协议的序列化
         */
        @Override
        public void marshall(ProtoBuffer outbuf) {
        }

        /**
         * 协议的反序列化
         */
        @Override
        public void unmarshall(ProtoBuffer inbuf) {
            // Fields are popped by position, so this order must match the sender's: anchorId,
            // result, endFlag, serverCtx, then the record list and the extension map; one mismatch
            // shifts every later field.
            PacketReader os = new PacketReader(inbuf.getBuffer());

            anchorId = os.popUint32();
            result = os.popUint32();
            endFlag = os.popUint32();
            serverCtx = os.popString();
            // Records are decoded as ShenquDetailMarshall into the list created with the object,
            // so a freshly constructed response starts from an empty list.
            MapUnmarshaller.unmarshallList(os, recordList, ShenquDetailMarshall.class);
            MapUnmarshaller.unmarshallMap(os, extendInfo);
        }

        @Override
        public String toString() {
            // UserProductCoreImpl logs this text at debug level, and only when debug logging is
            // on.
            return "PQueryAnchorArtisticWorksRsp{" +
                    "anchorId=" + anchorId +
                    ", result=" + result +
                    ", endflag=" + endFlag +
                    ", serverCtx='" + serverCtx + '\'' +
                    ", recordlist=" + recordList +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

}
