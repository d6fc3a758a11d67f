package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.ui.common.IJsSupportWebApi;
import com.yy.mobile.ui.onepiece.bs2.OnUploadPicToBs2Callback;
import com.yy.mobile.ui.onepiece.bs2.UploadPic2Bs2Manager;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.ui.webview.purewebview.IWebviewCommonMethod;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonResultUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.onepiece.IOrderClient;
import com.garvato.core.setting.ISuggestCore;
import com.garvato.core.setting.ISuggestCoreEx;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UiModule implements IApiModule {

    private WeakReference<Activity> activityRef = null;
    private WeakReference<IJsSupportWebApi> webApiRef = null;
    private UIDelegate uiDelegate = null;

    private IApiModule.IApiMethod isSupportAliPayMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "isSupportAliPay";
        }

        @Override
        public String invoke(String params, IApiModule.JsCallback callback, Context context) {
            if (callback != null) {
                callback.invokeCallback(JsonResultUtil.booleanResult(true));
            }
            return JsonResultUtil.booleanResult(true);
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
                            UiModule.this.notifyUploadImagesResult(urls, callback);
                        }
                    }).upload(fileNames);
                }
            } catch (Exception e) {
            }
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

    private DialogLinkManager dialogLinkManager;
    private WeakReference<IWebviewCommonMethod> webCommonMethodRef;

    public UiModule(Activity activity, IJsSupportWebApi api, UIDelegate delegate, IWebviewCommonMethod method) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
            dialogLinkManager = new DialogLinkManager(activity);
        }
        if (method != null) {
            webCommonMethodRef = new WeakReference<>(method);
        }
        uiDelegate = delegate;
        if (api != null) {
            webApiRef = new WeakReference<>(api);
        } else if (activity instanceof IJsSupportWebApi) {
            webApiRef = new WeakReference<>((IJsSupportWebApi) activity);
        }
        ICoreManagerBase.addClient(this);
    }

    public UiModule(Activity activity, UIDelegate delegate, WebViewFragment fragment) {
        this(activity, null, delegate, fragment);
    }

    @Override
    public String getModuleName() {
        return "ui";
    }

    @Override
    public void onDestroy() {
        if (null != activityRef)
            activityRef.clear();
        if (null != webCommonMethodRef)
            webCommonMethodRef.clear();
        uiDelegate = null;
        ICoreManagerBase.removeClient(this);
    }

    private Context getCurrentContext() {
        if ((activityRef == null || activityRef.get() == null)) {
            return null;
        }
        return activityRef.get();
    }

    public String invokeMethod(String method, String params, IApiModule.JsCallback callback) {
        Logger2.info("UiModule", "invoke() called : method=" + method + " , param=" + params, new Object[0]);
        String result = "";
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
            IApiModule.IApiMethod apiMethod = ((HostState) HostStore.INSTANCE.getState()).getUiModuleApiMethods().get(method);
            if (apiMethod != null) {
                result = apiMethod.invoke(params, callback, getCurrentContext());
            } else {
                result = "";
            }
        }
        return result;
    }
}
