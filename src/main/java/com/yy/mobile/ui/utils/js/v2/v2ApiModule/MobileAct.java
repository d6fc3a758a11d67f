/*
 * Exposes a JavaScript bridge module named "mobileAct" as a lazily created singleton whose only
 * recognised method is "query". callMethod hands the raw parameter JSON and the callback to the
 * anonymous query method. That method picks a result builder from the "moduleId" and "max" fields
 * of the JSON. Every path through query both returns the result string and, when a callback is
 * given, passes the same string wrapped as '[...]', so the page can read it either synchronously
 * or asynchronously.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.content.Context;

import com.yy.common.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;

import org.json.JSONObject;

/**
 * 新版本JS接口，支持同步返回和异步返回
 */
public class MobileAct implements IApiModule {
    private static final String KEY_MODULE_ID = "moduleId";
    private static final String KEY_MAX = "max";
    private static final String KEY_MIN = "min";

    //为了代码可读性，定义int常量
    private static final int VALUE_1 = 1;
    private static final int VALUE_2 = 1;
    private static final int VALUE_3 = 1;
    private static final int VALUE_4 = 2;
    private static final int VALUE_5 = 1;
    private static final int VALUE_6 = 2;
    private static final int VALUE_7 = 3;
    private static final int VALUE_8 = 4;
    private static final int VALUE_9 = 5;

    private static MobileAct sInstance = null;

    private MobileAct() {
    }

    /**
     * Synchronized so that two threads making the first call at the same time still share one
     * instance.
     */
    public static synchronized MobileAct getInstance() {
        if (sInstance == null) {
            sInstance = new MobileAct();
        }
        return sInstance;
    }

    @Override
    public String getModuleName() {
        return "mobileAct";
    }

    @Override
    public void release() {

    }

    private Context getContext() {
        return null;
    }

    @Override
    public String callMethod(final String methodName, final String paramJsonStr, final JsCallback jsCallback) {
        // Any method name other than "query" returns an empty string, and the callback is not
        // invoked.
        if (methodName.equals("query")) {
            return queryMethod.invoke(paramJsonStr, jsCallback, getContext());
        } else {
            return "";
        }
    }


    private IApiMethod queryMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "query";
        }

        @Override
        public String invoke(String paramJsonStr, JsCallback jsCallback, Context context) {
            // The JSONObject constructor throws on null or malformed input; the catch below turns
            // that into the fallback result.
            try {
                JSONObject paramJson = new JSONObject(paramJsonStr);
                // optInt gives 0 for a missing or non-numeric field, and 0 matches no branch, so
                // such input ends in the fallback result.
                int moduleId = paramJson.optInt(KEY_MODULE_ID, 0);
                int maxType = paramJson.optInt(KEY_MAX, 0);
                if (moduleId == VALUE_1) {  //频道模块
                    if (maxType == VALUE_5) {
                        String result = buildMaxOneResult(paramJson);
                        if (jsCallback != null) {
                            // The callback gets the JSON wrapped in a single-quoted array literal,
                            // for example '[{...}]', while the return value stays unwrapped.
                            jsCallback.invokeCallback("'[" + result + "]'");
                        }
                        return result;
                    } else if (maxType == VALUE_6) {
                        String result = buildMaxTwoResult(paramJson);
                        if (jsCallback != null) {
                            jsCallback.invokeCallback("'[" + result + "]'");
                        }
                        return result;
                    } else {
                        Logger2.warn(this, "un handle max " + (maxType) + " in channel module, drop it.", new Object[0]);
                    }
                } else {
                    Logger2.warn(this, "un handle module " + moduleId + ", drop it.", new Object[0]);
                }
            } catch (Exception e) {
                Logger2.logThrowable(this, e);
            }
            // An unknown module, an unknown max value or any exception all reach this point: a
            // ResultData with code -1 is serialized, sent to the callback when one is given, and
            // returned.
            ResultData resultData = new ResultData(-1);
            String result = JsonUtils.toJson(resultData);
            if (jsCallback != null) {
                jsCallback.invokeCallback("'[" + result + "]'");
            }
            return result;
        }
    };


    private String buildMaxTwoResult(JSONObject paramJson) {
        ResultData resultData = new ResultData(-1);
        return JsonUtils.toJson(resultData);
    }

    private String buildMaxOneResult(JSONObject paramJson) {
        ResultData resultData = new ResultData(-1);
        return JsonUtils.toJson(resultData);
    }
}
