/*
 * Defines the wire messages for a group of profile, skill, report, phone-binding and related
 * calls, each as a nested IEntProtocol request or response class. Every class reports the one
 * major type from MsgMaxType and its own minor type from MsgMinType, and each response's minor
 * type is its request's plus one. register() passes every one of these classes to
 * ProtosMapper.registerProtocols. Requests build a single string in marshall, either a
 * caller-supplied content string or a JSON object assembled from public fields, and push it into a
 * Pack. Responses do the reverse in unmarshall: they pop one string and either keep it raw, for a
 * Gson getter or the caller to parse later, or copy named values out of it with org.json opt
 * accessors. All fields are public and mutable, so callers set a request's fields before it is
 * marshalled and read a response's fields only after unmarshall has run.
 */
package com.yy.core.profile;

import android.text.TextUtils;

import com.yy.common.mLog.MLog;
import com.yy.common.util.TelephonyUtils;
import com.yy.common.util.json.JsonParser;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.CoupRsp;
import com.yy.core.profile.bean.DanmuContent;
import com.yy.core.profile.bean.PicExampleInfo;
import com.yy.core.profile.bean.WebDbInfo;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Packet;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Unpack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state. It only groups the type constants, the 32 message classes and the
 * method that registers them.
 */
public class ProfileInfoProtocol {
    /**
     * Log tag used by the five responses that parse content with Gson. The org.json responses log
     * under literal string tags of their own.
     */
    private static final String TAG = "ProfileInfoProtocol";

