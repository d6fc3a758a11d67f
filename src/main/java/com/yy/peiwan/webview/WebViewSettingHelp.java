/*
 * Configures a WebView from a bit mask of features and supplies the clients it uses. The
 * four-argument constructor stores the mask and builds a YYLocalWebViewClient and a
 * YYWebChromeClient. applyToWebView installs both, then applyFeatures sets JavaScript, cache,
 * clearing, zoom and user-agent settings. setWebViewClient swaps in another client, makes a new
 * chrome client and applies everything at once. The chrome client fills the optional title
 * fragment and answers geolocation prompts with a dialog, and the local client passes load errors
 * to the optional activity.
 */
package com.yy.peiwan.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.peiwan.baseui.widget.view.CommonTitleFragment;

/**
 * webview 基础设置工具
 *
 */
public class WebViewSettingHelp {
    private static final String TAG = WebViewSettingHelp.class.getSimpleName();

    private WebView webView;
    private JsSupportWebAcitivity activity;
    private YYWebViewClient webViewClient;
    private YYWebChromeClient chromeClient;

    /**
     * Default when the one-argument constructor is used: FEATURE_JS | FEATURE_ENABLE_CACHE, that
     * is 0x1 | 0x10 = 17.
     */
    private int features = FEATURE_JS | FEATURE_ENABLE_CACHE;

    /**
     * 支持javascript
     */
    public static final int FEATURE_JS = 0x1;
    /**
     * 清理cache
     */
    public static final int FEATURE_CLEAR_CACHE = 0x1 << 3;
    /**
     * 支持缓存
     */
    public static final int FEATURE_ENABLE_CACHE = 0x1 << 4;
    /**
     * 清除表单数据
     */
    public static final int FEATURE_CLEAR_FORM = 0x1 << 5;
    /**
     * 清除浏览记录
     */
    public static final int FEATURE_CLEAR_HISTORY = 0x1 << 6;
    private boolean pendingFlag = false;

    // 缓存的路径
    private static final String CACHE_DIR_NAME = "webViewCache";
    private CommonTitleFragment titleFragment;

    /**
     * Leaves both clients and the activity null and keeps the default mask; the clients stay null
     * until setWebViewClient is called, which also builds a chrome client.
     */
    public WebViewSettingHelp(WebView webView) {
        this.webView = webView;
    }

    public WebViewSettingHelp(WebView webView, JsSupportWebAcitivity activity, CommonTitleFragment titleFragment, int features) {
        this.webView = webView;
        this.activity = activity;
        this.features = features;

        this.webViewClient = new YYLocalWebViewClient();
        this.chromeClient = new YYWebChromeClient();
        this.titleFragment = titleFragment;
    }

