/*
 * Carries the details of one authentication prompt: an int strategy, display texts, a gateway and
 * a retry count. It also has two static helpers that read a single key from a JSON string.
 */
package com.yy.core.auth.bean;

import com.yy.mobile.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAuth {

    /**
     * Each value is a distinct single bit, so modes can be combined with OR and tested with AND.
     * For example, MODE_SMS | MODE_PASSWORD is 3, and MODE_TOKEN is 0x20, skipping 0x10.
     */
    public static int MODE_NONE = 0x00;

    public static int MODE_SMS = 0x01;

    public static int MODE_PASSWORD = 0x02;

    public static int MODE_THIRD_PARTY = 0x04;

    public static int MODE_VOICE = 0x08;

    public static int MODE_TOKEN = 0x1 << 5;

    /**
     * 触发的认证策略
     */
    public int authType;

    public String tipText = "";

    public String hintText = "";

    public String extraType = "";

    public String extraText = "";

    public String gateway;

    public int retryCount;

    /**
     * Returns null only when the text fails to parse as JSON, after logging it. A missing
     * "gateway" key yields optString's empty-string default.
     */
    public static String parseGateway(String json) {
        String value = null;
        try {
            JSONObject jo = new JSONObject(json);
            value = jo.optString("gateway");
        } catch (JSONException e) {
            LogUtil.error("DynamicAuth", "parse STRATEGY_SMS_UP error! promptContent=%s", e, json);
        }
        return value;
    }

    /**
     * Same rules as parseGateway, for the "code" key, and it logs the same message on failure.
     */
    public static String parseCode(String json) {
        String value = null;
        try {
            JSONObject jo = new JSONObject(json);
            value = jo.optString("code");
        } catch (JSONException e) {
            LogUtil.error("DynamicAuth", "parse STRATEGY_SMS_UP error! promptContent=%s", e, json);
        }
        return value;
    }
}
