/*
 * Carries one verification step of a login as plain public fields. The two static helpers read the
 * SMS-up details out of the data text, which for that strategy holds a JSON object.
 */
package com.garvato.core.auth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A second verification that a login asks for (see AuthCoreImpl.getDynamicAuth): which one
 * (strategy), the texts to show and the data it comes with.
 */
public class DynamicAuth {
    /** 图片验证码 */
    public static final int STRATEGY_PICCODE = 1;
    /** 手机令牌 (security center) */
    public static final int STRATEGY_MOBTOKEN = 2;
    /** 硬件令牌 */
    public static final int STRATEGY_HWTOKEN = 4;
    /** 短信验证码 (sent to the user) */
    public static final int STRATEGY_SMS_DOWN = 8;
    /** 上行短信 (sent by the user) */
    public static final int STRATEGY_SMS_UP = 32;

    /**
     * Holds a strategy code; the STRATEGY_ constants above are distinct powers of two.
     */
    public int strategy;
    public String title;
    public String message;
    public String hint;
    /** What the strategy comes with: the phone number for SMS down, the SMS to send for SMS up. */
    public String data;
    /** The picture code, base64-encoded. */
    public String picCodeData;
    public String extra;

    /** The text of the SMS to send for SMS up: data is {"content": ..., "sendTo": ...}. */
    public static String getSendContent(String data) {
        return field(data, "content");
    }

    /** The number to send the SMS of SMS up to. */
    public static String getSendTo(String data) {
        return field(data, "sendTo");
    }

    /**
     * Null or empty data, text that is not JSON, or a missing name all give "" instead of an
     * exception; for data {"content":"A","sendTo":"B"}, getSendTo returns "B".
     */
    private static String field(String data, String name) {
        if (data == null || data.length() == 0) {
            return "";
        }
        try {
            return new JSONObject(data).optString(name, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