    /**
     * Each call appends the user-agent suffix again, because applyFeatures adds it to whatever
     * agent the WebView already reports; two calls yield the suffix twice.
     */
    public void applyToWebView() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        applyFeatures();
    }

    /**
     * Also replaces the chrome client, so a chrome client built earlier by this helper is not
     * kept.
     */
    public void setWebViewClient(YYWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        this.chromeClient = new YYWebChromeClient();

        applyToWebView();
    }

    private boolean hasError;

    private void applyFeatures() {
        if (this.webView == null) {
            MLog.warn(this, "warnning: fail apply webview feature, target webview is null.");
            return;
        }
        // 1. JS 功能
        if (hasFeature(FEATURE_JS)) {
            MLog.verbose(this, "applyWebViewFeature: support js true");
            this.webView.getSettings().setJavaScriptEnabled(true);
        } else {
            MLog.verbose(this, "applyWebViewFeature: support false");
            this.webView.getSettings().setJavaScriptEnabled(false);
        }

        if (hasFeature(FEATURE_CLEAR_CACHE)) {
            MLog.verbose(this, "applyWebViewFeature: clear cache");
        }
        // 3. cache
        applyCacheSettings();
        if (hasFeature(FEATURE_CLEAR_FORM)) {
            MLog.verbose(this, "applyWebViewFeature: clear from data");
            // Form data and history are cleared when the settings are applied, not on each page
            // load.
            webView.clearFormData();
        }
        if (hasFeature(FEATURE_CLEAR_HISTORY)) {
            MLog.verbose(this, "applyWebViewFeature: clear history");
            webView.clearHistory();
        }
        // These display and zoom settings are applied whatever the mask holds.
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true); // 设置支持缩放
        webView.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
        webView.getSettings().setDisplayZoomControls(false);// 设置不显示缩放工具
        webView.getSettings().setUseWideViewPort(true);

        String userAgentString = webView.getSettings().getUserAgentString();
        userAgentString = userAgentString + buildUserAgentSuffix();
        webView.getSettings().setUserAgentString(userAgentString);
    }

    /**
     * 配置cache相关参数
     */
    private void applyCacheSettings() {
        // With FEATURE_ENABLE_CACHE the WebView uses its default cache policy and the application
        // cache; without it, LOAD_NO_CACHE forces network loads and the app cache is turned off.
        if (hasFeature(FEATURE_ENABLE_CACHE)) {
            MLog.verbose(this, "applyWebViewFeature: enable cache");
            // Below API 11 the older LOAD_NORMAL mode is chosen instead of LOAD_DEFAULT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // For API level 11+
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
            this.webView.getSettings().setAppCacheEnabled(true);
            // 设置缓存路径
            if (activity != null) {
                String cacheDir = activity.getFilesDir().getAbsolutePath() + CACHE_DIR_NAME;
                webView.getSettings().setAppCachePath(cacheDir);
            }
        } else {
            MLog.verbose(this, "applyWebViewFeature: disable cache");
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.webView.getSettings().setAppCacheEnabled(false);
        }
        // DOM storage, databases and geolocation are enabled regardless of the mask, so pages can
        // always ask for location and the chrome client's prompt decides.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
    }

    /**
     * True only when every bit of the argument is set. With the default 17, hasFeature(FEATURE_JS)
     * gives (17 & 1) == 1, true, while hasFeature(FEATURE_CLEAR_FORM) gives 17 & 32 = 0, false; a
     * combined argument needs all its bits.
     */
    public boolean hasFeature(int feature) {
        return (this.features & feature) == feature;
    }

    /**
     * Default client from the four-argument constructor; it is replaced when setWebViewClient is
     * called, as WebViewFragment does.
     */
    class YYLocalWebViewClient extends YYWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webViewV2, String url) {
            MLog.verbose(TAG, "xuwakao, WebViewClient shouldOverrideUrlLoading webView =" + webViewV2 + ",---url = %s", url);
            // Every navigation is loaded into this same WebView.
            webViewV2.loadUrl(url);
            return super.shouldOverrideUrlLoading(webViewV2, url);
        }

        @Override
        public void onReceivedError(WebView webViewV2, int errorCode, String description, String failingUrl) {
            MLog.info(TAG, "WebViewClient onReceivedError failingUrl = " + failingUrl + " errorCode = " + errorCode + " description = " + description, "");
            // hasError records that a load failed; the activity, when present, switches to its
            // network-error view.
            hasError = true;
            if (activity != null) {
                activity.showNetworkErrorFragment();
            }
        }
    }

    /**
     * Mostly defers to WebChromeClient, adding console logging, title updates and the geolocation
     * prompt.
     */
    class YYWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            MLog.verbose(this, "javascript console:" + consoleMessage.message() + ",lineNumber=" + consoleMessage.lineNumber() + ",messageLevel=" + consoleMessage.messageLevel());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            MLog.verbose(this, "xuwakao, title = " + title);
            super.onReceivedTitle(view, title);
            if (titleFragment != null) {
                // When the listener reports close-back layout type 1, the title is fixed to that
                // text, and the page title, right icon and click listener are not applied.
                if (titleFragment.getListener() != null && titleFragment.getListener().getCloseBackLayoutType() == 1) {
                    titleFragment.setTitle("绑定手机号");
                } else {
                    titleFragment.setTitle(title);
                    // titleRightIcon is read at each title change, so setTitleRightIcon must be
                    // called before the page title arrives for it to show on that load.
                    titleFragment.setRightIcon(titleRightIcon);
                    titleFragment.setRightClickListener(titleRightClickListener);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            MLog.verbose(this, "xuwakao, newProgress = " + newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            MLog.info(TAG, "onGeolocationPermissionsShowPrompt");
            // The web view's own context is the host activity, also in WebViewFragment.
            Context context = webView.getContext();
            // A dialog cannot be shown without a live Activity, so the request is denied at once.
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                callback.invoke(origin, false, false);
                return;
            }
            // OK grants, while Cancel or dismissing with back denies. Retain is always false, so
            // the answer is not remembered and the next request prompts again.
            new AlertDialog.Builder(context)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }


    /**
     * Built from the app's version info, giving for example " Peiwan,YY(ClientVersion:<simple
     * version>,ClientVerCode:<full version>)"; the leading space separates it from the stock agent
     * it is appended to.
     */
    public static String buildUserAgentSuffix() {
        VersionUtil.Ver clientVerObject = VersionUtil.getLocalVer(AppContextHolder.getInstance().getAppContext());
        String simpleVersion = clientVerObject.getSimpleVersion(); // 简单版本
        String version = clientVerObject.toString(); // 完整版本

        StringBuilder userAgent = new StringBuilder();
        userAgent.append(" Peiwan");
        userAgent.append(",");

        userAgent.append("YY");
        userAgent.append("(");
        userAgent.append("ClientVersion:");
        userAgent.append(simpleVersion);
        userAgent.append(",");
        userAgent.append("ClientVerCode:");
        userAgent.append(version);
        userAgent.append(")");
        return userAgent.toString();
    }

    /** Shows the string resId at the right of the title bar; a tap on it goes to the title's listener. */
    public void setRightTitle(int resId) {
        // A resId of zero or less is ignored, as is any call on a helper without a title fragment.
        if (titleFragment != null && resId > 0) {
            titleFragment.setRightText(resId);
            titleFragment.setRightClickListener(titleRightClickListener);
        }
    }

    private int titleRightIcon;

    public void setTitleRightIcon(int drawableId) {
        this.titleRightIcon = drawableId;
    }


    /**
     * Forwards a right-side tap to the title fragment's listener and does nothing when either is
     * missing; both setRightTitle and onReceivedTitle attach it.
     */
    private View.OnClickListener titleRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (titleFragment != null
                    && titleFragment.getListener() != null) {
                titleFragment.getListener().onCommonTitleRightClicked(v);
            }
        }
    };


}
