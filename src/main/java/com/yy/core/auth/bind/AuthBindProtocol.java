/*
 * Defines the two wire messages of the bind-state query: a request carrying uid, app id and a
 * string map, and a response carrying a result string and a string map. Both share max type 3306
 * and are told apart by min type, 9 for the request and 10 for the response. Each class implements
 * only the direction it travels in, so the request only marshals and the response only unmarshals,
 * leaving the other method empty.
 */
package com.yy.core.auth.bind;

import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.util.HashMap;
import java.util.Map;

/**
 * 帐号绑定协议
 */
public class AuthBindProtocol {
    /**
     * 注册协议
     */
    public static void registerProtocols() {
        // Both classes are registered together; AuthBindCore calls this from its constructor
        // before it can send a request.
        ProtosMapper.getInstance().registerProtocols(
                IAuthBindReq.class,
                IAuthBindRsp.class
        );
    }

    /**
     * 最大类型编号
     */
    public final static class MsgMaxType {
        public final static Uint32 maxType = new Uint32(3306);
    }

    /**
     * 最小类型编号
     */
    public static class MsgMinType {
        public final static Uint32 reqMinType = new Uint32(9);
        public final static Uint32 rspMinType = new Uint32(10);
    }

    /**
     * 查询绑定请求类
     */
    public static class IAuthBindReq implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType;

        public final static Uint32 minType = MsgMinType.reqMinType;

        /**
         * Uint32 fields start at 0, so an unset uid or app id goes out as zero.
         */
        public Uint32 uid = new Uint32(0);

        public Uint32 appId = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ByteString data) {
            Pack pack = new Pack();
            // Wire order is uid, then app id, then the map; the reading side must take them in the
            // same order.
            pack.push(uid);
            pack.push(appId);

            // When extendInfo is null the map is left out entirely, so the payload ends after app
            // id.
            if (extendInfo != null) {
                MarshalContainer.marshalMapStringString(pack, extendInfo);
            }

            data.setBytes(pack.toBytes());
        }

        @Override
        public void unmarshall(ByteString data) {

        }

        @Override
        public String toString() {
            return "IAuthBindReq{" +
                    "uid=" + uid +
                    ", appId=" + appId +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * 查询绑定返回类
     */
    public static class IAuthBindRsp implements IEntProtocol {
        public final static Uint32 maxType = MsgMaxType.maxType;
        public final static Uint32 minType = MsgMinType.rspMinType;

        /**
         * JSON text that AuthBindCore parses for its code and data fields.
         */
        public String resultMsg;

        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshall(ByteString data) {

        }

        @Override
        public void unmarshall(ByteString data) {
            // Reads the result string first and then adds the map entries into the extendInfo
            // created at construction.
            Unpack pack = new Unpack(data.getBytes());
            resultMsg = pack.popString();
            UnmarshalContainer.unmarshalMapStringString(pack, extendInfo);
        }

        @Override
        public String toString() {
            return "IAuthBindRsp{" +
                    ", resultMsg='" + resultMsg + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }
}
