/*
 * Every message here shares max type 101 and differs by min type, a request and its answer taking
 * consecutive numbers (1801 and 1802, and so on). registerProtocols hands all twelve classes to
 * ProtosMapper in one call, so a new pair needs both min types here and a place in that call.
 * Requests only write a body and answers only read one: JsonReq packs params as a single string,
 * and JsonRsp pops that string, keeps it in json and splits out result and data before handing the
 * parsed object to onJson for fields of its own.
 */
package com.yy.core.coupon;

import com.google.gson.Gson;
import com.yy.common.mLog.MLog;
import com.yy.core.coupon.bean.CouponNumBean;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.ProtoPacket;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The coupon messages of the ent channel. Each carries one JSON text: a request its params, an
 * answer {"result":0,"data":...}.
 */
public class CouponProtocol {

    private static final String TAG = "CouponProtocol";
    private static final Gson GSON = new Gson();

    public static final class CouponMaxType {
        public static final Uint32 MAX = new Uint32(101);
    }

    public static final class CouponMinType {
        public static final Uint32 NUM_REQ = new Uint32(1801);
        public static final Uint32 NUM_RSP = new Uint32(1802);
        public static final Uint32 NOT_LOGIN_REQ = new Uint32(1803);
        public static final Uint32 NOT_LOGIN_RSP = new Uint32(1804);
        public static final Uint32 REGISTER_SUCCESS_REQ = new Uint32(1805);
        public static final Uint32 REGISTER_SUCCESS_RSP = new Uint32(1806);
        public static final Uint32 RED_DOT_REQ = new Uint32(1807);
        public static final Uint32 RED_DOT_RSP = new Uint32(1808);
        public static final Uint32 REPORT_DEVICE_INFO_REQ = new Uint32(1809);
        public static final Uint32 REPORT_DEVICE_INFO_RSP = new Uint32(1810);
        public static final Uint32 INVITE_MENU_VISIBLE_REQ = new Uint32(1811);
        public static final Uint32 INVITE_MENU_VISIBLE_RSP = new Uint32(1812);
    }

    public static void registerProtocols() {
        ProtosMapper.registerProtocols(CouponNumReq.class, CouponNumRsp.class, CouponNotLoginRsq.class,
                CouponNotLoginRsp.class, CouponRegisterSuccessRsq.class, CouponRegisterSuccessRsp.class,
                CouponRedDotReq.class, CouponRedDotRsp.class, ReportDeviceInfoReq.class, ReportDeviceInfoRsp.class,
                InviteMenuVisibleReq.class, InviteMenuVisibleRsp.class);
    }

    /** A request: its JSON params as the body's one string. */
    public abstract static class JsonReq implements IEntProtocol {
        /**
         * Starts empty rather than null, so a request with no params is sent with an empty string.
         */
        public String params = "";

        @Override
        public Uint32 getMaxType() {
            return CouponMaxType.MAX;
        }

        @Override
        public void marshall(ProtoPacket buff) {
            // The params go into a separate Pack whose built bytes become the body, so the body
            // holds that one string alone.
            Pack payload = new Pack();
            payload.pushString(params);
            buff.setBody(payload.build());
        }

        /**
         * Reads nothing: a request's params are not decoded from a packet here.
         */
        @Override
        public void unmarshall(ProtoPacket buff) {
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{params=" + params + "}";
        }
    }

    /** An answer: the body's one string, read as JSON with result and data. */
    public abstract static class JsonRsp implements IEntProtocol {
        public String json;
        /**
         * Stays -1 when the answer has no result field or is not valid JSON.
         */
        public int result = -1;
        protected String data;

        @Override
        public Uint32 getMaxType() {
            return CouponMaxType.MAX;
        }

        /**
         * Writes no body: answers are only read here.
         */
        @Override
        public void marshall(ProtoPacket buff) {
        }

        @Override
        public void unmarshall(ProtoPacket buff) {
            // Worked answer: {"result":0,"data":{"couponNum":3}} gives result 0 and data the text
            // {"couponNum":3}, since optString turns a nested object into its JSON text;
            // CouponNumRsp then reads couponNum 3 from it.
            json = new Unpack(buff.getBody()).popString();
            try {
                JSONObject o = new JSONObject(json);
                result = o.optInt("result", -1);
                data = o.optString("data", null);
                // onJson runs only for valid JSON and only after result and data are set, so a
                // subclass can rely on both.
                onJson(o);
            } catch (JSONException e) {
                // On bad JSON, json keeps the raw text, result stays -1, data stays null and
                // onJson is not called.
                MLog.error(TAG, getClass().getSimpleName() + " bad json " + json);
            }
        }

        protected void onJson(JSONObject o) {
        }

        /** The answer as a BaseEntity (its result and msg). */
        public BaseEntity getResult() {
            // Parses the whole answer again with Gson rather than using the fields above; gives
            // null before unmarshall has run.
            return json == null ? null : GSON.fromJson(json, BaseEntity.class);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{json=" + json + "}";
        }
    }

    public static class CouponNumReq extends JsonReq {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.NUM_REQ;
        }
    }

    public static class CouponNumRsp extends JsonRsp {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.NUM_RSP;
        }

        /** The count in data; null when the answer has none. */
        public CouponNumBean getCouponNum() {
            return data == null ? null : GSON.fromJson(data, CouponNumBean.class);
        }
    }

    public static class CouponNotLoginRsq extends JsonReq {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.NOT_LOGIN_REQ;
        }
    }

    public static class CouponNotLoginRsp extends JsonRsp {
        public int couponState;

        @Override
        public Uint32 getMinType() {
            return CouponMinType.NOT_LOGIN_RSP;
        }

        @Override
        protected void onJson(JSONObject o) {
            // couponState comes from the data object when there is one and from the top level
            // otherwise; a missing key gives 0. E.g. {"result":0,"data":{"couponState":2}} gives
            // 2, and {"result":0,"couponState":1} gives 1.
            JSONObject d = o.optJSONObject("data");
            couponState = d == null ? o.optInt("couponState") : d.optInt("couponState");
        }
    }

    public static class CouponRegisterSuccessRsq extends JsonReq {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.REGISTER_SUCCESS_REQ;
        }
    }

    public static class CouponRegisterSuccessRsp extends JsonRsp {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.REGISTER_SUCCESS_RSP;
        }
    }

    public static class CouponRedDotReq extends JsonReq {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.RED_DOT_REQ;
        }
    }

    public static class CouponRedDotRsp extends JsonRsp {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.RED_DOT_RSP;
        }

        /** The red dot data as sent (JSON text); null when the answer has none. */
        public Object getRedDot() {
            return data;
        }
    }

    public static class ReportDeviceInfoReq extends JsonReq {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.REPORT_DEVICE_INFO_REQ;
        }
    }

    public static class ReportDeviceInfoRsp extends JsonRsp {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.REPORT_DEVICE_INFO_RSP;
        }
    }

    public static class InviteMenuVisibleReq extends JsonReq {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.INVITE_MENU_VISIBLE_REQ;
        }
    }

    public static class InviteMenuVisibleRsp extends JsonRsp {
        @Override
        public Uint32 getMinType() {
            return CouponMinType.INVITE_MENU_VISIBLE_RSP;
        }
    }
}
