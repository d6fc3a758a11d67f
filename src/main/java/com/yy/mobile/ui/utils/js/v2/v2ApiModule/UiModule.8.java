package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.IJsSupportWebApi;
import com.yy.mobile.ui.onepiece.ImageCompressor;
import com.yy.mobile.ui.sharpgirls.WebViewUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.webview.IWebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge module for page UI actions. Pending page callbacks sit in fields, and each is answered at
 * most once before it is cleared.
 */
public class UiModule implements IApiModule {

    private IApiModule.JsCallback giftPkCallback;
    private IApiModule.JsCallback jsCallbackSecondary;

    private IApiModule.JsCallback selectPhotoCallback;

    /**
     * Held weakly, so they never keep the activity or the web host from being collected. Every
     * get() may return null, and both fields stay null until assigned.
     */
    private WeakReference<Activity> activityRef = null;
    private WeakReference<IJsSupportWebApi> webApiRef = null;

    /**
     * Each base gets "1" or "0" appended when its result event arrives. A base ending in "result="
     * becomes "result=1" on success. Each is cleared after use so a repeated event does not
     * navigate twice.
     */
    private String zhimaCreditRedirectUrl = null;
    private String bindPhoneRedirectUrl = null;

    /**
     * True only when the current user id is above 0. When false, a login prompt is shown and false
     * returns at once, without waiting for the user's choice.
     */
    private boolean ensureLoggedIn() {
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

    @DontProguardClass
    private class CreditUserInfo {
        public String zmxyAppId = "";
        public String zmxyBizNo = "";
        public String zmxyMerchantNo = "";
        public String appOrderId;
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

    @CoreEvent(client = IProfileClient.class)
    public void onJsCallBackZhiMaCredit(boolean isCanclle, boolean isPass, int errorCode) {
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

    @CoreEvent(client = IAuthClient.class)
    public void onCallStopGiftPkRsp(int iRet) {
        if (iRet==0) {
            if (giftPkCallback!=null) giftPkCallback.invoke(JsonUtils.toJson("0"));
        } else {
            if (giftPkCallback!=null) giftPkCallback.invoke(JsonUtils.toJson("-1"));
        }
        giftPkCallback=null;
    }

    @CoreEvent(client = IProfileClient.class)
    public void onJsCallBackPhoneBindState(String errorCode, String bindPhone) {
        Logger2.info("UiModule", "[onJsCallBackPhoneBindState openBindPhone] code=" + errorCode + ", uid=" + bindPhone);
        String part = "0";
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
            bindPhoneRedirectUrl = null;
        }
    }

    @CoreEvent(client = IWebViewClient.class)
    public void onUploadEnd(List<String> urls) {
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

    @CoreEvent(client = IWebViewClient.class)
    public void onOnePieceSelectPhotoResult(List<String> urls) {
        List<String> base64Strings = new ArrayList<>();
        final List<String> compressFilePathList = new ArrayList<>();
        if(urls != null && urls.size() > 0) {
            for (final String path : urls) {
                File file = new File(path);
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
