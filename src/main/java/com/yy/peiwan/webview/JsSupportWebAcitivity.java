/*
 * Hosts a web page whose URL and title come from the launching intent, with a JavaScript bridge, a
 * pull-to-refresh frame and a reusable title fragment. onCreate reads the intent extras, attaches
 * the title fragment, applies WebViewSettingHelp, and registers the bridge before the first
 * loadUrl. It then sets up refresh and the back style. Page scripts drive the title bar through
 * setNavigationBar, which stores one callback that later receives button ids, while UIDelegate
 * toggles canRefresh, which the pull handler reads. Back behaviour depends on businessMode, the
 * WebView history and the static zmBackUrl/backUrlPending pair. Picture results in set
 * request-code ranges are encoded and written back into the page.
 */
package com.yy.peiwan.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.yy.common.javascript.JavaScriptInterface;
import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.javascript.jsbean.NavigationBarInfo;
import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.StringUtils;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.care.CareManager;
import com.yy.core.consts.UrlConstants;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.ImTipsCoreImpl;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.UserInfo;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.CommonTitleFragment;
import com.yy.peiwan.baseui.widget.view.ICommonTitleListener;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.coupon.InviteFriendsShareComponent;
import com.yy.peiwan.restore.RestoreManager;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.webview.JsApiModule.DataModule;
import com.yy.peiwan.webview.JsApiModule.DeviceModule;
import com.yy.peiwan.webview.JsApiModule.UiModule;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

public class JsSupportWebAcitivity extends BaseActivity implements ICommonTitleListener, IJsSupportWebApi {

    public static final String LOAD_URL_KEY = "load_url";
    public static final String IS_TRAN_KEY = "is_tran";
    public final static String URL_KEY = "yyweburl";
    public final static String TITLE_KEY = "yywebtitle";
    public static final String USE_PAGE_TITLE_KEY = "usepagetitle";
    public static final String WEBVIEW_FEATURE_KEY = "webviewFeature";

    public static final String DISABLE_REFRESH_KEY = "disableRefresh";
    public static final String AUTO_FINISH_KEY = "autoFinish";
    public static final String RETURN_REFRESH_KEY = "return_refresh";
    public static final String USE_FEEDBACK_KEY = "usefeedback";
    public static final String IS_FROM_BIND_PHONE_KEY = "isFromBindPhone";
    public static final String RIGHT_TITLE_KEY = "key_right_title";
    public static final String PINK_COLOR_BG_KEY = "PINK_COLOR_BG";

    public static final String WEB_VIEW_PULL_KEY = "WEB_VIEW_PULL";
    public static final String BUSINESS_MODE_KEY = "KEY_BUSINESS_MODE";
    public static final String CAN_REFRESH_KEY = "is_can_refresh";
    public static final String RETURN_REFRESH_PART_KEY = "return_refresh_part";
    public static final String APPEND_TICKET_KEY = "append_ticket";
    public static final String BACK_STYLE_KEY = "web_page_back_style";
    public static final String HISTORY_KEY = "history";
    public static final String LAYER_KEY = "layer";
    private static final String LOG_TAG = "webClient";

    private static final String CURRENT_URL_KEY = "current_url";

    /**
     * Four placeholders: callback id, code, message and data. Id and the whole JSON object go
     * inside single quotes, so message and data must not contain an unescaped single quote.
     * Example: format(0, 2, "", "[]") yields
     * unifiedResultToWeb('0','{"code":2,"message":"","data":[]}').
     */
    private static final String JS_UNIFIED_RESULT_FORMAT_WITH_CODE = "javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}";
    /**
     * Two unquoted placeholders, inserted as raw JavaScript. Example: format(0, "[]") yields
     * unifiedResultToWeb(0,[]).
     */
    private static final String JS_UNIFIED_RESULT_FORMAT = "javascript:try{window.unifiedResultToWeb(%s,%s);}catch(e){if(console)console.log(e)}";

    /**
     * Static, so it is shared by every instance: setZmBackUrl on any instance sets it, and the
     * next onResume of any instance loads it and clears it.
     */
    private static String zmBackUrl = null;
    /**
     * Set when a back URL has been loaded in onResume. The next handleBack uses it to step back
     * past that page once, then clears it.
     */
    private static boolean backUrlPending = false;

    private CommonTitleFragment titleFragment;
    private WebView webView;
    private WebViewSettingHelp settingHelp;
    private String url;
    private View contentView;

    /**
     * 业务模式，取自 BUSINESS_MODE_KEY
     */
    private int businessMode;

