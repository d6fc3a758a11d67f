/*
 * Bridges JavaScript calls from a web page to native UI actions. callMethod matches the method
 * name against a fixed list and hands the raw JSON argument string and the callback to one
 * IApiMethod handler held in a field. Each handler builds a ResultData, reads its arguments with
 * org.json, and acts on the activity in activityRef: navigation, dialogs, photo pickers, sharing,
 * payment and time pickers. It reports the outcome both as the returned JSON string and, when a
 * callback exists, through IJSCallback.onResult. Work that touches views is often posted with
 * runOnUiThread, and outcomes that arrive later reach the page only through the callback. Web view
 * operations go through webApiRef, which getWebApi replaces with a do-nothing object when it is
 * unavailable.
 */
package com.yy.peiwan.webview.JsApiModule;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yy.common.javascript.ResultData;
import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.javascript.jsbean.NavigationBarInfo;
import com.yy.common.mLog.MLog;
import com.yy.common.util.DontProguardClass;
import com.yy.common.util.FP;
import com.yy.common.util.StringUtils;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.care.CareManager;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.ImTipsCoreImpl;
import com.yy.core.morning.MorningCoreImpl;
import com.yy.core.morning.MorningManager;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.UserInfo;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.login.RegisterActivity;
import com.yy.peiwan.pay.IPayResultListener;
import com.yy.peiwan.pay.PayCallBackBean;
import com.yy.peiwan.pay.PayDialogComponent;
import com.yy.peiwan.pay.PayMethodComponent;
import com.yy.peiwan.share.IShareCallback;
import com.yy.peiwan.share.ShareController;
import com.yy.peiwan.share.ShareModel;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoUtils;
import com.yy.peiwan.util.ToolUtil;
import com.yy.peiwan.util.rest.NavRestHandler;
import com.yy.peiwan.webview.IJsSupportWebApi;
import com.yy.peiwan.webview.UIDelegate;
import com.yy.peiwan.widget.MorningViewManager;
import com.yy.peiwan.widget.timepickview.TimePickerComponent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under the name "ui". It holds only weak references to its host, so the module never
 * keeps the activity or web view alive by itself.
 */
public class UiModule implements IApiModule {

    private static final String TAG = "UiModule";
    /**
     * Weak so the module does not extend the activity's lifetime; it stays null when the
     * constructor gets no activity. Handlers call get() afresh each time, so a collected activity
     * shows up as null, and most handlers then report code -1.
     */
    private WeakReference<Activity> activityRef = null;
    /**
     * Refers to the same object as activityRef, seen as IJsSupportWebApi. It is left null when
     * skipJsApi is true, which makes isWebApiAvailable false and getWebApi return its no-op
     * object.
     */
    private WeakReference<IJsSupportWebApi> webApiRef = null;

    /**
     * Receives pull-to-refresh changes from setPullRefreshEnableMethod. It may be null, in which
     * case that call is parsed but has no effect.
     */
    private UIDelegate uiDelegate = null;

    /**
     * Keeps the web-view bridge enabled, so act must implement IJsSupportWebApi.
     */
    public UiModule(Activity act, UIDelegate delegate) {
        this(act, delegate, false);
    }

    /**
     * When skipJsApi is false the activity is cast to IJsSupportWebApi, which throws
     * ClassCastException if it does not implement that interface. A null act passes the cast and
     * yields a reference to null, which isWebApiAvailable treats as unavailable. Pass true for
     * hosts that are plain activities.
     */
    public UiModule(Activity act, UIDelegate delegate, boolean skipJsApi) {
        uiDelegate = delegate;
        if (act != null) {
            activityRef = new WeakReference<Activity>(act);
        }
        if (!skipJsApi) {
            webApiRef = new WeakReference<IJsSupportWebApi>((IJsSupportWebApi) act);
        }


    }

    @Override
    public String getName() {
        return "ui";
    }

    @Override
    public String callMethod(String method, String arg, final IJSCallback callback) {

        MLog.debug(TAG, "invoke method: " + method);
        String ret = "";
        if ("goto".equals(method)) {
            ret = gotoMethod.call(arg, callback);
        } else if ("onBindPhoneResult".equals(method)) {
            ret = onBindPhoneResultMethod.call(arg, callback);
        } else if ("toast".equals(method)) {
            ret = toastMethod.call(arg, callback);
        } else if("popViewController".equals(method)){
            ret=  popViewControllerMethod.call(arg,callback);
        } else if("closeAllWindow".equals(method)){
            ret=  closeAllWindowMethod.call(arg,callback);
        } else if("openCameraOrAlbumCommon".equals(method)){
            ret=  openCameraOrAlbumCommonMethod.call(arg,callback);
        } else if("setNavigationBar".equals(method)){
            ret=  setNavigationBarMethod.call(arg,callback);
        } else if("setPullRefreshEnable".equals(method)){
            ret=  setPullRefreshEnableMethod.call(arg,callback);
        } else if ("zmCerticate".equals(method)) {
            ret = zmCerticateMethod.call(arg, callback);
        } else if ("share".equals(method)) {
            ret = shareMethod.call(arg, callback);
        } else if ("showLogin".equals(method)) {
            ret = showLoginMethod.call(arg, callback);
        } else if ("showLoginDialog".equals(method)) {
            ret = showLoginDialogMethod.call(arg, callback);
        } else if ("showBackBtn".equals(method)) {
            ret = showBackBtnMethod.call(arg, callback);
        } else if ("hideBackBtn".equals(method)) {
            ret = hideBackBtnMethod.call(arg, callback);
        } else if ("openCameraOrAlbum".equals(method)) {
            ret = openCameraOrAlbumMethod.call(arg, callback);
        } else if("gotoRegisterVC".equals(method)){
            ret = gotoRegisterVCMethod.call(arg,callback);
        }else if("gotoCategoryActivity".equals(method)){
            ret = gotoCategoryActivityMethod.call(arg,callback);
        }else if ("sendCareImMessage".equals(method)) {
            ret = sendCareImMessageMethod.call(arg, callback);
        } else if ("sendRandowUid".equals(method)) {
            ret = sendRandowUidMethod.call(arg, callback);
        } else if ("oneKeyCareSuccess".equals(method)) {
            ret = oneKeyCareSuccessMethod.call(arg, callback);
        } else if ("showMorningPayDialog".equals(method)) {
            ret = showMorningPayDialogMethod.call(arg, callback);
        } else if ("modifyMorningTimeDialog".equals(method)){
            ret = modifyMorningTimeDialogMethod.call(arg, callback);
        } else if ("showPayDialog".equals(method)) {
            ret = showPayDialogMethod.call(arg, callback);
        } else if ("showPlacePeiPeiOrderView".equals(method)) {
            ret = showPlacePeiPeiOrderViewMethod.call(arg, callback);
        }
        return ret;
    }

