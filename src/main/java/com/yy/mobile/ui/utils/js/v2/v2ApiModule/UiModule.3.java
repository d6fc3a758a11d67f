package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlsActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlsFirstFragment;
import com.yy.mobile.ui.sharpgirls.SharpGirlsMainActivity;
import com.yy.mobile.ui.sharpgirls.SharpTabFragment;
import com.yy.mobile.ui.turntable.core.IChannelTurntableClient;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.bench.IBenchClient;
import com.garvato.core.jscallmethod.IJscallMethodClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.utils.IHandlerCore;
import java.lang.ref.WeakReference;
import org.json.JSONException;
import org.json.JSONObject;

public class UiModule implements IApiModule {

    private WeakReference<Activity> activityRef = null;
    private DialogLinkManager dialogLinkManager;
    private UIDelegate uiDelegate = null;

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
                    uiDelegate.notifyJsonEventTwo(jsonObject);
                }
            } catch (Exception e) {
                Logger2.error(this, e);
                resultData.code = -1;
            }
            if (callback != null) {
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
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText((Activity)activityRef.get(),TextUtils.isEmpty(text)?"登录后才能使用该功能":text);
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
            CoreManager.getCore(IHandlerCore.class).sendToClient(IBenchClient.class, "showNewLoginDialog");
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
            if (activityRef != null) {
                Activity activity = activityRef.get();
                try {
                    JSONObject json = new JSONObject(param);
                    String msg = json.optString("msg", "");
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
            if (activityRef.get() != null && dialogLinkManager != null) {
                if (CoreManager.getCore(IMobileLiveCore.class).isLiving()) {
                    try {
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
            CoreManager.getCore(IHandlerCore.class).sendToClient(IJscallMethodClient.class, "ys_showTopWebView");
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
            CoreManager.getCore(IHandlerCore.class).sendToClient(IJscallMethodClient.class, "ys_closeTopWebView");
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
                CoreManager.getCore(IHandlerCore.class).sendToClient(IJscallMethodClient.class, "ys_channelChange", StringUtils3.safeString(jsonObject.optString("topcid")), StringUtils3.safeString(jsonObject.optString("subcid")));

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
                CoreFactory.getCore(ISettingCore.class).setPageBackMode(backMode, lastLayerUrl);
            } catch (Exception e) {
                Logger2.error(this, e);
            }

            if (jsCallback != null) {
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
            CoreManager.getCore(IHandlerCore.class).sendToClient(IChannelTurntableClient.class, "onJsCallCloseWeb");
            if (jsCallback != null) {
                jsCallback.respond("'" + JsonUtil.toJson(resultData) + "'");
            }
            return JsonUtil.toJson(resultData);
        }
    };
}
