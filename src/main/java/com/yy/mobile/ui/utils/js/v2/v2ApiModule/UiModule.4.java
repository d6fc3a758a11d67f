package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import com.yy.hjbsdk.api.HJBSdk;
import com.yy.hjbsdk.api.req.BaseReq;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.shortcutRecharge.IShortCutRechargeController;
import com.yy.mobile.ui.turntable.core.IChannelTurntableClient;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.DialogFragmentForWebView;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.cavalier.ICavalierClient;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.webview.IWebViewClient;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiModule implements IApiModule {

    private WeakReference<Activity> activityRef = null;

    private IApiMethod hideWebPageMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "hideWebPage";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            if (!Logger2.isQuiet())
                Logger2.i("morgan", "invoke hideWebPage");

            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).callMethod(IChannelTurntableClient.class, "onJsCallHideWeb");
            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod showExchangeRedDiamondPageMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "showExchangeRedDiamondPage";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            if (!Logger2.isQuiet())
                Logger2.i("morgan", "invoke showExchangeRedDiamondPage");

            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).callMethod(IChannelTurntableClient.class, "onShowExchangeRedDiamondPage");
            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod setLayoutMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "setLayout";
        }

        @Override
        public String invoke(String param, final JsCallback callback, Context context) {
            if (!Logger2.isQuiet())
                Logger2.i("kpt", "invoke setLayout");

            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).callMethod(IWebViewClient.class, "addNewWebLayout", param, callback);
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod showActMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "showAct";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            if (!Logger2.isQuiet())
                Logger2.i("kpt", "invoke showAct");

            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).callMethod(IWebViewClient.class, "showOrHideWebByActId", param, callback);
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod openActWindowMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "openActWindow";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            if (!Logger2.isQuiet())
                Logger2.i("kpt", "invoke openActWindow");

            ResultData resultData = new ResultData();
            int iWindowType = 0;
            try {
                JSONObject json = new JSONObject(param);
                iWindowType = json.optInt("windowType");
            } catch (Exception e) {
                Logger2.w(this, "openActWindow " + e.toString());
            }

            if (iWindowType == 0)
                CoreManager.getCore(IHandlerCore.class).callMethod(IWebViewClient.class, "openActWindow", param);
            else
                CoreManager.getCore(IHandlerCore.class).callMethod(IWebViewClient.class, "openLowLayoutActWindow", param);

            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod closeActWindowMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "closeActWindow";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            if (!Logger2.isQuiet())
                Logger2.i("kpt", "invoke closeActWindow");

            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).callMethod(IWebViewClient.class, "closeActWindow", param);

            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod getOrientationMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "getOrientation";
        }

        @Override
        public String invoke(String param, JsCallback complete, Context context) {
            JSONObject jsonObject = new JSONObject();
            try {
                Activity a = activityRef.get();
                if (a != null) {
                    int orientation = a.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        jsonObject.put("isLandscape", 1);
                    } else {
                        jsonObject.put("isLandscape", 0);
                    }
                } else {
                    jsonObject.put("isLandscape", 0);
                }
                if (complete != null) {
                    complete.call(JSONObject.quote(jsonObject.toString()));
                }
            }catch (Exception e) {
                Logger2.exception(this, e);
            }


            return JsonUtil.toJson(JSONObject.quote(jsonObject.toString()));
        }
    };

    private IApiMethod getScreenSizePXMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "getScreenSizePX";
        }

        @Override
        public String invoke(String param, JsCallback complete, Context context) {
            JSONObject jsonObject = new JSONObject();
            Rect frame = new Rect();
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            }
            int statusBarHeight = frame.top;
            if(!Logger2.isSilent()){
                Logger2.d(this,"webviewcontrol:topheight"+statusBarHeight);

            }
            try {
                 int w = ICoreManagerBase.getCore(ILivePluginCore.class).getLiveWidth();
                int h = ICoreManagerBase.getCore(ILivePluginCore.class).getLiveHeight();
                if(w!=0 && h!=0) {
                    jsonObject.put("w", w);
                    jsonObject.put("h", h-statusBarHeight);
                } else if (activity != null) {
                    int webW = ScreenUtil.getScreenWidth(activity);
                    int webH = ScreenUtil.getScreenHeight(activity);
                    if (webW < webH) {
                        jsonObject.put("w", webW);
                        jsonObject.put("h", webH - statusBarHeight);
                    } else {
                        jsonObject.put("w", webH);
                        jsonObject.put("h", webW - statusBarHeight);
                    }
                }
                if (complete != null) {
                    complete.call(JSONObject.quote(jsonObject.toString()));
                }
                if(!Logger2.isSilent()){
                    Logger2.d(this,"webviewcontrol:screentsize"+jsonObject.toString());

                }
            }catch (Exception e) {
                Logger2.exception(this, e);
            }


            return JsonUtil.toJson(jsonObject.toString());
        }
    };

    private IApiMethod hjbCallSuccessMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "hjbCallSuccess";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();
            try {
                JSONObject json = new JSONObject(param);

                String appId = json.optString("appId", "");
                String appVersion = VersionUtils.with(AppConfig.getInstance().getContext()).getVersionName();

                BaseReq req = new BaseReq();
                req.setYyUid(LoginUtil.getCurrentUserId() + "");
                req.setYyPassport(AuthCoreImpl.getInstance().getPassport());
                req.setTicket(LoginSdk.instance.getLoginInfo().getWebToken());
                req.setAppId(StringUtils3.isNullOrEmpty(appId) ? "YOUR_APP_ID" : appId);
                req.setAppVersion(appVersion);

                Activity a = activityRef.get();
                if(a != null){
                    HJBSdk.instance.commission(a, req, null);
                }
            } catch (Exception e) {
                Logger2.e(this, "invoke hjbCallSuccess error:" + e.getMessage());
            }
            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod setTitleWithBackgroundMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "setTitleWithBackground";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            ResultData resultData = new ResultData();
            Activity a = activityRef.get();
            if(a != null){
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (hasWebApi())
                                getWebApi().setTitleWithBackground(param, callback);
                        } catch (Throwable t) {}
                    }
                });
            }else{
                Logger2.e(this, "invalid context.");
                resultData.code = -1;
            }
            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod buyAtmosphereLampSuccessMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "buyAtmosphereLampSuccess";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();
            try{
                JSONObject json = new JSONObject(param);
                String uid = json.optString("uid", "");
                String success = json.optString("success", "");
                CoreManager.getCore(IHandlerCore.class).callMethod(IWebViewClient.class, "lampOpen", uid, success);
            }catch(JSONException e){
                Logger2.e(this, "getLampMonthState error:" + e.getMessage());
            }
            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod startMonitorMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "startMonitor";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            ResultData resultData = new ResultData();

            Logger2.w(this, param);

            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod showTrueLoveAlertDialogMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "showTrueLoveAlertDialog";
        }

        @Override
        public String invoke(String param, final JsCallback callback, Context context) {

            ResultData resultData = new ResultData();
            Activity activity = activityRef.get();
            if (activity == null) {
                return JsonUtil.toJson(resultData);
            }
            try {
                JSONObject json = new JSONObject(param);
                int type = json.optInt("type", 0);
                String title = json.optString("title", "");
                JSONObject desJson = json.getJSONObject("des");
                JSONArray buttons = json.optJSONArray("buttons");
                String okStr = buttons.optString(0);
                String cancellStr = buttons.optString(1);
                int okType = type;
                String text = "";
                String medal = "";
                int index;
                if (type == 1) {
                    text = desJson.optString("text");
                    medal = desJson.optString("medal");
                    okType = buttons.length() - 1;
                } else if (type == 2) {
                    JSONArray colorArray = desJson.getJSONArray("colorArray");
                    JSONObject firstObject = colorArray.optJSONObject(1);
                    String rang = firstObject.optString("range", "");
                    String[] rangArray = rang.split(",");
                    index = Integer.parseInt(rangArray[0].substring(1));
                    String str = desJson.optString("text");
                    medal = str.substring(index);
                    text = str.substring(0, index);
                }

                FragmentManager manager = activity.getFragmentManager();
                DialogFragment dialogFragment = (DialogFragment) manager.findFragmentByTag("WebViewDialogTrueLove");
                if (dialogFragment == null) {
                    dialogFragment = DialogFragmentForWebView.createDialog(okType, title, text, medal, okStr, cancellStr,
                            new DialogFragmentForWebView.onCallback() {
                                @Override
                                public void onOkClicked() {
                                    if (callback != null) {
                                        Map map = new HashMap();
                                        map.put("id", 1);
                                        callback.call("'" + JsonUtil.toJson(map) + "'");
                                    }
                                }
                            });
                }
                if (!dialogFragment.isAdded()) {
                    dialogFragment.show(activity.getFragmentManager(), "WebViewDialogTrueLove");
                }


            } catch (JSONException e) {
                Logger2.e(this, "showTrueLoveAlertDialog:" + e.getMessage());
            }

            return JsonUtil.toJson(resultData);
        }
    };

    public IApiMethod toJSSupportedWebViewMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "toJSSupportedWebView";
        }

        @Override
        public String invoke(String param, final JsCallback callback, Context context) {
            ResultData resultData = new ResultData();
            final Activity activity = activityRef.get();
            try {
                JSONObject json = new JSONObject(param);
                final String url = json.optString("url");

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NavigationUtils.toWebPage(activity, url);
                        }
                    });
                } else {
                    Logger2.e(this, "invalid context.");
                    resultData.code = -1;
                }

            } catch (JSONException e) {
                Logger2.e(this, "get url error:" + e.getMessage());
                resultData.code = -1;
                JsonUtil.toJson(resultData);

            }
            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };
    public IApiMethod getAuxiliaryVideoViewFrameMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "getAuxiliaryVideoViewFrame";
        }

        @Override
        public String invoke(String param, JsCallback complete, Context context) {
            JSONObject jsonObject = new JSONObject();
            MediaVideoViewSite site = ICoreManagerBase.getCore(IMediaVideoBasicCore.class).getVideoViewSite();
            try {
                Activity a = activityRef.get();
                jsonObject.put("x", site.getViewX());
                jsonObject.put("y", site.getViewY());
                jsonObject.put("w", site.getVideoWidth());
                jsonObject.put("h", site.getVideoHeight());

                // 当前屏幕像素缩放系数
                double scale = 1.0;
                if (a != null) {
                    Resources resources = a.getResources();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    scale = dm.density;
                }
                jsonObject.put("scale", scale);

                if (complete != null) {
                    complete.call(JSONObject.quote(jsonObject.toString()));
                }
            } catch (Exception e) {
                Logger2.exception(this, e);
            }


            return JsonUtil.toJson(jsonObject.toString());
        }
    };

    private IApiMethod onCloseTaskWebDialogMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "onCloseTaskWebDialog";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).callMethod(IWebViewClient.class, "onCloseTaskWebDialog");
            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod onRefreshTaskSystemMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "onRefreshTaskSystem";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();
            try {
                JSONObject json = new JSONObject(param);
                int type = json.optInt("type");
                CoreManager.getCore(IHandlerCore.class).callMethod(IWebViewClient.class, "onRefreshTaskSystem", type);
            }catch (Exception e) {}

            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod onExchangeSuccessToastMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "onExchangeSuccessToast";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();
            try {
                CoreManager.getCore(IHandlerCore.class).callMethod(ICavalierClient.class, "onExchangeSuccessToast");
            }catch (Exception e) {}

            if (callback != null) {
                callback.call("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod onShortCutPayDialogMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "onShortCutPayDialog";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            if (!Logger2.isSilent()) {
                Logger2.d(this, "rnb webInterface onShortCutPayDialog invoke_1");
            }
            ResultData resultData = new ResultData();

            final Activity activity = activityRef.get();
            if(activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (hasWebApi())
                                getWebApi().onShortCutPayDialog(param, callback);
                            else {
                                try {
                                    if (!Logger2.isSilent()) {
                                        Logger2.d(this, "rnb webInterface onShortCutPayDialog invoke_2");
                                    }
                                    JSONObject json = new JSONObject(param);
                                    final int source = json.getInt("source");
                                    final int balance = json.getInt("balance");
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                WebViewFragment bodyFragment = null;
                                                if (activity instanceof JsSupportWebAcitivity && source == 1) {
                                                    bodyFragment = (WebViewFragment) ((JsSupportWebAcitivity) activity).getSupportFragmentManager().findFragmentByTag("web_content");
                                                }
                                                if (!Logger2.isSilent()) {
                                                    Logger2.d(this, "rnb webInterface onShortCutPayDialog init");
                                                }
                                                try {
                                                    if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                                                        IShortCutRechargeController shortCutRechargeController = ICoreManagerBase.getCore(ILivePluginCore.class).getShortCutRechargeController(true, source);
                                                        if(!shortCutRechargeController.isShown()) {
                                                            shortCutRechargeController.setShowFlag(true);
                                                            shortCutRechargeController.setBalance(balance);
                                                            if(bodyFragment != null) {
                                                                shortCutRechargeController.setWebView(bodyFragment.getWebView());
                                                            }
                                                            ((PopupComponent) shortCutRechargeController).show( ((FragmentActivity) activity).getSupportFragmentManager(), IShortCutRechargeController.class.toString());
                                                        }
                                                    }
                                                } catch (Throwable e) {
                                                    Logger2.e(this, "show ShortCutRechargeController error");
                                                }
                                            }
                                        });
                                    }
                                } catch (Throwable e){
                                    Logger2.exception("UiModule", e);
                                }
                            }
                        }catch (Throwable t) {}
                    }
                });
            }

            resultData.code = -1;

            return JsonUtil.toJson(resultData.toString());
        }
    };

}
