/*
 * Outside the production URI setting, checkSdkVersion sends a request built from the common
 * parameters to the latest-SDK URL and hands the reply to two listeners. The success listener
 * parses the JSON body, stops on code -1, and otherwise parses data.sdkVersion and compares it
 * with the version read from the given context. A failed request and any exception thrown while
 * parsing are only logged. getSdkVersion reads the local version string through the app context
 * held by AppConfig.
 */
package com.garvato.core;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.utils.CommonParamUtil;

public class LinkSdkVersionUtils {

    /**
     * Keys read from the JSON reply: a top-level code, and a data object holding sdkVersion.
     */
    private static final String KEY_CODE            = "code";
    private static final String KEY_SDK_VERSION    = "sdkVersion";
    private static final String KEY_DATA            = "data";

    public static void checkSdkVersion( final Context context) {
        // The request is skipped only when the URI setting is Product and a context is given.
        if (Env.getInstance().getUriSetting() != EnvUriSetting.Product || context == null) {
            ResponseListener<String> listener = new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    handleSdkVersionResponse(response);
                }

                public void handleSdkVersionResponse(String response) {
                    try {
                        JsonParser parser = new JsonParser();
                        // The reply must be a JSON object at top level; anything else throws and
                        // is logged by the catch below.
                        JsonObject arrayNode = parser.parse(response).getAsJsonObject();
                        // A missing code key yields null here, which also ends in the catch.
                        int codeValue = arrayNode.getAsJsonPrimitive(KEY_CODE).getAsInt();
                        if (codeValue == -1) {
                            Logger2.error("[checkSdkVersion]", "[onErrorResponse].error.code=" + codeValue);
                            return;
                        }
                        JsonObject data = arrayNode.getAsJsonObject(KEY_DATA);
                        if (data != null) {
                            VersionUtils.VersionInfo versionInfo = VersionUtils.parseVersion(data.getAsJsonPrimitive(KEY_SDK_VERSION).getAsString());
                            VersionUtils.VersionInfo localVersion = VersionUtils.getLocalVersion(context);
                            // The comparison runs only when both the server version and the local
                            // version parsed to non-null values.
                            if (versionInfo != null && localVersion != null && versionInfo.isHigherThan(localVersion)) {
                                // nothing is done here
                            }
                        }
                    } catch (Throwable e) {
                        Logger2.error("[checkSdkVersion]", ("[onResponse].error=" +e));
                    }
                }
            };


            ErrorListener errorListener = new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Logger2.error("[checkSdkVersion]", ("[onErrorResponse].error=" +error));
                }
            };

            final RequestParams params = CommonParamUtil.buildCommonParams();
            // checkSdkVersion itself returns nothing; any outcome is seen only through the two
            // listeners above.
            HttpManager.getInstance().submitRequest(LinkUriProvider.LAST_SDK_URL, params, listener, errorListener);
        }
    }

    public static String getSdkVersion() {
        return VersionUtils.getLocalVersion(AppConfig.getInstance().getAppContext()).getVersionString();
    }
}