    /**
     * Calls ProtosMapper.registerProtocols once for each of the 32 request and response classes
     * declared below, each call preceded by ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP). A
     * message class added to this file is only handed to ProtosMapper if a matching two-line entry
     * is added here, one for the request and one for the response.
     */
    public static void register() {
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PersonInfoProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PersonInfoProtocolRes.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PersonSaveInfoProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PersonSaveInfoProtocolRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PersonReportProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PersonReportProtocolRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PersonSkillProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PersonSkillProtocolRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PersonConfigProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PersonConfigProtocolRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PeiInfoProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(PeiInfoProtocolRes.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(QueryBindPhoneStateReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(QueryBindPhoneStateRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(FindPeiInfoProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(FindPeiInfoProtocolRes.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(SavePeiInfoProtocolRes.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(SavePeiInfoProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(SkillInfoProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(SkillInfoProtocolRes.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(BatchPeiInfoProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(BatchPeiInfoProtocolRes.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(UpdateWebDBInfoProtocolReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(UpdateWebDBInfoProtocolRes.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(getPicExampleReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(getPicExampleRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(YYPWebBCReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(YYPWebBCRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(DanmuReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(DanmuRsp.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(GetCoupReq.class);
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        ProtosMapper.registerProtocols(GetCoupRsp.class);
    }

    /**
     * The single major type shared by every message in this file. Each message class copies it
     * into its own static maxType and returns it from getMaxType.
     */
    public static final class MsgMaxType {
        public static final Uint32 typeValue = new Uint32(101);
    }

    /**
     * Minor types, one per message class, and all values here are distinct. Each request and its
     * response are adjacent numbers, with the response one above the request. For example,
     * personInfoReqType 502 pairs with personInfoResType 503, and coupReqType 668 pairs with
     * coupRspType 669. The groups are not contiguous with one another.
     */
    public static class MsgMinType {
        public static final Uint32 personInfoReqType = new Uint32(502);
        public static final Uint32 personInfoResType = new Uint32(503);
        public static final Uint32 personSaveInfoReqType = new Uint32(504);
        public static final Uint32 personSaveInfoRspType = new Uint32(505);
        public static final Uint32 personSkillReqType = new Uint32(506);
        public static final Uint32 personSkillRspType = new Uint32(507);
        public static final Uint32 personReportReqType = new Uint32(508);
        public static final Uint32 personReportRspType = new Uint32(509);
        public static final Uint32 personConfigReqType = new Uint32(510);
        public static final Uint32 personConfigRspType = new Uint32(511);
        public static final Uint32 peiInfoReqType = new Uint32(512);
        public static final Uint32 peiInfoResType = new Uint32(513);
        public static final Uint32 queryBindPhoneStateReqType = new Uint32(514);
        public static final Uint32 queryBindPhoneStateRspType = new Uint32(515);
        public static final Uint32 ywebBcReqType = new Uint32(666);//666
        public static final Uint32 ywebBcRspType = new Uint32(667);//667
        public static final Uint32 findPeiInfoReqType = new Uint32(520);
        public static final Uint32 findPeiInfoResType = new Uint32(521);
        public static final Uint32 savePeiInfoReqType = new Uint32(522);
        public static final Uint32 savePeiInfoResType = new Uint32(523);
        public static final Uint32 skillInfoReqType = new Uint32(524);
        public static final Uint32 skillInfoResType = new Uint32(525);
        public static final Uint32 batchPeiInfoReqType = new Uint32(546);
        public static final Uint32 batchPeiInfoResType = new Uint32(547);
        public static final Uint32 updateWebDbInfoReqType = new Uint32(548);
        public static final Uint32 updateWebDbInfoResType = new Uint32(549);
        public static final Uint32 picExampleReqType = new Uint32(558);
        public static final Uint32 picExampleRspType = new Uint32(559);

        /**
         * The only pair below 500. It still follows the rule that the response value is the
         * request value plus one.
         */
        public static final Uint32 danmuReqType = new Uint32(451);
        public static final Uint32 danmuRspType = new Uint32(452);

        public static final Uint32 coupReqType = new Uint32(668);
        public static final Uint32 coupRspType = new Uint32(669);
    }

    /**
     * 获取图片示例
     */
    public static class getPicExampleReq implements IEntProtocol {

        /**
         * Request whose whole payload is the caller's content string, pushed as is. Nothing is
         * added to it and no JSON is built here.
         */
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.picExampleReqType;
        /**
         * Starts as an empty string, so marshall has a non-null string to push even if the caller
         * never assigns content.
         */
        public String content = "";

        /**
         * Builds a fresh Pack on every call, so nothing pushed during an earlier marshall carries
         * over into this payload.
         */
        @Override
        public void marshall(Packet o) {
            Pack payload = new Pack();
            payload.pushString(content);
            o.setPayload(payload.toBytes());
        }

        /**
         * Reads nothing. After this call the fields keep whatever values they already had.
         */
        @Override
        public void unmarshall(Packet t) {

        }

        /**
         * Returns the shared major type. Together with getMinType it is the pair of values each
         * message class exposes through IEntProtocol.
         */
        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

    }

    /**
     * Response to getPicExampleReq, using minor type 559 against the request's 558. unmarshall
     * only stores the text, and getPicExampleInfo turns it into a PicExampleInfo when asked.
     */
    public static class getPicExampleRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.picExampleRspType;
        /**
         * Raw text as popped from the payload. It stays an empty string until unmarshall runs.
         */
        public String content = "";

        @Override
        public void marshall(Packet o) {

        }

        /**
         * Pops a single string from the payload and reads nothing after it.
         */
        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            content = payload.popString();

        }

        /**
         * Parses content with JsonParser.gson on each call and keeps no cache, so every call
         * returns a new object. It returns null without trying to parse when content is null or
         * empty. It also returns null when Gson throws on malformed text, after logging a fixed
         * message at info level. Callers must therefore handle null both for an empty reply and
         * for a bad one.
         */
        public PicExampleInfo getPicExampleInfo() {

            PicExampleInfo info = null;

            if (!TextUtils.isEmpty(content)) {
                try {
                    info = JsonParser.gson.fromJson(content, PicExampleInfo.class);
                } catch (Exception e) {
                    MLog.info(TAG, "getPicExampleRsp getResult Exception");
                }
            }

            return info;
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

    }

    /**
     * 获取优惠券
     */
    public static class GetCoupReq implements IEntProtocol {

        /**
         * Same shape as the picture example request: the caller's content string is the whole
         * payload, sent under minor type 668.
         */
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.coupReqType;
        public String content = "";

        @Override
        public void marshall(Packet o) {
            // Pushes content unchanged. A caller that assigns null replaces the empty-string
            // default, and that null goes into pushString.
            Pack payload = new Pack();
            payload.pushString(content);
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

    }

    /**
     * Response under minor type 669. unmarshall keeps the raw text, and getCoupInfo parses it into
     * a CoupRsp on demand.
     */
    public static class GetCoupRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.coupRspType;
        public String content = "";

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            // Overwrites content, so a reused instance loses the previous reply's text.
            content = payload.popString();

        }

        /**
         * Returns null when content is null or empty, and also when Gson rejects the text. Only
         * the second case is logged, at info level. Each successful call parses again and returns
         * a fresh CoupRsp.
         */
        public CoupRsp getCoupInfo() {

            CoupRsp info = null;

            if (!TextUtils.isEmpty(content)) {
                try {
                    info = JsonParser.gson.fromJson(content, CoupRsp.class);
                } catch (Exception e) {
                    MLog.info(TAG, "getCoupRsp getResult Exception");
                }
            }
            return info;
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

    }

    /**
     * 弹幕
     */
    public static class DanmuReq implements IEntProtocol {

        /**
         * Request carrying only the caller's content string, under minor type 451.
         */
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.danmuReqType;
        public String content = "";

        @Override
        public void marshall(Packet o) {
            Pack payload = new Pack();
            payload.pushString(content);
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

    }

    /**
     * Response under minor type 452. It keeps the reply text for getDanmuContent to parse.
     */
    public static class DanmuRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.danmuRspType;
        public String content = "";

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            // Stores the popped string without checking it. An empty reply leaves content empty
            // and makes getDanmuContent return null.
            content = payload.popString();

        }

        /**
         * Follows the same null rules as the other Gson getters: null for empty or null content
         * and null on a parse failure. Unlike them, a failure is logged at error level with the
         * exception's own message rather than a fixed text.
         */
        public DanmuContent getDanmuContent() {

            DanmuContent danmuContent = null;

            if (!TextUtils.isEmpty(content)) {
                try {
                    danmuContent = JsonParser.gson.fromJson(content, DanmuContent.class);
                } catch (Exception e) {
                    MLog.error(TAG, e.getMessage());
                }
            }

            return danmuContent;
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

    }

    /**
     * web db info
     */
    public static class UpdateWebDBInfoProtocolReq implements IEntProtocol {

        /**
         * Request under minor type 548 whose payload is the caller's content string, unchanged.
         */
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.updateWebDbInfoReqType;
        public String content = "";

        @Override
        public void marshall(Packet o) {

            Pack payload = new Pack();
            payload.pushString(content);
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }
    }

    /**
     * Response under minor type 549. It keeps the raw text until getWebDbInfo is called.
     */
    public static class UpdateWebDBInfoProtocolRes implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.updateWebDbInfoResType;
        public String content = "";

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            content = payload.popString();
        }

        /**
         * Parses content into a WebDbInfo on each call. It yields null for empty or null content
         * and, after an info-level log, for text Gson cannot parse.
         */
        public WebDbInfo getWebDbInfo() {

            WebDbInfo info = null;

            if (!TextUtils.isEmpty(content)) {
                try {
                    info = JsonParser.gson.fromJson(content, WebDbInfo.class);
                } catch (Exception e) {
                    MLog.info(TAG, "UpdateWebDBInfoProtocolRes getResult Exception");
                }
            }

            return info;
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }
    }

    /**
     * 获取多个伴玩信息
     */
    public static class BatchPeiInfoProtocolReq implements IEntProtocol {

        /**
         * Request under minor type 546 whose payload is the caller's content string, unchanged.
         */
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.batchPeiInfoReqType;
        public String content = "";

        @Override
        public void marshall(Packet o) {
            Pack payload = new Pack();
            payload.pushString(content);
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

    }

    /**
     * Response under minor type 547. Its raw text is parsed into a BatchPeiwanInfo by
     * getBatchPeiwanInfo.
     */
    public static class BatchPeiInfoProtocolRes implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.batchPeiInfoResType;
        public String content = "";

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            content = payload.popString();
        }

        /**
         * Returns null for null or empty content and for text Gson rejects. A parse failure is
         * logged at error level with a fixed message and without the exception detail.
         */
        public BatchPeiwanInfo getBatchPeiwanInfo() {

            BatchPeiwanInfo info = null;

            if (!TextUtils.isEmpty(content)) {
                try {
                    info = JsonParser.gson.fromJson(content, BatchPeiwanInfo.class);
                } catch (Exception e) {
                    MLog.error(TAG, "getResult error");
                }
            }

            return info;
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

    }

    //技能--------------------------------

    /**
     * 技能信息
     */
    public static class SkillInfoProtocolReq implements IEntProtocol {

        /**
         * Skill info request under minor type 524. marshall builds its JSON body from three fields
         * plus two values looked up at send time.
         */
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.skillInfoReqType;
        public long uid;
        public String version;
        public long categoryId;
        public String extra;

        @Override
        public void marshall(Packet o) {
            // uid, version and categoryId come from the fields. deviceId comes from TelephonyUtils
            // with the application context, and userUid from AuthCore, both read when marshall
            // runs. They therefore reflect the device and login state when the packet is built,
            // not when this object was created.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                // org.json's put removes the key when the value is null, so a null version is left
                // out of the body rather than sent as JSON null. The same holds for deviceId
                // below.
                jsonObject.put("version", version);
                // categoryId is written as a JSON number. A value of 3 appears as 3, not "3", and
                // 0 is still written rather than omitted.
                jsonObject.put("categoryId", categoryId);
                String deviceId = TelephonyUtils.getDeviceId(
                        AppContextHolder.getInstance().getAppContext());
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("userUid", AuthCore.getInstance().getUid());
            } catch (JSONException e) {
                MLog.error("SkillInfoProtocolReq", "toString error " + e);
            }

            Pack payload = new Pack();
            // The JSON object goes out as one string in the Pack, the same single-string layout
            // every request in this file uses.
            payload.pushString(jsonObject.toString());
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

    }

    /**
     * Response under minor type 525. It keeps the reply text raw and has no typed getter, so
     * callers parse content themselves.
     */
    public static class SkillInfoProtocolRes implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.skillInfoResType;
        /**
         * Has no default, so content is null until unmarshall runs. Every other raw-string
         * response here starts as an empty string instead.
         */
        public String content;

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            content = payload.popString();
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * Wraps content in single quotes. A null content shows as the four letters null.
         */
        @Override
        public String toString() {
            return "SkillInfoProtocolRes{" +
                    "content='" + content + '\'' +
                    '}';
        }
    }

    //操作
    //保存陪玩信息--------------------------------
    public static class SavePeiInfoProtocolReq implements IEntProtocol {

        /**
         * Request under minor type 522 that serializes every field of this class into one JSON
         * object.
         */
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.savePeiInfoReqType;
        public long uid;
        public String logo;
        public String nick;
        public String sign;
        public String version;

        /**
         * Null values among logo, nick, sign and version are dropped from the object by put rather
         * than sent as JSON null. uid is always written, even when it is 0.
         */
        @Override
        public void marshall(Packet o) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("logo", logo);    //用户头像
                jsonObject.put("nick", nick);    //用户昵称
                jsonObject.put("sign", sign);
                jsonObject.put("version", version);
            } catch (JSONException e) {
                MLog.error("SavePeiInfoProtocolReq", "toString error " + e);
            }

            Pack payload = new Pack();
            payload.pushString(jsonObject.toString());
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * Mirrors the fields for logging only. The wire form is the JSON object built in marshall.
         */
        @Override
        public String toString() {
            return "SavePeiInfoProtocolReq{" +
                    "uid=" + uid +
                    ", logo='" + logo + '\'' +
                    ", nick='" + nick + '\'' +
                    ", sign='" + sign + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Response under minor type 523. unmarshall copies result and msg out of the reply's JSON
     * object.
     */
    public static class SavePeiInfoProtocolRes implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.savePeiInfoResType;
        public int result;
        public String msg;

        @Override
        public void marshall(Packet o) {

        }

        /**
         * Skips parsing when popString yields null, leaving result at 0 and msg at null. A string
         * that is not a JSON object makes the constructor throw; the exception is caught and
         * logged, and the fields keep their prior values. Once the object is built, no opt call
         * throws. optInt gives 0 for a missing result and coerces a numeric string, so
         * {"result":"7"} gives 7. optString gives an empty string for a missing msg, so msg is
         * never null after a successful parse.
         */
        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            String content = payload.popString();
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Logs the object as re-serialized by org.json, not the exact text received.
                    MLog.info("jsonObject", jsonObject.toString());
                    result = jsonObject.optInt("result");
                    msg = jsonObject.optString("msg");
                } catch (Exception e) {
                    MLog.error("SavePeiInfoProtocolRes", "unString error " + e);
                }
            }

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "SavePeiInfoProtocolRes{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    //陪玩信息查看--------------------------------

    /**
     * 查看陪玩信息
     */
    public static class FindPeiInfoProtocolReq implements IEntProtocol {

        /**
         * Request under minor type 520 that sends uid and version as JSON. PeiInfoProtocolReq and
         * PersonInfoProtocolReq build the same body, so only the minor type tells these three
         * requests apart.
         */
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.findPeiInfoReqType;
        public long uid;
        public String version;

        @Override
        public void marshall(Packet o) {
            // A null version leaves the body as {"uid":n} alone, since put drops null values.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("version", version);
            } catch (JSONException e) {
                MLog.error("FindPeiInfoProtocolReq", "toString error " + e);
            }

            Pack payload = new Pack();
            payload.pushString(jsonObject.toString());
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "FindPeiInfoProtocolReq{" +
                    "uid=" + uid +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Response under minor type 521 that adds a data string to the result and msg pair.
     */
    public static class FindPeiInfoProtocolRes implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.findPeiInfoResType;
        public int result;
        public String msg;
        public String data;

        @Override
        public void marshall(Packet o) {

        }

        /**
         * The same null and malformed-input handling as SavePeiInfoProtocolRes applies here. data
         * is read with optString, so a nested object arrives as its JSON text: {"data":{"a":1}}
         * sets data to {"a":1}, which the caller must parse again. A missing data key gives an
         * empty string.
         */
        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            String content = payload.popString();
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    MLog.info("jsonObject", jsonObject.toString());
                    result = jsonObject.optInt("result");
                    msg = jsonObject.optString("msg");
                    data = jsonObject.optString("data");
                } catch (Exception e) {
                    MLog.error("FindPeiInfoProtocolRes", "unString error " + e);
                }
            }

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "FindPeiInfoProtocolRes{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

    /**
     * Request under minor type 512 with the same uid and version JSON body as the other lookup
     * requests.
     */
    public static class PeiInfoProtocolReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.peiInfoReqType;
        public long uid;
        public String version;

        @Override
        public void marshall(Packet o) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("version", version);
            } catch (JSONException e) {
                MLog.error("PeiInfoProtocolReq", "toString error " + e);
            }

            Pack payload = new Pack();
            payload.pushString(jsonObject.toString());
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "PeiInfoProtocolReq{" +
                    "uid=" + uid +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Response under minor type 513 carrying result, msg, uid, orderCount and a categories array.
     */
    public static class PeiInfoProtocolRes implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.peiInfoResType;
        public int result;
        public String msg;
        public long uid;
        public int orderCount;
        /**
         * Read with optJSONArray, so it is null when the key is missing or not an array. Callers
         * must check for null before iterating.
         */
        public JSONArray categories;

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {
            // Logs the raw string before the null check, so a null reply is logged as resnull. The
            // parsed object is logged again below after the constructor succeeds.
            Unpack payload = new Unpack(t.getPayload());
            String content = payload.popString();
            MLog.info("PeiInfoProtocolRes", "res" + content);
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    MLog.info("jsonObject", jsonObject.toString());
                    result = jsonObject.optInt("result");
                    msg = jsonObject.optString("msg");
                    // optLong gives 0 for a missing uid, the same value as the field's default, so
                    // a reply without uid cannot be told apart from one that was never parsed.
                    uid = jsonObject.optLong("uid");
                    orderCount = jsonObject.optInt("orderCount");
                    categories = jsonObject.optJSONArray("categories");
                } catch (Exception e) {
                    MLog.error("PeiInfoProtocolRes", "unString error " + e);
                }
            }

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * The label text differs from the class name, so search logs by the printed label when
         * tracing this message.
         */
        @Override
        public String toString() {
            return "PeiInfoInfoProtocolRes{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    ", uid=" + uid +
                    ", orderCount=" + orderCount +
                    ", category=" + categories +
                    '}';
        }
    }

    //绑定手机号判断

    /**
     * 查询绑定手机号状态
     */
    public static class QueryBindPhoneStateReq implements IEntProtocol {
        /**
         * Request under minor type 514 with no fields. The minor type alone identifies it.
         */
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.queryBindPhoneStateReqType;

        /**
         * Sets the payload to the bytes of a Pack with nothing pushed into it.
         */
        @Override
        public void marshall(Packet t) {
            Pack payload = new Pack();
            t.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * Returns an empty string, so logging an instance prints nothing identifying it.
         */
        @Override
        public String toString() {
            return "";
        }
    }

    /**
     * Response under minor type 515. It stores the reply text in rspContent and leaves all
     * interpretation to the caller.
     */
    public static class QueryBindPhoneStateRsp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.queryBindPhoneStateRspType;
        public String rspContent = "";

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            // Replaces the empty-string default with whatever popString returns, including its
            // empty or null results.
            rspContent = payload.popString();
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "QueryBindPhoneStateRsp{" +
                    "rspContent='" + rspContent + '\'' +
                    '}';
        }
    }

    /**
     * Request under minor type 502 with the uid and version JSON body shared by the lookup
     * requests.
     */
    public static class PersonInfoProtocolReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.personInfoReqType;
        public long uid;
        public String version;

        @Override
        public void marshall(Packet o) {
            // Like the other JSON requests, it builds a new JSONObject per call, so changing uid
            // or version between marshall calls changes the next payload.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("version", version);
            } catch (JSONException e) {
                MLog.error("PersonInfoProtocolReq", "toString error " + e);
            }

            Pack payload = new Pack();
            payload.pushString(jsonObject.toString());
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "PersonInfoProtocolReq{" +
                    "uid=" + uid +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Response under minor type 503. It holds the result and msg pair plus the profile values
     * copied out of the reply's JSON object.
     */
    public static class PersonInfoProtocolRes implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.personInfoResType;
        public int result;
        public String msg;
        public long uid;
        public int userType;
        public String sex;
        public String personalSign;
        public String birthday;
        public String hobby;
        public String school;
        public String area;
        public int badgeLevel;
        /**
         * Read with optJSONArray, so it stays null when the reply has no category array.
         */
        public JSONArray category;

        @Override
        public void marshall(Packet o) {

        }

        /**
         * The popped string must be a JSON object. A null string skips parsing, and a malformed
         * one is caught and logged, leaving every field at its prior value. Because opt accessors
         * do not throw, a successful parse assigns all twelve fields. Missing strings become empty
         * strings, missing numbers become 0, and a missing or non-array category becomes null. The
         * order of the opt calls therefore does not matter.
         */
        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            String content = payload.popString();
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    MLog.info("jsonObject", jsonObject.toString());
                    result = jsonObject.optInt("result");
                    msg = jsonObject.optString("msg");
                    uid = jsonObject.optLong("uid");
                    userType = jsonObject.optInt("userType");
                    sex = jsonObject.optString("sex");
                    personalSign = jsonObject.optString("personalSign");
                    birthday = jsonObject.optString("birthday");
                    hobby = jsonObject.optString("hobby");
                    school = jsonObject.optString("school");
                    area = jsonObject.optString("area");
                    category = jsonObject.optJSONArray("category");
                    badgeLevel = jsonObject.optInt("badgeLevel");
                } catch (Exception e) {
                    MLog.error("PersonInfoProtocolRes", "unString error " + e);
                }
            }

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "PersonInfoProtocolRes{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    ", uid=" + uid +
                    ", userType=" + userType +
                    ", sex='" + sex + '\'' +
                    ", personalSign='" + personalSign + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", hobby='" + hobby + '\'' +
                    ", school='" + school + '\'' +
                    ", area='" + area + '\'' +
                    ", badgeLevel=" + badgeLevel +
                    ", category=" + category +
                    '}';
        }
    }

    /**
     * Request under minor type 504 that sends a single key and value pair with uid and version.
     * Saving several keys takes one request per key.
     */
    public static class PersonSaveInfoProtocolReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.personSaveInfoReqType;
        public long uid;
        public String version;
        public String key;
        /**
         * Sent as a JSON string. When it is null, put drops the key, so the body has a key entry
         * but no value entry.
         */
        public String value;

        /**
         * Builds the body in the order uid, version, key, value. Any of the string fields that is
         * null is simply absent from the body.
         */
        @Override
        public void marshall(Packet o) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("version", version);
                jsonObject.put("key", key);
                jsonObject.put("value", value);
            } catch (JSONException e) {
                MLog.error("PersonSaveInfoProtocolReq", "toString error " + e);
            }

            Pack payload = new Pack();
            payload.pushString(jsonObject.toString());
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "PersonSaveInfoProtocolReq{" +
                    "uid=" + uid +
                    ", version='" + version + '\'' +
                    ", key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Response under minor type 505. unmarshall copies result and msg from the reply's JSON
     * object.
     */
    public static class PersonSaveInfoProtocolRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.personSaveInfoRspType;
        public int result;
        public String msg;

        @Override
        public void marshall(Packet o) {

        }

        /**
         * Unlike the other lookup responses, it does not log the parsed object, only a failure. A
         * null reply leaves result at 0 and msg at null. After a successful parse, msg is at worst
         * an empty string.
         */
        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            String content = payload.popString();
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    result = jsonObject.optInt("result");
                    msg = jsonObject.optString("msg");
                } catch (Exception e) {
                    MLog.error("PersonInfoProtocolRes", "unString error " + e);
                }
            }

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "PersonSaveInfoProtocolRsp{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    //用户举报--------------------------------
    public static class PersonReportProtocolReq implements IEntProtocol {

        /**
         * Request under minor type 508. Its JSON body mixes plain values with two nested JSON
         * arrays.
         */
        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.personReportReqType;
        public long uid;
        public long tipedId;
        public String version;
        public String tipOffContent;
        /**
         * The arrays are embedded as nested JSON arrays, not as quoted strings. A null array
         * removes its key from the body through put.
         */
        public JSONArray recvRecord;
        public JSONArray sendRecord;
        public String screenshot;

        /**
         * Writes seven keys. Numeric tipedId and uid are always present, while null strings or
         * arrays are dropped. The catch only logs, and the payload is still pushed with the keys
         * added before a failure.
         */
        @Override
        public void marshall(Packet o) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("version", version);
                jsonObject.put("tipOffContent", tipOffContent);
                jsonObject.put("tipedId", tipedId);
                jsonObject.put("screenshot", screenshot);
                jsonObject.put("recvRecord", recvRecord);
                jsonObject.put("sendRecord", sendRecord);
            } catch (JSONException e) {
                MLog.error("PersonReportProtocolReq", "toString error " + e);
            }

            Pack payload = new Pack();
            payload.pushString(jsonObject.toString());
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * The labels printed for the two arrays differ from their field names. Match log lines by
         * the order of the values shown.
         */
        @Override
        public String toString() {
            return "PersonReportProtocolReq{" +
                    "uid=" + uid +
                    ", tipedId=" + tipedId +
                    ", version='" + version + '\'' +
                    ", tipOffContent='" + tipOffContent + '\'' +
                    ", recMsgList=" + recvRecord +
                    ", sendMsgList=" + sendRecord +
                    ", screenshot='" + screenshot + '\'' +
                    '}';
        }
    }

    /**
     * Response under minor type 509. It copies result and msg with the same null and
     * malformed-input handling as the other result responses.
     */
    public static class PersonReportProtocolRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.personReportRspType;
        public int result;
        public String msg;

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {

            Unpack payload = new Unpack(t.getPayload());
            String content = payload.popString();
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    result = jsonObject.optInt("result");
                    msg = jsonObject.optString("msg");
                } catch (Exception e) {
                    MLog.error("PersonReportProtocolRsp", "unString error " + e);
                }
            }

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "PersonReportProtocolRsp{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    /**
     * Request under minor type 506. Every one of its eleven fields is written into the JSON body
     * by marshall.
     */
    public static class PersonSkillProtocolReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.personSkillReqType;
        public long id;
        public long uid;
        public long categoryId;
        public String version;
        public String logo;
        public String introduction;
        public String video;
        public String audio;
        /**
         * The two lengths are ints, so they are always written. A length of 0 appears as 0 in the
         * body, while a null video or audio string is dropped entirely.
         */
        public int videoLength;
        public int audioLength;
        public String kd;

