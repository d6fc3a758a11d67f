/*
 * Decodes tip payloads written by ImTipsCoreImpl back into codes and display text. getCode parses
 * the JSON into ImBean, isTipCode checks the code against a threshold, and buildTipText turns a
 * payload into a SpannableString, which it does only for the pay-timeout code.
 */
package com.yy.core.im;

import android.text.SpannableString;
import android.text.TextUtils;

import com.yy.core.im.core.PayFinishedExtMsg;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.LogUtil;

public class ImTipsManager {
    static final private String TAG = "ImTipsManager";

    public static final int CODE_NONE = -1;
    /**
     * Threshold for isTipCode: only codes strictly above it count, so 60000 itself and CODE_NONE
     * do not.
     */
    public static final int CODE_BASE = 60000;
    public static final int CODE_PAY_TIMEOUT = 60001;
    public static final int CODE_GIFT = 60002;
    public static final int CODE_CHANNEL = 60003;
    public static final int CODE_CARE = 60004;
    public static final int CODE_EXTRA = 60005;

    public static SpannableString buildTipText(String payload) {
        SpannableString spannableString = null;
        String text = null;

        // Empty or unparsable payloads give CODE_NONE, which has no format, so null is returned.
        int code = getCode(payload);

        text = getTipFormat(code);

        if (code == CODE_PAY_TIMEOUT) {
            // The payload is parsed a second time, into PayFinishedExtMsg, to reach the nested
            // timeout.
            PayFinishedExtMsg msg = (PayFinishedExtMsg)JsonParser.fromJson(payload, PayFinishedExtMsg.class);

            if (msg != null && msg.payload != null && msg.payload.timeout > 0) {
                // With timeout 15, %s becomes 15 at the start of the text; a missing payload or a
                // timeout of zero or less clears the text, so null is returned.
                text = String.format(text, msg.payload.timeout);
            }
            else {
                text = null;
            }
        }

        if (!TextUtils.isEmpty(text)) {
            spannableString = new SpannableString(text);
        }

        return spannableString;
    }

    private static String getTipFormat(int code) {
        String format = null;

        // Only CODE_PAY_TIMEOUT has a format; every other code yields null.
        switch (code) {
            case CODE_PAY_TIMEOUT:
                format = "%s\u5206\u949f\u5185\u5c0f\u4f19\u4f34\u672a\u5f00\u59cb\u670d\u52a1\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u53d6\u6d88\u8ba2\u5355";
                break;
        }

        return format;
    }

    public static boolean isTipCode(String payload) {
        return getCode(payload) > CODE_BASE;
    }

    public static int getCode(String payload) {
        ImBean bean = !TextUtils.isEmpty(payload) ? parsePayload(payload) : null;
        return bean != null ? bean.code : CODE_NONE;
    }

    public static ImBean parsePayload(String payload) {
        ImBean imPayloadBean = null;
        if (!TextUtils.isEmpty(payload)) {
            // Parse errors are logged and swallowed, leaving null, which getCode turns into
            // CODE_NONE.
            try {
                imPayloadBean = JsonParser.parseJson(payload, ImBean.class);
            } catch (Exception e) {
                LogUtil.error(TAG, "getImPayloadBean JSONException", e);
            }
        }
        return imPayloadBean;
    }

}