    /**
     * In the shown code these two are only written into the saved state and never read back.
     */
    private String disableRefreshTag = "";
    private boolean usePageTitle = true;
    protected String autoFinish = "";

    private Bundle pendingState = new Bundle();

    /**
     * js接口
     */
    private JavaScriptInterface jsInterface = null;

    /**
     * 当前web下拉刷新状态(0:不可刷新；1:可刷新)
     */
    private int canRefresh;

    /**
     * 是否刷新部分页面(0:不刷新；1:刷新)
     */
    private int returnRefreshPart;

    /**
     * webviewFeature设置
     */
    private int webviewFeature;

    /**
     * Id reported to the page on a hardware back press when useDefaultBack is false. Both fields
     * are set from the androidBackBtn item in setNavigationBar, where id 0 restores default
     * handling.
     */
    private int androidBackId = 0;
    private boolean useDefaultBack = true;
    private IApiModule.IJSCallback jsCallback;
    private PeiClassicFrameLayout ptrFrameLayout;

    /**
     * Called by the UiModule bridge. The change is posted to the WebView's queue so canRefresh is
     * written on the UI thread, where checkCanDoRefresh reads it. Nothing happens once onDestroy
     * has cleared webView.
     */
    public UIDelegate uiDelegate = new UIDelegate() {
        @Override
        public void onRefreshEnableChanged(final Boolean enable) {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        MLog.info(LOG_TAG, "delegateRefreshEable=" + String.valueOf(enable));
                        if (enable) {
                            canRefresh = 1;
                        } else {
                            canRefresh = 0;
                        }
                    }
                });
            }
        }
    };
    private String backStyle;
    /**
     * Default back action for the title bar. setNavigationBar swaps it out when the page supplies
     * a non-zero left item id and reinstalls it when the id is 0.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleBack();
        }
    };
    private Context activityContext2;
    /**
     * Bound to the main looper so that picture results encoded inside ScheduledTask are delivered
     * to the WebView on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setZmBackUrl(String backUrl) {
        zmBackUrl = backUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_js_web_act);
        activityContext2 = this;

        Intent lastIntent = getIntent();
        String title = lastIntent.getStringExtra(TITLE_KEY);
        int rightTitleId = lastIntent.getIntExtra(RIGHT_TITLE_KEY, 0);

        MLog.info(LOG_TAG, "JsSupportWebActivity oncreate", "");
        // After recreation the fragment manager has already restored the fragment under
        // "web_title", so it is reused. The replace transaction below runs only on a fresh start,
        // which keeps a second copy from being added.
        titleFragment = (CommonTitleFragment) getSupportFragmentManager().findFragmentByTag("web_title");
        if (titleFragment == null) {
            titleFragment = CommonTitleFragment.newInstance();
        }
        // The listener is set on the instance in both the reused and the new case, because a
        // restored fragment does not keep a listener set by the previous activity.
        titleFragment.setBackClickListener(backClickListener);

        // Each of these three fields is written only when its extra is present; otherwise it keeps
        // its default of 0, for example refresh stays disabled.
        if (lastIntent.hasExtra(CAN_REFRESH_KEY)) {
            canRefresh = lastIntent.getIntExtra(CAN_REFRESH_KEY, 0);
        }
        if (lastIntent.hasExtra(RETURN_REFRESH_PART_KEY)) {
            returnRefreshPart = lastIntent.getIntExtra(RETURN_REFRESH_PART_KEY, 0);
        }
        if (lastIntent.hasExtra(WEBVIEW_FEATURE_KEY)) {
            webviewFeature = lastIntent.getIntExtra(WEBVIEW_FEATURE_KEY, 0);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_title, titleFragment, "web_title")
                    .commitAllowingStateLoss();
        }
        titleFragment.setTitle(title);
        usePageTitle = lastIntent.getBooleanExtra(USE_PAGE_TITLE_KEY, true);
        url = lastIntent.getStringExtra(URL_KEY);
        initWebView();
        // Must follow initWebView, because the helper is given the webView reference, and it needs
        // webviewFeature from the intent above.
        settingHelp = new WebViewSettingHelp(webView, this, titleFragment, webviewFeature);
        ptrFrameLayout = (PeiClassicFrameLayout) findViewById(R.id.ptr_frame_layout);

        settingHelp.applyToWebView();
        settingHelp.setRightTitle(rightTitleId);

        initJsInterface();//只有在webview.loadUrl之前执行这个函数，jsbridge才被调用
        webView.loadUrl(url);

        // A non-empty saved back style wins over the intent's value, so a style held before
        // recreation survives it.
        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString(BACK_STYLE_KEY))) {
            backStyle = savedInstanceState.getString(BACK_STYLE_KEY);
        } else {
            backStyle = lastIntent.getStringExtra(BACK_STYLE_KEY);
        }

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the content is scrolled to the top and the page has
                // refresh enabled (canRefresh == 1).
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && canRefresh == 1;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads the URL from the intent, not the page currently shown. refreshComplete
                // is called straight away, so the header closes without waiting for the load to
                // finish.
                loadUrl(url);
                ptrFrameLayout.refreshComplete();
            }
        });

        businessMode = getIntent().getIntExtra(BUSINESS_MODE_KEY, 0);

        RestoreManager.getInstance().recordUrl(url);
        if (!NetworkUtils.isNetworkAvailable(activityContext2)) {
            CommonToast.showTextRes(R.string.str_network_not_available);
        }
    }

    /**
     * Clears the auth cache only when auto login is on; the activity finishes in both cases.
     */
    public void logoutAndFinish() {
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            AuthCore.getInstance().clearCache();
        }
        finish();
    }

    private void initWebView() {
        webView = (WebView) findView(R.id.web_content);

        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        MLog.debug(LOG_TAG, "JsSupportWebActivity onCreateView url = %s", url);
    }

    private void initJsInterface() {
        // The null check makes sure the bridge and its three modules are registered only once.
        // "AndroidJSInterfaceV2" is the global name the page uses to reach it.
        if (jsInterface == null && webView != null) {
            jsInterface = new JavaScriptInterface(webView);
            jsInterface.addApiModule(new UiModule(this, uiDelegate));
            jsInterface.addApiModule(new DataModule(this));
            jsInterface.addApiModule(new DeviceModule());
            webView.addJavascriptInterface(jsInterface, "AndroidJSInterfaceV2");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(DISABLE_REFRESH_KEY, disableRefreshTag);
        outState.putString(AUTO_FINISH_KEY, autoFinish);
        outState.putString(BACK_STYLE_KEY, backStyle);
    }

    @Override
    public void onBackPressed() {
        // In business mode 1, back logs out and finishes instead of walking the page history.
        if (businessMode == 1) {
            logoutAndFinish();
        } else {
            handleBack();
        }
    }

    /**
     * Finishes the activity unless the WebView can go back and one of two rules applies. First,
     * the current history index is above 2: for example, index 3 steps back one page, while index
     * 2 finishes. Second, a back URL is pending and the history has at least two entries. Both
     * rules can fire on one press, giving two goBack calls. An empty page URL shows a toast and
     * then also finishes.
     */
    private void handleBack() {
        boolean needBack = true;
        // This local shadows the url field: it is the page currently shown, not the one from the
        // intent.
        String url = webView.getUrl();
        if (StringUtils.isEmpty(url)) {
            showToast("当前页面地址异常");
        } else {
            if (webView.canGoBack()) {
                WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                if (mWebBackForwardList != null && mWebBackForwardList.getCurrentIndex() > 2) {
                    webView.goBack(); // You can go back one step
                    needBack = false;
                }
                if (backUrlPending) {
                    if (mWebBackForwardList != null && mWebBackForwardList.getSize() >= 2) {
                        webView.goBack();
                        backUrlPending = false;
                        needBack = false;
                    }
                }
            }
        }
        if (needBack) {
            finish();
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when the caller asked for a partial refresh; otherwise the default
        // result is left in place.
        if (returnRefreshPart == 1) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from its parent before destroy. The field is then set to
            // null, so later posts from uiDelegate, mainHandler and loadUrl see null and do
            // nothing.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.debug(this, "onResume, mZMbackUrl = " + zmBackUrl);
        // Only the first resume after setZmBackUrl loads the URL, because the static value is
        // cleared here. The flag that is set makes the next handleBack step back over this page.
        if (zmBackUrl != null) {
            loadUrl(zmBackUrl);
            zmBackUrl = null;
            backUrlPending = true;
        }
    }

    @Override
    public void onCommonTitleLeftClicked() {
        // Mode 1 only hides the back button. Mode 2 hides it and adds a close icon padded by 5 dp
        // that runs goMainAfterCare. Mode 3 puts the invite-share component into the bottom
        // container.
        if (businessMode == 1) {
            titleFragment.setBackVisibility(View.GONE);
        } else if (businessMode == 2) {
            titleFragment.setBackVisibility(View.GONE);
            ImageView ivTest = new ImageView(this);
            ivTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goMainAfterCare();
                }
            });
            ivTest.setImageResource(R.drawable.close_icon);
            int padding = DensityUtil.dip2px(this, 5.0F);
            ivTest.setPadding(padding, padding, padding, padding);
            titleFragment.setRightView(ivTest);
        } else if (businessMode == 3) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bottom_container,
                            InviteFriendsShareComponent.newInstance(),
                            InviteFriendsShareComponent.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCommonTitleRightClicked(View view) {
        if (titleFragment != null) {
            // The right action is chosen by the resource id of the right-hand text; any other id
            // does nothing.
            switch (titleFragment.getRightTextResId()) {
                case com.yy.core.R.string.coupon_web_help:
                    NavigationUtils.toWebView((Activity) activityContext2, UrlConstants.COUPON_HELP_URL);
                    break;
                case R.string.str_help_feedback:
                    NavigationUtils.toSuggest(JsSupportWebAcitivity.this.getContext(), null);
                    HiidoStatisticCore.getInstance().reportStringValue("1001", "0001");
                    break;
            }
        }
    }

    /**
     * A care message is sent, the session stored and the event reported only when the recommended
     * care has not been clicked and a current user exists. Navigation to the main new-user screen
     * happens in every case.
     */
    private void goMainAfterCare() {
        MLog.info(this, "toMain getRecommendCareClick : " + CareManager.getInstance().isRecommendCareClicked());
        if (!CareManager.getInstance().isRecommendCareClicked()) {
            UserInfo info = UserCore.getInstance().getCurrentUserInfo();
            MLog.info(this, "toMain info : " + info);
            if (info != null) {
                ImTipsCoreImpl.getInstance().sendCareMessage(CareManager.getInstance().getRandomUid(), info.nickName, true);
                CareManager.getInstance().setSession(AuthCore.getInstance().getUid(), CareManager.getInstance().getRandomUid());
                Property property = new Property();
                property.putString("key1", String.valueOf(CareManager.getInstance().getRandomUid()));
                property.putString("key2", CareManager.getInstance().getSession(AuthCore.getInstance().getUid(), CareManager.getInstance().getRandomUid()));
                HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1202", "0001", property);
                MLog.info("HIIDO_IM", "1202---0001--peiuid:" + CareManager.getInstance().getRandomUid()
                        + "---session:"
                        + CareManager.getInstance().getSession(AuthCore.getInstance().getUid(), CareManager.getInstance().getRandomUid()));
            }
        }
        NavigationUtils.toMainActivityNewUser(this, null, true);
    }

    @Override
    public void reset() {
    }

    @Override
    public void setTitle(String text) {
        if (titleFragment != null) {
            titleFragment.setTitle(text);
        }
    }

    /**
     * Ignored in business mode 1 and whenever the title fragment is not added. Any exception is
     * logged and swallowed, so the settings already applied stay in place. The callback stored
     * here is shared by the left button, the right button and the hardware back key.
     */
    @Override
    public void setNavigationBar(final NavigationBarInfo navigationBarInfo,
            IApiModule.IJSCallback callback) {

        try {

            if (businessMode != 1) {
                this.jsCallback = callback;

                if (navigationBarInfo != null && titleFragment != null && titleFragment.isAdded()) {
                    if (navigationBarInfo.getStyle() != null) {
                        titleFragment.setTitleStyle(navigationBarInfo.getStyle().getTheme());
                        titleFragment.setTitleBarColor(navigationBarInfo.getStyle().getBackgroundColor());
                    }

                    if (navigationBarInfo.getTitle() != null) {
                        titleFragment.setTitle(navigationBarInfo.getTitle().getTitle());
                    }

                    if (navigationBarInfo.getLeftItem() != null) {
                        // A non-zero left id replaces the back action with one that sends {"id":
                        // id} to the page, wrapped in single quotes. Id 0 restores the default
                        // back listener.
                        titleFragment.setBackEnabled(navigationBarInfo.getLeftItem().isEnabled());
                        if (navigationBarInfo.getLeftItem().getId() != 0) {
                            titleFragment.setBackClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (jsCallback != null) {
                                        Map<String, Object> json = new HashMap<>();
                                        json.put("id", navigationBarInfo.getLeftItem().getId());
                                        jsCallback.onResult("'" + JsonParser.toJson(json) + "'");
                                    }
                                }
                            });
                        } else {
                            titleFragment.setBackClickListener(backClickListener);
                        }

                        // Despite their names, close and reload only set the back button to
                        // INVISIBLE or VISIBLE.
                        if (navigationBarInfo.getLeftItem().isHidden()) {
                            close();
                        } else {
                            reload();
                        }
                    }

                    if (navigationBarInfo.getRightItem() != null) {
                        final NavigationBarInfo.RightItemBean rightItem = navigationBarInfo.getRightItem();
                        titleFragment.setRightHidden(rightItem.isHidden());
                        titleFragment.setRightText(rightItem.getTitle());
                        titleFragment.setRightImage(rightItem.getImg());
                        titleFragment.setRightEnabled(rightItem.isEnabled());
                        // The right listener is installed without checking the id, so even id 0 is
                        // sent to the page on click.
                        titleFragment.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (jsCallback != null) {
                                    Map<String, Object> json = new HashMap<>();
                                    json.put("id", rightItem.getId());
                                    jsCallback.onResult("'" + JsonParser.toJson(json) + "'");
                                }
                            }
                        });
                    }

                    if (navigationBarInfo.getAndroidBackBtn() != null) {
                        androidBackId = navigationBarInfo.getAndroidBackBtn().getId();
                        // Id 0 means keep default hardware-back handling; any other id is sent to
                        // the page instead.
                        useDefaultBack = navigationBarInfo.getAndroidBackBtn().getId() == 0;
                    }
                }
            }
        } catch (Exception e) {
            MLog.error(LOG_TAG, "setNavigationBar Exception", e);
        }
    }

    @Override
    public int getTitleRes() {
        // Returns the business mode, not a resource id.
        return businessMode;
    }

    @Override
    public int getCloseBackLayoutType() {
        // 1 when the page was opened from phone binding, otherwise 0.
        return getIntent().getBooleanExtra(IS_FROM_BIND_PHONE_KEY, false) ? 1 : 0;
    }

    /**
     * These bridge calls are accepted but have no effect here, and the callback is never called.
     */
    @Override
    public void setData(String params, IApiModule.IJSCallback callback) {

    }

    @Override
    public void getData(String params, IApiModule.IJSCallback callback) {

    }

    @Override
    public void close() {
        if (titleFragment != null) {
            titleFragment.setBackVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void reload() {
        if (titleFragment != null) {
            titleFragment.setBackVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty body: a bridge request to go back does nothing here.
     */
    @Override
    public void goBack() {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first press counts, not auto-repeats. In mode 2, or when the page has claimed
        // the back key, super is skipped, so the default back handling does not run and the method
        // returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (businessMode == 2) {
                goMainAfterCare();
                return handled;
            }
            if (!useDefaultBack && jsCallback != null) {
                Map<String, Object> json = new HashMap<>();
                json.put("id", androidBackId);
                jsCallback.onResult("'" + JsonParser.toJson(json) + "'");
                return handled;
            }
        }
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes by request code: 6101–6899 exclusive go to handlePhotoResult, and 8101–8899
        // exclusive go to handlePortraitResult. 7100 reloads the intent URL, and 7200 calls the
        // page's reshPart. Other codes are ignored.
        if (requestCode > 6100 && requestCode < 6900) {
            handlePhotoResult(requestCode, resultCode, data);
        } else if (requestCode > 8100 && requestCode < 8900) {
            handlePortraitResult(requestCode, resultCode, data);
        } else if (requestCode == 7100) {
            loadUrl(url);
        } else if (requestCode == 7200) {
            if (webView != null) {
                // evaluateJavascript exists only from API 19, so API 18 and below use a
                // javascript: URL. That URL is also the fallback if evaluateJavascript throws.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webView.loadUrl("javascript:reshPart()");
                } else {
                    try {
                        webView.evaluateJavascript("javascript:reshPart()", null);
                    } catch (Exception e) {
                        MLog.logException(this, e);
                        MLog.debug(this, "switch to call loadUrl");
                        webView.loadUrl("javascript:reshPart()");
                    }
                }
            }
        }
    }


    /**
     * Network images and JavaScript are switched on before every load, whatever state the settings
     * were left in.
     */
    public void loadUrl(String url) {
        MLog.debug(this, "jdoe, loadUrl, url = " + url);
        if (webView != null) {
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }
    }

    /**
     * 图片任务的返回结果
     */
    private void handlePhotoResult(final int requestCode, final int resultCode, final Intent data) {
        int type = 0;
        final String[] clipPaths;
        if (webView == null) {
            return;
        }

        // On cancel or missing data, id 0 with code 2 and an empty array is sent at once, without
        // going through ScheduledTask.
        if (resultCode == RESULT_CANCELED || data == null) {
            final String command = String.format(JS_UNIFIED_RESULT_FORMAT_WITH_CODE, 0, 2, "", "[]");
            MLog.debug(this, "[handlePictureTaker].[cancel]");
            webView.loadUrl(command);
            return;
        }

        // Codes 6101 and 6103 read a path array, and 6102 wraps a single path in an array. The
        // type is returned to the page as the callback id. Any other code sends type 0 with no
        // paths.
        switch (requestCode) {
            case 6101:
                clipPaths = data.getStringArrayExtra("portrait_clip_key");
                type = 1;
                break;

            case 6102:
                String path = data.getStringExtra("portrait_clip_key");
                clipPaths = new String[]{path};
                type = 2;
                break;

            case 6103:
                clipPaths = data.getStringArrayExtra("portrait_clip_key");
                type = 3;
                break;

            default:
                type = 0;
                clipPaths = new String[]{};
                break;

        }
        final int finalType = type;

        // Base64 encoding runs inside ScheduledTask with no delay. The finished command is posted
        // back through mainHandler so that loadUrl runs on the main looper.
        ScheduledTask.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                String dataJson;
                int code;
                // Code 1 means images were encoded and code 2 means none were. Example: 6102 with
                // one path sends unifiedResultToWeb('2','{"code":1,"message":"","data":<base64
                // json>}').
                if (FP.empty(clipPaths)) {
                    dataJson = "[]";
                    code = 2;
                } else {
                    dataJson = WebViewUtils.imagesToBase64Json(clipPaths);
                    code = 1;
                }
                if (mainHandler != null) {
                    final int finalCode = code;
                    final String finalDataJson = dataJson;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity may have been destroyed while the
                            // images were being encoded.
                            if (webView != null) {
                                try {
                                    String command =
                                            String.format(JS_UNIFIED_RESULT_FORMAT_WITH_CODE, finalType,
                                                    finalCode, "", finalDataJson);
                                    MLog.debug(this, "[handlePictureTaker].type=" + finalType + ",len=" + command.length());
                                    webView.loadUrl(command);
                                } catch (Exception e) {
                                    MLog.error(LOG_TAG, "handlePictureTaker Exception", e);
                                }
                            }
                        }
                    });
                }

            }
        }, 0);
    }

    /**
     * 头像
     */
    private void handlePortraitResult(final int requestCode, final int resultCode, final Intent data) {
        int type = 0;
        final String[] clipPaths;
        if (webView == null) {
            return;
        }

        // Same flow as handlePhotoResult but with no code or message. Cancel or missing data sends
        // unifiedResultToWeb(0,[]).
        if (resultCode == RESULT_CANCELED || data == null) {
            final String command = String.format(JS_UNIFIED_RESULT_FORMAT, 0, "[]");
            MLog.debug(this, "[handlePictureTaker].[cancel]");
            webView.loadUrl(command);
            return;
        }

        // 8101 reads a path array and sends type 2; 8102 wraps a single path and sends type 3.
        // Example: 8102 with one path gives unifiedResultToWeb(3,<base64 json>).
        switch (requestCode) {
            case 8101:
                clipPaths = data.getStringArrayExtra("portrait_clip_key");
                type = 2;
                break;

            case 8102:
                String path = data.getStringExtra("portrait_clip_key");
                clipPaths = new String[]{path};
                type = 3;
                break;
            default:
                type = 0;
                clipPaths = new String[]{};
                break;

        }
        final int finalType = type;
        ScheduledTask.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                String dataJson;
                // No paths gives "[]" with the same type, because this format has no code field to
                // mark the empty case.
                if (FP.empty(clipPaths)) {
                    dataJson = "[]";
                } else {
                    dataJson = WebViewUtils.imagesToBase64Json(clipPaths);
                }
                if (mainHandler != null) {
                    final String finalDataJson = dataJson;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity may have been destroyed while the
                            // images were being encoded.
                            if (webView != null) {
                                try {
                                    String command =
                                            String.format(JS_UNIFIED_RESULT_FORMAT, finalType,
                                                    finalDataJson);
                                    MLog.debug(this, "[handlePictureTaker].type=" + finalType + ",len=" + command.length());
                                    webView.loadUrl(command);
                                } catch (Exception e) {
                                    MLog.error(LOG_TAG, "handlePictureTaker Exception", e);
                                }
                            }
                        }
                    });
                }

            }
        }, 0);
    }
}
