/*
 * Exposes a JavaScript bridge module named "shenqu" whose callMethod sends five method names to
 * anonymous IApiMethod handlers. Some handlers answer at once through their return value or
 * callback. Others only ask a core service to act and store the callback in the shared
 * ShenquResponse singleton. ShenquResponse registers itself with CoreManager when it is built and
 * passes later core events back to the stored callback. The response object must therefore exist
 * before those events fire, which is why the asynchronous handlers call getResponse() first.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.content.Context;

import com.yy.common.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.camera.ICameraClient;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShenQuDataModule implements IApiModule {

    private static final String TAG = "ShenQuDataModule";

    public static final String MODULE_NAME = "shenqu"; // 神曲
    private static ShenQuDataModule sInstance = null;
    public Map<String, Long> resIdTimes = new HashMap<>();

    /**
     * The single event listener shared by all handlers; it is created lazily by getResponse.
     */
    private static ShenquResponse sResponse = null;

    /**
     * Synchronized lazy creation, so CoreManager.addClient runs only once even if handlers race.
     */
    public static synchronized ShenquResponse getResponse() {
        if (sResponse == null) {
            sResponse = new ShenquResponse();
        }
        return sResponse;
    }

    static class ShenquResponse {

        /**
         * Holds at most one pending page callback. Every setCallback call replaces the earlier
         * one, so only the most recent asynchronous request receives later events.
         */
        private IApiModule.JsCallback jsCallback;

        public void setCallback(JsCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        private ShenquResponse() {
            // Registering here is what lets CoreManager deliver the @CoreEvent methods below; an
            // instance never built receives no events.
            CoreManager.addClient(this);
        }

        @CoreEvent(value = IShenquClient.class)
        public void onQueryActivityJSONStr(String jsonStr) {
            Logger2.info("ShenquDetailFragment", "ShenQuDataModule ShenquResponse jsonStr == " + jsonStr, new Object[0]);
            Logger2.info("ShenquDetailFragment", "ShenQuDataModule jsCallBack == " + jsCallback, new Object[0]);
            if (jsCallback != null) {
                // The incoming string is JSON-serialized before it is passed on. The callback is
                // kept, so later query events reach the same page.
                jsCallback.invokeCallback(JsonUtils.toJson(jsonStr));
            }
        }

        /**
         * @param anchorStatus 主播状态
         */
        @CoreEvent(value = ICameraClient.class)
        public void onGetAnchorCanUseCamera(int anchorStatus, String otherVideoPhoto) {
            if (jsCallback != null) {
                // For example, an anchorStatus of 1 sends the serialized form of {"flag":1}.
                jsCallback.invokeCallback(JsonUtils.toJson("{\"flag\":" + anchorStatus + "}"));
                // Cleared after one delivery, so this camera answer is sent once per registered
                // callback.
                jsCallback = null;
            }
        }

        @CoreEvent(value = ICameraClient.class)
        public void videoReleaseStatus(boolean status) {
            // The debug string is built only when debug logging is enabled.
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "ShenquResponse videoReleaseStatus status = " + status, new Object[0]);
            }
            if (jsCallback != null) {
                // The callback is not cleared here, so every later status event reaches it until
                // another handler replaces it.
                jsCallback.invokeCallback(JsonUtils.toJson("{\"status\":" + status + "}"));
            }
        }
    }

    private ShenQuDataModule() {
    }

    public static synchronized ShenQuDataModule getInstance() {
        if (sInstance == null) {
            sInstance = new ShenQuDataModule();
        }
        return sInstance;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void release() {

    }

    private IApiMethod webToServerMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "webToServer";
        }

        @Override
        public String invoke(String jsonParam, JsCallback jsCallback, Context context) {
            // 该实例对象必须获取
            getResponse();
            ResultData resultData = new ResultData();
            Logger2.info("ShenquDetailFragment", "webDataToServer param == " + jsonParam, new Object[0]);
            IShenquCore shanquCore = CoreManager.getCore(IShenquCore.class);
            if (shanquCore != null) {
                // The whole parameter string is passed on unparsed.
                shanquCore.setVideoPath(jsonParam);
            }
            // The callback is not invoked here; it is stored so that ShenquResponse can answer
            // when the core raises an event.
            if (jsCallback != null) {
                getResponse().setCallback(jsCallback);
            }
            return JsonUtils.toJson(resultData);
        }
    };

    private IApiMethod getCurrentResIdMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "getCurrentResId";
        }

        @Override
        public String invoke(String jsonParam, JsCallback jsCallback, Context context) {
            // Stays 0 when the core service is not available.
            long shenquId = 0;
            IShenquCore shanquCore = CoreManager.getCore(IShenquCore.class);
            if (shanquCore != null) {
                shenquId = shanquCore.getCurrentUserId();
            }
            Logger2.info("ShenquDetailFragment", "getCurrentResId shenquId = " + shenquId, new Object[0]);
            if (jsCallback != null) {
                // The callback gets the id wrapped in single quotes, while the return value is the
                // bare JSON.
                jsCallback.invokeCallback("'" + JsonUtils.toJson(shenquId) + "'");
            }
            return JsonUtils.toJson(shenquId);
        }
    };

    private IApiMethod popWebViewControllerMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "popWebViewController";
        }

        @Override
        public String invoke(String jsonParam, JsCallback jsCallback, Context context) {
            ResultData resultData = new ResultData();
            Logger2.info("ShenquDetailFragment", "popWebViewController param == " + jsonParam, new Object[0]);
            // A null parameter skips parsing, but the default result is still reported.
            if (jsonParam != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    // get throws on a missing key and the cast throws on a non-string value. Both
                    // are caught below, so no draft is saved, yet the default result is still
                    // returned.
                    String picAddress = (String) jsonObject.get("url");
                    String draftTitle = (String) jsonObject.get("title");
                    Logger2.info("ShenquDetailFragment", "popWebViewController url == " + picAddress, new Object[0]);
                    Logger2.info("ShenquDetailFragment", "popWebViewController title == " + draftTitle, new Object[0]);
                    IShenquCore shanquCore = CoreManager.getCore(IShenquCore.class);
                    if (shanquCore != null) {
                        shanquCore.saveDraft(draftTitle, picAddress);
                    }
                } catch (Throwable e) {
                    Logger2.logThrowable("ShenQuDataModule", e);
                }

            }

            if (jsCallback != null) {
                jsCallback.invokeCallback("'" + JsonUtils.toJson(resultData) + "'");
            }

            return JsonUtils.toJson(resultData);
        }
    };

    private IApiMethod requestUseCameraMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "requestUseCamera";
        }

        @Override
        public String invoke(String jsonParam, JsCallback jsCallback, Context context) {
            // 该实例对象必须获取
            getResponse();
            ResultData resultData = new ResultData();
            Logger2.info("requestUseCamera", "requestUseCamera invoke ", new Object[0]);
            IShenquCore shanquCore = CoreManager.getCore(IShenquCore.class);
            if (shanquCore != null) {
                // Opening the page is the asynchronous part; the camera answer comes back through
                // onGetAnchorCanUseCamera to the callback stored below.
                shanquCore.openMainPage();
            }
            if (jsCallback != null) {
                getResponse().setCallback(jsCallback);
            }
            return JsonUtils.toJson(resultData);
        }
    };

    private IApiMethod releaseVideoStatusMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "releaseVideoStatus";
        }

        @Override
        public String invoke(String jsonParam, JsCallback jsCallback, Context context) {
            // 该实例对象必须获取
            getResponse();
            ResultData resultData = new ResultData();
            Logger2.info("releaseVideoStatus", "releaseVideoStatus invoke ", new Object[0]);
            // Only registers the callback; the status itself arrives later through
            // videoReleaseStatus.
            if (jsCallback != null) {
                getResponse().setCallback(jsCallback);
            }
            return JsonUtils.toJson(resultData);
        }
    };

    @Override
    public String callMethod(final String methodName, final String paramJsonStr, final JsCallback jsCallback) {
        // An unrecognised method name returns this empty string and no handler runs.
        String responseStr = "";
        if ("webToServer".equals(methodName)) {
            responseStr = webToServerMethod.invoke(paramJsonStr, jsCallback, getContext());
        } else if ("getCurrentResId".equals(methodName)) {
            responseStr = getCurrentResIdMethod.invoke(paramJsonStr, jsCallback, getContext());
            Logger2.info("ShenquDetailFragment", "getCurrentResId.invoke returnValue=" + responseStr, new Object[0]);
        } else if ("popWebViewController".equals(methodName)) {
            responseStr = popWebViewControllerMethod.invoke(paramJsonStr, jsCallback, getContext());
        } else if ("requestUseCamera".equals(methodName)) {
            responseStr = requestUseCameraMethod.invoke(paramJsonStr, jsCallback, getContext());
        } else if ("releaseVideoStatus".equals(methodName)) {
            responseStr = releaseVideoStatusMethod.invoke(paramJsonStr, jsCallback, getContext());
        }
        return responseStr;
    }



    private Context getContext() {
        return null;
    }
}
