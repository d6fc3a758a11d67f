package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.common.ReportManager;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.IJsSupportWebApi;
import com.yy.mobile.ui.common.MultiPhotoDisplayActivity;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.ui.webview.purewebview.IWebviewCommonMethod;
import com.yy.mobile.ui.webview.webviewclient.ClientParams;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.plugincenter.IPluginCenterClient;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.shake.IShakeCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.pushnotify.PushNotifyStatisticHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.dlf;
import io.reactivex.functions.Consumer;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

public class UiModule implements IApiModule {

    // Module Name
    public static final String MODULE_NAME = "ui";

    private static final String LOG_TAG = "UiModule";

    private JsCallback jsCallbackSecondary;
    private JsCallback selectPhotoCallback;

    private WeakReference<Activity> activityRef = null;

    private WeakReference<IJsSupportWebApi> webApiRef = null;
    private WeakReference<IWebviewCommonMethod> webCommonMethodRef;
    private UIDelegate uiDelegate = null;

    private String bindPhoneRedirectUrl = null;
    private JsCallback giftPkCallback;

    String defaultStatus = "00";

    private IApiMethod setNavigationBarAppearanceMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "setNavigationBarAppearance";
        }

        @Override
        public String invoke(final String json, final JsCallback callback, Context context) {
            Logger2.info(LOG_TAG, "setNavigationBarAppearance");
            final ResultData resultData = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (hasWebApi()) {
                                getWebApi().setNavigationBarAppearance(json, callback);
                            }
                        } catch (Throwable error) {
                            Logger2.error(LOG_TAG, error);
                        }
                    }
                });
            } else {
                Logger2.warn(this, "invalid context.");
                resultData.code = -1;
            }
            if (callback != null) {
                callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod previewPhotoMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "previewPhoto";
        }

        @Override
        public String invoke(String json, JsCallback callback, Context context) {
            if (!Logger2.isLoggable()) {
                Logger2.debug(this, "shobal previewPhoto");
            }
            ResultData resultData = new ResultData();
            try {
                Activity activity = activityRef.get();
                if (activity == null) {
                    Logger2.warn(this, "stop invoke previewPhoto previewPhoto,contextHolder is null.");
                    resultData.code = -1;
                    if (callback != null) {
                        callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
                    }
                    return JsonUtil.toJson(resultData);
                }
                Intent intent = new Intent(activity, MultiPhotoDisplayActivity.class);
                intent.putExtra("img_json_str", json);

                activity.startActivity(intent);
            } catch (Throwable error) {
                Logger2.warn(this, "stop invoke previewPhoto,invalid context.");
                resultData.code = -1;
            }

            if (callback != null) {
                callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod openCameraOrAlbumCommonMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "openCameraOrAlbumCommon";
        }

        @Override
        public String invoke(final String json, final JsCallback callback, Context context) {
            if (!Logger2.isLoggable()) {
                Logger2.debug(this, "shobal openCameraOrAlbumCommon");
            }
            ResultData resultData = new ResultData();
            try {
                JSONObject jsonObj = new JSONObject(json);
                Activity activity = activityRef.get();
                if (activity == null) {
                    Logger2.warn(this, "stop invoke openCameraOrAlbumCommon ,contextHolder is null.");
                    resultData.code = -1;
                    if (callback != null) {
                        callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
                    }
                    return JsonUtil.toJson(resultData);
                }
                switch (jsonObj.optInt("type")) {
                    case 1:
                        PhotoUtils.openPictureTakerNoSelection(activity, 6101, 1, 2);
                        break;
                    case 2:
                        PhotoUtils.openPictureTakerNoSelection(activity, 6102, 2, 2);
                        break;
                    case 3:
                        PhotoUtils.openPictureTakerNoSelection(activity, 6103, 3, 2);
                        break;
                    default:
                        Logger2.warn(this, "stop invoke openCameraOrAlbumCommon,type not found.");
                        resultData.code = -1;
                        resultData.data = "stop invoke openCameraOrAlbumCommon,type not found.";
                        if (callback != null) {
                            callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
                        }
                        return JsonUtil.toJson(resultData);
                }
            }catch (Throwable error) {
                Logger2.warn(this, "stop invoke openCameraOrAlbumCommon,invalid error=" + error);
                resultData.code = -1;
            }
            if (callback != null) {
                callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod enableShakeServiceMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "enableShakeService";
        }

        @Override
        public String invoke(String json, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();

            Logger2.info(LOG_TAG, "enableShakeService");
            try {
                JSONObject jsonObj = new JSONObject(json);
                int enable = jsonObj.getInt("enable");

                Logger2.info(LOG_TAG, "enableShakeService enable=" + enable);
                if (enable == 1) {
                    //开启摇一摇功能
                    IShakeCore shakeCore = ICoreManagerBase.getCore(IShakeCore.class);
                    shakeCore.turnShakeOn();
                }
            } catch (Throwable e) {
                Logger2.warn(MODULE_NAME, "parse json error" + e);
                resultData.code = -1;
                resultData.msg = "error";
            }

            if (callback != null) {
                callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }

            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod showReportViewMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "showReportView";
        }

        @Override
        public String invoke(final String json, final JsCallback callback, Context context) {
            //type , content, suid
            Logger2.info(this, "shobal showReportView");
            final ResultData resultData = new ResultData();
            Activity activity;
            try {
                if (!StringUtils2.isEmpty(json)) {
                    activity = activityRef.get();
                    if (activity == null) {
                        Logger2.warn(this, "stop invoke showReportView,contextHolder is null.");
                        resultData.code = -1;
                        if (callback != null) {
                            callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
                        }
                        return JsonUtil.toJson(resultData);
                    }

                    JSONObject jo = new JSONObject(json);
                    int reportType = jo.optInt("type");
                    long chid = jo.optLong("chid");
                    long suid = jo.optLong("suid");
                    String content = jo.optString("content");
                    String extParUrlEncoder = jo.optString("extParUrlEncoder");
                    String extProductParam = jo.optString("extProductParam");

                    Map<String, String> extendInfo = new HashMap<String, String>();
                    JSONObject extendInfoObj = jo.optJSONObject("extendInfo");
                    if(extendInfoObj!=null){
                        Iterator<String> iterator = extendInfoObj.keys();
                        String key;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            extendInfo.put(key, extendInfoObj.optString(key));
                        }
                    }
                    ReportManager.showReportDialog(activity, reportType, chid, suid, content, extParUrlEncoder, extProductParam, extendInfo, null, null);
                }
            } catch (Throwable error) {
                Logger2.warn(this, "stop invoke showReportView,invalid context.error=" + error);
                resultData.code = -1;
            }

            if (callback != null) {
                callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod closeWebDialogMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "closeWebDialog";
        }

        @Override
        public String invoke(String json, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();

            Logger2.info("uimodule", "closeWebDialog");
            uiDelegate.notifyDone();

            if (callback != null) {
                callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }

            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod isClientSupportAsynWebViewMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "isClientSupportAsynWebView";
        }

        @Override
        public String invoke(String json, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();

            Logger2.info("uimodule", "isClientSupportAsynWebView");
            uiDelegate.notifyDone();

            if (callback != null) {
                callback.evaluateJs(JsonUtil.toJson(1));
            }

            return JsonUtil.toJson(1);
        }
    };

    private IApiMethod launchLivePluginMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "launchLivePlugin";
        }

        @Override
        public String invoke(final String json, final JsCallback callback, Context context) {
            ResultData resultData = new ResultData();

            Logger2.info("uimodule", "launchLivePlugin");
            try {
                JSONObject jsonObj = new JSONObject(json);
                String pluginidStr = jsonObj.getString("pluginid_android");
                final long pluginid = Long.valueOf(pluginidStr);
                String from = jsonObj.getString("from");
                String bid = "";
                try {
                    bid = jsonObj.getString("business_id");
                } catch (JSONException e) {
                    Logger2.warn("uimodule", "parse business id error");
                }
                final Bundle bundle = new Bundle();
                bundle.putString("from", from);
                bundle.putString("business_id", bid);
                Logger2.info("uimodule", "launchLivePlugin pluginid=" + pluginidStr + ",businessId=" + bid + ",from=" + from);
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ICoreManagerBase.invokeCallback(IPluginCenterClient.class, "loadPluginByTaskId", pluginid, bundle, true);
                        }
                    });
                }
            } catch (Throwable e) {
                Logger2.warn(MODULE_NAME, "parse json error" + e);
                resultData.code = -1;
                resultData.msg = "error";
            }

            if (callback != null) {
                callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }

            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod isUsingAsynWebViewMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "isUsingAsynWebView";
        }

        @Override
        public String invoke(String json, JsCallback callback, Context context) {

            Logger2.info("uimodule", "isUsingAsynWebView");
            uiDelegate.notifyDone();

            if (callback != null) {
                callback.evaluateJs("0");
            }

            return "0";
        }
    };

    private IApiMethod setPullRefreshEnableMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "setPullRefreshEnable";
        }

        @Override
        public String invoke(String json, JsCallback callback, Context context) {
            Logger2.info(this, "shobal setPullRefreshEnable");
            ResultData resultData = new ResultData();
            try {
                if (!StringUtils2.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean isRefresh = jsonObject.optBoolean("isRefresh");
                    if (uiDelegate != null) {
                        uiDelegate.notifyBooleanResult(isRefresh);
                    }
                }
            } catch (Throwable error) {
                Logger2.warn(this, "stop invoke setPullRefreshEnable,invalid context.");
                resultData.code = -1;
            }
            if (callback != null) {
                callback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod onBindPhoneResultMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "onBindPhoneResult";
        }

        @Override
        public String invoke(String params, JsCallback jsCallback, Context jsContext) {
            boolean isJumpSuccessed = false;
            ResultData resultData = new ResultData();
            try {
                JSONObject pramObj = new JSONObject(params);
                String code = pramObj.getString("code");
                if(pramObj.has("isJumpSuccessed")) {
                    isJumpSuccessed = pramObj.getBoolean("isJumpSuccessed");
                }

                CoreManager.invokeCallback(IProfileClient.class, "onJsCallBackPhoneBindState", code, pramObj.getString("uid"));
                Logger2.info("UiModule", "[onBindPhoneResult] pramObj=" + pramObj);

                if (code.equals("0")) {
                    Logger2.info("UIModule", "onBindPhoneResult success!");
                    //绑定手机成功
                    ILivePluginCore livePluginCore = ICoreManagerBase.getCore(ILivePluginCore.class);
                    if(livePluginCore.isPluginRunning()) {
                        livePluginCore.setPluginRunning(false);
                        IHiidoStatisticCore statisticCore = CoreFactory.getCore(IHiidoStatisticCore.class);
                        statisticCore.reportEvent(LoginUtil.getCurrentUserId(), "51025" , "0003");
                    }
                    //判断是否是走到绑定手机的指定页面
                    if(!isJumpSuccessed && StringUtils3.isNotEmpty(bindPhoneRedirectUrl)) {
                        final Activity activity = activityRef.get();
                        if(activity != null) {
                            IHiidoStatisticCore hiidoStatisticCore = CoreFactory.getCore(IHiidoStatisticCore.class);
                            hiidoStatisticCore.reportEventWithProperty(LoginUtil.getCurrentUserId(), "51410" , "0004" , PushNotifyStatisticHelper.buildUserInputPasswordProperty());
                            Toast.makeText(activity, activity.getString(R.string.bind_mobile_success), Toast.LENGTH_SHORT).show();
                            dlf.abyt(2, TimeUnit.SECONDS).acew(AndroidSchedulers.mainThread()).acht(new Consumer<Long>() {
                                @Override
                                public void accept(@NonNull Long aLong) throws Exception {
                                    activity.finish();
                                    Logger2.info("UIModule", "onModifyPasswordResult success : Activity finished");
                                }
                            });
                        }
                        else {
                            Logger2.warn("UIModule", "onModifyPasswordResult success : Activity is null");
                        }
                    }
                }
            } catch (JSONException e) {
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                Logger2.warn("UIModule", "onBindPhoneResult error=" + e);
                if (jsCallback != null) {
                    jsCallback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            }

            if (jsCallback != null) {
                jsCallback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod onModifyPasswordResultMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "onModifyPasswordResult";
        }

        @Override
        public String invoke(String params, JsCallback jsCallback, Context jsContext) {
            ResultData resultData = new ResultData();
            try {
                JSONObject pramObj = new JSONObject(params);
                String code = pramObj.getString("code");

                if (code.equals("0")) {
                    Logger2.info("UIModule", "onModifyPasswordResult success!");
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        activity.finish();
                        Logger2.info("UIModule", "onModifyPasswordResult success : Activity finished");
                    } else {
                        Logger2.warn("UIModule", "onModifyPasswordResult success : Activity is null");
                    }
                }
            } catch (JSONException e) {
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                Logger2.warn("UIModule", "onModifyPasswordResult error=" + e);
                if (jsCallback != null) {
                    jsCallback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            }

            if (jsCallback != null) {
                jsCallback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }

            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod onGetBackPasswordResultMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "onGetBackPasswordResult";
        }

        @Override
        public String invoke(String params, JsCallback jsCallback, Context jsContext) {
            ResultData resultData = new ResultData();
            try {
                JSONObject pramObj = new JSONObject(params);
                String code = pramObj.getString("code");
                if (code.equals("0")) {
                    Logger2.info("UIModule", "onGetBackPasswordResult success!");
                    CoreManager.invokeCallback(IAuthClient.class, "onGetBackPwdSuccess");
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        activity.finish();
                        Logger2.info("UIModule", "onGetBackPasswordResult success : Activity finished");
                    } else {
                        Logger2.warn("UIModule", "onGetBackPasswordResult success : Activity is null");
                    }
                }
            } catch (JSONException e) {
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                Logger2.warn("UIModule", "onGetBackPasswordResult error=" + e);
                if (jsCallback != null) {
                    jsCallback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            }

            if (jsCallback != null) {
                jsCallback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod onOutputPageLogMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "onOutputPageLog";
        }

        @Override
        public String invoke(String params, JsCallback jsCallback, Context jsContext) {
            ResultData resultData = new ResultData();
            try {
                JSONObject pramObj = new JSONObject(params);
                String fgtpwdAccount = pramObj.getString("fgtpwdAccount");
                Logger2.info("UIModule", "onOutputPageLog(): Modify or GetBack Password Called, User Account:" + fgtpwdAccount);
            } catch (JSONException e) {
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                Logger2.warn("UIModule", "onOutputPageLog error=" + e);
                if (jsCallback != null) {
                    jsCallback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            }

            if (jsCallback != null) {
                jsCallback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod addClientFilterMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "addClientFilter";
        }

        @Override
        public String invoke(String json, JsCallback jsCallback, Context jsContext) {
            ResultData resultData = new ResultData();
            IWebviewCommonMethod webViewMethod = webCommonMethodRef.get();
            if (webViewMethod != null) {
                ClientParams clientParams = JsonUtil.fromJson(json, ClientParams.class);
                if (clientParams == null) {
                    resultData.code = 0;
                } else if (clientParams.filterIdList != null && clientParams.filterIdList.length > 0) {
                    resultData.code = 1;
                    webViewMethod.addWebViweClientFilterList(clientParams);
                }
            } else {
                resultData.code = 0;
            }
            if (jsCallback != null) {
                jsCallback.evaluateJs("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };
}
