/*
 * Defines the follow messages exchanged with the server: two requests that each carry one JSON
 * string and two responses that each read one JSON string back. All four share max type
 * FOLLOW_TYPE, and min types pair each request with its response, 10 with 11 and 12 with 13.
 * Requests only marshal and responses only unmarshal, because this side only sends requests and
 * decodes responses. registerMappers puts all four classes into ProtosMapper, and each response
 * can turn its JSON into a bean through the shared Gson instance.
 */
package com.yy.core.follow.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yy.core.follow.bean.FollowActionBean;
import com.yy.core.follow.bean.FollowListBean;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoPacket;
import com.yy.mobile.yyprotocol.core.ProtoWriter;
import com.yy.mobile.yyprotocol.core.ProtoReader;

public class FollowProtocol {

    /**
     * A single Gson instance serves both response parsers.
     */
    static Gson gson = new Gson();

    /**
     * Gets the ProtosMapper for PeiwanServers.DEFAULT_APP before registering the four message
     * classes.
     */
    public static void registerMappers(){
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(FollowActionReq.class,
                FollowActionRsp.class,QueryFollowListReq.class,QueryFollowListRsp.class);
    }


    /**
     * 最大类型
     */
    public static final class MsgMaxType {
        /**
         * Groups all follow messages under one max type; FollowCore.onReceive filters on it first.
         */
        public static final Uint32 FOLLOW_TYPE = new Uint32(101);
    }


    /**
     * 最小类型
     */
    public static class MsgMinType {
        /**
         * Each response min type is its request's min type plus one.
         */
        public static final Uint32 FOLLOW_ACTION_REQ = new Uint32(10);
        public static final Uint32 FOLLOW_ACTION_RSP = new Uint32(11);

        public static final Uint32 QUERY_FOLLOW_LIST_REQ = new Uint32(12);
        public static final Uint32 QUERY_FOLLOW_LIST_RSP = new Uint32(13);
    }

    /**
     * Request for a follow action; FollowCore fills requestParams with uid, type and version.
     */
    public static class FollowActionReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.FOLLOW_TYPE;
        public static final Uint32 minType = MsgMinType.FOLLOW_ACTION_REQ;

        // JSON string with uid, type and version
        public String requestParams = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshal(ProtoPacket pk) {
            // The payload is just requestParams written as one string, so the server side must
            // read a single string.
            ProtoWriter jst = new ProtoWriter();
            jst.writeString(requestParams);
            pk.setBuffer(jst.toBuffer());
        }

        /**
         * Empty because requests are never decoded on this side.
         */
        @Override
        public void unmarshal(ProtoPacket p) {
        }

        @Override
        public String toString() {
            return "FollowActionReq{" +
                    "reqParams='" + requestParams + '\'' +
                    '}';
        }

    }

    /**
     * Reply to FollowActionReq, holding the raw JSON result string.
     */
    public static class FollowActionRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.FOLLOW_TYPE;
        public static final Uint32 minType = MsgMinType.FOLLOW_ACTION_RSP;

        public String resultJson = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshal(ProtoPacket pk) {
        }

        /**
         * Reads exactly one string, matching how the request side writes its payload.
         */
        @Override
        public void unmarshal(ProtoPacket p) {
            ProtoReader jst = new ProtoReader(p.getBuffer());
            resultJson = jst.readString();
        }

        @Override
        public String toString() {
            return "FollowActionRsp{" +
                    "result='" + resultJson + '\'' +
                    '}';
        }

        /**
         * Returns null when resultJson is null or empty; malformed JSON surfaces as Gson's
         * exception rather than as null.
         */
        public FollowActionBean parseActionBean() {
            FollowActionBean actionBean;
            if (!TextUtils.isEmpty(resultJson)) {
                actionBean = gson.fromJson(resultJson, FollowActionBean.class);
            } else {
                actionBean = null;
            }

            return actionBean;
        }
    }

    /**
     * Follow-list query; FollowCore fills requestParams with uid and version only, with no type.
     */
    public static class QueryFollowListReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.FOLLOW_TYPE;
        public static final Uint32 minType = MsgMinType.QUERY_FOLLOW_LIST_REQ;

        // JSON string with uid and version
        public String requestParams = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshal(ProtoPacket pk) {
            // Same single-string layout as FollowActionReq.
            ProtoWriter jst = new ProtoWriter();
            jst.writeString(requestParams);
            pk.setBuffer(jst.toBuffer());
        }

        @Override
        public void unmarshal(ProtoPacket p) {
        }

        @Override
        public String toString() {
            return "FollowActionReq{" +
                    "reqParams='" + requestParams + '\'' +
                    '}';
        }

    }

    /**
     * Reply to QueryFollowListReq; FollowCore logs it only when resultJson is non-empty.
     */
    public static class QueryFollowListRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.FOLLOW_TYPE;
        public static final Uint32 minType = MsgMinType.QUERY_FOLLOW_LIST_RSP;

        public String resultJson = "";

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public void marshal(ProtoPacket pk) {
        }

        @Override
        public void unmarshal(ProtoPacket p) {
            ProtoReader jst = new ProtoReader(p.getBuffer());
            resultJson = jst.readString();
        }

        @Override
        public String toString() {
            return "FollowActionRsp{" +
                    "result='" + resultJson + '\'' +
                    '}';
        }

        /**
         * Same null-on-empty rule as parseActionBean, but it fills a FollowListBean.
         */
        public FollowListBean parseListBean() {
            FollowListBean listBean;
            if (!TextUtils.isEmpty(resultJson)) {
                listBean = gson.fromJson(resultJson, FollowListBean.class);
            } else {
                listBean = null;
            }

            return listBean;
        }
    }
}
