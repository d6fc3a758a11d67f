/*
 * Routes calls from web pages, named by a method string, to native Android actions: navigation,
 * dialogs and toasts, sharing, photo picking and upload, payment and commission requests, screen
 * metrics, and layout events sent to other core clients. callMethod compares the name against a
 * fixed chain of strings and invokes the matching IApiMethod field with the raw JSON parameter
 * text, the page callback and the current activity. If no built-in name matches, it falls back to
 * methods registered in HostStore state. Most methods build a ResultData, set code -1 on failure,
 * answer the callback with that JSON (often wrapped in single quotes) and return the same JSON.
 * The constructor stores the activity, web host and webview helper as weak references and
 * registers with ICoreManagerBase, so the @CoreEvent methods receive later results; onDestroy
 * clears the references and unregisters. Several flows span two steps: a call stores a callback or
 * redirect URL, and a later event uses it and clears it.
 */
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
import com.yy.common.javascript.ResultData;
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
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import com.yy.mobile.share.BaseCopyClickListener;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.SharePlatform;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.mobilelive.ShareComponentConfig;
import com.yy.mobile.ui.sharpgirls.SharpGirlDisplayActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.common.util.json.JsonParser;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.download.DownLoadFileInfo;
import java.io.File;
import java.util.List;
import com.yy.mobile.ui.sharpgirls.SharpGirlsActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlsFirstFragment;
import com.yy.mobile.ui.sharpgirls.SharpGirlsMainActivity;
import com.yy.mobile.ui.sharpgirls.SharpTabFragment;
import com.yy.mobile.ui.turntable.core.IChannelTurntableClient;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.bench.IBenchClient;
import com.garvato.core.jscallmethod.IJscallMethodClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.utils.IHandlerCore;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import com.yy.hjbsdk.api.HJBSdk;
import com.yy.hjbsdk.api.req.BaseReq;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.common.template.component.PopupComponent;
import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.shortcutRecharge.IShortCutRechargeController;
import com.yy.mobile.ui.widget.DialogFragmentForWebView;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.VersionUtils;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.cavalier.ICavalierClient;
import com.garvato.core.webview.IWebViewClient;
import org.json.JSONArray;
import android.webkit.WebView;
import com.google.gson.Gson;
import com.yy.hjbsdk.api.callback.IDailyCommCallback;
import com.yy.hjbsdk.api.req.DailyCommReq;
import com.yy.hjbsdk.api.req.QueryDailyCommReq;
import com.yy.live.basic.DataHolder;
import com.yy.mobile.ui.likelamp.core.ILikeLampClient;
import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.ClipboardUtil;
import com.yy.mobile.util.json.JsonHelper;
import com.yy.core.channel.ChannelState;
import com.garvato.core.plugincenter.PluginCenterApiExtend;
import android.support.v4.app.FragmentManager;
import com.yy.mobile.ui.onepiece.web.JsWebViewPopupComponent;
import com.yy.mobile.ui.onepiece.web.OnePieceJsWebViewPopupComponent;
import com.yy.mobile.ui.widget.dialog.PayingDialog;
import com.yy.mobile.util.json.JsonUtils;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.onepiece.IOrderClient;
import com.garvato.core.pay.ILivePluginPayCore;
import com.garvato.core.shenqu.IShenquCore;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.ui.onepiece.bs2.OnUploadPicToBs2Callback;
import com.yy.mobile.ui.onepiece.bs2.UploadPic2Bs2Manager;
import com.yy.mobile.util.json.JsonResultUtil;
import com.garvato.core.setting.ISuggestCore;
import com.garvato.core.setting.ISuggestCoreEx;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.TextView;
import com.yy.mobile.ui.onepiece.ImageCompressor;
import com.yy.mobile.ui.sharpgirls.WebViewUtils;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import io.reactivex.schedulers.Schedulers;

/**
 * 界面相关的API，如：分享，拍照等
 *
 * Bridge module for page UI actions. Pending page callbacks sit in fields, and each is answered at
 * most once before it is cleared.
 */
public class UiModule implements IApiModule {

    // Module Name
    public static final String MODULE_NAME = "ui";

    /**
     * Only a few methods log under this tag; most pass an inline tag or the anonymous method
     * object instead.
     */
    private static final String LOG_TAG = "UiModule";

    /**
     * Saved by openCameraOrAlbumForUrl and answered by onUploadEnd, which nulls it afterwards. A
     * second pick that starts before the first upload ends replaces the stored callback, so the
     * first one is never answered.
     */
    private JsCallback jsCallbackSecondary;

    /**
     * Set by onePieceSelectPhoto before any check, so that even its no-activity failure path can
     * report through returnPhotoResult. returnPhotoResult clears it only after a send that
     * succeeds.
     */
    private JsCallback selectPhotoCallback; //  回调给onepiece，向前端发送信息

    /**
     * Held weakly, so they never keep the activity or the web host from being collected. Every
     * get() may return null, and both fields stay null until assigned.
     */
    private WeakReference<Activity> activityRef = null;

    /**
     * Target of the navigation-bar, title and back-button calls, reached through hasWebApi and
     * getWebApi. The constructor sets it from the api argument, or from the activity when the
     * activity implements IJsSupportWebApi; otherwise it stays null and getWebApi hands out a
     * no-op object.
     */
    private WeakReference<IJsSupportWebApi> webApiRef = null;
    /**
     * Gives addClientFilter and setWebviewUA access to the host WebView. It is assigned only when
     * the constructor receives a non-null method, and onDestroy clears it.
     */
    private WeakReference<IWebviewCommonMethod> webCommonMethodRef;
    /**
     * Receives page events such as done, a boolean flag, download info and the numbered JSON
     * events. onDestroy sets it to null, and most methods check it for null before use.
     */
    private UIDelegate uiDelegate = null;

    /**
     * Base URL stored by openBindPhone. onJsCallBackPhoneBindState appends "1" or "0", navigates
     * there and clears it. onBindPhoneResult also reads it to decide whether to show a toast and
     * finish the page.
     */
    private String bindPhoneRedirectUrl = null;
    /**
     * Stored by closeGiftPk and answered at most once by onCallStopGiftPkRsp, which sends "0" or
     * "-1" and then sets it to null.
     */
    private IApiModule.JsCallback giftPkCallback;

    /**
     * Status string shared between the share copy listener and the per-platform share callback.
     * Each writes it before reporting, and onComplete reports whichever value was written last. It
     * is never reset between shares, so a later share starts with the previous status.
     */
    String defaultStatus = "00";