    /**
     * Accepts only type 2 or 3, each passing its own fixed argument set to PhotoUtils.pickPhoto; a
     * missing or non-numeric type reads as 0 through optInt and hits the default branch. The two
     * early returns (no activity, unknown type) skip the callback entirely. A JSON parse failure
     * is caught by the Throwable handler, sets code -1 and still reaches the callback.
     */
    private IApiMethod openCameraOrAlbumMethod = new IApiMethod() {

        @Override
        public String call(String context, IJSCallback cb) {
            MLog.verbose(TAG, "invoke openCameraOrAlbum");
            ResultData resultData = new ResultData();
            try {
                // Parsed before the activity check, so malformed input is reported through the
                // catch block even when no activity exists.
                JSONObject obj = new JSONObject(context);
                Activity ctx = activityRef.get();
                if (ctx == null) {
                    MLog.error(TAG, "stop invoke openCameraOrAlbumCommon ,contextHolder is null.");
                    resultData.code = -1;
                    return JsonParser.toJson(resultData);
                }
                int type = obj.optInt("type");

                // This handler never receives the picked photo; the callback only confirms that
                // the picker was started.
                switch (type) {
                    case 2:
                        PhotoUtils.pickPhoto(ctx,
                                8101,
                                1, 2);
                        break;
                    case 3:
                        PhotoUtils.pickPhoto(ctx,
                                8102,
                                2, 2);
                        break;
                    default:
                        MLog.error(this, "stop invoke openCameraOrAlbum,type not found.");
                        resultData.code = -1;
                        resultData.data = "stop invoke openCameraOrAlbum,type not found.";
                        return JsonParser.toJson(resultData);
                }

            } catch (Throwable e) {
                MLog.error(TAG, "stop invoke openCameraOrAlbum,invalid error=" + e);
                resultData.code = -1;
            }

            // Callbacks receive the JSON wrapped in single quotes, while the return value is the
            // bare JSON. Most handlers below follow the same convention.
            if (cb != null) {
                cb.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Closes the web API on the UI thread. runOnUiThread runs the action at once only when already
     * on the UI thread. Otherwise the result is built before the posted runnable runs, so it
     * reports only whether an activity was present, not whether close() happened. A missing web
     * API makes the runnable do nothing rather than report an error.
     */
    private IApiMethod hideBackBtnMethod = new IApiMethod() {

        @Override
        public String call(String context, final IJSCallback cb) {
            MLog.verbose(TAG, "invoke hideBackBtn");
            final ResultData resultData = new ResultData();
            Activity ctx = activityRef.get();
            if (ctx != null) {
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Evaluated when the runnable runs, not when it is posted.
                        if (isWebApiAvailable()) {
                            getWebApi().close();
                        }
                    }
                });
            } else {
                resultData.code = -1;
            }
            if (cb != null) {
                cb.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Reloads the web API on the UI thread, with the same reporting as hideBackBtnMethod: code -1
     * only when there is no activity, otherwise success whether or not the reload takes place.
     */
    private IApiMethod showBackBtnMethod = new IApiMethod() {

        @Override
        public String call(String context, final IJSCallback cb) {
            MLog.verbose(TAG, "invoke showBackBtn");
            final ResultData resultData = new ResultData();
            Activity ctx = activityRef.get();
            if (ctx != null) {
                ctx.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isWebApiAvailable()) {
                            getWebApi().reload();
                        }
                    }
                });
            } else {
                resultData.code = -1;
            }
            if (cb != null) {
                cb.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };


    /**
     * Opens login through NavigationUtils.toLoginWithData with the "cmd_restore_web" marker, which
     * needs the activity to be a BaseActivity. Unlike most handlers it reports failure as code 1,
     * not -1. That covers both a missing activity and a host that is not a BaseActivity.
     */
    private IApiMethod showLoginMethod = new IApiMethod() {

        @Override
        public String call(String param, IJSCallback cb) {
            MLog.info(TAG, "invoke showLogin param=" + param);
            ResultData resultData = new ResultData();
            Activity ctx = activityRef.get();
            if (ctx != null && ctx instanceof BaseActivity) {
                NavigationUtils.toLoginWithData((BaseActivity) ctx,false,"cmd_restore_web");
                resultData.code = 0;
            } else {
                resultData.code = 1;
            }
            if (cb != null) {
                cb.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };


    /**
     * Shows an OK/Cancel dialog with the login-required text from resources; OK sends the user to
     * the main screen through goToMain, and cancel does nothing. The callback fires right after
     * the dialog is requested, so it never carries the user's choice. Code -1 is set only when the
     * host is absent or not a BaseActivity.
     */
    private IApiMethod showLoginDialogMethod = new IApiMethod() {

        @Override
        public String call(String param, IJSCallback cb) {
            MLog.verbose(TAG, "invoke showLoginDialog");
            ResultData resultData = new ResultData();
            Activity ctx = activityRef.get();
            if (ctx != null && ctx instanceof BaseActivity) {
                final BaseActivity baseActivity = (BaseActivity) ctx;
                String tips = baseActivity.getResources().getString(R.string.str_feedback_need_to_login);
                baseActivity.getDialogManager().showOkCancelDialog(tips,
                        false, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel2() {

                            }

                            @Override
                            public void onOk() {
                                baseActivity.goToMain();
                            }
                        });
            } else {
                resultData.code = -1;
            }
            if (cb != null) {
                cb.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * js 设置是否打开下拉刷新.
     * {
     * "isRefresh": true
     * }
     */
    private IApiMethod setPullRefreshEnableMethod = new IApiMethod() {

        // An argument that FP.empty judges empty is a no-op that still reports success. A missing
        // isRefresh key reads as false through optBoolean, so {} disables pull-to-refresh and
        // {"isRefresh":true} enables it. Malformed JSON gives code -1.
        @Override
        public String call(String context, IJSCallback cb) {
            MLog.info(this, "shobal setPullRefreshEnable");
            ResultData resultData = new ResultData();
            try {
                if (!FP.empty(context)) {
                    JSONObject json = new JSONObject(context);
                    if (uiDelegate != null) {
                        boolean isRefresh = json.optBoolean("isRefresh");
                        uiDelegate.onRefreshEnableChanged(isRefresh);
                    }
                }
            } catch (Throwable ex) {
                MLog.error(this, "stop invoke setPullRefreshEnable,invalid context.");
                resultData.code = -1;
            }
            if (cb != null) {
                cb.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };


    /**
     * js 自由选择打开相机或者相册.
     */
    private IApiMethod openCameraOrAlbumCommonMethod = new IApiMethod() {

        // Same flow as openCameraOrAlbumMethod but accepts types 1, 2 and 3, each with its own
        // fixed arguments to PhotoUtils.pickPhoto. Type 0 from a missing key, or any other value,
        // returns code -1 with an explanatory data string and invokes no callback.
        @Override
        public String call(String context, IJSCallback cb) {
            MLog.verbose(this, "shobal openCameraOrAlbumCommon");
            ResultData resultData = new ResultData();
            try {
                JSONObject obj = new JSONObject(context);
                Activity ctx = activityRef.get();
                if (ctx == null) {
                    MLog.error(this, "stop invoke openCameraOrAlbumCommon ,contextHolder is null.");
                    resultData.code = -1;
                    return JsonParser.toJson(resultData);
                }
                int type = obj.optInt("type");

                switch (type) {
                    case 1:
                        PhotoUtils.pickPhoto(ctx,
                                6101,
                                1, 2);
                        break;
                    case 2:
                        PhotoUtils.pickPhoto(ctx,
                                6102,
                                2, 2);
                        break;
                    case 3:
                        PhotoUtils.pickPhoto(ctx,
                                6103,
                                3, 2);
                        break;
                    default:
                        MLog.error(this, "stop invoke openCameraOrAlbumCommon,type not found.");
                        resultData.code = -1;
                        resultData.data = "stop invoke openCameraOrAlbumCommon,type not found.";
                        return JsonParser.toJson(resultData);
                }

            } catch (Throwable e) {
                MLog.error(this, "stop invoke openCameraOrAlbumCommon,invalid error=" + e);
                resultData.code = -1;
            }

            if (cb != null) {
                cb.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };


    /**
     * Parses the argument into NavigationBarInfo on the calling thread, then applies it on the UI
     * thread. When the web API is available, the callback is handed to setNavigationBar, which
     * becomes responsible for answering; this handler does not call it on that path.
     */
    private IApiMethod setNavigationBarMethod = new IApiMethod() {

        @Override
        public String call(String param, final IJSCallback callback) {
            MLog.verbose("hsj", "invoke setNavigationBar");
            final ResultData resultData = new ResultData();
            Activity ctx = activityRef.get();
            final NavigationBarInfo navigationBarInfo = JsonParser.fromJson(param, NavigationBarInfo.class);
            if (ctx != null) {
                ctx.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isWebApiAvailable()) {
                            getWebApi().setNavigationBar(navigationBarInfo, callback);
                        } else {
                            // If call() ran off the UI thread, its return value was already
                            // serialized before this runs, so this -1 reaches the page only
                            // through the callback.
                            resultData.code = -1;
                            if (callback != null) {
                                callback.onResult("'" + JsonParser.toJson(resultData) + "'");
                            }
                        }
                    }
                });
            } else {
                MLog.error(this, "invalid context.");
                resultData.code = -1;
                if (callback != null) {
                    callback.onResult("'" + JsonParser.toJson(resultData) + "'");
                }
                return JsonParser.toJson(resultData);
            }
            return JsonParser.toJson(resultData);
        }
    };


    /**
     * 关闭webview
     */
    private IApiMethod popViewControllerMethod = new IApiMethod() {

        // Finishes the host activity directly on the calling thread. finish() only schedules
        // closing, so the callback that follows still runs.
        @Override
        public String call(String param, IJSCallback callback) {
            MLog.debug("UiModule","popViewController");
            ResultData resultData = new ResultData();
            Activity ctx = activityRef.get();
            if (ctx != null) {
                ctx.finish();
            } else {
                MLog.error(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            if (callback != null) {
                callback.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 关闭webview
     */
    private IApiMethod closeAllWindowMethod = new IApiMethod() {

        // Behaves exactly like popViewControllerMethod, finishing the single host activity. It
        // also logs the same popViewController text, so the two cannot be told apart in logs.
        @Override
        public String call(String param, IJSCallback callback) {
            MLog.debug("UiModule","popViewController");
            ResultData resultData = new ResultData();
            Activity ctx = activityRef.get();
            if (ctx != null) {
                ctx.finish();
            } else {
                MLog.error(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            if (callback != null) {
                callback.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };
    /**
     * 吐丝
     */
    private IApiMethod toastMethod = new IApiMethod() {
        // Shows msg, or an empty string when it is absent, with the activity as context. Unlike
        // the other handlers, the callback receives the bare JSON without surrounding single
        // quotes. When activityRef itself is null, nothing is parsed and the default result is
        // returned.
        @Override
        public String call(String param, IJSCallback callback) {
            String result = "";
            ResultData resultData = new ResultData();
            if (activityRef != null) {
                Activity ctx = activityRef.get();
                try {
                    JSONObject json = new JSONObject(param);
                    String msg = json.optString("msg", "");
                    int duration = json.optInt("duration", 1);
                    if (duration == 1) {
                        duration = Toast.LENGTH_LONG;
                    } else {
                        duration = Toast.LENGTH_SHORT;
                    }
                    if (ctx != null) {
                        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception err) {
                    MLog.printStackTrace(this, err);
                    resultData.code = -1;
                }
            }
            result = JsonParser.toJson(resultData);
            if (callback != null) {
                callback.onResult(result);
            }
            return result;
        }
    };


    /**
     * 成功绑定手机号后,h5回调原生页面
     */
    private IApiMethod onBindPhoneResultMethod = new IApiMethod() {
        // Posts a success toast and stores key_is_bind_phone = true in SOrderPref on the UI
        // thread, then finishes the activity on the calling thread. Because finish() only
        // schedules closing, the posted toast and preference write still run. getName() supplies
        // the log tag, so entries appear under "ui".
        @Override
        public String call(String param, IJSCallback callback) {
            String result = "";
            ResultData resultData = new ResultData();
            MLog.info(getName(), "onBindPhoneResult param=" + param);
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonToast.showText("绑定成功");
                        SOrderPref.getInstance().setBoolean("key_is_bind_phone", true);
                    }
                });
                activityRef.get().finish();
            } else {
                resultData.code = -1;
            }
            result = JsonParser.toJson(resultData);
            if (callback != null) {
                callback.onResult("'" + result + "'");
            }
            return result;
        }
    };

    /**
     * 分享.
     * <p>
     * {
     * "title":"",
     * "content":"",
     * "imageUrl":"",
     * "shareUrl":""
     * }
     */
    private IApiMethod shareMethod = new IApiMethod() {
        // Builds a ShareModel from title, content, imageUrl and shareUrl (each empty when absent)
        // and opens sharing with the activity's support FragmentManager, which needs a
        // BaseActivity host. The outcome arrives later through IShareCallback. It is sent to the
        // page as code 0 on completion (plus a toast), 2 on cancel and 1 on error.
        @Override
        public String call(String param, final IJSCallback callback) {
            // Final because it is shared with the share listener, which changes it after call()
            // may already have returned.
            final ResultData resultData = new ResultData();
            MLog.info(getName(), "share param=" + param);
            try {
                JSONObject jsonObject = new JSONObject(param);
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                String imageUrl = jsonObject.optString("imageUrl");
                String shareUrl = jsonObject.optString("shareUrl");
                Activity ctx = activityRef.get();
                if (ctx != null) {
                    ShareModel model = new ShareModel();
                    model.setTitle(title);
                    model.setText(content);
                    model.setImageUrl(imageUrl);
                    model.setUrl(shareUrl);
                    ShareController.getInstance()
                            .shareWithCallback(
                                    ((BaseActivity) ctx).getSupportFragmentManager(),
                                    model, new IShareCallback() {
                                        @Override
                                        public void onShareComplete() {
                                            resultData.code = 0;
                                            resultData.msg = "分享成功";
                                            CommonToast.showText(resultData.msg);
                                            String result = JsonParser.toJson(resultData);
                                            if (callback != null) {
                                                callback.onResult("'" + result + "'");
                                            }
                                        }

                                        @Override
                                        public void onShareCancel() {
                                            resultData.code = 2;
                                            resultData.msg = "分享取消";
                                            String result = JsonParser.toJson(resultData);
                                            if (callback != null) {
                                                callback.onResult("'" + result + "'");
                                            }
                                        }

                                        @Override
                                        public void onShareError() {
                                            resultData.code = 1;
                                            resultData.msg = "分享失败";
                                            String result = JsonParser.toJson(resultData);
                                            if (callback != null) {
                                                callback.onResult("'" + result + "'");
                                            }
                                        }
                                    });
                } else {
                    resultData.code = 1;
                    String result = JsonParser.toJson(resultData);
                    if (callback != null) {
                        callback.onResult("'" + result + "'");
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught. The failure is reported as code 1, matching the
                // share error code rather than the -1 used by other handlers.
                MLog.errorWithException(TAG, "share invoke JSONException", e);
                resultData.code = 1;
                String result = JsonParser.toJson(resultData);
                if (callback != null) {
                    callback.onResult("'" + result + "'");
                }
            }
            // Serialized when call() returns. On the normal path this holds the result as it was
            // before any share outcome, so pages should rely on the callback; the error paths
            // return code 1.
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 跳转到指定uri
     * {"uri":"","gotoIndex":""}
     */
    private IApiMethod gotoMethod = new IApiMethod() {

        // Navigates through NavRestHandler to the uri string and passes gotoIndex as an extra
        // parameter. Both keys default to empty strings, so {"uri":"x"} navigates to "x" with
        // {gotoIndex=""}, and an empty uri is still forwarded. Any exception during parsing or
        // navigation becomes code -1.
        @Override
        public String call(String param, final IJSCallback callback) {
            ResultData resultData = new ResultData();
            try {
                JSONObject jsonObject = new JSONObject(param);
                String uri = jsonObject.optString("uri", "");
                MLog.verbose(getName(), "goto uri:" + param);
                final Activity ctx = activityRef.get();
                if (ctx != null) {
                    Map<String, String> maps = new HashMap<>();
                    // Always put into the map, as an empty string when the key is absent.
                    maps.put("gotoIndex", jsonObject.optString("gotoIndex", ""));
                    NavRestHandler.getInstance().navigateStringWithParam(ctx, uri, maps);
                } else {
                    MLog.warn(this, "stop goto uri, invalid context.");
                    resultData.code = -1;
                }
            } catch (Exception e) {
                MLog.printStackTrace(this, e);
                resultData.code = -1;
            }

            String result = JsonParser.toJson(resultData);
            if (callback != null) {
                callback.onResult("'" + result + "'");
            }
            return result;
        }
    };

    /**
     * 发送关注消息
     * {"uid":""}
     */
    private IApiMethod sendCareImMessageMethod = new IApiMethod() {

        // Sends a care message to uid in the current user's name and records the action for
        // statistics. optLong also accepts numeric strings, so {"uid":"123"} yields 123. A missing
        // or non-numeric uid yields 0 and is rejected with -1, as is a missing current user.
        @Override
        public String call(String param, final IJSCallback callback) {
            ResultData result = new ResultData();
            MLog.info(getName(), "sendImMessage param=" + param);
            try {
                JSONObject jsonObject = new JSONObject(param);
                long uid = jsonObject.optLong("uid");
                Activity activity = activityRef.get();
                if (activity != null) {
                    UserInfo user = UserCore.getInstance().getCurrentUserInfo();
                    if (user != null && uid != 0) {
                        CareManager.getInstance().setRecommendCareClicked(true);
                        ImTipsCoreImpl.getInstance().sendCareMessage(uid, user.nickName, false);
                        // The session must be set before it is read back for the report below.
                        // Both steps key it by the signed-in uid and the target uid.
                        CareManager.getInstance().setSession(AuthCore.getInstance().getUid(), uid);
                        // Statistics report with key1 = target uid and key2 = the session, sent
                        // under the fixed event codes shown; the debug line repeats the same
                        // values.
                        Property property = new Property();
                        property.putString("key1", String.valueOf(uid));
                        property.putString("key2", CareManager.getInstance().getSession(AuthCore.getInstance().getUid(), uid));
                        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1202", "0001", property);
                        MLog.debug("HIIDO_IM", "1202---0001--peiuid:" + uid + "---session:" + CareManager.getInstance().getSession(AuthCore.getInstance().getUid(), uid));
                    } else {
                        result.code = -1;
                    }
                } else {
                    result.code = -1;
                }
            } catch (
                    JSONException e) {
                result.code = -1;
                MLog.errorWithException(TAG, "sendImMessage invoke JSONException", e);
            }
            String result2 = JsonParser.toJson(result);
            if (callback != null) {
                callback.onResult("'" + result2 + "'");
            }
            return result2;
        }
    };

    /**
     * 回传随机推荐的uid给native
     * {"uid":""}
     */
    private IApiMethod sendRandowUidMethod = new IApiMethod() {
        // Stores the uid chosen on the page in CareManager as the random uid. A missing or
        // non-numeric uid is stored as 0 without error. Code -1 is set only for a missing activity
        // or malformed JSON.
        @Override
        public String call(String s, IJSCallback iJSCallback) {
            ResultData result = new ResultData();
            MLog.info(getName(), "sendRandowUid param=" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                long uid = jsonObject.optLong("uid");
                Activity activity = activityRef.get();
                if (activity != null) {
                    CareManager.getInstance().setRandomUid(uid);
                } else {
                    result.code = -1;
                }
            } catch (
                    JSONException e) {
                result.code = -1;
                MLog.errorWithException(TAG, "sendRandowUid invoke JSONException", e);
            }
            String result2 = JsonParser.toJson(result);
            if (iJSCallback != null) {
                iJSCallback.onResult("'" + result2 + "'");
            }
            return result2;
        }
    };

    /**
     * 关注成功
     */
    private IApiMethod oneKeyCareSuccessMethod = new IApiMethod() {
        // Sends care messages to every uid listed in uidsStr, then opens the main screen in
        // new-user mode. For "12,34" the loop handles 12 and then 34; a single value without a
        // comma becomes a one-element array.
        @Override
        public String call(String s, IJSCallback iJSCallback) {
            ResultData result = new ResultData();
            MLog.info(getName(), "oneKeyCareSuccess param=" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String txt = jsonObject.optString("uidsStr");
                String[] split = null;
                if (!TextUtils.isEmpty(txt)) {
                    if (txt.contains(",")) {
                        split = txt.split(",");
                    } else {
                        split = new String[]{txt};
                    }
                }
                Activity activity = activityRef.get();
                if (activity != null) {
                    UserInfo user = UserCore.getInstance().getCurrentUserInfo();
                    if (user != null) {
                        // Navigation happens once after the loop whenever the list is non-empty,
                        // even if no entry produced a message. An empty uidsStr skips both the
                        // loop and the navigation but still reports success.
                        if (split != null && split.length > 0) {
                            for (String pUid : split) {
                                // Each entry is parsed to a long, and those giving 0 are skipped.
                                // The others go through the same send, set-session and report
                                // sequence as in sendCareImMessageMethod.
                                long uid = StringUtils.safeParseLong(pUid);
                                if (uid != 0) {
                                    ImTipsCoreImpl.getInstance().sendCareMessage(uid, user.nickName, false);
                                    CareManager.getInstance().setSession(AuthCore.getInstance().getUid(), uid);
                                    Property property = new Property();
                                    property.putString("key1", String.valueOf(uid));
                                    property.putString("key2", CareManager.getInstance().getSession(AuthCore.getInstance().getUid(), uid));
                                    HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1202", "0001", property);
                                    MLog.debug("HIIDO_IM", "1202---0001--peiuid:" + uid + "---session:" + CareManager.getInstance().getSession(AuthCore.getInstance().getUid(), uid));
                                }
                            }
                            NavigationUtils.toMainActivityNewUser(activity,null,true);
                        }
                    } else {
                        result.code = -1;
                    }
                } else {
                    result.code = -1;
                }
            } catch (
                    JSONException e) {
                result.code = -1;
                MLog.errorWithException(TAG, "oneKeyCareSuccess invoke JSONException", e);
            }
            String result2 = JsonParser.toJson(result);
            if (iJSCallback != null) {
                iJSCallback.onResult("'" + result2 + "'");
            }
            return result2;
        }
    };

    /**
     * 显示付款 弹窗
     * {"servicerUid":"168168","categoryId":"10","sex":"0"}
     */
    private IApiMethod showMorningPayDialogMethod = new IApiMethod() {
        // Shared by every call of this handler and by its listeners, and call() returns its
        // current contents. On the launch path nothing assigns it before the return, so the
        // returned string is whatever an earlier call or an already-run listener stored. The
        // callback carries the actual outcome.
        String result;

        // Flow: reject an order to oneself, then launch PayMethodComponent with a fixed amount of
        // 1.00. Once payment starts, a time picker is shown and the chosen time is sent to
        // MorningCoreImpl; that request's success or failure goes back through the callback.
        @Override
        public String call(String s, IJSCallback iJSCallback) {
            ResultData resultData = new ResultData();
            MLog.info(getName(), "showMorningPayDialog param=" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                long servicerUid = jsonObject.optLong("servicerUid");
                // servicerUid is compared with the signed-in uid; {"servicerUid":"168168"} is
                // coerced to 168168. A missing value yields 0, which passes this check unless the
                // signed-in uid is also 0.
                if (servicerUid == AuthCore.getInstance().getUid()) {
                    CommonToast.showText("不能给自己下单");
                    resultData.code = -1;
                    resultData.msg = "不能给自己下单";
                    result = JsonParser.toJson(resultData);
                    if (iJSCallback != null) {
                        iJSCallback.onResult("'" + result + "'");
                    }
                    return result;
                }
                long categoryId = jsonObject.optLong("categoryId");
                int sex = jsonObject.optInt("sex");
                Activity activity = activityRef.get();
                if (activity != null) {
                    // The cast needs a BaseActivity host. The listener below fires onPayStart
                    // before the time flow and onPayFinished for the failure report.
                    PayMethodComponent.launch(activity, ((BaseActivity) activity).getSupportFragmentManager(),
                            categoryId, servicerUid, 1.00d, sex, new MorningManager.MorningPayListener() {
                                @Override
                                public void onPayStart() {
                                    MLog.info("UiModule", "onSuccess ");
                                    final TimePickerComponent timePickerComponent = new TimePickerComponent();
                                    // The picker opens preset to 9:00.
                                    TimePickerComponent.show(activity, ((BaseActivity) activity).getSupportFragmentManager(), 9, 0);
                                    timePickerComponent.setListener(new TimePickerComponent.OnNumSelectListener() {
                                        @Override
                                        public void onTimeSelected(int h, int m) {
                                            MLog.info("UiModule", "time --> " + h + ":" + m);
                                            // Registered before setMorningTime is called, so the
                                            // outcome of that request is delivered to this
                                            // listener.
                                            MorningCoreImpl.getInstance().setTimeSetListener(new MorningCoreImpl.
                                                    MorningTimeSetListener() {
                                                @Override
                                                public void onTimeSetSuccess(String time) {
                                                    resultData.code = 0;
                                                    ResultData.MorningData morningData = new ResultData.MorningData();
                                                    morningData.time = time;
                                                    morningData.sex = sex;
                                                    resultData.data = morningData;
                                                    result = JsonParser.toJson(resultData);
                                                    if (iJSCallback != null) {
                                                        iJSCallback.onResult("'" + result + "'");
                                                    }
                                                    // Shown only after the time is confirmed, with the
                                                    // hour and minute picked in the enclosing
                                                    // onTimeSelected.
                                                    new MorningViewManager().show(activity, h, m);
                                                }

                                                @Override
                                                public void onTimeSetFailed() {
                                                    resultData.code = -1;
                                                    result = JsonParser.toJson(resultData);
                                                    if (iJSCallback != null) {
                                                        iJSCallback.onResult("'" + result + "'");
                                                    }
                                                }
                                            });
                                            // The time string has no zero padding: hour 7 and
                                            // minute 5 become "7:5".
                                            MorningCoreImpl.getInstance().setMorningTime(h + ":" + m, sex);
                                        }
                                    });
                                }

                                @Override
                                public void onPayFinished(String message) {
                                    // onPayFinished always counts as failure with the listener's
                                    // message; success is reported only after the time has been
                                    // set.
                                    resultData.code = -1;
                                    resultData.msg = message;
                                    result = JsonParser.toJson(resultData);
                                    if (iJSCallback != null) {
                                        iJSCallback.onResult("'" + result + "'");
                                    }
                                }
                            });
                } else {
                    resultData.code = -1;
                    this.result = JsonParser.toJson(resultData);
                    if (iJSCallback != null) {
                        iJSCallback.onResult("'" + this.result + "'");
                    }
                }
            } catch (
                    JSONException e) {
                resultData.code = -1;
                this.result = JsonParser.toJson(resultData);
                if (iJSCallback != null) {
                    iJSCallback.onResult("'" + this.result + "'");
                }
                MLog.errorWithException("UiModule", "sendRandowUid invoke JSONException", e);
            }

            return result;
        }
    };

    /**
     * 修改 时间 弹窗
     * {"time":"","sex":"0"}
     */
    private IApiMethod modifyMorningTimeDialogMethod = new IApiMethod() {
        // Returned by call() in the same way as the field in showMorningPayDialogMethod: the
        // field's current contents, shared across calls and listeners.
        String result;

        // Reopens the time picker at the stored time, then sends the newly chosen time to
        // MorningCoreImpl as the pay flow does, but with no payment step. sex uses getInt, so a
        // missing or non-integer sex throws JSONException and takes the -1 path, while "sex":"0"
        // is coerced to 0.
        @Override
        public String call(String s, IJSCallback iJSCallback) {
            ResultData resultData = new ResultData();
            MLog.info(getName(), "modifyMorningTimeDialog param=" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String time = jsonObject.optString("time");
                int sex = jsonObject.getInt("sex");
                // Parts 0 and 1 of ToolUtil.splitTime(time) become the picker's initial hour and
                // minute.
                int h = Integer.parseInt(ToolUtil.splitTime(time)[0]);
                int m = Integer.parseInt(ToolUtil.splitTime(time)[1]);
                MLog.info(getName(), "modifyMorningTimeDialog param=" + time);
                Activity activity = activityRef.get();
                if (activity != null) {
                    final TimePickerComponent timePickerComponent = new TimePickerComponent();
                    TimePickerComponent.show(activity, ((BaseActivity) activity).getSupportFragmentManager(), h, m);
                    timePickerComponent.setListener(new TimePickerComponent.OnNumSelectListener() {
                        @Override
                        public void onTimeSelected(int h, int m) {
                            MLog.info("UiModule", "time --> " + h + ":" + m);
                            MorningCoreImpl.getInstance().setTimeSetListener(new MorningCoreImpl.
                                    MorningTimeSetListener() {
                                @Override
                                public void onTimeSetSuccess(String time) {
                                    resultData.code = 0;
                                    ResultData.MorningData morningData = new ResultData.MorningData();
                                    morningData.time = time;
                                    morningData.sex = sex;
                                    resultData.data = morningData;
                                    result = JsonParser.toJson(resultData);
                                    if (iJSCallback != null) {
                                        iJSCallback.onResult("'" + result + "'");
                                    }
                                }

                                @Override
                                public void onTimeSetFailed() {
                                    resultData.code = -1;
                                    result = JsonParser.toJson(resultData);
                                    if (iJSCallback != null) {
                                        iJSCallback.onResult("'" + result + "'");
                                    }
                                }
                            });
                            // As in the pay flow, the listener is set first and the time string is
                            // built without zero padding.
                            MorningCoreImpl.getInstance().setMorningTime(h + ":" + m, sex);
                        }
                    });
                } else {
                    resultData.code = -1;
                    this.result = JsonParser.toJson(resultData);
                    if (iJSCallback != null) {
                        iJSCallback.onResult("'" + this.result + "'");
                    }
                }
            } catch (
                    JSONException e) {
                resultData.code = -1;
                MLog.errorWithException("UiModule", "modifyMorningTimeDialog invoke JSONException", e);
                this.result = JsonParser.toJson(resultData);
                if (iJSCallback != null) {
                    iJSCallback.onResult("'" + this.result + "'");
                }
            }
            return result;
        }
    };

    /**
     * 显示付款 弹窗
     * {"peipeiUid":"168168","categoryId":"10","couponId":"0"}
     */
    private IApiMethod showPayDialogMethod = new IApiMethod() {
        // Starts as null and is shared across calls and listeners. call() returns its current
        // contents, which on the launch path are not set before the return.
        String result = null;

        // Launches PayDialogComponent for peipeiUid, categoryId and couponId, each 0 when absent
        // or non-numeric. It reports payment success as code 0 and failure as -1, each with the
        // order id from PayCallBackBean inside a MorningData. Failure paths with no bean still add
        // an empty orderId, so the page always finds that field.
        @Override
        public String call(String s, IJSCallback iJSCallback) {
            MLog.info("UiModule", "showPayDialog param=" + s);
            ResultData resultData = new ResultData();
            try {
                JSONObject jsonObject = new JSONObject(s);
                long peipeiUid = jsonObject.optLong("peipeiUid");
                long categoryId = jsonObject.optLong("categoryId");
                long couponId = jsonObject.optLong("couponId");
                Activity activity = activityRef.get();
                if (activity != null) {
                    PayDialogComponent.launch(activity, peipeiUid, categoryId, couponId, new IPayResultListener() {
                        @Override
                        public void onPaySuccess(PayCallBackBean bean) {
                            resultData.code = 0;
                            ResultData.MorningData morningData = new ResultData.MorningData();
                            morningData.orderId = bean.orderId;
                            resultData.data = morningData;
                            result = JsonParser.toJson(resultData);
                            if (iJSCallback != null) {
                                iJSCallback.onResult("'" + result + "'");
                            }
                        }

                        @Override
                        public void onPayFailure(PayCallBackBean bean) {
                            resultData.code = -1;
                            ResultData.MorningData morningData = new ResultData.MorningData();
                            morningData.orderId = bean.orderId;
                            resultData.data = morningData;
                            result = JsonParser.toJson(resultData);
                            if (iJSCallback != null) {
                                iJSCallback.onResult("'" + result + "'");
                            }
                        }
                    });
                } else {
                    resultData.code = -1;
                    ResultData.MorningData morningData = new ResultData.MorningData();
                    morningData.orderId = "";
                    resultData.data = morningData;
                    result = JsonParser.toJson(resultData);
                    if (iJSCallback != null) {
                        iJSCallback.onResult("'" + result + "'");
                    }
                }

            } catch (
                    JSONException e) {
                MLog.errorWithException("UiModule", "showPayDialog invoke JSONException", e);
                ResultData.MorningData morningData = new ResultData.MorningData();
                morningData.orderId = "";
                resultData.data = morningData;
                resultData.code = -1;
                result = JsonParser.toJson(resultData);
                if (iJSCallback != null) {
                    iJSCallback.onResult("'" + result + "'");
                }
            }
            return result;
        }
    };

    /**
     * 跳转佩佩下单页
     * {"peipeiUid":"168168","categoryId":"10"}
     */
    private IApiMethod showPlacePeiPeiOrderViewMethod = new IApiMethod() {
        // Opens the order page through NavigationUtils.toOrderWithPay with the fixed value 4, with
        // the same success and failure reporting as showPayDialogMethod. Unlike that handler, it
        // returns freshly serialized resultData, so the return reflects this call's state at
        // return time.
        @Override
        public String call(String s, IJSCallback iJSCallback) {
            MLog.info("UiModule", "showPlacePeiPeiOrderView param=" + s);
            ResultData resultData = new ResultData();
            try {
                JSONObject jsonObject = new JSONObject(s);
                long peipeiUid = jsonObject.optLong("peipeiUid");
                long categoryId = jsonObject.optLong("categoryId");
                Activity activity = activityRef.get();
                if (activity != null) {
                    NavigationUtils.toOrderWithPay(activity, peipeiUid, categoryId, 4, new IPayResultListener() {
                        @Override
                        public void onPaySuccess(PayCallBackBean bean) {
                            resultData.code = 0;
                            ResultData.MorningData morningData = new ResultData.MorningData();
                            morningData.orderId = bean.orderId;
                            resultData.data = morningData;
                            if (iJSCallback != null) {
                                iJSCallback.onResult("'" + JsonParser.toJson(resultData) + "'");
                            }
                        }

                        @Override
                        public void onPayFailure(PayCallBackBean bean) {
                            resultData.code = -1;
                            ResultData.MorningData morningData = new ResultData.MorningData();
                            morningData.orderId = bean.orderId;
                            resultData.data = morningData;
                            if (iJSCallback != null) {
                                iJSCallback.onResult("'" + JsonParser.toJson(resultData) + "'");
                            }
                        }
                    });
                } else {
                    resultData.code = -1;
                    ResultData.MorningData morningData = new ResultData.MorningData();
                    morningData.orderId = "";
                    resultData.data = morningData;
                    if (iJSCallback != null) {
                        iJSCallback.onResult("'" + JsonParser.toJson(resultData) + "'");
                    }
                }

            } catch (
                    JSONException e) {
                // A parse failure is logged at info level and reported as code -1 with an empty
                // orderId.
                MLog.info("UiModule", "showPlacePeiPeiOrderView invoke JSONException", e);
                ResultData.MorningData morningData = new ResultData.MorningData();
                morningData.orderId = "";
                resultData.data = morningData;
                resultData.code = -1;
                if (iJSCallback != null) {
                    iJSCallback.onResult("'" + JsonParser.toJson(resultData) + "'");
                }
            }
            return JsonParser.toJson(resultData);
        }
    };


    /**
     * 跳转到首页列表标签页面
     * {"categoryId":"10", "categoryName":"荣耀最强王者"}
     */
    private IApiMethod gotoCategoryActivityMethod = new IApiMethod() {
        // Opens the category page for categoryId and categoryName. {"categoryId":"10"} is coerced
        // to 10, a missing id becomes 0 and a missing name becomes the empty string. With no
        // activity nothing happens, yet the result still reports success; only malformed JSON
        // gives -1.
        @Override
        public String call(String s, IJSCallback iJSCallback) {
            ResultData resultData = new ResultData();
            try {
                JSONObject jsonObject = new JSONObject(s);
                long categoryId = jsonObject.optLong("categoryId");
                String categoryName = jsonObject.optString("categoryName");
                final Activity activity1 = activityRef.get();
                if (activity1 != null) {
                    NavigationUtils.toCategory(activity1, categoryId, categoryName);
                }
            } catch (
                    JSONException e) {
                MLog.errorWithException("UiModule", "gotoCategoryActivity invoke JSONException", e);
                resultData.code = -1;
            }

            if (iJSCallback != null) {
                iJSCallback.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 註冊跳轉
     */
    private IApiMethod gotoRegisterVCMethod = new IApiMethod() {

        // Reports a statistics event and opens RegisterActivity, both on the UI thread. The
        // argument string is ignored, and the result always carries the default code. Inside the
        // runnable the activity is read again from activityRef for the Intent and for the start
        // call.
        @Override
        public String call(String s, IJSCallback iJSCallback) {
            ResultData resultData = new ResultData();
            final Activity activity1 = activityRef.get();
            activity1.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Property property = new Property();
                    property.putString("key1", "1");
                    // Reported under the signed-in uid, with key1 fixed to "1" and the fixed event
                    // codes shown.
                    HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0801", "0003", property);
                    Intent intent = new Intent(activityRef.get(), RegisterActivity.class);
                    NavigationUtils.startIntent(activityRef.get(), intent);
                }
            });

            if (iJSCallback != null) {
                iJSCallback.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 授权zm信用认证.
     * {
     * "certifyUrl":"{...}",
     * "appOrderId":""
     * }
     */
    private IApiMethod zmCerticateMethod = new IApiMethod() {

        // certifyUrl holds a nested JSON string that Gson maps onto CreditUserInfo. appOrderId is
        // then taken from the outer object, replacing any value from the nested one. Certification
        // starts with zmxyBizNo and zmxyMerchantNo, and the host activity is finished. Any
        // exception is only logged, so the result keeps its default code; only a missing activity
        // sets -1.
        @Override
        public String call(String s, IJSCallback iJSCallback) {
            ResultData resultData = new ResultData();
            Activity activity1 = activityRef.get();
            if (activity1 != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws when the key is missing, unlike the optString used
                    // elsewhere, so both certifyUrl and appOrderId are required.
                    String certifyUrl = jsonObject.getString("certifyUrl");
                    Gson gson = new Gson();
                    CreditUserInfo creditUser = gson.fromJson(certifyUrl, CreditUserInfo.class);
                    creditUser.appOrderId = jsonObject.getString("appOrderId");
                    NavigationUtils.startZmCertification(activity1, creditUser.zmxyBizNo, creditUser.zmxyMerchantNo, creditUser.appOrderId);
                    // Runs right after the certification start is requested, on the same thread.
                    activity1.finish();
                } catch (Exception e) {
                    MLog.error(this, "zmCerticate error:" + e.getMessage());
                }
            } else {
                MLog.error(this, "stop invoke zmCerticate,invalid context.");
                resultData.code = -1;
            }
            if (iJSCallback != null) {
                iJSCallback.onResult("'" + JsonParser.toJson(resultData) + "'");
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Target of Gson's reflection. Its field names must match the keys in the nested certifyUrl
     * JSON for values to be filled in.
     */
    @DontProguardClass
    private class CreditUserInfo {

        public String zmxyAppId = "";
        public String zmxyBizNo = "";
        public String zmxyMerchantNo = "";
        public String appOrderId;

    }

    @Override
    public void release() {

    }

    /**
     * True only when the constructor stored a web API reference and its referent has not been
     * collected. The instanceof test is also false for null.
     */
    private boolean isWebApiAvailable() {
        return webApiRef != null && webApiRef.get() != null
                && webApiRef.get() instanceof IJsSupportWebApi;
    }

    /**
     * Never returns null. When no web API is available, it returns a new object whose methods do
     * nothing, so callers can call it without a null check. The availability test runs again here,
     * so a caller that already checked isWebApiAvailable can still get the no-op object if the
     * referent was collected in between.
     */
    private IJsSupportWebApi getWebApi() {
        return isWebApiAvailable() ? webApiRef.get() : new IJsSupportWebApi() {

            @Override
            public void setTitle(String title) {
            }

            @Override
            public void reload() {
            }

            @Override
            public void goBack() {
            }

            @Override
            public void getData(String key, IJSCallback ijc) {
            }

            @Override
            public void close() {
            }

            @Override
            public void setData(String key, IJSCallback ijc) {
            }

            @Override
            public void reset() {
            }

            @Override
            public void setNavigationBar(NavigationBarInfo info, IJSCallback ijc) {
            }

        };
    }

}
