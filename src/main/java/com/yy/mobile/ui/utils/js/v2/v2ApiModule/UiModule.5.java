package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import com.google.gson.Gson;
import com.yy.hjbsdk.api.HJBSdk;
import com.yy.hjbsdk.api.callback.IDailyCommCallback;
import com.yy.hjbsdk.api.req.BaseReq;
import com.yy.hjbsdk.api.req.DailyCommReq;
import com.yy.hjbsdk.api.req.QueryDailyCommReq;
import com.yy.live.basic.DataHolder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.likelamp.core.ILikeLampClient;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.webview.purewebview.IWebviewCommonMethod;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.ClipboardUtil;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonHelper;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.plugincenter.PluginCenterApiExtend;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.webview.IWebViewClient;
import java.lang.ref.WeakReference;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class UiModule implements IApiModule{
    private WeakReference<Activity> activityRef = null;
    private WeakReference<IWebviewCommonMethod> webCommonMethodRef;
    private IApiModule.JsCallback giftPkCallback;



    /**
     * webview 中获取screensize
     */

    private IApiMethod screenSizeMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "getScreenSize";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            JSONObject ret = new JSONObject();
            Rect frame = new Rect();
            try {
                Activity activity = activityRef.get();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int top = frame.top;
                if(false == Logger2.isLogLevelAboveVerbose()){
                    Logger2.verbose(this, "webviewcontrol:topheight" + top, new Object[0]);
                }
                int landCurrentWidth = ICoreManagerBase.getCore(ILivePluginCore.class).getLandCurrentWidth();
                int landCurrentHeight = ICoreManagerBase.getCore(ILivePluginCore.class).getLandCurrentHeight();
                float scaledDensity = ICoreManagerBase.getCore(ILivePluginCore.class).getScaledDensity();

                if (landCurrentWidth != 0 && landCurrentHeight != 0) {
                    if (scaledDensity != 0) {
                        ret.put("w", landCurrentWidth / scaledDensity);
                        ret.put("h", landCurrentHeight / scaledDensity);
                    } else {
                        ret.put("w", landCurrentWidth);
                        ret.put("h", landCurrentHeight);
                    }
                } else {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    if (activity != null) {
                        if (activity.getWindowManager() != null &&
                                activity.getWindowManager().getDefaultDisplay() != null) {
                            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        }
                        float dp = displayMetrics.density;
                        Logger2.info(this, "webviewcontrol:" + dp, new Object[0]);
                        int w_screen = ScreenUtil.getScreenWidth(activity);
                        int h_screen = ScreenUtil.getScreenHeight(activity);
                        if (w_screen < h_screen) {
                            if (dp != 0) {
                                ret.put("w", w_screen / dp);
                                ret.put("h", (h_screen - top) / dp);
                            } else {
                                ret.put("w", w_screen);
                                ret.put("h", h_screen - top);
                            }
                        } else {
                            if (dp != 0) {
                                ret.put("w", h_screen / dp);
                                ret.put("h", (w_screen - top) / dp);
                            } else {
                                ret.put("w", h_screen);
                                ret.put("h", w_screen - top);
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.invokeCallback(JSONObject.quote(ret.toString()));
                }
                if(false == Logger2.isLogLevelAboveVerbose()){
                    Logger2.verbose(this, "webviewcontrol:screentsize" + ret.toString(), new Object[0]);
                }
            } catch (Exception e) {
                Logger2.logException(this, e);
            }

            return JsonHelper.toJson(ret.toString());
        }
    };
    private IApiMethod setLayoutPxMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "setLayoutPX";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            if(!Logger2.isLogLevelAboveDebug()){
                Logger2.debug("webtag","invoke setLayout");
            }
            ResultData data = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyHandlerClients(IWebViewClient.class, "addNewWebLayoutPX", param, callback);
            return JsonHelper.toJson(data);
        }
    };

    private IApiMethod openLampLikeEditMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "openLampLikeEdit";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();
            ICoreManagerBase.getCore(IHandlerCore.class).notifyHandlerClients(ILikeLampClient.class,
                    "openLampLikeEditFragment");
            if (callback != null) {
                callback.invokeCallback("'" + JsonHelper.toJson(resultData) + "'");
            }
            return JsonHelper.toJson(resultData);
        }
    };

    private IApiMethod currentVideoModeMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "getCurrentVideoMode";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            MediaVideoViewSite mediaVideoViewSite =
                    ICoreManagerBase.getCore(IMediaVideoBasicCore.class).getMediaVideoViewSite();
            if (mediaVideoViewSite == null) {
                return "";
            }

            JSONObject callBackJson = new JSONObject();
            try {
                if((mediaVideoViewSite.getVideoWidth() == 0) && (mediaVideoViewSite.getVideoHeight() == 0)){
                    callBackJson.put("currentSec", 0);
                }else{
                    callBackJson.put("currentSec", 1);
                }
                callBackJson.put("videoMode", mediaVideoViewSite.getStyle());
                callBackJson.put("x", mediaVideoViewSite.getViewX());
                callBackJson.put("y", mediaVideoViewSite.getViewY());
                callBackJson.put("w", mediaVideoViewSite.getVideoWidth());
                callBackJson.put("h", mediaVideoViewSite.getVideoHeight());
                if (callback != null) {
                    callback.invokeCallback(JSONObject.quote(callBackJson.toString()));
                }
            } catch (JSONException e) {
                if (false == Logger2.isLogLevelAboveVerbose()) {
                    Logger2.verbose(this, "mediaVideoViewSite is wrong:" + e, new Object[0]);
                }
            }

            if (false == Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose(this, "current video model json is:" + callBackJson, new Object[0]);
            }
            return JSONObject.quote(callBackJson.toString());
        }
    };
    public IApiMethod commitDailyCommissionMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "commitDailyCommission";
        }

        @Override
        public String invoke(String param, JsCallback callback, final Context context) {
            ResultData data = new ResultData();
            final Activity activity = activityRef.get();
            if (activity == null) {
                return JsonHelper.toJson(data);
            }

            try {
                JSONObject jsonObject = new JSONObject(param);
                final String accountType = jsonObject.getString("accountType");
                final String appId = jsonObject.getString("appId");
                final String moneyAmount = jsonObject.getString("moneyAmount");
                final String orderId = jsonObject.getString("orderId");
                final String nowTime = jsonObject.getString("nowTime");

                DailyCommReq req = new DailyCommReq();
                req.setTicket(LoginSdk.Companion.getInstance().getWebToken());
                req.setYyPassport(AuthCoreImpl.getInstance().getPassport());
                req.setYyUid(""+LoginUtil.getCurrentUserId());
                req.setAccountType(accountType);
                req.setAppId(appId);
                req.setCutPoint(Double.parseDouble(moneyAmount));
                req.setOrderId(orderId);
                java.util.Date date = new java.util.Date();
                date.setTime(Long.parseLong(nowTime));
                req.setReconciliationTime(date);
                req.setAppVersion(VersionUtils.getLocalVersion(AppConfig.getInstance().getAppContext()). getVersionName());
                HJBSdk.instance.dailyCommission(activity, req, new IDailyCommCallback() {
                    @Override
                    public void onResult(int i, Map map) {

                    }

                    @Override
                    public void wxAuth(IWxAuthCallback iWxAuthCallback, Map map) {

                        // 从宿主获取已登录的账号信息
                        String ticket = LoginSdk.Companion.getInstance().getWebToken();

                        // 提供给慧金宝的登录账号信息
                        IDailyCommCallback.WxAuthInfo info = new IDailyCommCallback.WxAuthInfo();
                        info.ticket = ticket;
                        info.yyPassport = AuthCoreImpl.getInstance().getPassport();
                        info.yyUid = ""+LoginUtil.getCurrentUserId();
                    }
                });
            } catch (Exception e) {
                Logger2.error(this, e.toString());
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonHelper.toJson(data) + "'");
            }
            return JsonHelper.toJson(data);
        }
    };
    public IApiMethod queryDailyCommissionMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "queryDailyCommission";
        }

        @Override
        public String invoke(String param, JsCallback callback, final Context context) {
            ResultData data = new ResultData();
            final Activity activity = activityRef.get();
            if (activity == null) {
                return JsonHelper.toJson(data);
            }

            try {
                JSONObject jsonObject = new JSONObject(param);
                String orderId = jsonObject.getString("orderId");
                String appId = jsonObject.getString("appId");

                // 从宿主获取已登录的账号信息
                String ticket = LoginSdk.Companion.getInstance().getWebToken();

                QueryDailyCommReq req = new QueryDailyCommReq();
                req.setTicket(ticket);
                req.setYyPassport(AuthCoreImpl.getInstance().getPassport());
                req.setYyUid(""+LoginUtil.getCurrentUserId());
                req.setOrderId(orderId);
                req.setAppId(appId);
                req.setAppVersion(VersionUtils.getLocalVersion(AppConfig.getInstance().getAppContext()). getVersionName());
                HJBSdk.instance.queryDailyCommission(activity, req, null);
            } catch (Exception e) {
                Logger2.error(this, e.toString());
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonHelper.toJson(data) + "'");
            }
            return JsonHelper.toJson(data);
        }
    };
    public IApiMethod commitCommissionRecordingMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "commitCommissionRecording";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData data = new ResultData();
            final Activity activity = activityRef.get();
            if (activity == null) {
                return JsonHelper.toJson(data);
            }

            try {
                JSONObject jsonObject = new JSONObject(param);
                String appId = jsonObject.optString("appId", "");

                // 从宿主获取已登录的账号信息
                String ticket = LoginSdk.Companion.getInstance().getWebToken();

                BaseReq req = new BaseReq();
                req.setTicket(ticket);
                req.setYyPassport(AuthCoreImpl.getInstance().getPassport());
                req.setYyUid(""+LoginUtil.getCurrentUserId());
                req.setAppVersion(VersionUtils.getLocalVersion(AppConfig.getInstance().getAppContext()). getVersionName());
                req.setAppId(StringUtils3.isBlank(appId)?"JBMUSIC": appId);
                HJBSdk.instance.queryCommissionHistory(activity, req, null);
            } catch (Exception e) {
                Logger2.error(this, e.toString());
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonHelper.toJson(data) + "'");
            }
            return JsonHelper.toJson(data);
        }
    };

    /**
     * 获取Hdid
     */
    private IApiMethod hdidMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "hdid";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            String hdidString = ICoreManagerBase.getCore(IHiidoStatisticCore.class).getHdid();
            if (callback != null) {
                callback.invokeCallback("'" + JsonHelper.toJson(hdidString) + "'");
            }
            return JsonHelper.toJson(hdidString);
        }
    };

    @DontProguardClass
    private class CreditUserInfo {
        public String zmxyAppId = "";
        public String zmxyBizNo = "";
        public String zmxyMerchantNo = "";
        public String appOrderId;
    }

    private IApiMethod zmCerticateMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "zmCerticate";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            Logger2.info("UiModule", "[zmCerticate] param=" + param + " ,zhimaCreditRedirectUrl=" + zhimaCreditRedirectUrl);

            ResultData resultData = new ResultData();
            Activity linkActivity = activityRef.get();
            if (linkActivity != null) {
                try {
                    JSONObject obj = new JSONObject(param);
                    String certifyUrl = obj.getString("certifyUrl");
                    CreditUserInfo creditUserInfo = new Gson().fromJson(certifyUrl, CreditUserInfo.class);

                    creditUserInfo.appOrderId = obj.getString("appOrderId");
                    NavigationUtils.toZhimaCertification(linkActivity, creditUserInfo.zmxyBizNo, creditUserInfo.zmxyMerchantNo, creditUserInfo.appOrderId);

                    if (StringUtils3.isEmpty(zhimaCreditRedirectUrl)) {
                        linkActivity.finish();
                    }
                } catch (Exception e) {
                    Logger2.error(this, "zmCerticate error:" + e.getMessage());
                }
            } else {
                Logger2.error(this, "stop invoke zmCerticate,invalid context.");
                resultData.code = -1;
            }

            if (callback != null) {
                callback.invokeCallback("");
            }
            return JsonHelper.toJson(resultData);
        }
    };

    private String zhimaCreditRedirectUrl = null;

    private IApiMethod zhimaCreditMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "zhimacredit";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            Logger2.info("UiModule", "[zhimacredit] param=" + param);

            ResultData resultData = new ResultData();
            Activity linkActivity = activityRef.get();
            if (linkActivity != null) {
                try {
                    JSONObject obj = new JSONObject(param);
                    zhimaCreditRedirectUrl = obj.getString("redirectUrl");
                    if (LoginUtil.isLoggedIn()) {
                        NavigationUtils.toFaceCertification(linkActivity, LoginUtil.getCurrentUserId());
                    } else {
                        resultData.code = -1;
                        resultData.msg = "not login";
                    }
                    if (StringUtils3.isEmpty(zhimaCreditRedirectUrl)) {
                        linkActivity.finish();
                    }
                } catch (Exception e) {
                    Logger2.error("UiModule", "[zhimacredit] parse param error: " + e.getMessage());
                    resultData.code = -1;
                    resultData.msg = "invalid param";
                }

            } else {
                Logger2.error("UiModule", "[zhimacredit] invalid context");
                resultData.code = -1;
                resultData.msg = "invalid context";
            }

            if (callback != null) {
                callback.invokeCallback(JsonHelper.toJson(resultData));
            }
            return JsonHelper.toJson(resultData);
        }
    };

    public IApiMethod queryYbHistoryMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "queryYbHistory";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData data = new ResultData();
            final Activity activity = activityRef.get();
            if (activity == null) {
                return JsonHelper.toJson(data);
            }

            try {
                JSONObject jsonObject = new JSONObject(param);
                String appId = jsonObject.getString("appId");

                // 从宿主获取已登录的账号信息
                String ticket = LoginSdk.Companion.getInstance().getWebToken();

                BaseReq req = new BaseReq();
                req.setTicket(ticket);
                req.setYyPassport(AuthCoreImpl.getInstance().getPassport());
                req.setYyUid(""+LoginUtil.getCurrentUserId());
                req.setAppId(appId);
                req.setAppVersion(VersionUtils.getLocalVersion(AppConfig.getInstance().getAppContext()). getVersionName());
                HJBSdk.instance.queryYbHistory(activity, req, null);
            } catch (Exception e) {
                Logger2.error(this, e.toString());
            }

            return JsonHelper.toJson(data);
        }
    };
    /**
     * webview 设置自身高度
     */
    public IApiMethod setWebViewHeightMethod = new IApiMethod() {
        public String methodName() {
            return "setWebViewHeight";
        }


        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData data = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyHandlerClients(IWebViewClient.class, "setWebViewHeight", param, callback);
            return JsonHelper.toJson(data);
        }
    };
    /**
     * webview 设置自身宽度
     */
    public IApiMethod setWebViewWidthMethod = new IApiMethod() {
        public String methodName() {
            return "setWebViewWidth";
        }


        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData data = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyHandlerClients(IWebViewClient.class, "setWebViewWidth", param, callback);
            return JsonHelper.toJson(data);
        }
    };

    /**
     * 用于判断是否是mini直播
     */
    public IApiMethod isMinLiveMethod = new IApiMethod() {
        public String methodName() {
            return "isMinLive";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData data = new ResultData();
            JSONObject ret = new JSONObject();
            try {
                Activity activity = activityRef.get();
                if (activity == null) {
                    Logger2.error(this, "invoke isMinLive: contextHolder is null.");
                    data.code = -1;
                    return JsonHelper.toJson(data);
                }

                int miniLive = 0;
                if (!DataHolder.flag
                        && ICoreManagerBase.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                    miniLive = 1;
                }
                ret.put("isMinLive", String.valueOf(miniLive));
                if (callback != null) {
                    callback.invokeCallback(JSONObject.quote(ret.toString()));
                }
            } catch (Exception e) {
                Logger2.logException(this, e);
                data.code = -1;
                return JsonHelper.toJson(data);
            }

            return JsonHelper.toJson(data);
        }
    };
    private IApiMethod webViewLogMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "webViewLog";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData data = new ResultData();
            Logger2.error(this, "Bench webViewLog resultData = " + data);

            if (callback != null) {
                callback.invokeCallback("'" + JsonHelper.toJson(data) + "'");
            }
            return JsonHelper.toJson(data);
        }
    };

    /**
     * 为android app添加ua
     */
    private IApiMethod setWebviewUaMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "setWebviewUA";
        }

        @Override
        public String invoke(String param, final JsCallback callback, Context context) {
            ResultData data = new ResultData();
            IWebviewCommonMethod wm = webCommonMethodRef.get();
            if (null != wm) {
                WebView webview = wm.getWebView();
                Logger2.info(this, "setWebViewUA:" + param);
                String ua;
                try {
                    JSONObject json = new JSONObject(param);
                    ua = json.optString("ua");
                } catch (JSONException e) {
                    callback.invokeCallback("0");
                    return "0";
                }
                if (webview != null) {
                    webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + ua);
                    callback.invokeCallback("1");
                }else{
                    callback.invokeCallback("0");
                }
            }
            return JsonHelper.toJson(data);
        }

    };

    /***
     * 复制
     */
    public IApiMethod copyTextMethod = new IApiMethod() {
        public String methodName() {
            return "copyText";
        }


        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData data = new ResultData();
            Activity linkActivity = activityRef.get();
            if (linkActivity != null) {
                try {
                    JSONObject obj = new JSONObject(param);
                    String copyString = obj.getString("text");
                    ClipboardUtil.copyText(linkActivity, copyString);
                    callback.invokeCallback("1");
                } catch (Exception e) {
                    callback.invokeCallback("0");
                    Logger2.error(this, "copyText error:" + e.getMessage());
                }
            } else {
                callback.invokeCallback("0");
                Logger2.error(this, "stop invoke copyText,invalid context.");
            }
            return JsonHelper.toJson(data);
        }

    };

    private IApiMethod closeGiftPkMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "closeGiftPk";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            try {
                String ret = "-1";
                UiModule.this.giftPkCallback = callback;
                JSONObject json = new JSONObject(param);
                int pking = json.optInt("pking", 1);
                Logger2.info("UiModule", "->closeGiftPk param=" + param);
                int result = -1;
                PluginCenterApiExtend pluginCenterApi = CoreApiManager.getInstance().getApi(PluginCenterApiExtend.class);
                if (pluginCenterApi != null) {
                    result = pluginCenterApi.isGiftPkEnabled() ? 0 : -1;
                }
                if (pking == 1 && result == 0) {
                    ICoreManagerBase.notifyClients(IAuthClient.class, "onStopGiftPk",pking);
                    return JsonHelper.toJson(ret);
                } else {
                    if (callback != null) {
                        callback.invokeCallback(JsonHelper.toJson(ret));
                    }
                }
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
            return JsonHelper.toJson("-1");
        }
    };
}