        /**
         * Writes uid first and id second, though the order of keys in the object does not change
         * what the receiver can read. String fields left null are absent from the body.
         */
        @Override
        public void marshall(Packet o) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("id", id);
                jsonObject.put("categoryId", categoryId);
                jsonObject.put("version", version);
                jsonObject.put("logo", logo);
                jsonObject.put("introduction", introduction);
                jsonObject.put("video", video);
                jsonObject.put("audio", audio);
                jsonObject.put("videoLength", videoLength);
                jsonObject.put("audioLength", audioLength);
                jsonObject.put("kd", kd);
            } catch (JSONException e) {
                MLog.error("PersonSkillProtocolReq", "toString error " + e);
            }

            Pack payload = new Pack();
            payload.pushString(jsonObject.toString());
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * Field-by-field text for logs only. It shows every field whether or not marshall dropped
         * it as null.
         */
        @Override
        public String toString() {
            return "PersonSkillProtocolReq{" +
                    "id=" + id +
                    ", uid=" + uid +
                    ", categoryId=" + categoryId +
                    ", version='" + version + '\'' +
                    ", logo='" + logo + '\'' +
                    ", introdution='" + introduction + '\'' +
                    ", video='" + video + '\'' +
                    ", audio='" + audio + '\'' +
                    ", videoLength=" + videoLength +
                    ", audioLength=" + audioLength +
                    ", kd='" + kd + '\'' +
                    '}';
        }
    }

    /**
     * Response under minor type 507. It reads only result and msg from the reply.
     */
    public static class PersonSkillProtocolRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.personSkillRspType;
        public int result;
        public String msg;

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {

            // A null reply skips parsing, and a reply that is not a JSON object is caught and
            // logged. In both cases result and msg keep their previous values.
            Unpack payload = new Unpack(t.getPayload());
            String content = payload.popString();
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    result = jsonObject.optInt("result");
                    msg = jsonObject.optString("msg");
                } catch (Exception e) {
                    MLog.error("PersonSkillProtocolRsp", "unString error " + e);
                }
            }

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "PersonSkillProtocolRsp{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    /**
     * Request under minor type 510 whose body holds only version.
     */
    public static class PersonConfigProtocolReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.personConfigReqType;
        public String version;

        @Override
        public void marshall(Packet o) {
            // With a null version, put removes the key, and the payload becomes the empty object
            // {}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("version", version);
            } catch (JSONException e) {
                MLog.error("PersonSkillProtocolReq", "toString error " + e);
            }

            Pack payload = new Pack();
            payload.pushString(jsonObject.toString());
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

    }

    /**
     * Response under minor type 511. It adds a hobbies array to the result and msg pair.
     */
    public static class PersonConfigProtocolRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.personConfigRspType;
        public int result;
        public String msg;
        /**
         * Null when the reply lacks the key or holds a non-array under it. Callers must check
         * before use.
         */
        public JSONArray hobbies;

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {

            // Uses the same parse-or-log handling as the other result responses. On a bad reply
            // hobbies keeps its previous value, which is null on a fresh instance.
            Unpack payload = new Unpack(t.getPayload());
            String content = payload.popString();
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    result = jsonObject.optInt("result");
                    msg = jsonObject.optString("msg");
                    hobbies = jsonObject.optJSONArray("hobbies");
                } catch (Exception e) {
                    MLog.error("PersonSkillProtocolRsp", "unString error " + e);
                }
            }

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "PersonConfigProtocolRsp{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    ", hobbies=" + hobbies +
                    '}';
        }
    }

    /**
     * Request under minor type 666 whose payload is the caller's content string. Unlike the other
     * raw-string requests, content has no default.
     */
    public static class YYPWebBCReq implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.ywebBcReqType;
        public String content;

        /**
         * When content is null, nothing is pushed and the payload is an empty Pack, as
         * QueryBindPhoneStateReq sends. Otherwise the string is pushed unchanged.
         */
        @Override
        public void marshall(Packet o) {
            Pack payload = new Pack();
            if (content != null) {
                payload.pushString(content);
            }
            o.setPayload(payload.toBytes());
        }

        @Override
        public void unmarshall(Packet t) {

        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        /**
         * Returns an empty string, so logging an instance shows nothing about its content.
         */
        @Override
        public String toString() {
            return "";
        }
    }

    /**
     * Response under minor type 667. It keeps the popped reply text in rspContent for the caller
     * to interpret.
     */
    public static class YYPWebBCRsp implements IEntProtocol {

        public static final Uint32 maxType = MsgMaxType.typeValue;
        public static final Uint32 minType = MsgMinType.ywebBcRspType;
        public String rspContent = "";

        @Override
        public void marshall(Packet o) {

        }

        @Override
        public void unmarshall(Packet t) {
            Unpack payload = new Unpack(t.getPayload());
            // Overwrites the empty-string default on every unmarshall, so a reused instance always
            // holds the latest reply.
            rspContent = payload.popString();
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "YYPWebBCRsp{" +
                    "rspContent='" + rspContent + '\'' +
                    '}';
        }
    }

}
