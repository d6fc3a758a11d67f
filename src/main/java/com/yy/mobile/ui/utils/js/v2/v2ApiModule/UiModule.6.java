package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import com.yy.mobile.ui.onepiece.web.JsWebViewPopupComponent;
import com.yy.mobile.ui.onepiece.web.OnePieceJsWebViewPopupComponent;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.ui.widget.dialog.PayingDialog;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.onepiece.IOrderClient;
import com.garvato.core.pay.ILivePluginPayCore;
import com.garvato.core.plugincenter.PluginCenterApiExtend;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.webview.IWebViewClient;
import java.lang.ref.WeakReference;
import org.json.JSONObject;

public class UiModule implements IApiModule {

    private WeakReference<Activity> activityRef = null;
    private UIDelegate uiDelegate = null;
    private DialogLinkManager dialogLinkManager;

    private String bindPhoneRedirectUrl = null;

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
                if (CoreApiManager.getInstance().getApi(PluginCenterApiExtend.class) != null) {
                    pkCloseRight = CoreApiManager.getInstance().getApi(PluginCenterApiExtend.class).isAvailable() ? "0" : "-1";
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

            CoreManager.getCore(IHandlerCore.class).sendToClient(IWebViewClient.class, "WeekStarWebClose", "weekstarclose");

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
                long uudid = mJSONObject.optLong("sid");
                long ssid = mJSONObject.optLong("ssid");
                int gender = mJSONObject.optInt("status");
                CoreManager.getCore(IHandlerCore.class).sendToClient(IWebViewClient.class, "onStartUpYearPk", uudid, ssid, gender);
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
                if (ICoreManagerBase.getInstance().getLoginInfo() != null) {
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

            if (activityRef == null || activityRef.get() == null) {
                resultData.code = 1;
                resultData.msg = "open gps location setting page failed!";
            } else {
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
                if (status.equals("0")) {
                    ICoreManagerBase.notifyCoreClient(IOrderClient.class, "removeRelay");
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
                String actStr = json.getString("actId");
                Logger2.info(this, "openWebPopWindow actId:" + actStr);
                OnePieceJsWebViewPopupComponent mOnePieceJsWebViewPopupComponent = OnePieceJsWebViewPopupComponent.newInstance3(json);
                FragmentManager fragmentManager = ((FragmentActivity) activityRef.get()).getSupportFragmentManager();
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
                if (fragmentManager.findFragmentByTag(actId) != null) {
                    if (fragmentManager.findFragmentByTag(actId) instanceof JsWebViewPopupComponent) {
                        ((android.support.v4.app.DialogFragment) fragmentManager.findFragmentByTag(actId)).dismiss();
                    }
                } else if (fragmentManager.getFragments() != null) {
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
            CoreManager.getCore(IHandlerCore.class).sendToClient(IWebViewClient.class, "applyTreasureDiaglog");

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
                CoreManager.getCore(IHandlerCore.class).sendToClient(IWebViewClient.class, "showPublicChatMessage", StringUtils3.toLong(avatar), userName, giftAndNum);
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

    private JsCallback selectPhotoCallback; //  回调给onepiece，向前端发送信息
    private JsCallback jsCallbackSecondary;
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
            selectPhotoCallback = jsCallback;

            if (activityRef == null || activityRef.get() == null) {
                returnPhotoResult(-1, null);
                return JsonUtils.toJson(false);
            }

            int selectType = 1;

            try {
                JSONObject json = new JSONObject(args);
                selectType = Integer.valueOf(json.optString("selectType", "1"));
            } catch (Exception e) {
            }

            PhotoUtils.openPictureTakerFull(activityRef.get(), null, 1011,
                    3, 2, null, selectType, Integer.MAX_VALUE);
            return JsonUtils.toJson(true);
        }
    };
}