    /**
     * Forwards the page's appearance JSON and callback to the web host on the UI thread.
     */
    private IApiMethod setNavigationBarAppearanceMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "setNavigationBarAppearance";
        }

        @Override
        public String invoke(final String json, final JsCallback callback, Context context) {
            Logger2.info(LOG_TAG, "setNavigationBarAppearance");
            final ResultData resultData = new ResultData();
            // activityRef is used without a null check on the reference itself. This assumes the
            // module was built with an activity, because the constructor assigns activityRef only
            // in that case.
            Activity activity = activityRef.get();
            if (activity != null) {
                // The web host changes views, so the work is posted to the UI thread. The result
                // returned below only says whether an activity existed; it does not say whether
                // the host applied the appearance.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // hasWebApi is checked inside the runnable because the weak reference
                            // can be cleared between posting and running. Exceptions thrown by the
                            // host are logged there, after invoke has already returned.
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
            // The callback is answered right away with the default code, before the posted
            // runnable has necessarily run.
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
                // The raw parameter string is handed on unparsed in the img_json_str extra, for
                // the started activity to read.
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

    /**
     * Opens the camera or album without a selection step. Each supported type uses its own request
     * code, so the activity result can be told apart.
     */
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
                // The JSON is parsed before the activity check, so malformed input goes to the
                // catch with code -1 even when the activity is gone.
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
                // optInt gives 0 when "type" is missing or not numeric, and 0 falls to default.
                // Types 1, 2 and 3 each pass their own request code and their type value as the
                // third argument.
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
                        // On an unknown type the failure text is carried in data, so the page can
                        // tell a bad type apart from a missing activity, which gives only code -1.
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
                // getInt throws when "enable" is missing or not an integer, which gives code -1
                // and msg "error". Any value other than 1 is accepted but changes nothing, because
                // no branch turns shaking off.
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
                // An empty or null json skips all work and still reports the default code. Only a
                // non-empty parameter reaches the activity check and the report dialog.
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
                    // Every field uses opt getters, so a missing type, chid or suid becomes 0 and
                    // a missing string becomes "". Only malformed JSON reaches the catch.
                    int reportType = jo.optInt("type");
                    long chid = jo.optLong("chid");
                    long suid = jo.optLong("suid");
                    String content = jo.optString("content");
                    String extParUrlEncoder = jo.optString("extParUrlEncoder");
                    String extProductParam = jo.optString("extProductParam");

                    Map<String, String> extendInfo = new HashMap<String, String>();
                    // extendInfo values are copied with optString, so nested objects or arrays
                    // arrive as their JSON text. A missing or non-object extendInfo leaves the map
                    // empty rather than null.
                    JSONObject extendInfoObj = jo.optJSONObject("extendInfo");
                    if(extendInfoObj!=null){
                        Iterator<String> iterator = extendInfoObj.keys();
                        String key;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            extendInfo.put(key, extendInfoObj.optString(key));
                        }
                    }
                    // The last two arguments are passed as null; the report dialog gets the
                    // activity and the parsed fields.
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
            // Tells the delegate the page is finished. The reply below is the default ResultData
            // whatever the delegate does.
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
                // Answers with the bare JSON encoding of 1, not wrapped in quotes like most
                // replies here.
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
                // "pluginid_android" and "from" are required. getString throws when either is
                // missing, and Long.valueOf throws NumberFormatException on non-numeric text; both
                // go to the outer catch with code -1. Example: "123" becomes 123L.
                String pluginidStr = jsonObj.getString("pluginid_android");
                final long pluginid = Long.valueOf(pluginidStr);
                String from = jsonObj.getString("from");
                String bid = "";
                // business_id is optional. Its absence is only logged and an empty string goes
                // into the bundle, so the plugin still loads.
                try {
                    bid = jsonObj.getString("business_id");
                } catch (JSONException e) {
                    Logger2.warn("uimodule", "parse business id error");
                }
                final Bundle bundle = new Bundle();
                bundle.putString("from", from);
                bundle.putString("business_id", bid);
                Logger2.info("uimodule", "launchLivePlugin pluginid=" + pluginidStr + ",businessId=" + bid + ",from=" + from);
                // The plugin-center notification is posted to the UI thread. With no activity
                // nothing is sent, yet the page still receives the default success code.
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ICoreManagerBase.notifyClients(IPluginCenterClient.class, "loadPluginByTaskId", pluginid, bundle, true);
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
                // Answers "0" unquoted to both the callback and the return, after telling the
                // delegate the page is done.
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
                    // optBoolean gives false when "isRefresh" is missing or not a boolean, so a
                    // parameter without it passes false to the delegate.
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
                // code and uid are required. A missing key raises JSONException, which is answered
                // with code -1 and the exception message. isJumpSuccessed is read only when
                // present and stays false otherwise.
                String code = pramObj.getString("code");
                if(pramObj.has("isJumpSuccessed")) {
                    isJumpSuccessed = pramObj.getBoolean("isJumpSuccessed");
                }

                // The notified method name matches onJsCallBackPhoneBindState in this class, which
                // reads and clears bindPhoneRedirectUrl, the same field checked further down. Keep
                // both in mind when reordering these steps.
                CoreManager.notifyClients(IProfileClient.class, "onJsCallBackPhoneBindState", code, pramObj.getString("uid"));
                Logger2.info("UiModule", "[onBindPhoneResult] pramObj=" + pramObj);

                // Only code "0" counts as success. Any other code is still answered with the
                // default ResultData, because the result reports parsing, not the bind outcome.
                if (code.equals("0")) {
                    Logger2.info("UIModule", "onBindPhoneResult success!");
                    //绑定手机成功
                    ILivePluginCore livePluginCore = ICoreManagerBase.getCore(ILivePluginCore.class);
                    // The running flag is reset, and a statistic reported, only when a plugin was
                    // marked running. This keeps the report to once per running plugin.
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
                            hiidoStatisticCore.reportEvent(LoginUtil.getCurrentUserId(), "51410" , "0004" , PushNotifyStatisticHelper.buildUserInputPasswordProperty());
                            Toast.makeText(activity, activity.getString(R.string.bind_mobile_success), Toast.LENGTH_SHORT).show();
                            // timer emits once after two seconds, and observeOn moves the finish
                            // call to the main thread. The consumer holds the activity strongly
                            // until then.
                            Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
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

                // Only code "0" finishes the activity. Other codes are answered with the default
                // ResultData and change nothing.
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
                    // Auth clients are told before the activity check, so they get the event even
                    // when the activity is already gone.
                    CoreManager.notifyClients(IAuthClient.class, "onGetBackPwdSuccess");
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
                // fgtpwdAccount is required only so it can be logged. Its absence answers code -1
                // with the exception message.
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
                // Answers code 0 when no WebView host is attached or when the JSON does not map to
                // ClientParams. It answers 1 when filters are handed over. A null or empty
                // filterIdList leaves ResultData's initial code.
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

    private IApiMethod openCameraOrAlbumMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "openCameraOrAlbum";
        }

        // This group answers through invokeCallback and serialises with JsonParser, rather than
        // evaluateJs and JsonUtil as the methods above do.
        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jsdev openCameraOrAlbum", new Object[0]);
            }
            ResultData data = new ResultData();
            try {
                JSONObject jsonobj = new JSONObject(jsonString);
                Activity activity = activityRef.get();
                if (activity == null) {
                    Logger2.warn(this,
                            "stop invoke openCameraOrAlbum ,contextHolder is null.",
                            new Object[0]);
                    data.code = -1;
                    if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                    return JsonParser.toJson(data);
                }
                // Types 2 and 3 go through the fragment-aware picker, and 4 and 5 through
                // openPictureTakerNoSelection; each uses its own request code. Type 1, and any
                // missing type, falls to default with code -1.
                switch (jsonobj.optInt("type")) {
                case 2:{//拍照
                    PhotoUtils.openPictureTakerWithFragment(activity, null, 2011, 1, 2, null);
                    break;
                }
                case 3:{//相册
                    PhotoUtils.openPictureTakerWithFragment(activity, null, 2010, 3, 2, null);
                    break;
                }
                case 4:
                    PhotoUtils.openPictureTakerNoSelection(activity, 3010, 2,4);
                    break;
                case 5:
                    PhotoUtils.openPictureTakerNoSelection(activity, 3011, 1,4);
                    break;
                default:
                    Logger2.warn(this, "stop invoke openCameraOrAlbum,type not found.",
                            new Object[0]);
                    data.code = -1;
                    data.data = "stop invoke openCameraOrAlbum,type not found.";
                    if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                    return JsonParser.toJson(data);
                }
            } catch (Throwable e) {
                Logger2.warn(this, "stop invoke openCameraOrAlbum,invalid error="+e,
                        new Object[0]);
                data.code = -1;
            }
            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod checkIsInstallMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "checkIsInstall";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jsdev checkIsInstall", new Object[0]);
            }
            ResultData data = new ResultData();
            Activity activity = activityRef.get();
            if (activity == null) {
                Logger2.warn(this,
                        "stop invoke checkIsInstall checkIsInstall,contextHolder is null.",
                        new Object[0]);
                data.code = -1;
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }
            // The request object is both input and output. Its keys are the package names to test,
            // and their values are overwritten in place.
            JSONObject jasonRequest;
            try {
                jasonRequest = new JSONObject(jsonString);
            } catch (JSONException e) {
                data.code = -1;
                data.msg = e == null ? "null" : e.getMessage();
                Logger2.warn(this, "checkIsInstall error=" + e, new Object[0]);
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }
            Iterator<String> packageNames = jasonRequest.keys();
            List<PackageInfo> packageInfoList = null;
            try {
                // getInstalledPackages(0) lists the packages visible to this app. Any throwable
                // here, for example from the package manager, answers code -1 with the message.
                if (activity.getPackageManager() != null) {
                    packageInfoList = activity.getPackageManager()
                            .getInstalledPackages(0);
                }
            } catch (Throwable e) {
                data.code = -1;
                data.msg = e == null ? "null" : e.getMessage();
                Logger2.warn(this, "checkIsInstall error=" + e, new Object[0]);
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }

            // When StringUtils2.isEmpty reports the package list empty or null, the page gets code
            // -1 instead of a map of zeros.
            if (packageNames == null || StringUtils2.isEmpty(packageInfoList)) {
                data.code = -1;
                Logger2.warn(this, "packageInfoList or it is null",
                        new Object[0]);
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }
            try {
                while (packageNames.hasNext()) {
                    String packageName = packageNames.next();
                    // Each key is first set to 0, so the value the page sent never survives; a
                    // match sets it to 1. Only existing keys are rewritten, so putting while
                    // iterating keys() does not change the key set. Example: {"a.b":5,"c.d":5}
                    // with only a.b installed yields {"a.b":1,"c.d":0}.
                    jasonRequest.put(packageName, 0);
                    for (int i = 0; i < packageInfoList.size(); i++) {
                        if (packageInfoList.get(i).packageName
                                .equals(packageName)) {
                            jasonRequest.put(packageName, 1);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                data.code = -1;
                data.msg = e == null ? "null" : e.getMessage();
                Logger2.warn(this, "checkIsInstall error=" + e, new Object[0]);
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }
            // On success the reply is the rewritten object itself, in single quotes, not a
            // ResultData, so it carries no code field.
            if (callback != null)callback.invokeCallback("'" + (jasonRequest == null ? "{}" : jasonRequest
                    .toString())
                    + "'");
            return jasonRequest == null ? "{}" : jasonRequest.toString();
        }
    };

    private IApiMethod downLoadAndOpenMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "downLoadAndOpen";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jsdev downLoadOrOpenApp", new Object[0]);
            }
            ResultData data = new ResultData();

            Activity activity = activityRef.get();
            if (activity == null) {
                Logger2.warn(this,
                        "stop invoke uimodule downLoadAndOpen,contextHolder is null.",
                        new Object[0]);
                data.code = -1;
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }

            try {
                JSONObject jasonRequest = new JSONObject(jsonString);
                // downLoadUrl is required: getString throws, and the catch answers code -2. The
                // other fields become "" when missing or JSON null.
                String downloadUrl = jasonRequest.getString("downLoadUrl");
                String appPackage = jasonRequest.isNull("packageName") ? ""
                        : jasonRequest.getString("packageName");
                String iconUrl = jasonRequest.isNull("iconUrl") ? ""
                        : jasonRequest.getString("iconUrl");
                String fileName = jasonRequest.isNull("fileName") ? ""
                        : jasonRequest.getString("fileName");
                String fileDescription = jasonRequest
                        .isNull("fileDescription") ? "" : jasonRequest
                        .getString("fileDescription");
                String fileType = jasonRequest.isNull("fileType") ? ""
                        : jasonRequest.getString("fileType");
                // When packageName is set, getPackageInfo throws for a package that is not
                // installed, and the inner catch turns that into a fall-through to the download
                // path. An installed app is launched, and the call ends with msg "start app!".
                try {
                    if (!StringUtils2.isNullOrEmpty(appPackage)) { // 检查是否已经安装.
                        activity.getPackageManager().getPackageInfo(
                                appPackage, 0);
                        Intent LaunchIntent = activity.getPackageManager()
                                .getLaunchIntentForPackage(appPackage);
                        activity.startActivity(LaunchIntent);
                        data.msg = "start app!";
                        if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                        return JsonParser.toJson(data);
                    }
                } catch (Throwable e) {
                    Logger2.info(this, "not install pn=" + appPackage,
                            new Object[0]);
                }
                // An empty download URL stops here with code -1 and msg " url is null!", before
                // any delegate call.
                if (StringUtils2.isNullOrEmpty(downloadUrl)) {
                    data.code = -1;
                    data.msg = " url is null!";
                    Logger2.info(this, "[downLoadOrOpenApp].[error url is null]",
                            new Object[0]);
                    if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                    return JsonParser.toJson(data);
                }
                // tempName is the text after the last separator, or the current time in
                // milliseconds when there is none. It is only logged. Example: ".../x/app.apk"
                // gives "app.apk".
                int lastSlash = downloadUrl.lastIndexOf(File.separatorChar);
                String tempName = "";
                tempName += System.currentTimeMillis();
                if (lastSlash != -1) {
                    tempName = downloadUrl.substring(lastSlash + 1);
                }
                Logger2.info(this,
                        "downLoadUrl =" + downloadUrl + ",packageName="
                                + appPackage + ",storageName=" + tempName
                                + ",fileName=" + fileName,
                        new Object[0]);

                //下载
                if(uiDelegate != null) {
                    // An empty fileType defaults to the APK MIME type. Without a delegate nothing
                    // is downloaded, yet the call still answers success.
                    uiDelegate.notifyDownloadInfo(new DownLoadFileInfo(fileDescription, fileName, downloadUrl, iconUrl,fileName, StringUtils2.isNullOrEmpty(fileType)? "application/vnd.android.package-archive":fileType));
                }
            } catch (JSONException e) {
                data.msg = e.getMessage();
                data.code = -2;
                Logger2.info(this, "[downLoadOrOpenApp].[error] "
                        + e.getMessage(), new Object[0]);
            }
            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod playAnimationMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "playAnimation";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jsdev playAnimation", new Object[0]);
            }
            ResultData data = new ResultData();
            try {
                // The JSON is parsed only when a delegate exists, so malformed input with no
                // delegate still answers success.
                if(uiDelegate != null) {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    uiDelegate.notifyJsonEventFive(jsonObj);
                }

            } catch (Exception e) {
                Logger2.warn(this,
                        "stop invoke popViewController,invalid context.",
                        new Object[0]);
                data.code = -1;
            }

            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod shareMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "share";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            ResultData data = new ResultData();
            // Captured as final because the UI runnable and the share listeners below use it after
            // invoke has returned.
            final Activity activity = activityRef.get();
            if (activity == null) {
                Logger2.warn(this,
                        "stop invoke uimodule share,contextHolder is null.",
                        new Object[0]);
                data.code = -1;
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }
            // Without a ShareApi the method returns a default result and never answers the
            // callback.
            final ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
            if (shareApi== null) {
                Logger2.warn("share",
                        "shareapi is null",
                        new Object[0]);
                return JsonParser.toJson(data);
            }
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                Logger2.info(this,"pramObj="+jsonObj.toString(),new Object[0]);
                // Each field is read as isNull ? "" : get().toString(). isNull is true for missing
                // keys too, so numbers and booleans become their text, and missing or null fields
                // become "".
                String content = jsonObj.isNull("content") ? "" : jsonObj.get("content").toString();
                String title = jsonObj.isNull("title") ? "" : jsonObj.get("title").toString();
                String imageUrl = jsonObj.isNull("imageUrl") ? "" : jsonObj.get("imageUrl").toString();
                String shareUrl = jsonObj.isNull("shareUrl") ? "" : jsonObj.get("shareUrl").toString();
                String musicUrl = jsonObj.isNull("musicUrl") ? "" : jsonObj.get("musicUrl").toString();
                String videoUrl = jsonObj.isNull("videoUrl") ? "" : jsonObj.get("videoUrl").toString();
                String clipboard = jsonObj.isNull("pasteboard") ? "" : jsonObj.get("pasteboard").toString();
                String weibocontent = jsonObj.isNull("weiboContent") ? "" : jsonObj.get("weiboContent").toString();
                String componentType = jsonObj.isNull("componentType") ? "" : jsonObj.get("componentType").toString();
                String platform = jsonObj.isNull("platform") ? "" : jsonObj.get("platform").toString();
                int componentFlag = 0;
                // componentType "ztyh5" sets componentFlag to 10. Only that value makes copy
                // clicks, platform choices and successes get reported through
                // ShareComponentConfig.
                if (componentType != null && componentType.equals("ztyh5")) {
                    componentFlag = 10;
                }
                ShareRequest shareRequest = new ShareRequest();
                shareRequest.title = title;
                shareRequest.titleUrl = shareUrl;
                shareRequest.text = content;
                shareRequest.imageUrl = imageUrl;
                shareRequest.url = shareUrl;
                shareRequest.showText = true;
                shareRequest.context = activity;
                shareRequest.notificationIcon = com.ixnofen.R.mipmap.ic_launcher_yy;
                // Platform strings "1" to "5" preselect a SharePlatform. Any other value,
                // including empty, leaves plateform unset.
                if (!StringUtils3.isEmpty(platform)) {
                    if (platform.equals("1")) {
                        shareRequest.plateform = SharePlatform.Wechat;
                    } else if (platform.equals("2")) {
                        shareRequest.plateform = SharePlatform.WechatMoments;
                    } else if (platform.equals("3")) {
                        shareRequest.plateform = SharePlatform.Sina_Weibo;
                    } else if (platform.equals("4")) {
                        shareRequest.plateform = SharePlatform.QQ;
                    } else if (platform.equals("5")) {
                        shareRequest.plateform = SharePlatform.QZone;
                    }
                }
                // The copy entry exists only when "pasteboard" is non-empty. Its click writes "06"
                // into the shared defaultStatus before the optional report.
                if (!StringUtils2.isNullOrEmpty(clipboard)) {
                    final String copyText = clipboard;
                    final int copyComponentFlag = componentFlag;
                    shareRequest.copyClickListener = new BaseCopyClickListener() {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            defaultStatus = "06";
                            if (copyComponentFlag == 10)
                                ShareComponentConfig.reportShareClick(defaultStatus, copyComponentFlag);
                        }
                        @Override
                        public String makeCopyText() {
                           return copyText;
                        }
                    };
                }
                // With no imageUrl, a bundled bitmap is decoded and attached as imageData instead.
                if (StringUtils2.isNullOrEmpty(shareRequest.imageUrl)) {
                    Logger2.info(this, "no imageurl, use default.", new Object[0]);
                    shareRequest.imageData = BitmapFactory.decodeResource(activity.getResources(),
                            com.ixnofen.R.drawable.yy_bear_logo);
                }
                // componentFlag is reassigned above, so it needs a final copy before the anonymous
                // classes can capture it. The string copies follow the same pattern.
                final String capturedWeiboContent = weibocontent;
                final String capturedMusicUrl = musicUrl;
                final String capturedVideoUrl = videoUrl;
                final int runComponentFlag = componentFlag;

                // showShare runs on the UI thread. invoke returns at once with the default code,
                // and the page learns the outcome only from the listener.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseShareContentCustomizeCallback customizeCallback = new BaseShareContentCustomizeCallback() {
                            @Override
                            public boolean onShare(BasePlatform platform, BasePlatform.ShareParams params) {
                                // A null platform name is treated as "". The Sina_Weibo platform
                                // gets the optional weibo text. The Wechat and WechatMoments
                                // platforms get a music URL and share type, or a video share type.
                                // Each branch also records its status in defaultStatus.
                                String platformName = platform.getName() == null ? "" : platform.getName();
                                Logger2.info(this, "platformName=" + platformName, new Object[0]);
                                if (platformName.equals(shareApi.getSinaWeiboName())) {
                                    if (!TextUtils.isEmpty(capturedWeiboContent)) params.setText(capturedWeiboContent);
                                    defaultStatus = "00";
                                } else if (platformName.equals(shareApi.getWechatMomentsName()) || platformName.equals(shareApi.getWechatName())) {
                                    if (!TextUtils.isEmpty(capturedMusicUrl)) {
                                        params.setMusicUrl(capturedMusicUrl);
                                        params.setShareType(5);
                                    }
                                    // The video check runs after the music check, so when both
                                    // URLs are given the later setShareType call decides the type.
                                    if (!TextUtils.isEmpty(capturedVideoUrl)) {
                                        params.setShareType(6);
                                    }
                                    defaultStatus = "02";
                                } else if ("QZone".equals(platformName)) {
                                    defaultStatus = "05";
                                } else if ("QQ".equals(platformName)) {
                                    defaultStatus = "04";
                                } else if (platformName.equals(shareApi.getWechatName())){
                                    defaultStatus = "01";
                                }
                                if (runComponentFlag == 10)
                                    ShareComponentConfig.reportShareClick(defaultStatus, runComponentFlag);
                                return false;
                            }
                        };
                        shareApi.showShare(activity, shareRequest, customizeCallback, new BasePlatformActionListener() {
                            @Override
                            public void onComplete(BasePlatform platform, int i, HashMap<String, Object> hashMap) {
                                Logger2.info(this, "uimodule share ok,.", new Object[0]);
                                if (runComponentFlag == 10)
                                    ShareComponentConfig.reportShareSuccess(defaultStatus, runComponentFlag);
                                try {
                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("index", 0);
                                    jsonObj.put("error", "");
                                    // On success the page receives {"index":0,"error":""} as a
                                    // quoted JSON string. Errors send index 1 with the throwable's
                                    // message. Cancel only logs, so the page callback stays
                                    // unanswered in that case.
                                    if (callback != null)callback.invokeCallback(JSONObject.quote(jsonObj.toString()));
                                } catch (Exception e) {
                                    Logger2.logThrowable(this, e);
                                    ResultData data = new ResultData();
                                    data.code = -1;
                                    if (callback != null)callback.invokeCallback(JsonParser.toJson(data));
                                }
                            }
                            @Override
                            public void onError(BasePlatform platform, int i, Throwable throwable) {
                                Logger2.error(this, "uimodule share error=%s", throwable, new Object[0]);
                                try {
                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("index", 1);
                                    jsonObj.put("error", throwable.getMessage());
                                    if (callback != null)callback.invokeCallback(JSONObject.quote(jsonObj.toString()));
                                } catch (Exception e) {
                                    Logger2.logThrowable(this, e);
                                    ResultData data = new ResultData();
                                    data.code = -1;
                                    if (callback != null)callback.invokeCallback(JsonParser.toJson(data));
                                }
                            }

                            @Override
                            public void onCancel(BasePlatform platform, int i) {
                                if (!Logger2.isLogLevelAboveVerbose()) {
                                    Logger2.verbose(this, "uimodule share cancel ", new Object[0]);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                Logger2.warn(this,
                        "stop invoke uimodule share,invalid context.",
                        new Object[0]);
                data.code = -1;
            }
            // The return carries only the synchronous setup result; the share outcome reaches the
            // page through the listener alone.
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod webHeightPxMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "webHeightPx";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jsdev webHeightPx", new Object[0]);
            }
            ResultData data = new ResultData();
            try {
                if(uiDelegate != null) {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    uiDelegate.notifyJsonEventFour(jsonObj);
                }
            } catch (Exception e) {
                Logger2.warn(this,
                        "stop invoke popViewController,invalid context.",
                        new Object[0]);
                data.code = -1;
            }
            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod closeAllWindowMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "closeAllWindow";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("jsdev", "invoke closeAllWindow", new Object[0]);
            }
            ResultData data = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                // When MainActivity is already showing, nothing happens and the call succeeds. Any
                // other activity navigates back through NavigationUtils.toMain2.
                if (!(activity instanceof MainActivity)) {// 非MainActivity
                    NavigationUtils.toMain2(activity);
                }
            } else {
                Logger2.warn(this,
                        "stop invoke popViewController,invalid context.",
                        new Object[0]);
                data.code = -1;
            }
            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod startDisplayMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "startDisplay";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("jsdev", "invoke startplayonlinevideo",
                        new Object[0]);
            }
            ResultData data = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                Intent intent = new Intent(activity,SharpGirlDisplayActivity.class);
                // The whole raw parameter string becomes the ONLINE_VIDEO_URL extra; no field is
                // extracted from it.
                intent.putExtra("ONLINE_VIDEO_URL", jsonString);
                activity.startActivity(intent);
            } else {
                Logger2.warn(this,
                        "stop invoke popViewController,invalid context.",
                        new Object[0]);
                data.code = -1;
            }
            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    /**
     * Created only when the constructor receives an activity. checkOpenLive and showOnePieceHud
     * check it for null before use.
     */
    private DialogLinkManager dialogLinkManager;

    /***
     * 用于客户端弹出Native提示框，并供js端捕获回调
     */
    private IApiMethod showAlertDialogMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "showAlertDialog";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();
            // showAlertDialog may answer the callback later from a click. This return reflects
            // only the synchronous setup, for example code -1 for bad JSON or no activity.
            showAlertDialog(param, resultData, callback);
            return JsonUtil.toJson(resultData);
        }
    };

    /***
     * 用于客户端弹出三个按钮，并供js端捕获回调
     */
    private IApiMethod showThreeButtonDialogMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "showThreeButtonDialog";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {
            ResultData resultData = new ResultData();
            showMoreButtonDialog(param, resultData, callback);
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod showLoginDialogMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "showLoginDialog";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            ResultData resultData = new ResultData();
            try {
                if (uiDelegate != null) {
                    JSONObject jsonObject = new JSONObject(param);
                    // The parsed object goes to the delegate's second JSON event. Without a
                    // delegate the parameter is not even parsed, and success is reported.
                    uiDelegate.notifyJsonEventTwo(jsonObject);
                }
            } catch (Exception e) {
                Logger2.error(this, e);
                resultData.code = -1;
            }
            if (callback != null) {
                // This group answers through respond() rather than evaluateJs or invokeCallback.
                callback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod showLoginDialogWithTextMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "showLoginDialogWithText";
        }

        @Override
        public String invoke(String s, JsCallback jsCallback, Context context) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String text = jsonObject.optString("text","");
                // An empty or missing "text" falls back to a fixed prompt string. Any failure here
                // is only logged, and the page receives true either way.
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(activityRef.get(),TextUtils.isEmpty(text)?"登录后才能使用该功能":text);
            } catch (Exception e) {
                Logger2.error(this, e);
            }
            if (jsCallback != null) {
                jsCallback.respond("'" + JsonUtil.toJson(true) + "'");
            }
            return JsonUtil.toJson(true);
        }
    };

    private IApiMethod showNewLoginDialogMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "showNewLoginDialog";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            ResultData resultData = new ResultData();
            // Posts showNewLoginDialog to IBenchClient listeners on the main thread and answers at
            // once, without waiting for the dialog.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IBenchClient.class, "showNewLoginDialog");
            if (callback != null) {
                callback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod gotoUriMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "goto";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            ResultData resultData = new ResultData();
            try {
                JSONObject jsonObject = new JSONObject(param);
                // An empty or missing uri is still passed to navigateToPath, which decides what to
                // do with it.
                String uri = jsonObject.optString("uri", "");

                if (!Logger2.isDebug()) {
                    Logger2.debug(this, "goto uri:" + param, new Object[0]);
                }
                Activity activity = activityRef.get();
                if (activity != null) {
                    NavRestHandler.getInstance().navigateToPath(activity, uri);
                } else {
                    Logger2.verbose(this, "stop goto uri, invalid context.");
                    resultData.code = -1;
                }
            } catch (Exception e) {
                Logger2.error(this, e);
                resultData.code = -1;
            }
            String jsonStr = JsonUtil.toJson(resultData);
            if (callback != null) {
                callback.respond("'" + jsonStr + "'");
            }
            return jsonStr;
        }
    };

    private IApiMethod toastMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "toast";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            ResultData resultData = new ResultData();
            // When activityRef itself is null nothing is parsed, and the reply keeps the initial
            // code.
            if (activityRef != null) {
                Activity activity = activityRef.get();
                try {
                    JSONObject json = new JSONObject(param);
                    String msg = json.optString("msg", "");
                    // duration defaults to LENGTH_LONG. Any other value, including LENGTH_SHORT or
                    // a millisecond count, shows a short toast. Example: 1 stays long; 0 or 3000
                    // become short.
                    int duration = json.optInt("duration", Toast.LENGTH_LONG);
                    if (activity != null) {
                        Toast.makeText(activity, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Logger2.error(this, e);
                    resultData.code = -1;
                }
            }
            String jsonStr = JsonUtil.toJson(resultData);
            if (callback != null) {
                // Replies with unquoted JSON, unlike most methods here.
                callback.respond(jsonStr);
            }
            return jsonStr;
        }
    };

    private IApiMethod moveStartMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "moveStart";
        }

        @Override
        public String invoke(String s, final JsCallback jsCallback, final Context context) {
            if (!Logger2.isDebug()) {
                Logger2.debug("wangsong", "invoke onMoveStart", new Object[0]);
            }
            ResultData resultData = new ResultData();
            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Only SharpGirlsMainActivity hosts the pager fragment looked up by tag.
                        // Other activities ignore the call but still report success. A fragment of
                        // another type under that tag throws ClassCastException, which is caught
                        // and logged.
                        if (activity instanceof SharpGirlsMainActivity) {
                            try {
                                SharpTabFragment fagment = (SharpTabFragment) ((SharpGirlsMainActivity) activity).getSupportFragmentManager().findFragmentByTag("MAIN_TAB_SHARP_GIRLS_FRAMENT");
                                if (fagment != null) {
                                    fagment.disablePaging();
                                }
                            } catch (Exception e) {
                                Logger2.error(this, "error fragment is null", e);
                            }

                        }
                    }
                });
            } else {
                Logger2.warn(this, "stop invoke onMoveStart,invalid context.");
                resultData.code = -1;
            }
            if (jsCallback != null) {
                jsCallback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod setNavigationBarMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "setNavigationBar";
        }

        @Override
        public String invoke(final String navJson, final JsCallback callback, final Context context) {
            if (!Logger2.isDebug()) {
                Logger2.debug("hsj", "invoke setNavigationBar", new Object[0]);
            }
            final ResultData resultData = new ResultData();

            final Activity activity = activityRef.get();
            if (activity != null) {
                // The host gets the callback and is left to answer it. This method returns a
                // result but never calls the callback itself.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (hasWebApi()) {
                            getWebApi().setNavigationBar(navJson, callback);
                        }
                    }
                });

            } else {
                Logger2.warn(this, "invalid context.");
                resultData.code = -1;
            }

            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod gotoBrowserMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "gotoBrowser";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            if (!Logger2.isDebug()) {
                Logger2.debug("shobal", "invoke gotoBrowser", new Object[0]);
            }
            ResultData resultData = new ResultData();
            Activity activity = activityRef.get();

            if (activity != null) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    // A missing url becomes "". JSON errors are only logged, and the page still
                    // gets success.
                    String url = jsonObject.optString("url", "");
                    NavigationUtils.openViewUri(activity, url);
                } catch (JSONException e) {
                    Logger2.warn(this, "gotoBrowser error:" + e.getMessage());
                }
            } else {
                Logger2.warn(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            if (callback != null) {
                callback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    /**
     * 控制是否展示返回按钮
     */
    private IApiMethod showBackBtnMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "showBackBtn";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            if (!Logger2.isDebug()) {
                Logger2.debug("shobal", "invoke showBackBtn", new Object[0]);
            }
            ResultData resultData = new ResultData();


            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The target depends on the activity type: SharpGirlsActivity directly,
                        // the first-tab fragment of MainActivity found by tag, otherwise the web
                        // host. The MainActivity path assumes that fragment is present under the
                        // tag.
                        if (activity instanceof SharpGirlsActivity) {
                            ((SharpGirlsActivity) activity).showTitleBar();
                        } else if (activity instanceof MainActivity) {
                            ((SharpGirlsFirstFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("TAB_FIRST_SHARP_GIRLS_FRAMENT")).showTitleBar();
                        } else {
                            if (hasWebApi()) {
                                getWebApi().showBackBtn();
                            }
                        }
                    }
                });
            } else {
                Logger2.warn(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            if (callback != null) {
                callback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    /**
     * 控制是否隐藏返回按钮
     */
    private IApiMethod hideBackBtnMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "hideBackBtn";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            if (!Logger2.isDebug()) {
                Logger2.debug("shobal", "invoke hideBackBtn", new Object[0]);
            }
            ResultData resultData = new ResultData();
            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        // Mirrors showBackBtn, with the hide calls on the same three targets.
                        if (activity instanceof SharpGirlsActivity) {
                            ((SharpGirlsActivity) activity).hideTitleBar();
                        } else if (activity instanceof MainActivity) {
                            ((SharpGirlsFirstFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("TAB_FIRST_SHARP_GIRLS_FRAMENT")).hideTitleBar();
                        } else {
                            if (hasWebApi()) {
                                getWebApi().hideBackBtn();
                            }
                        }
                    }
                });
            } else {
                Logger2.warn(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            if (callback != null) {
                callback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod showNobleRightButtonMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "showNobleRightButton";
        }

        @Override
        public String invoke(String s, final JsCallback jsCallback, final Context context) {
            if (!Logger2.isDebug()) {
                Logger2.debug("lvguangwen", "invoke onShowNobleRightButton", new Object[0]);
            }
            ResultData resultData = new ResultData();
            final Activity activity = activityRef.get();
            if (activity != null) {
                try {
                    // The try covers only the posting. Exceptions inside the runnable happen later
                    // on the UI thread and are not caught here.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (hasWebApi()) {
                                getWebApi().showNobleRightButtonMore();
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger2.error(this, "error jsSupportWebAcitivity is null", e);
                }
            } else {
                Logger2.warn(this, "stop invoke onShowNobleRightButton,invalid context.");
                resultData.code = -1;
            }
            if (jsCallback != null) {
                jsCallback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod hideNobleRightButtonMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "hideNobleRightButton";
        }

        @Override
        public String invoke(String s, final JsCallback jsCallback, final Context context) {
            if (!Logger2.isDebug()) {
                Logger2.debug("lvguangwen", "invoke onHideNobleRightButton", new Object[0]);
            }
            ResultData resultData = new ResultData();
            final Activity activity = activityRef.get();
            if (activity != null) {
                try {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (hasWebApi()) {
                                getWebApi().hideNobleRightButtonMore();
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger2.error(this, "error jsSupportWebAcitivity is null", e);
                }
            } else {
                Logger2.warn(this, "stop invoke onHideNobleRightButton,invalid context.");
                resultData.code = -1;
            }
            if (jsCallback != null) {
                jsCallback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod popViewControllerMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "popViewController";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            ResultData resultData = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                // Finishes the hosting activity, so the page closes with it. The reply is sent
                // after finish() has been requested.
                activity.finish();
            } else {
                Logger2.warn(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            if (callback != null) {
                callback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod checkOpenLiveMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "checkOpenLive";
        }

        @Override
        public String invoke(String param, JsCallback callback, Context context) {

            ResultData resultData = new ResultData();
            // Needs both an activity and a dialog manager. Otherwise it returns code -1 without
            // answering the callback.
            if (activityRef.get() != null && dialogLinkManager != null) {
                if (CoreManager.getCore(IMobileLiveCore.class).isLiving()) {
                    try {
                        // The page receives {"result":0} as a quoted JSON string through respond.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", 0);
                        if (callback != null) {
                            callback.respond(JSONObject.quote(jsonObject.toString()));
                        }
                    } catch (Exception e) {
                        Logger2.error(this, e);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", 0);
                        if (callback != null) {
                            callback.respond(JSONObject.quote(jsonObject.toString()));
                        }
                    } catch (Exception e) {
                        Logger2.error(this, e);
                        resultData.code = -1;
                        if (callback != null) {
                            callback.respond(JsonUtil.toJson(resultData));
                        }
                    }
                }
            } else {
                Logger2.warn(this, "checkOpenLive, invalid context.");
                resultData.code = -1;
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod setNavigationBarTitleMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "setNavigationBarTitle";
        }

        @Override
        public String invoke(final String json, final JsCallback jsCallback, final Context context) {
            Logger2.info("lyguangwen", "invoke onSetNavigationBarTitle：" + json, new Object[0]);
            ResultData resultData = new ResultData();
            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Parsing happens inside the UI runnable, so a missing title is only
                            // logged there, and the page has already been answered with success.
                            JSONObject jsonObject = new JSONObject(json);

                            if (jsonObject.getString("title") != null) {
                                if (hasWebApi()) {
                                    getWebApi().setNavigationBarTitle(jsonObject.getString("title"));
                                }
                            }
                        } catch (Exception e) {
                            Logger2.error(this, "error jsSupportWebAcitivity is null", e);
                        }
                    }
                });
            } else {
                Logger2.warn(this, "stop invoke onSetNavigationBarTitle,invalid context.");
                resultData.code = -1;
            }
            if (jsCallback != null) {
                jsCallback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod ysShowTopWebViewMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "ys_showTopWebView";
        }

        @Override
        public String invoke(String s, final JsCallback jsCallback, Context context) {
            if (!Logger2.isDebug()) {
                Logger2.debug("lvguangwen", "invoke onYs_showTopWebView", new Object[0]);
            }
            ResultData resultData = new ResultData();
            // Only forwards to IJscallMethodClient listeners on the main thread and answers at
            // once.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IJscallMethodClient.class, "ys_showTopWebView");
            if (jsCallback != null) {
                jsCallback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod ysCloseTopWebViewMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "ys_closeTopWebView";
        }

        @Override
        public String invoke(String s, final JsCallback jsCallback, Context context) {
            if (!Logger2.isDebug()) {
                Logger2.debug("lvguangwen", "invoke onYs_closeTopWebView", new Object[0]);
            }
            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IJscallMethodClient.class, "ys_closeTopWebView");
            if (jsCallback != null) {
                jsCallback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod ysChannelChangeMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "ys_channelChange";
        }

        @Override
        public String invoke(String s, final JsCallback jsCallback, Context context) {
            if (!Logger2.isDebug()) {
                Logger2.debug("lvguangwen", "invoke onYs_channelChange", new Object[0]);
            }
            ResultData resultData = new ResultData();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // topcid and subcid are forwarded as strings after safeString; missing keys give
                // "" from optString. Parse errors are logged, and success is still answered.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IJscallMethodClient.class, "ys_channelChange", StringUtils3.safeString(jsonObject.optString("topcid")), StringUtils3.safeString(jsonObject.optString("subcid")));

            } catch (Exception e) {
                Logger2.error(this, "onYs_channelChange error ", e);
            }

            if (jsCallback != null) {
                jsCallback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

    private IApiMethod setPageBackModeMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "setPageBackMode";
        }

        @Override
        public String invoke(String s, JsCallback jsCallback, Context context) {
            try {
                if (!Logger2.isTrace()) {
                    Logger2.trace(this, "setpageBackMode param: " + s);
                }
                JSONObject jsonObject = new JSONObject(s);
                String backMode = jsonObject.optString("backMode", "");
                String lastLayerUrl = jsonObject.optString("lastLayerUrl", "");
                // backMode and lastLayerUrl default to "" and go to the setting core without
                // checks.
                CoreFactory.getCore(ISettingCore.class).notifyPageBackMode(backMode, lastLayerUrl);
            } catch (Exception e) {
                Logger2.error(this, e);
            }

            if (jsCallback != null) {
                // Always answers the literal '[]' and returns "", whatever happened above.
                jsCallback.respond("'[]'");
            }
            return "";
        }
    };

    private IApiMethod closeWebPageMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "closeWebPage";
        }

        @Override
        public String invoke(String param, JsCallback jsCallback, Context context) {
            if (!Logger2.isDebug()) {
                Logger2.debug("allen", "invoke closeWebPage", new Object[0]);
            }
            ResultData resultData = new ResultData();
            // Only forwards onJsCallCloseWeb to IChannelTurntableClient listeners on the main
            // thread.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelTurntableClient.class, "onJsCallCloseWeb");
            if (jsCallback != null) {
                jsCallback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };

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
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelTurntableClient.class, "onJsCallHideWeb");
            if (callback != null) {
                // This group answers through call(), yet another callback entry point on
                // JsCallback.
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
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelTurntableClient.class, "onShowExchangeRedDiamondPage");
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
            // The callback travels with the event to IWebViewClient listeners, and the receiver
            // answers the page; nothing is answered here.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "addNewWebLayout", param, callback);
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
            // The raw parameter and the callback go to showOrHideWebByActId listeners, which
            // answer the page.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "showOrHideWebByActId", param, callback);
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
                // windowType is 0 when missing or when the JSON is invalid, and 0 opens a normal
                // act window. Any other value opens the low-layout variant. Example:
                // {"windowType":1} goes to openLowLayoutActWindow. The full parameter string is
                // forwarded either way.
                iWindowType = json.optInt("windowType");
            } catch (Exception e) {
                Logger2.w(this, "openActWindow " + e.toString());
            }

            if (iWindowType == 0)
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "openActWindow", param);
            else
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "openLowLayoutActWindow", param);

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
            // The parameter string is forwarded as is; the receiver decides which window to close.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "closeActWindow", param);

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
                    // isLandscape is 1 only for ORIENTATION_LANDSCAPE. Portrait, undefined
                    // orientation and a missing activity all give 0.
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


            // The return passes the already quoted text through JsonUtil.toJson, so its form
            // differs from the argument given to the callback.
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
                // frame.top of the visible display frame serves as the status bar height. Without
                // an activity the Rect stays empty, and top is 0.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            }
            int statusBarHeight = frame.top;
            if(!Logger2.isSilent()){
                Logger2.d(this,"webviewcontrol:topheight"+statusBarHeight);

            }
            try {
                 int w = ICoreManagerBase.getCore(ILivePluginCore.class).getLiveWidth();
                int h = ICoreManagerBase.getCore(ILivePluginCore.class).getLiveHeight();
                // The live plugin size wins when both sides are non-zero, with the status bar
                // subtracted from the height. Otherwise the screen size is turned to portrait,
                // with the smaller side as w. Example: a 1920x1080 screen with top 60 gives w
                // 1080, h 1860. With neither source the object stays empty.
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

                // The request carries the current user id, passport, login web token and app
                // version. The SDK call is made only with an activity, and its result is not
                // awaited.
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
                            // Exceptions inside the runnable are swallowed. The page has already
                            // been answered with the default code by then.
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
                // uid and success are forwarded as strings to lampOpen listeners, and missing
                // fields become "". JSON errors are logged, and success is still answered.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "lampOpen", uid, success);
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

            // Only logs the parameter at warn level and answers success.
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
            // Without an activity it returns the default result and never answers the callback.
            if (activity == null) {
                return JsonUtil.toJson(resultData);
            }
            try {
                JSONObject json = new JSONObject(param);
                int type = json.optInt("type", 0);
                String title = json.optString("title", "");
                // des and buttons are required. getJSONObject and getJSONArray throw
                // JSONException, which is logged, and the default result is returned without
                // answering.
                JSONObject desJson = json.getJSONObject("des");
                JSONArray buttons = json.getJSONArray("buttons");
                String okStr = buttons.optString(0);
                String cancellStr = buttons.optString(1);
                // okType starts as type. For type 1 it becomes the last button index, for example
                // 1 with two buttons.
                int okType = type;
                String text = "";
                String medal = "";
                int index;
                if (type == 1) {
                    text = desJson.optString("text");
                    medal = desJson.optString("medal");
                    okType = buttons.length() - 1;
                } else if (type == 2) {
                    // For type 2, des.text is split at an index read from colorArray[1].range: the
                    // text before the first comma, minus its first character, is parsed as the
                    // index. Example: range "[5,9]" gives "[5", then 5, so text "abcdefgh" yields
                    // text "abcde" and medal "fgh".
                    JSONArray colorArray = desJson.getJSONArray("colorArray");
                    JSONObject firstObject = colorArray.optJSONObject(1);
                    String rang = firstObject.optString("range", "");
                    String[] rangArray = rang.split(",");
                    index = Integer.parseInt(rangArray[0].substring(1));
                    String str = desJson.optString("text");
                    medal = str.substring(index);
                    text = str.substring(0, index);
                }

                android.app.FragmentManager manager = activity.getFragmentManager();
                // An existing fragment under tag WebViewDialogTrueLove is reused and shown only if
                // not already added, so repeated calls do not stack dialogs. A reused fragment
                // keeps the texts and callback it was created with.
                DialogFragment dialogFragment = (DialogFragment) manager.findFragmentByTag("WebViewDialogTrueLove");
                if (dialogFragment == null) {
                    dialogFragment = DialogFragmentForWebView.createDialog(okType, title, text, medal, okStr, cancellStr,
                            new DialogFragmentForWebView.onCallback() {
                                @Override
                                public void onOkClicked() {
                                    // Only OK is reported, as '{"id":1}'; other dismissals send
                                    // nothing.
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
                // optString gives "" for a missing url, and that empty string is still passed to
                // toWebPage.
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
            // The frame comes from the video view site in pixels; scale is added so the page can
            // convert it.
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
            // Only forwards onCloseTaskWebDialog to IWebViewClient listeners and answers success.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "onCloseTaskWebDialog");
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
                // type defaults to 0. Any parsing failure silently skips the event, and success is
                // still answered.
                int type = json.optInt("type");
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "onRefreshTaskSystem", type);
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
                // Only forwards to ICavalierClient listeners; any exception is swallowed, and
                // success is still answered.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ICavalierClient.class, "onExchangeSuccessToast");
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
                            // With a web host, the host builds the dialog and answers the
                            // callback. Otherwise the dialog is built here from the required ints
                            // source and balance.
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
                                        // This is already running on the UI thread, and
                                        // runOnUiThread runs the nested runnable immediately in
                                        // that case.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                WebViewFragment bodyFragment = null;
                                                // Only when source is 1 and the activity is a
                                                // JsSupportWebAcitivity is its WebViewFragment
                                                // looked up under tag web_content. That fragment's
                                                // WebView is then attached to the controller.
                                                if (activity instanceof JsSupportWebAcitivity && source == 1) {
                                                    bodyFragment = (WebViewFragment) ((JsSupportWebAcitivity) activity).getSupportFragmentManager().findFragmentByTag("web_content");
                                                }
                                                if (!Logger2.isSilent()) {
                                                    Logger2.d(this, "rnb webInterface onShortCutPayDialog init");
                                                }
                                                try {
                                                    if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                                                        IShortCutRechargeController shortCutRechargeController = ICoreManagerBase.getCore(ILivePluginCore.class).createShortCutRechargeController(true, source);
                                                        // The controller is configured and shown only when
                                                        // it reports not showing. Show uses the controller's
                                                        // interface class name as the fragment tag.
                                                        if(!shortCutRechargeController.isShowing()) {
                                                            shortCutRechargeController.setFromH5(true);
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
                // With no activity this line throws. The catch logs it, and the call returns the
                // empty object without answering the callback.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int top = frame.top;
                if(false == Logger2.isLogLevelAboveVerbose()){
                    Logger2.verbose(this, "webviewcontrol:topheight" + top, new Object[0]);
                }
                int landCurrentWidth = ICoreManagerBase.getCore(ILivePluginCore.class).getLandCurrentWidth();
                int landCurrentHeight = ICoreManagerBase.getCore(ILivePluginCore.class).getLandCurrentHeight();
                float scaledDensity = ICoreManagerBase.getCore(ILivePluginCore.class).getScaledDensity();

                // Unlike getScreenSizePX, values are in density-independent units: the landscape
                // live size divided by scaledDensity, or else the screen size divided by density
                // and turned to portrait. Example: 1080x1920 at density 3.0 with top 72 gives w
                // 360.0, h 616.0. A zero density sends raw pixels.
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
            // The callback goes with the event, and the listener answers; this returns only the
            // default result.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "addNewWebLayoutPX", param, callback);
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
            // Only posts openLampLikeEditFragment to ILikeLampClient listeners on the main thread.
            ICoreManagerBase.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class,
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
                    ICoreManagerBase.getCore(IMediaVideoBasicCore.class).getVideoViewSite();
            // Without a video site it returns "" and never answers the callback.
            if (mediaVideoViewSite == null) {
                return "";
            }

            JSONObject callBackJson = new JSONObject();
            try {
                // currentSec is 0 only when both width and height are 0; either side non-zero
                // gives 1.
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
                // All five fields are required: getInt and getString throw when missing.
                // moneyAmount must parse as a double, for example "1.5", and nowTime as a
                // millisecond long. Any failure is logged, and success is still answered.
                final int accountType = jsonObject.getInt("accountType");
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
                // orderId and appId are required; a missing key is logged, and success is still
                // answered.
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
                // A blank appId falls back to "JBMUSIC". Only the ticket, passport, user id, app
                // version and app id are sent.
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
            // Returns getHdid() encoded as JSON; the callback gets the same text in single quotes.
            String hdidString = ICoreManagerBase.getCore(IHiidoStatisticCore.class).getHdid();
            if (callback != null) {
                callback.invokeCallback("'" + JsonHelper.toJson(hdidString) + "'");
            }
            return JsonHelper.toJson(hdidString);
        }
    };

    /**
     * Gson target for the JSON text stored in certifyUrl. Keys map to fields by name, and
     * appOrderId is filled in afterwards from the outer object.
     */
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
                    // certifyUrl holds JSON text, which is parsed a second time into
                    // CreditUserInfo. A missing certifyUrl or appOrderId is logged, and the
                    // default result is kept.
                    CreditUserInfo creditUserInfo = new Gson().fromJson(certifyUrl, CreditUserInfo.class);

                    creditUserInfo.appOrderId = obj.getString("appOrderId");
                    NavigationUtils.toZhimaCertification(linkActivity, creditUserInfo.zmxyBizNo, creditUserInfo.zmxyMerchantNo, creditUserInfo.appOrderId);

                    // With no pending zhimaCreditRedirectUrl, the page closes right after
                    // certification starts. With one, it stays open until onJsCallBackZhiMaCredit
                    // navigates and finishes it.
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
                // The callback receives an empty string rather than the ResultData returned below.
                callback.invokeCallback("");
            }
            return JsonHelper.toJson(resultData);
        }
    };

    /**
     * Each base gets "1" or "0" appended when its result event arrives. A base ending in "result="
     * becomes "result=1" on success. Each is cleared after use so a repeated event does not
     * navigate twice.
     */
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
                    // redirectUrl is stored before the login check, so it stays pending even when
                    // the user is not logged in and no certification starts.
                    zhimaCreditRedirectUrl = obj.getString("redirectUrl");
                    if (LoginUtil.isLoggedIn()) {
                        NavigationUtils.toFaceCertification(linkActivity, LoginUtil.getCurrentUserId());
                    } else {
                        resultData.code = -1;
                        resultData.msg = "not login";
                    }
                    // Same rule as zmCerticate: an empty redirect closes the page at once, and a
                    // pending one waits for the credit event.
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
                // No callback is answered here; the page gets only the return value.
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
            // The callback goes with the event, and the listener answers; the same holds for
            // setWebViewWidth.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "setWebViewHeight", param, callback);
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
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "setWebViewWidth", param, callback);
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
                // miniLive is 1 only when DataHolder.flag is false and the channel state is
                // In_Channel. The page gets "1" or "0" as a string inside a quoted object, while
                // the return carries only the ResultData.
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
            // With no web host nothing is answered, and the default result is returned.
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
                    // The page's ua text is appended to the current user agent, so calling twice
                    // appends it twice. Example: "X" plus " app/1" gives "X app/1". A missing ua
                    // appends "". The callback gets "1", or "0" when there is no WebView.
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
                    // The callback gets "1" on success and "0" on any failure, including a missing
                    // "text" or no activity.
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
                // The callback is stored first, so that a later onCallStopGiftPkRsp can answer it.
                UiModule.this.giftPkCallback = callback;
                JSONObject json = new JSONObject(param);
                int pking = json.optInt("pking", 1);
                Logger2.info("UiModule", "->closeGiftPk param=" + param);
                int result = -1;
                PluginCenterApiExtend pluginCenterApi = CoreApiManager.getInstance().getApi(PluginCenterApiExtend.class);
                if (pluginCenterApi != null) {
                    result = pluginCenterApi.isGiftPkEnabled() ? 0 : -1;
                }
                // The stop is requested only when pking is 1, which is the default, and gift PK is
                // enabled; the page is then answered by onCallStopGiftPkRsp. Otherwise the page
                // gets "-1" at once. Example: {"pking":0} answers "-1".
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

    private IApiMethod pkCloseRightMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "pkCloseRight";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            try {
                Logger2.info("UiModule", "->pkCloseRight param=" + args);
                String pkCloseRight = "-1";
                // The callback gets "0" when gift PK is enabled, and "-1" when it is not or when
                // the API is missing. The return value is always "-1".
                if (CoreApiManager.getInstance().getApi(PluginCenterApiExtend.class) != null) {
                    pkCloseRight = CoreApiManager.getInstance().getApi(PluginCenterApiExtend.class).isGiftPkEnabled() ? "0" : "-1";
                }

                if (jsCallback != null) {
                    jsCallback.invokeCallback(JsonUtils.toJson(pkCloseRight));
                }
            } catch (Exception e) {
                Logger2.logException(this, e);
            }

            return JsonUtils.toJson("-1");
        }
    };

    private IApiMethod closeWeekStarWebMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "closeWeekStarWeb";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            ResultData resultData = new ResultData();

            // Sends the fixed argument weekstarclose to WeekStarWebClose listeners, then answers
            // success.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "WeekStarWebClose", "weekstarclose");

            if (jsCallback != null) {
                jsCallback.invokeCallback("\'" + JsonUtils.toJson(resultData) + "\'");
            }

            return JsonUtils.toJson(resultData);
        }
    };

    private IApiMethod onStartUpYearPkMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "onStartUpYearPk";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            Logger2.info(this, "wwd onStartUpYearPk invoke param=" + args);
            ResultData resultData = new ResultData();
            try {
                JSONObject mJSONObject = new JSONObject(args);
                // sid, ssid and status are read with opt defaults of 0 and forwarded. The callback
                // is not answered here.
                long uudid = mJSONObject.optLong("sid");
                long ssid = mJSONObject.optLong("ssid");
                int gender = mJSONObject.optInt("status");
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "onStartUpYearPk", uudid, ssid, gender);
            } catch (Exception e) {
                Logger2.error(this, "onStartUpYearPk error:" + e.getMessage());
            }

            return JsonUtils.toJson(resultData);
        }
    };


    private IApiMethod getSugTokenMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "getSugToken";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            ResultData resultData = new ResultData();
            try {
                // The token goes into msg only when login info exists. Otherwise msg keeps its
                // initial value, and the code stays successful.
                if (ICoreManagerBase.getAuthCore().getLoginInfo() != null) {
                    String sugToken = ICoreManagerBase.getCore(IChannelLinkCore.class).getToken();
                    resultData.msg = sugToken;
                }
            } catch (Exception e) {
                Logger2.error("DataModule", "getSugToken error=" + (e == null ? "null" : e.getMessage()));
                resultData.code = -1;
            }
            if (jsCallback != null) {
                jsCallback.invokeCallback("\'" + JsonUtils.toJson(resultData) + "\'");
            }
            return JsonUtils.toJson(resultData);
        }
    };

    /**
     * 打开系统定位设置页面
     */
    private IApiMethod openSettingsMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "openSettings";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            ResultData resultData = new ResultData();

            // Here code 1, not -1, signals failure.
            if (activityRef == null || activityRef.get() == null) {
                resultData.code = 1;
                resultData.msg = "open gps location setting page failed!";
            } else {
                // Opens the system location source settings with request code 0. No result handler
                // for that code appears in this class.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                activityRef.get().startActivityForResult(intent, 0);
            }

            if (jsCallback != null) {
                jsCallback.invokeCallback("\'" + JsonUtils.toJson(resultData) + "\'");
            }
            return JsonUtils.toJson(resultData);
        }
    };


    private IApiMethod guessWordShareMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "guessWordShare";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            try {
                JSONObject object = new JSONObject(args);
                String address = object.optString("address", "");
                String answer = object.optString("answer", "");
                String rightCount = object.optString("rightCount", "");
                String ranking = object.optString("rank", "");
                String defeatRate = object.optString("defeatRate", "");
                Logger2.info("UiModule", "[guessWordShare] address=" + address + ",answer=" + answer
                        + ",rightCount=" + rightCount + ",ranking=" + ranking + ",defeatRate=" + defeatRate);

                if (activityRef != null && activityRef.get() != null && ICoreManagerBase.getCore(IShenquCore.class) != null) {
                    // The activity is cast to FragmentActivity, so another activity type throws
                    // ClassCastException, and the page is answered with false.
                    ICoreManagerBase.getCore(IShenquCore.class).showShareFragment(((FragmentActivity) activityRef.get()).getSupportFragmentManager(), address, answer, rightCount, ranking, defeatRate);
                }
            } catch (Exception e) {
                jsCallback.invokeCallback(JsonUtils.toJson(false));
                Logger2.logException("UiModule", e);
                return JsonUtils.toJson(false);
            }

            if (jsCallback != null) {
                jsCallback.invokeCallback(JsonUtils.toJson(true));
            }
            return JsonUtils.toJson(true);
        }
    };

    /**
     * 是否支持支付宝支付
     * 返回true
     */
    private IApiMethod isSupportAliPayMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "isSupportAliPay";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            if (jsCallback != null) {
                jsCallback.invokeCallback(JsonUtils.toJson(true));
            }
            return JsonUtils.toJson(true);
        }
    };

    /**
     * 是否支持微信支付
     */
    private IApiMethod isSupportWXPayMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "isSupportWXPay";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            // The callback and the return carry the pay core's isWXPaySupported answer as a JSON
            // boolean.
            boolean isSuc = ICoreManagerBase.getCore(ILivePluginPayCore.class).isWXPaySupported();
            String result = JsonUtils.toJson(true);
            if (!isSuc)
                result = JsonUtils.toJson(false);
            if (jsCallback != null) {
                jsCallback.invokeCallback(result);
            }
            return result;
        }
    };

    /**
     * 支付宝付款
     */
    private IApiMethod payByAliMethod = new IApiMethod() {
        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            // Return 1 means the core was handed the url and callback to finish the payment. 3
            // means a missing url or no activity. JSON errors are logged and still return 1.
            String result = JsonUtils.toJson(1);
            try {
                JSONObject object = new JSONObject(args);
                String orderUrl = object.optString("url", "");
                Logger2.info("UiModule", "[pluginPay] orderUrl=" + orderUrl);
                if (!StringUtils3.isEmpty(orderUrl) && activityRef != null && activityRef.get() != null)
                    ICoreManagerBase.getCore(ILivePluginPayCore.class).payWithAlipay(activityRef.get(), orderUrl, jsCallback);
                else {
                    Logger2.warn("UiModule", "[rechargeWay] rechargeAmount invalid !");
                    result = JsonUtils.toJson(3);
                }
            } catch (Exception e) {
                Logger2.logException("UiModule", e);
            }
            return result;
        }

        @Override
        public String methodName() {
            return "payByAli";
        }
    };

    /**
     * 微信付款
     */
    private IApiMethod payByWXMethod = new IApiMethod() {
        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            String result = JsonUtils.toJson(1);
            try {
                JSONObject object = new JSONObject(args);
                String orderUrl = object.optString("url", "");
                Logger2.info("UiModule", "[pluginPay] orderUrl=" + orderUrl);
                // Unlike payByAli, no activity is needed; only a non-empty url.
                if (!StringUtils3.isEmpty(orderUrl)) {
                    ICoreManagerBase.getCore(ILivePluginPayCore.class).payWithWX(orderUrl, jsCallback);
                } else {
                    Logger2.warn("UiModule", "[rechargeWay] rechargeAmount invalid !");
                    result = JsonUtils.toJson(3);
                }
            } catch (Exception e) {
                Logger2.logException("UiModule", e);
            }
            return result;
        }

        @Override
        public String methodName() {
            return "payByWX";
        }
    };

    private IApiMethod onOrderStatusChangeMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "onOrderStatusChange";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            ResultData resultData = new ResultData();
            //返回 结果标记
            try {
                JSONObject object = new JSONObject(args);
                Logger2.info(this, "onOrderStatusChange object:" + object);
                String status = object.optString("status", "");
                String orderId = object.optString("orderId", "");
                // Only status "0" sends removeRelay to IOrderClient listeners; any other status
                // just answers the default result.
                if (status.equals("0")) {
                    ICoreManagerBase.notifyClients(IOrderClient.class, "removeRelay");
                }
            } catch (Exception e) {
                Logger2.logException(this, e);
                resultData.code = -1;
            }


            String result = JsonUtils.toJson(resultData);
            if (jsCallback != null) {
                jsCallback.invokeCallback(result);
            }
            return result;
        }
    };

    private IApiMethod basketballGameShareMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "basketballGameShare";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            try {
                JSONObject object = new JSONObject(args);
                int type = object.optInt("type", 0);
                String jsonStr = object.optString("jsonStr", "");
                Logger2.info("UiModule", "[guessWordShare] type=" + type + ",jsonStr=" + jsonStr);

                if (activityRef != null && activityRef.get() != null && ICoreManagerBase.getCore(IShenquCore.class) != null) {
                    // Same pattern as guessWordShare: the activity must be a FragmentActivity, and
                    // any throwable answers false.
                    ICoreManagerBase.getCore(IShenquCore.class).showTabFragment(((FragmentActivity) activityRef.get()).getSupportFragmentManager(), type, jsonStr);
                }
            } catch (Throwable e) {
                jsCallback.invokeCallback(JsonUtils.toJson(false));
                Logger2.logException("UiModule", e);
                return JsonUtils.toJson(false);
            }

            if (jsCallback != null) {
                jsCallback.invokeCallback(JsonUtils.toJson(true));
            }
            return JsonUtils.toJson(true);
        }
    };

    private IApiMethod screenWidthHeightMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "screenWidthHeight";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            ResultData resultData = new ResultData();
            String result = JsonUtils.toJson(resultData);
            final Activity activity = activityRef.get();

            if (activity != null) {
                try {
                    int screenWidth = ScreenUtil.getScreenWidth(activity);
                    int screenHeight = ScreenUtil.getScreenHeight(activity);

                    // Pixel sizes are converted with ScreenUtil.toDp and truncated to int.
                    // Example: 1080 px at density 3.0 gives 360. Without an activity the callback
                    // is not answered.
                    double screenWidthDip = ScreenUtil.toDp(screenWidth, activity);
                    double screenHeightDip = ScreenUtil.toDp(screenHeight, activity);

                    int screenWidthDpi = (int) screenWidthDip;
                    int screenHeightDpi = (int) screenHeightDip;

                    Logger2.info(this, "screenWidthHeight widthDp:" + screenWidthDpi + " heightDp:" + screenHeightDpi);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("screenWidthDp", screenWidthDpi);
                    jsonObject.put("screenHeightDp", screenHeightDpi);
                    if (jsCallback != null) {
                        Logger2.info(this, "web get screenWidthHeight dp info:" + jsonObject);
                        jsCallback.invokeCallback(jsonObject.toString());
                    }
                } catch (Exception e) {
                    jsCallback.invokeCallback("0");
                    Logger2.error(this, "screenWidthHeight error:" + e.getMessage());
                }
            }

            return result;
        }
    };

    private IApiMethod openOnePieceWindowMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "openOnePieceWindow";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            if (!Logger2.isDebug()) {
                Logger2.debug("hsj", "invoke openActWindow");
            }
            ResultData resultData = new ResultData();

            try {
                JSONObject json = new JSONObject(args);
                // actId is required and also serves as the fragment tag of the popup.
                String actStr = json.getString("actId");
                Logger2.info(this, "openWebPopWindow actId:" + actStr);
                OnePieceJsWebViewPopupComponent mOnePieceJsWebViewPopupComponent = OnePieceJsWebViewPopupComponent.newInstance(json);
                // A missing activity, or one that is not a FragmentActivity, throws into the
                // catch, which only logs. The callback is never answered by this method.
                FragmentManager fragmentManager = ((FragmentActivity) activityRef.get()).getSupportFragmentManager();
                // A new popup is shown under the tag when none exists. An existing
                // OnePieceJsWebViewPopupComponent with that tag is dismissed and replaced. A
                // fragment of another type under the tag leaves the new popup unshown.
                if (fragmentManager.findFragmentByTag(actStr) == null) {
                    mOnePieceJsWebViewPopupComponent.show(fragmentManager, actStr);
                } else if (fragmentManager.findFragmentByTag(actStr) instanceof OnePieceJsWebViewPopupComponent) {
                    Logger2.info(this, "openWebPopWindow findFragmentByTag has:" + actStr);
                    ((OnePieceJsWebViewPopupComponent) fragmentManager.findFragmentByTag(actStr)).dismiss();
                    mOnePieceJsWebViewPopupComponent.show(fragmentManager, actStr);
                }
            } catch (Exception e) {
                Logger2.errorWithException(this, "openOnePieceWindow", e);
            }

            return JsonUtils.toJson(resultData);
        }
    };

    private IApiMethod closeOnePieceWindowMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "closeOnePieceWindow";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            if (!Logger2.isDebug()) {
                Logger2.debug("hsj", "invoke closeActWindow" + args);
            }
            ResultData resultData = new ResultData();
            try {
                JSONObject json = new JSONObject(args);
                String actId = json.optString("actId", "");
                FragmentManager fragmentManager = ((FragmentActivity) activityRef.get()).getSupportFragmentManager();
                // With a matching tag, only a JsWebViewPopupComponent is dismissed.
                if (fragmentManager.findFragmentByTag(actId) != null) {
                    if (fragmentManager.findFragmentByTag(actId) instanceof JsWebViewPopupComponent) {
                        ((android.support.v4.app.DialogFragment) fragmentManager.findFragmentByTag(actId)).dismiss();
                    }
                } else if (fragmentManager.getFragments() != null) {
                    // Without a match, fragments are walked from the end of getFragments(), and
                    // the first JsWebViewPopupComponent found is dismissed. So an empty or unknown
                    // actId closes the last added popup.
                    for (int i = fragmentManager.getFragments().size() - 1; i >= 0; i--) {
                        if (fragmentManager.getFragments().get(i) == null) {
                            continue;
                        }
                        if (fragmentManager.getFragments().get(i) instanceof JsWebViewPopupComponent) {
                            ((JsWebViewPopupComponent) fragmentManager.getFragments().get(i)).dismiss();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
            return JsonUtils.toJson(resultData);
        }
    };

    private IApiMethod showProgressWindowMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "showProgressWindow";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            ResultData resultData = new ResultData();
            try {
                if (uiDelegate != null) {
                    JSONObject json = new JSONObject(args);
                    // The parsed object goes to the delegate's first JSON event; without a
                    // delegate nothing is parsed.
                    uiDelegate.notifyJsonEventOne(json);
                }
            } catch (Exception e) {
                Logger2.logException(this, e);
                resultData.code = -1;
            }
            jsCallback.invokeCallback(JsonUtils.toJson(resultData));
            return JsonUtils.toJson(resultData);
        }
    };

    private IApiMethod showApplyTreasureDialogMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "showApplyTreasureDialog";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            ResultData resultData = new ResultData();
            // Only forwards applyTreasureDiaglog to IWebViewClient listeners and answers success.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "applyTreasureDiaglog");

            if (jsCallback != null) {
                jsCallback.invokeCallback("\'" + JsonUtils.toJson(resultData) + "\'");
            }

            return JsonUtils.toJson(resultData);

        }
    };

    private IApiMethod showChuanYunJianBroadcastMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "showChuanYunJianBroadcast";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            ResultData resultData = new ResultData();
            try {
                JSONObject json = new JSONObject(args);
                String avatar = json.optString("uid", "");
                String userName = json.optString("nick", "");
                String giftAndNum = json.optString("content", "");
                // The uid string is converted with StringUtils3.toLong; nick and content are
                // forwarded as strings, "" when missing.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "showPublicChatMessage", StringUtils3.toLong(avatar), userName, giftAndNum);
            } catch (Exception e) {
                Logger2.logException(this, e);
                resultData.code = -1;
            }

            String result = JsonUtils.toJson(resultData);
            if (jsCallback != null) {
                jsCallback.invokeCallback(result);
            }
            return result;
        }
    };

    private IApiMethod openBindPhoneMethod = new IApiMethod() {
        @Override
        public String methodName() {
            return "openBindPhone";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            ResultData resultData = new ResultData();
            try {
                JSONObject object = new JSONObject(args);
                // The redirect URL is stored before navigation, even when the activity is gone, so
                // a later bind event can still use it.
                bindPhoneRedirectUrl = object.optString("redirectUrl", "");

                if (activityRef != null && activityRef.get() != null)
                    NavigationUtils.toOtpWebPageActivity(activityRef.get());
                else Logger2.info("UiModule", "[openBindPhone] contextHolder reference activity is invalid!");
            } catch (Exception e) {
                Logger2.logException(this, e);
                resultData.code = -1;
            }

            Logger2.info("UiModule", "[openBindPhone] resultData=" + resultData + ", redirectUrl=" + bindPhoneRedirectUrl);
            String result = JsonUtils.toJson(resultData);
            if (jsCallback != null) {
                jsCallback.invokeCallback(result);
            }
            return result;
        }
    };

    private IApiMethod showOnePieceHudMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "showOnePieceHud";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            String msg = "";
            try {
                JSONObject json = new JSONObject(args);
                msg = json.optString("title", "");
            } catch (Exception e) {
            }
            // The title is optional, and bad JSON leaves it empty. The dialog is shown only with a
            // dialog manager, yet the page always gets true.
            if (dialogLinkManager != null) {
                PayingDialog dialog = new PayingDialog(msg);
                dialogLinkManager.showCustomDialog(dialog);
            }
            if (jsCallback != null) {
                jsCallback.invokeCallback(JsonUtils.toJson(true));
            }
            return JsonUtils.toJson(true);
        }
    };

    private IApiMethod hideOnePieceHudMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "hideOnePieceHud";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            dialogLinkManager.dismissDialog();
            if (jsCallback != null) {
                jsCallback.invokeCallback(JsonUtils.toJson(true));
            }
            return JsonUtils.toJson(true);
        }
    };

    private IApiMethod openCameraOrAlbumForUrlMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "openCameraOrAlbumForUrl";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            if (activityRef == null || activityRef.get() == null) {
                if (jsCallback != null) {
                    jsCallback.invokeCallback(JsonUtils.toJson(false));
                }
                return JsonUtils.toJson(false);
            }
            // The callback is kept for onUploadEnd. This method returns true without answering it;
            // the answer arrives only when the upload ends.
            jsCallbackSecondary = jsCallback;
            PhotoUtils.openPictureTakerWithFragment(activityRef.get(), null, 1010,
                    3, 2, null);
            return JsonUtils.toJson(true);
        }
    };

    private IApiMethod onePieceSelectPhotoMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "onePieceSelectPhoto";
        }

        @Override
        public String invoke(String args, JsCallback jsCallback, Context context) {
            // Stored first, so that the failure path below can report through returnPhotoResult.
            selectPhotoCallback = jsCallback;

            if (activityRef == null || activityRef.get() == null) {
                returnPhotoResult(-1, null);
                return JsonUtils.toJson(false);
            }

            int selectType = 1;

            try {
                JSONObject json = new JSONObject(args);
                // selectType is read as a string and parsed. A non-numeric value is ignored, and 1
                // is kept.
                selectType = Integer.valueOf(json.optString("selectType", "1"));
            } catch (Exception e) {
            }

            // The picked files come back through onOnePieceSelectPhotoResult, which compresses
            // them and answers selectPhotoCallback.
            PhotoUtils.openPictureTakerFull(activityRef.get(), null, 1011,
                    3, 2, null, selectType, Integer.MAX_VALUE);
            return JsonUtils.toJson(true);
        }
    };

    private IApiModule.IApiMethod onePieceUploadImagesMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "onePieceUploadImages";
        }

        @Override
        public String invoke(String params, final IApiModule.JsCallback callback, Context context) {
            try {
                List<String> fileNames = new ArrayList<>();
                JSONArray images = new JSONObject(params).getJSONArray("images");
                // Only entries with a non-empty localFileName are uploaded. If none remain,
                // nothing starts and the callback is never answered.
                for (int i = 0; i < images.length(); i++) {
                    JSONObject image = images.getJSONObject(i);
                    if (!TextUtils.isEmpty(image.optString("localFileName", ""))) {
                        fileNames.add(image.optString("localFileName", ""));
                    }
                }
                if (fileNames.size() > 0) {
                    new UploadPic2Bs2Manager(new OnUploadPicToBs2Callback() {
                        @Override
                        public void onUploadFinished(List<String> urls) {
                            // Results reach the page through returnUploadResult with this call's
                            // own callback, so concurrent uploads do not share a field.
                            UiModule.this.returnUploadResult(urls, callback);
                        }
                    }).startUpload(fileNames);
                }
            } catch (Exception e) {
            }
            // Always returns true, even when parsing fails and nothing is uploaded.
            return JsonResultUtil.booleanResult(true);
        }
    };

    private IApiModule.IApiMethod gotoPayOneOrderMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "gotoPayOneOrder";
        }

        @Override
        public String invoke(String params, IApiModule.JsCallback callback, Context context) {
            try {
                JSONObject object = new JSONObject(params);
                String userInfo = object.optString("userInfo");
                String serviceInfo = object.optString("serviceInfo");
                Logger2.info("UiModule", "userinfo" + userInfo, new Object[0]);
                Logger2.info("UiModule", "serviceInfo" + serviceInfo, new Object[0]);
                Bundle bundle = new Bundle();
                bundle.putString("userInfo", userInfo);
                bundle.putString("serviceInfo", serviceInfo);
                // userInfo and serviceInfo go as strings in a bundle to the ARouter path, using
                // the current activity as the context.
                ARouter.getInstance().build("/playtogether/CreateOrderActivity").with(bundle)
                        .navigation((Context) UiModule.this.activityRef.get());
            } catch (Exception e) {
            }
            return null;
        }
    };

    private IApiModule.IApiMethod openProductDetailViewMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "openProductDetailView";
        }

        @Override
        public String invoke(String params, IApiModule.JsCallback callback, Context context) {
            try {
                Class<IOrderClient> clientClass = IOrderClient.class;
                JSONObject object = new JSONObject(params);
                String productSeq = object.optString("product_seq", "");
                String skuSeq = object.optString("sku_seq", "");
                String param = object.optString("param", "");
                // product_seq, sku_seq and param default to "" and are handed to IOrderClient
                // listeners with the current activity, which may be null.
                CoreManager.notifyClients(clientClass, "openProductDetailActivity", UiModule.this.activityRef.get(), productSeq, skuSeq, param);
            } catch (Exception e) {
                Logger2.warn("UiModule", "openProductDetailView e:" + e, new Object[0]);
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonResultUtil.booleanResult(true) + "'");
            }
            return JsonResultUtil.booleanResult(true);
        }
    };

    private IApiModule.IApiMethod submitFeedBackMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "submitFeedBack";
        }

        @Override
        public String invoke(String params, IApiModule.JsCallback callback, Context context) {
            Logger2.info("UiModule", "submitFeedBack: %s", new Object[]{params});
            try {
                JSONObject object = new JSONObject(params);
                String content = object.optString("content");
                String contact = object.optString("contact");
                String time = object.optString("timestamp");
                // A millisecond timestamp string is reformatted as yyyy-MM-dd HH:mm:ss in the
                // device time zone. A non-numeric value throws NumberFormatException, and the
                // feedback is not submitted.
                if (!TextUtils.isEmpty(time)) {
                    Date date = new Date(Long.valueOf(time).longValue());
                    time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                }
                ((ISuggestCoreEx) CoreFactory.getCore(ISuggestCore.class)).submitFeedback(context, time, "", content, "", contact, null);
            } catch (Exception e) {
                Logger2.error("UiModule", "submitFeedBack error", e, new Object[0]);
            }
            return null;
        }
    };

    /**
     * Most methods call activityRef.get() without checking activityRef, so an activity is expected
     * here. Without one, activityRef and dialogLinkManager stay null.
     */
    public UiModule(Activity activity, IJsSupportWebApi api, UIDelegate delegate, IWebviewCommonMethod method) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
            dialogLinkManager = new DialogLinkManager(activity);
        }
        if (method != null) {
            webCommonMethodRef = new WeakReference<>(method);
        }
        uiDelegate = delegate;
        // An explicit api wins. Otherwise the activity is used when it implements
        // IJsSupportWebApi, and webApiRef stays null if it does not.
        if (api != null) {
            webApiRef = new WeakReference<>(api);
        } else if (activity instanceof IJsSupportWebApi) {
            webApiRef = new WeakReference<>((IJsSupportWebApi) activity);
        }
        // Registration lets the @CoreEvent methods below receive events; onDestroy removes it.
        ICoreManagerBase.addClient(this);
    }

    /**
     * Passes the fragment as the IWebviewCommonMethod, which requires WebViewFragment to implement
     * it. The web api then comes from the activity, if it implements IJsSupportWebApi.
     */
    public UiModule(Activity activity, UIDelegate delegate, WebViewFragment fragment) {
        this(activity, null, delegate, fragment);
    }

    @Override
    public String getModuleName() {
        return "ui";
    }

    @Override
    public void onDestroy() {
        // After clearing, every later get() returns null, so runnables still queued and later
        // events find no activity and fall to their invalid-context paths.
        if (null != activityRef)
            activityRef.clear();
        if (null != webCommonMethodRef)
            webCommonMethodRef.clear();
        uiDelegate = null;
        ICoreManagerBase.removeClient(this);
    }

    private Context getCurrentContext() {
        // Returns null when the module was built without an activity or the activity has been
        // collected; every method gets this as its context.
        if ((activityRef == null || activityRef.get() == null)) {
            return null;
        }
        return activityRef.get();
    }

    public String callMethod(String method, String params, IApiModule.JsCallback callback) {
        Logger2.info("UiModule", "invoke() called : method=" + method + " , param=" + params, new Object[0]);
        String result = "";
        // Dispatch is a linear chain of string comparisons in a fixed order. A built-in name
        // therefore shadows any host-registered method with the same name.
        if ("closeWebPage".equals(method)) {
            result = closeWebPageMethod.invoke(params, callback, getCurrentContext());
        } else if ("hideWebPage".equals(method)) {
            result = hideWebPageMethod.invoke(params, callback, getCurrentContext());
        } else if ("showExchangeRedDiamondPage".equals(method)) {
            result = showExchangeRedDiamondPageMethod.invoke(params, callback, getCurrentContext());
        } else if ("ys_channelChange".equals(method)) {
            result = ysChannelChangeMethod.invoke(params, callback, getCurrentContext());
        } else if ("ys_closeTopWebView".equals(method)) {
            result = ysCloseTopWebViewMethod.invoke(params, callback, getCurrentContext());
        } else if ("ys_showTopWebView".equals(method)) {
            result = ysShowTopWebViewMethod.invoke(params, callback, getCurrentContext());
        } else if ("setNavigationBarTitle".equals(method)) {
            result = setNavigationBarTitleMethod.invoke(params, callback, getCurrentContext());
        } else if ("showNobleRightButton".equals(method)) {
            result = showNobleRightButtonMethod.invoke(params, callback, getCurrentContext());
        } else if ("hideNobleRightButton".equals(method)) {
            result = hideNobleRightButtonMethod.invoke(params, callback, getCurrentContext());
        } else if ("moveStart".equals(method)) {
            result = moveStartMethod.invoke(params, callback, getCurrentContext());
        } else if ("toast".equals(method)) {
            result = toastMethod.invoke(params, callback, getCurrentContext());
        } else if ("showAlertDialog".equals(method)) {
            result = showAlertDialogMethod.invoke(params, callback, getCurrentContext());
        } else if ("showThreeButtonDialog".equals(method)) {
            result = showThreeButtonDialogMethod.invoke(params, callback, getCurrentContext());
        } else if ("showLoginDialog".equals(method)) {
            result = showLoginDialogMethod.invoke(params, callback, getCurrentContext());
        }else if ("showNewLoginDialog".equals(method)) {
            result = showNewLoginDialogMethod.invoke(params, callback, getCurrentContext());
        } else if ("showLoginDialogWithText".equals(method)) {
            result = showLoginDialogWithTextMethod.invoke(params, callback, getCurrentContext());
        } else if ("goto".equals(method)) {
            result = gotoUriMethod.invoke(params, callback, getCurrentContext());
        } else if ("popViewController".equals(method)) {
            result = popViewControllerMethod.invoke(params, callback, getCurrentContext());
        } else if ("closeAllWindow".equals(method)) {
            result = closeAllWindowMethod.invoke(params, callback, getCurrentContext());
        } else if ("gotoBrowser".equals(method)) {
            result = gotoBrowserMethod.invoke(params, callback, getCurrentContext());
        } else if ("showBackBtn".equals(method)) {
            result = showBackBtnMethod.invoke(params, callback, getCurrentContext());
        } else if ("hideBackBtn".equals(method)) {
            result = hideBackBtnMethod.invoke(params, callback, getCurrentContext());
        } else if ("webHeightPx".equals(method)) {
            result = webHeightPxMethod.invoke(params, callback, getCurrentContext());
        } else if ("startDisplay".equals(method)) {
            result = startDisplayMethod.invoke(params, callback, getCurrentContext());
        } else if ("share".equals(method)) {
            result = shareMethod.invoke(params, callback, getCurrentContext());
        } else if ("playAnimation".equals(method)) {
            result = playAnimationMethod.invoke(params, callback, getCurrentContext());
        } else if ("downLoadAndOpen".equals(method)) {
            result = downLoadAndOpenMethod.invoke(params, callback, getCurrentContext());
        } else if ("checkIsInstall".equals(method)) {
            result = checkIsInstallMethod.invoke(params, callback, getCurrentContext());
        } else if ("openCameraOrAlbum".equals(method)) {
            result = openCameraOrAlbumMethod.invoke(params, callback, getCurrentContext());
        } else if ("openCameraOrAlbumCommon".equals(method)) {
            result = openCameraOrAlbumCommonMethod.invoke(params, callback, getCurrentContext());
        } else if ("previewPhoto".equals(method)) {
            result = previewPhotoMethod.invoke(params, callback, getCurrentContext());
        } else if ("setNavigationBar".equals(method)) {
            result = setNavigationBarMethod.invoke(params, callback, getCurrentContext());
        } else if ("setPullRefreshEnable".equals(method)) {
            result = setPullRefreshEnableMethod.invoke(params, callback, getCurrentContext());
        } else if ("checkOpenLive".equals(method)) {
            result = checkOpenLiveMethod.invoke(params, callback, getCurrentContext());
        } else if ("showReportView".equals(method)) {
            result = showReportViewMethod.invoke(params, callback, getCurrentContext());
        } else if ("setPageBackMode".equals(method)) {
            result = setPageBackModeMethod.invoke(params, callback, getCurrentContext());
        } else if ("setLayout".equals(method)) {
            result = setLayoutMethod.invoke(params, callback, getCurrentContext());
        } else if ("showAct".equals(method)) {
            result = showActMethod.invoke(params, callback, getCurrentContext());
        } else if ("openActWindow".equals(method)) {
            result = openActWindowMethod.invoke(params, callback, getCurrentContext());
        } else if ("closeActWindow".equals(method)) {
            result = closeActWindowMethod.invoke(params, callback, getCurrentContext());
        } else if ("getOrientation".equals(method)) {
            result = getOrientationMethod.invoke(params, callback, getCurrentContext());
        } else if ("getScreenSize".equals(method)) {
            result = screenSizeMethod.invoke(params, callback, getCurrentContext());
        } else if ("buyAtmosphereLampSuccess".equals(method)) {
            result = buyAtmosphereLampSuccessMethod.invoke(params, callback, getCurrentContext());
        } else if ("startMonitor".equals(method)) {
            result = startMonitorMethod.invoke(params, callback, getCurrentContext());
        } else if ("setTitleWithBackground".equals(method)) {
            result = setTitleWithBackgroundMethod.invoke(params, callback, getCurrentContext());
        } else if ("hjbCallSuccess".equals(method)) {
            result = hjbCallSuccessMethod.invoke(params, callback, getCurrentContext());
        } else if ("showTrueLoveAlertDialog".equals(method)) {
            result = showTrueLoveAlertDialogMethod.invoke(params, callback, getCurrentContext());
        } else if ("toJSSupportedWebView".equals(method)) {
            result = toJSSupportedWebViewMethod.invoke(params, callback, getCurrentContext());
        } else if ("getAuxiliaryVideoViewFrame".equals(method)) {
            result = getAuxiliaryVideoViewFrameMethod.invoke(params, callback, getCurrentContext());
        } else if ("getScreenSizePX".equals(method)) {
            result = getScreenSizePXMethod.invoke(params, callback, getCurrentContext());
        }else if ("onShortCutPayDialog".equals(method)) {
            result = onShortCutPayDialogMethod.invoke(params, callback, getCurrentContext());
        }else if ("onExchangeSuccessToast".equals(method)) {
            result = onExchangeSuccessToastMethod.invoke(params, callback, getCurrentContext());
        } else if ("onCloseTaskWebDialog".equals(method)) {
            result = onCloseTaskWebDialogMethod.invoke(params, callback, getCurrentContext());
        } else if ("onRefreshTaskSystem".equals(method)) {
            result = onRefreshTaskSystemMethod.invoke(params, callback, getCurrentContext());
        } else if ("setLayoutPX".equals(method)) {
            result = setLayoutPxMethod.invoke(params, callback, getCurrentContext());
        } else if ("getCurrentVideoMode".equals(method)) {
            result = currentVideoModeMethod.invoke(params, callback, getCurrentContext());
        } else if ("queryDailyCommission".equals(method)) {
            result = queryDailyCommissionMethod.invoke(params, callback, getCurrentContext());
        } else if ("commitDailyCommission".equals(method)) {
            result = commitDailyCommissionMethod.invoke(params, callback, getCurrentContext());
        } else if ("commitCommissionRecording".equals(method)) {
            result = commitCommissionRecordingMethod.invoke(params, callback, getCurrentContext());
        } else if ("openLampLikeEdit".equals(method)) {
            result = openLampLikeEditMethod.invoke(params, callback, getCurrentContext());
        } else if ("zmCerticate".equals(method)) {
            result = zmCerticateMethod.invoke(params, callback, getCurrentContext());
        } else if ("zhimacredit".equals(method)) {
            result = zhimaCreditMethod.invoke(params, callback, getCurrentContext());
        } else if ("setWebViewHeight".equals(method)) {
            result = setWebViewHeightMethod.invoke(params, callback, getCurrentContext());
        } else if ("setWebViewWidth".equals(method)) {
            result = setWebViewWidthMethod.invoke(params, callback, getCurrentContext());
        } else if ("queryYbHistory".equals(method)) {
            result = queryYbHistoryMethod.invoke(params, callback, getCurrentContext());
        } else if ("webViewLog".equals(method)) {
            result = webViewLogMethod.invoke(params, callback, getCurrentContext());
        } else if ("setWebviewUA".equals(method)) {
            result = setWebviewUaMethod.invoke(params, callback, getCurrentContext());
        } else if ("addClientFilter".equals(method)) {
            result = addClientFilterMethod.invoke(params, callback, getCurrentContext());
        } else if ("isMinLive".equals(method)) {
            result = isMinLiveMethod.invoke(params, callback, getCurrentContext());
        } else if ("copyText".equals(method)) {
            result = copyTextMethod.invoke(params, callback, getCurrentContext());
        } else if ("onBindPhoneResult".equals(method)) {
            result = onBindPhoneResultMethod.invoke(params, callback, getCurrentContext());
        } else if ("onModifyPasswordResult".equals(method)) {
            result = onModifyPasswordResultMethod.invoke(params, callback, getCurrentContext());
        } else if ("onGetBackPasswordResult".equals(method)) {
            result = onGetBackPasswordResultMethod.invoke(params, callback, getCurrentContext());
        } else if ("onOutputPageLog".equals(method)) {
            result = onOutputPageLogMethod.invoke(params, callback, getCurrentContext());
        } else if ("closeWebDialog".equals(method)) {
            result = closeWebDialogMethod.invoke(params, callback, getCurrentContext());
        } else if ("isClientSupportAsynWebView".equals(method)) {
            result = isClientSupportAsynWebViewMethod.invoke(params, callback, getCurrentContext());
        } else if ("closeGiftPk".equals(method)) {
            result = closeGiftPkMethod.invoke(params, callback, getCurrentContext());
        } else if ("launchLivePlugin".equals(method)) {
            result = launchLivePluginMethod.invoke(params, callback, getCurrentContext());
        } else if ("pkCloseRight".equals(method)) {
            result = pkCloseRightMethod.invoke(params, callback, getCurrentContext());
        } else if ("closeWeekStarWeb".equals(method)) {
            result = closeWeekStarWebMethod.invoke(params, callback, getCurrentContext());
        } else if ("hdid".equals(method)) {
            result = hdidMethod.invoke(params, callback, getCurrentContext());
        } else if ("onStartUpYearPk".equals(method)) {
            result = onStartUpYearPkMethod.invoke(params, callback, getCurrentContext());
        } else if ("getSugToken".equals(method)) {
            result = getSugTokenMethod.invoke(params, callback, getCurrentContext());
        }else if ("openSettings".equals(method)) {
            result = openSettingsMethod.invoke(params, callback, getCurrentContext());
        } else if ("guessWordShare".equals(method)) {
            result = guessWordShareMethod.invoke(params, callback, getCurrentContext());
        } else if ("payByAli".equals(method)) {
            result = payByAliMethod.invoke(params, callback, getCurrentContext());
        }else if ("payByWX".equals(method)) {
            result = payByWXMethod.invoke(params, callback, getCurrentContext());
        }else if ("isSupportAliPay".equals(method)) {
            result = isSupportAliPayMethod.invoke(params, callback, getCurrentContext());
        }else if ("isSupportWXPay".equals(method)) {
            result = isSupportWXPayMethod.invoke(params, callback, getCurrentContext());
        }else if ("onOrderStatusChange".equals(method)) {
            result = onOrderStatusChangeMethod.invoke(params, callback, getCurrentContext());
        }else if ("screenWidthHeight".equals(method)) {
            result = screenWidthHeightMethod.invoke(params, callback, getCurrentContext());
        }else if ("closeOnePieceWindow".equals(method)) {
            result = closeOnePieceWindowMethod.invoke(params, callback, getCurrentContext());
        }else if ("openOnePieceWindow".equals(method)) {
            result = openOnePieceWindowMethod.invoke(params, callback, getCurrentContext());
        }else if ("showProgressWindow".equals(method)) {
            result = showProgressWindowMethod.invoke(params, callback, getCurrentContext());
        }else if ("showApplyTreasureDialog".equals(method)) {
            result = showApplyTreasureDialogMethod.invoke(params, callback, getCurrentContext());
        }else if ("showChuanYunJianBroadcast".equals(method)) {
            result = showChuanYunJianBroadcastMethod.invoke(params, callback, getCurrentContext());
        }else if ("openBindPhone".equals(method)) {
            result = openBindPhoneMethod.invoke(params, callback, getCurrentContext());
        }else if ("enableShakeService".equals(method)) {
            result = enableShakeServiceMethod.invoke(params, callback, getCurrentContext());
        }else if ("showOnePieceHud".equals(method)) {
            result = showOnePieceHudMethod.invoke(params, callback, getCurrentContext());
        }else if ("hideOnePieceHud".equals(method)) {
            result = hideOnePieceHudMethod.invoke(params, callback, getCurrentContext());
        }else if ("openCameraOrAlbumForUrl".equals(method)) {
            result = openCameraOrAlbumForUrlMethod.invoke(params, callback, getCurrentContext());
        }else if ("isUsingAsynWebView".equals(method)) {
            result = isUsingAsynWebViewMethod.invoke(params, callback, getCurrentContext());
        }else if ("onePieceSelectPhoto".equals(method)) {
            result = onePieceSelectPhotoMethod.invoke(params, callback, getCurrentContext());
        }else if("onePieceUploadImages".equals(method)){
            result = onePieceUploadImagesMethod.invoke(params, callback, getCurrentContext());
        }else if("gotoPayOneOrder".equals(method)){
            result = gotoPayOneOrderMethod.invoke(params, callback, getCurrentContext());
        }else if("openProductDetailView".equals(method)){
            result = openProductDetailViewMethod.invoke(params, callback, getCurrentContext());
        } else if ("basketballGameShare".equals(method)) {
            result = basketballGameShareMethod.invoke(params,callback,getCurrentContext());
        }else if ("setNavigationBarAppearance".equals(method)){
            result = setNavigationBarAppearanceMethod.invoke(params,callback,getCurrentContext());
        }else if ("submitFeedBack".equals(method)){
            result = submitFeedBackMethod.invoke(params,callback,getCurrentContext());
        } else {
            // methods registered by other components in the host state
            IApiModule.IApiMethod apiMethod = HostStore.INSTANCE.getState().getUiModuleApiMethods().get(method);
            if (apiMethod != null) {
                result = apiMethod.invoke(params, callback, getCurrentContext());
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * True only when the current user id is above 0. When false, a login prompt is shown and false
     * returns at once, without waiting for the user's choice.
     */
    private boolean ensureLoggedIn() {
        // A user id of 0 or below counts as logged out.
        boolean isLoggedIn = LoginUtil.getCurrentUserId() > 0;
        if (!isLoggedIn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AppConfig.getInstance().getContext());
            builder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The activity may have been collected while the prompt was open; then the
                    // login button only dismisses.
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        NavigationUtils.toLoginWithFlags(activity, true, false);
                    }
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setTitle(R.string.info_title);
            builder.setMessage(R.string.str_login_dlg_title);
            builder.show();
        }
        return isLoggedIn;
    }

    /**
     * Needs a non-empty "message"; "title" defaults to empty. Only the first two "buttons" are
     * used: the first becomes the negative button reporting index 0, the second the positive one
     * reporting index 1. With no "buttons" array the dialog shows with no buttons.
     */
    private void showAlertDialog(String data, final ResultData result, final IApiModule.JsCallback jsCallback) {
        final Activity activity = activityRef.get();
        if (activity != null) {
            try {
                JSONObject param = new JSONObject(data);
                String title = param.optString("title", "");
                String message = param.optString("message", "");
                JSONArray buttons = param.optJSONArray("buttons");
                // An empty or missing message takes the else branch; the title may be empty.
                if (message.length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    if (buttons != null) {
                        int count = buttons.length();
                        // Any entry past the second is ignored.
                        if (count > 2) {
                            count = 2;
                        }
                        // Button 0 is set as negative and button 1 as positive, so on screen they
                        // follow the platform's negative and positive placement, not the array
                        // order.
                        for (int i = 0; i < count; i++) {
                            if (i == 0) {
                                builder.setNegativeButton(buttons.optString(i), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface anInterface, int which) {
                                        try {
                                            JSONObject resultOb = new JSONObject();
                                            resultOb.put("index", 0);
                                            resultOb.put("error", "");
                                            if (jsCallback != null) {
                                                // quote turns the JSON text into a quoted, escaped
                                                // string, so the page gets {"index":0,"error":""} as
                                                // a string to parse, not as an object.
                                                jsCallback.invoke(JSONObject.quote(resultOb.toString()));
                                            }
                                        } catch (Exception e) {
                                            Logger2.error(this, e);
                                            result.code = -1;
                                            if (jsCallback != null) {
                                                jsCallback.invoke(JsonUtils.toJson(result));
                                            }
                                        }
                                        // Dismissed after the callback, whether the callback
                                        // succeeded or failed.
                                        anInterface.dismiss();
                                    }
                                });
                            } else {
                                builder.setPositiveButton(buttons.optString(i), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            JSONObject resultOb = new JSONObject();
                                            resultOb.put("index", 1);
                                            resultOb.put("error", "");
                                            if (jsCallback != null) {
                                                jsCallback.invoke(JSONObject.quote(resultOb.toString()));
                                            }
                                        } catch (Exception e) {
                                            Logger2.error(this, e);
                                            result.code = -1;
                                            if (jsCallback != null) {
                                                jsCallback.invoke(JsonUtils.toJson(result));
                                            }
                                        }
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                    builder.create().show();

                } else {
                    // Reports index -1 inside ResultData with code -1. With no callback,
                    // result.code is left as it was.
                    if (jsCallback != null) {
                        JSONObject resultOb = new JSONObject();
                        resultOb.put("index", -1);
                        resultOb.put("error", "Error: message and buttons is required.");
                        result.code = -1;
                        result.data = resultOb;
                        jsCallback.invoke(JsonUtils.toJson(result));
                    }
                }
            } catch (Exception e) {
                // Invalid JSON in data only sets result.code to -1; the page callback is not
                // invoked.
                Logger2.error(this, e);
                result.code = -1;
            }
        } else {
            // The activity is gone, so nothing is shown.
            Logger2.errorWithArgs(this, "stop show alert dialog, invalid context.");
            result.code = -1;
        }
    }

    /**
     * Same contract as showAlertDialog, but with a custom layout and indices 0 to 2. Button views
     * are filled and wired only when "buttons" has exactly three entries. Any other count shows
     * title and message with the button views left unwired.
     */
    private void showMoreButtonDialog(String data, final ResultData result, final IApiModule.JsCallback jsCallback){
        final Activity activity = activityRef.get();
        if (activity != null) {
            try {
                JSONObject param = new JSONObject(data);
                String title = param.optString("title", "");
                String message = param.optString("message", "");
                JSONArray buttons = param.optJSONArray("buttons");
                if (message.length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The custom layout must contain tv_title, tv_msg and btn_0 to btn_2, which
                    // are looked up by id below.
                    View view = LayoutInflater.from(activity).inflate(R.layout.layout_uimodule_morebutton_dialog,null);
                    builder.setView(view);
                    // Created before the listeners are set, so each click handler can dismiss this
                    // dialog.
                    AlertDialog dialog = builder.create();
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
                    tvTitle.setText(title);
                    tvMsg.setText(message);
                    if (buttons != null && buttons.length() == 3){
                        TextView tv0 = (TextView) view.findViewById(R.id.btn_0);
                        TextView tv1 = (TextView) view.findViewById(R.id.btn_1);
                        TextView tv2 = (TextView) view.findViewById(R.id.btn_2);

                        tv0.setText(buttons.optString(0));
                        tv1.setText(buttons.optString(1));
                        tv2.setText(buttons.optString(2));

                        // Each of the three views sends its own index, 0 to 2, as a quoted JSON
                        // string and then dismisses the dialog.
                        tv0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    JSONObject resultOb = new JSONObject();
                                    resultOb.put("index", 0);
                                    resultOb.put("error", "");
                                    if (jsCallback != null) {
                                        jsCallback.invoke(JSONObject.quote(resultOb.toString()));
                                    }
                                } catch (Exception e) {
                                    Logger2.error(this, e);
                                    result.code = -1;
                                    if (jsCallback != null) {
                                        jsCallback.invoke(JsonUtils.toJson(result));
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        tv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    JSONObject resultOb = new JSONObject();
                                    resultOb.put("index", 1);
                                    resultOb.put("error", "");
                                    if (jsCallback != null) {
                                        jsCallback.invoke(JSONObject.quote(resultOb.toString()));
                                    }
                                } catch (Exception e) {
                                    Logger2.error(this, e);
                                    result.code = -1;
                                    if (jsCallback != null) {
                                        jsCallback.invoke(JsonUtils.toJson(result));
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        tv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    JSONObject resultOb = new JSONObject();
                                    resultOb.put("index", 2);
                                    resultOb.put("error", "");
                                    if (jsCallback != null) {
                                        jsCallback.invoke(JSONObject.quote(resultOb.toString()));
                                    }
                                } catch (Exception e) {
                                    Logger2.error(this, e);
                                    result.code = -1;
                                    if (jsCallback != null) {
                                        jsCallback.invoke(JsonUtils.toJson(result));
                                    }
                                }
                                dialog.dismiss();
                            }
                        });

                    }
                    dialog.show();
                }else {
                    if (jsCallback != null) {
                        JSONObject resultOb = new JSONObject();
                        resultOb.put("index", -1);
                        resultOb.put("error", "Error: message and buttons is required.");
                        result.code = -1;
                        result.data = resultOb;
                        jsCallback.invoke(JsonUtils.toJson(result));
                    }
                }
            }catch (Exception e){
                Logger2.error(this,e);
                result.code = -1;
            }
        }else {
            Logger2.errorWithArgs(this, "stop show alert dialog, invalid context.");
            result.code = -1;
        }
    }

    @CoreEvent(value = IProfileClient.class)
    public void onJsCallBackZhiMaCredit(boolean isCanclle, boolean isPass, int errorCode) {
        // isCanclle and errorCode are only logged; isPass alone picks the suffix. A cancelled flow
        // therefore appends "0", like a failed one.
        Logger2.info("UiModule", "[onJsCallBackZhiMaCredit] isCanceled=" + isCanclle + ", isPassed=" + isPass + ", errorCode=" + errorCode);
        String part = "0";
        if (isPass) {
            part = "1";
        }
        // With no pending redirect URL the event is ignored.
        if (!StringUtils3.isEmpty(zhimaCreditRedirectUrl)) {
            final String url = zhimaCreditRedirectUrl + part;
            try {
                // activityRef is null until assigned, so both checks are needed.
                if (activityRef != null && activityRef.get() != null ) {
                    Logger2.info("UiModule", "[onJsCallBackZhiMaCredit] op ok, nav to zhimaCreditRedirectUrl");
                    NavigationUtils.toWebPage(activityRef.get(), url);
                    // The current page finishes after the new one is started, so the redirect
                    // replaces it.
                    activityRef.get().finish();
                } else {
                    Logger2.info("UiModule", "[onJsCallBackZhiMaCredit] invalid context");
                }
            } catch (Throwable t) {
                Logger2.errorWithArgs("UiModule", "[onJsCallBackZhiMaCredit] throwable=" + t);
            }
            // Cleared even when navigation failed or the activity was gone.
            zhimaCreditRedirectUrl = null;
        }
    }

    private boolean hasWebApi() {
        // The reference is typed IJsSupportWebApi, so for a non-null target the instanceof test
        // holds. In effect this is a non-null check on the reference and its target.
        return webApiRef != null && webApiRef.get() != null && webApiRef.get() instanceof IJsSupportWebApi;
    }

    /**
     * Callers may call the result without a null check; while no host is attached the calls are
     * dropped and a new object is made on each call.
     */
    private IJsSupportWebApi getWebApi() {
        if (hasWebApi()) {
            return webApiRef.get();
        }
        // no-op fallback when no web api host is attached
        return new IJsSupportWebApi() {
            @Override
            public void hideBackBtn() {

            }

            @Override
            public void showBackBtn() {

            }

            @Override
            public void setNavigationBar(String params, JsCallback jsCallback) {

            }

            @Override
            public void showNobleRightButtonMore() {

            }

            @Override
            public void hideNobleRightButtonMore() {

            }

            @Override
            public void setNavigationBarTitle(String title) {

            }

            @Override
            public void setTitleWithBackground(String params, JsCallback jsCallback) {

            }

            @Override
            public void onShortCutPayDialog(String s, JsCallback callback) {

            }

            @Override
            public void setNavigationBarAppearance(String params, JsCallback jsCallback) {

            }
        };
    }

    @CoreEvent(value = IAuthClient.class)
    public void onCallStopGiftPkRsp(int iRet) {
        // iRet 0 answers "0", and anything else answers "-1". The stored callback is nulled
        // afterwards, so a repeated response is dropped.
        if (iRet==0) {
            if (giftPkCallback!=null) giftPkCallback.invoke(JsonUtils.toJson("0"));
        } else {
            if (giftPkCallback!=null) giftPkCallback.invoke(JsonUtils.toJson("-1"));
        }
        giftPkCallback=null;
    }

    @CoreEvent(value = IProfileClient.class)
    public void onJsCallBackPhoneBindState(String errorCode, String bindPhone) {
        Logger2.info("UiModule", "[onJsCallBackPhoneBindState openBindPhone] code=" + errorCode + ", uid=" + bindPhone);
        String part = "0";
        // The suffix is "1" only for errorCode "0"; an empty or any other code gives "0". Example:
        // a base ending in "result=" with code "0" becomes "result=1".
        if (!StringUtils3.isEmpty(errorCode)) {
            if (errorCode.equals("0")) {
                part = "1";
            }
        }
        if (!StringUtils3.isEmpty(bindPhoneRedirectUrl)) {
            final String url = bindPhoneRedirectUrl + part;
            try {
                if (activityRef != null && activityRef.get() != null ) {
                    NavigationUtils.toWebPage(activityRef.get(), url);
                    activityRef.get().finish();
                } else {
                    Logger2.info("UiModule", "[openBindPhone] contextHolder reference activity is invalid!");
                }
            } catch (Throwable t) {
                Logger2.errorWithArgs("UiModule", "[onJsCallBackPhoneBindState] throwable=" + t);
            }
            // Cleared even when navigation failed or the activity was gone, so a stored redirect
            // is used at most once.
            bindPhoneRedirectUrl = null;
        }
    }

    @CoreEvent(value = IWebViewClient.class)
    public void onUploadEnd(List<String> urls) {
        // Answers the callback stored by openCameraOrAlbumForUrl. A null callback makes
        // returnUploadResult do nothing, and the field is cleared either way.
        returnUploadResult(urls, jsCallbackSecondary);
        jsCallbackSecondary = null;
    }

    /**
     * code is 1 for a non-empty list, -1 for null or empty. data is always an array, e.g.
     * '{"code":1,"data":["a.jpg"],"message":""}', wrapped in single quotes for the page.
     */
    public void returnUploadResult(List<String> urls, IApiModule.JsCallback jsCallback) {
        if (jsCallback != null) {
            JSONObject jobject = new JSONObject();
            try {
                // ValidUtils.isEmpty decides the code: a non-empty list gives 1.
                jobject.put("code", ValidUtils.isEmpty(urls) ? -1 : 1);
                if (urls == null) {
                    jobject.put("data", new JSONArray());
                } else {
                    jobject.put("data", new JSONArray(urls));
                }
                jobject.put("message", "");
                jsCallback.invoke("'" + jobject.toString() + "'");
                // The payload is logged only outside release mode.
                if (!Logger2.isReleaseMode()) {
                    Logger2.debug("UiModule", "return data:" + jobject.toString());
                }
            } catch (Exception e) {
                Logger2.error(this, e);
            }
        }
    }

    @CoreEvent(value = IWebViewClient.class)
    public void onOnePieceSelectPhotoResult(List<String> urls) {
        List<String> base64Strings = new ArrayList<>();
        final List<String> compressFilePathList = new ArrayList<>();
        // Each path is compressed on the io scheduler and handled on the main thread, so the
        // shared list is touched on one thread only. Null or empty urls send nothing.
        if(urls != null && urls.size() > 0) {
            for (final String path : urls) {
                File file = new File(path);
                // Each image is limited to 1280x720 at quality 80 and saved next to the source as
                // compress_ plus the file name with all dots removed. Example: /a/b/pic.jpg gives
                // compress_picjpg in /a/b.
                new ImageCompressor.Builder(activityRef.get()).setMaxWidth(1280.0F).setMaxHeight(720.0F).
                        setQuality(80).setDestinationDirectoryPath(file.getParent()).
                        setFileName(("compress_" + file.getName()).replace(".", "")).
                        build()
                        .compressToFileAsObservable(new File(path))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                                       @Override
                                       public void accept(@NonNull File file) throws Exception {
                                           onCompressed(file);
                                       }

                                       public void onCompressed(@NonNull File file) throws Exception {
                                           Logger2.info("UiModule", "compressToFileAsObservable :" + path + " file:" + file.getAbsolutePath());
                                           compressFilePathList.add(file.getAbsolutePath());
                                           // report once every selected photo has been compressed
                                           if (compressFilePathList.size() == urls.size()) {
                                               // The string must parse as a JSON array in
                                               // returnPhotoResult, or nothing is sent.
                                               returnPhotoResult(1, WebViewUtils.imageListToBase64JsonSized(compressFilePathList, 200, 200));
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(@NonNull Throwable throwable) throws Exception {
                                           Logger2.error("UiModule", "compressToFileAsObservable error: " + path + " " + throwable);
                                           // A failure reports -1 at once. If that send succeeds
                                           // the callback is cleared, so later successes find no
                                           // callback, though the other files still compress.
                                           returnPhotoResult(-1, null);
                                       }
                                   }
                        );
            }
        }
    }

    /**
     * data must be empty, which sends an empty array, or JSON array text. The callback is cleared
     * only after a successful invoke; on a parse failure nothing is sent and it stays set.
     */
    private void returnPhotoResult(int iRet, String data) {
        if (selectPhotoCallback != null) {
            JSONObject jobject = new JSONObject();
            try {
                jobject.put("code", iRet);
                if (TextUtils.isEmpty(data)) {
                    jobject.put("data", new JSONArray());
                } else {
                    // Non-empty data must be JSON array text. The base64 list from
                    // imageListToBase64JsonSized is expected in that form, or the send is skipped.
                    jobject.put("data", new JSONArray(data));
                }
                jobject.put("message", "");
                // Wrapped in single quotes like returnUploadResult, so the page receives a string.
                selectPhotoCallback.invoke("'" + jobject.toString() + "'");
                selectPhotoCallback = null;
                // The payload is logged only outside release mode.
                if (!Logger2.isReleaseMode()) {
                    Logger2.debug("UiModule", "return data:" + jobject.toString());
                }
            } catch (Exception e) {
            }
        }
    }
}
