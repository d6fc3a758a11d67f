/*
 * Resolves a scanned scheme string into a server result code and command string. queryScheme sends
 * the last path segment of the scheme as the "id" query parameter to a fixed endpoint through the
 * shared HttpManager, and the response listener parses the JSON body. Each outcome reaches the
 * optional Callback: onResult for any parseable JSON object, and onError with the same fixed
 * message for both malformed JSON and transport errors.
 */
package com.yy.mobile.ui.qrcode;

import android.net.Uri;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeParser {
    private static final String LOG_TAG = "QRCODESCAN";

    private static final String CMD_URL = "http://www.qrhost.example/c/qrcode/qrCodeCmd.action";

    public static void queryScheme(final String schemeString, final Callback callback) {
        Logger2.info(LOG_TAG, "start request scheme string : " + schemeString);

        RequestParams params = new RequestConfig();
        params.put("id", Uri.parse(schemeString).getLastPathSegment());

        HttpManager.getInstance().submitStringQueryRequest(CMD_URL, params, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String json) {
                int code;
                String cmd;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt and optString fall back to 0 and an empty string when a key is
                    // absent, so a JSON object missing either key still goes to onResult rather
                    // than onError.
                    code = jsonObject.optInt("code");
                    cmd = jsonObject.optString("cmd");

                    Logger2.info(LOG_TAG, "get response from server " + schemeString + " ==>> " + json);

                    if (callback != null) {
                        callback.onResult(code, cmd);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.info(LOG_TAG, "request scheme string : " + schemeString + " error!" + e.getMessage());

                    if (callback != null) {
                        callback.onError("服务器错误");
                    }
                }


            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.info(LOG_TAG, "request scheme string : " + schemeString + " error!" + error.getMessage());

                if (callback != null) {
                    callback.onError("服务器错误");
                }
            }
        });


    }

    /**
     * queryScheme reports through either onResult or onError. A null callback is allowed and
     * receives nothing.
     */
    interface Callback {
        void onResult(int resultCode, String cmd);

        void onError(String error);
    }

}
