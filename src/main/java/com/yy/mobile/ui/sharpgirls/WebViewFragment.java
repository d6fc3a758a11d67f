/*
 * Hosts a pull-to-refresh WebView inside a fragment and connects page scripts to native code
 * through two JavaScript bridges, a chain of URL-filter clients and core event callbacks. onCreate
 * copies the arguments. On a fresh start, onCreateView builds the view and creates the
 * YYWebViewClient, the ApiChannel and the JavaScriptInterface. After a restore from saved state,
 * that setup moves to onActivityCreated, which also reads back the saved URL and web cache.
 * onResume loads a URL only when it differs from currentUrl, which the client callbacks keep
 * current as pages start, finish or are overridden. Picker results reach onActivityResult, become
 * base64 thumbnail JSON on a background executor, and go back to the page on the main thread as
 * javascript: URLs.
 */
package com.yy.mobile.ui.sharpgirls;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.http.httpsparser.ImageUrlHelper;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.common.IJsSupportWebApi;
import com.yy.mobile.ui.home.BackHandledDispatcher;
import com.yy.mobile.ui.home.BackHandledListener;
import com.yy.mobile.ui.onepiece.bs2.OnUploadPicToBs2Callback;
import com.yy.mobile.ui.onepiece.bs2.UploadPic2Bs2Manager;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.mobile.ui.utils.js.bridge.IJavascriptCallback;
import com.yy.mobile.ui.utils.js.bridge.WVJSBridgeClient;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.ChannelModule;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.DataModule;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.DeviceModule;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.MobileAct;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.ShenQuDataModule;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.UiModule;
import com.yy.mobile.ui.webview.purewebview.IWebviewCommonMethod;
import com.yy.mobile.ui.webview.webviewclient.ClientParams;
import com.yy.mobile.ui.webview.webviewclient.CommonWebViewClient;
import com.yy.mobile.ui.webview.webviewclient.DoNothingClient;
import com.yy.mobile.ui.webview.webviewclient.PullAppClient;
import com.yy.mobile.ui.webview.webviewclient.PullBrowserClient;
import com.yy.mobile.ui.webview.webviewclient.SchemeDoNothingClient;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.javascript.JavaScriptInterface;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.download.DownLoadFileInfo;
import com.garvato.core.download.IDownLoadCore;
import com.garvato.core.live.IHomeCore;
import com.garvato.core.shake.IShakeClient;
import com.garvato.core.shake.IShakeCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.webview.IWebViewClient;
import com.garvato.core.webview.IWebViewCore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered for routing under a path. When the router creates it, the autowired url field is the
 * last fallback that onResume loads if neither currentUrl nor the load_url argument is set.
 * Besides serving as a page, the fragment can also fill a dialog-like overlay through showInDialog
 * and dismissDialog.
 */
@Route(path = "/Web/Features")
public class WebViewFragment extends BaseFragment implements BackHandledListener, IWebviewCommonMethod, IWebViewFragmentInterface {
    private final static String TAG = "WebViewFragment";

    /**
     * Prefixes matched with startsWith by reportPageStatistic and reportPageStatisticWithLogin.
     * Any page whose URL begins with one of them is counted under the matching label, and the
     * first match wins.
     */
    public static final String URL_NEWS = "https://www.fanclub.example/mobile/index.html";
    public static final String URL_FORUMS = "https://bbs.fanclub.example/forum.php";
    public static final String URL_MEMBERS = "https://www.fanclub.example/dream/member.html";
    /**
     * Argument keys read in onCreateView and onResume. KEY_IS_TRAN makes the WebView background
     * transparent and KEY_IS_INVISIBLE hides the root view. KEY_LOAD_POSITION is consulted only
     * when KEY_LOAD_SHARP_GIRLS is true.
     */
    public static final String KEY_LOAD_URL = "load_url";
    public static final String KEY_IS_TRAN = "is_tran";
    public static final String KEY_IS_INVISIBLE = "is_invisible";
    public static final String KEY_LOAD_POSITION = "load_position";
    public static final String KEY_LOAD_SHARP_GIRLS = "load_sharpGirls";
    public static final String KEY_WEBVIEW_FEATURE = "webview_feature";
    /**
     * Name under which JsOperation is exposed to page scripts, and only when the JS feature bit is
     * set. The JavaScriptInterface bridge is added under a separate fixed name in setupWebView.
     */
    public static final String JS_INTERFACE_NAME = "YYClient";
    /**
     * Holds currentUrl across recreation. Written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private static final String KEY_CURRENT_URL = "current_url";
    /**
     * 粉色背景
     */
    public static final String KEY_PINK_COLOR_BG = "PINK_COLOR_BG";
    /**
     * Saved pull-to-refresh flag. On restore it defaults to true when the key is missing.
     */
    public static final String KEY_WEB_VIEW_PULL = "WEB_VIEW_PULL";
    /**
     * 弹窗Fragment的tag
     */
    public static final String TAG_WEB_DIALOG_FRAGMENT = "web_dialog_fragment";

    /**
     * Query parameter of the initial URL whose value is appended to the WebView user agent by
     * applySelfDefUserAgent.
     */
    private static final String KEY_SELF_DEF_UA = "selfDefUA";
    /**
     * Result-intent extra holding picked file paths. Depending on the request code it is read
     * either as a string array or as a single string.
     */
    private static final String KEY_PHOTO_PATH = "portrait_clip_key";
    private static final String EVENT_ID_VIEW_RESUME = "1";
    /**
     * onResume parses EVENT_ID_VIEW_RESUME to an int and formats it into this pattern, giving the
     * quoted text '{"eventId":1}' that is passed to the callback the page registered for that id.
     */
    private static final String EVENT_JSON_FORMAT = "'{\"eventId\":%d}'";
    /**
     * First placeholder is the result type and the second is JSON text placed inside single quotes
     * and parsed on the page. The try/catch turns a script error into a console log instead of an
     * uncaught page error.
     */
    private static final String JS_UNIFIED_RESULT_PARSE_FORMAT = "javascript:try{window.unifiedResultToWeb('%s',JSON.parse('%s'));}catch(e){if(console)console.log(e)}";
    /**
     * Builds the result JSON by hand from type, code, message and data. The cancel path in
     * handlePictureTaker fills it with type 0, code 2, an empty message and data [].
     */
    private static final String JS_UNIFIED_RESULT_FORMAT = "javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}";
    /**
     * True from onCreateView until onDestroyView. getWebView returns null whenever it is false,
     * even if the WebView object still exists.
     */
    private boolean viewReady;
    private WebView webView;
    private ApiChannel apiChannel;
    private YYWebViewClient webViewClient;
    private WVJSBridgeClient.BridgeWebChromeClient chromeClient;
    /**
     * If nothing has been set by the time setupWebView runs, a SimpleAppearanceCallback is created
     * there. The field is read by the animation, error, page and height callbacks.
     */
    private AbsAppearanceCallback appearanceCallback;
    private IWebViewEventListener eventListener;
    private PullToRefreshWebView pullToRefresh;
    private String currentUrl;
    private IJsSupportWebApi jsSupportApi;
    /**
     * Head of the chain of filter clients built by attachClient. Each newly attached client
     * becomes the head and keeps the previous head as its parent.
     */
    private CommonWebViewClient commonClient;
    // 保存需要客户端触发的事件回调
    private Map<String, IApiModule.JsCallback> callbackMap;
    /**
     * The second placeholder receives JSONObject.toString without quotes, so the page method gets
     * an object literal rather than a string.
     */
    private static final String JS_INVOKE_WEB_METHOD_FORMAT = "javascript:try{window.YYApiCore.invokeWebMethod('%s',%s)}catch(e){if(console)console.log(e)}";

    /**
     * Modules added through addApiModule before jsInterface exists, keyed by module name.
     * setupWebView moves them into the interface and then empties the map.
     */
    private ConcurrentHashMap<String, IApiModule> pendingModules;

    /**
     * onPageFinish event
     */
    OnPageFinishListener pageFinishListener;

    @Autowired
    public String url;

    public void setOnPageFinishListener(OnPageFinishListener listener) {
        this.pageFinishListener = listener;
    }

    /**
     * Takes effect in onCreateView only if called before the view exists; showInDialog relies on
     * that. The flag is also saved and re-applied on restore, while notifyBooleanResult changes
     * the mode without touching it.
     */
    @Override
    public void setEnablePullRefresh(boolean b) {
        this.pullRefreshEnabled = b;
    }

    public static WebViewFragment newInstance(String url, boolean isTran) {
        return newInstance(url, isTran, false);
    }

    public static WebViewFragment newInstance(String url) {
        return newInstance(url, false);
    }

    /**
     * The URL is normalised through ImageUrlHelper.fixUrl before it is stored. The Bundle-only
     * overload stores arguments as given, which is how callers pass feature bits under
     * KEY_WEBVIEW_FEATURE.
     */
    public static WebViewFragment newInstance(String url, boolean isTran, boolean isInvisible) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LOAD_URL, ImageUrlHelper.fixUrl(url));
        bundle.putBoolean(KEY_IS_TRAN, isTran);
        bundle.putBoolean(KEY_IS_INVISIBLE, isInvisible);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * On first use, adds a container with a fixed id to the activity content and shows the
     * fragment in it. The container's GONE state serves as the "not showing" mark, so a call while
     * it is visible does nothing and fragments never stack.
     */
    public static void showInDialog(FragmentActivity activity, String webUrl) {
        View fragmentParent = activity.findViewById(R.id.dialog_webview_fragment);
        if (fragmentParent == null) {
            fragmentParent = new LinearLayout(activity);
            fragmentParent.setId(R.id.dialog_webview_fragment);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Colour with alpha, so the page below shows through the overlay behind the web
            // content.
            fragmentParent.setBackgroundColor(Color.parseColor("#80000000"));
            activity.addContentView(fragmentParent, layoutParams);
            // Starts GONE so the check below treats a newly made container the same as one hidden
            // by dismissDialog.
            fragmentParent.setVisibility(View.GONE);
        }
        if (fragmentParent.getVisibility() == View.GONE) {
            fragmentParent.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment webFragment = fragmentManager.findFragmentByTag(TAG_WEB_DIALOG_FRAGMENT);
            // A tagged fragment is reused only when it is neither added nor being removed. If it
            // is already added or being removed, the container is made visible with no transaction
            // at all.
            if (webFragment != null) {
                if (!(webFragment.isAdded() || webFragment.isRemoving())) {
                    WebViewFragment fragment = (WebViewFragment) webFragment;
                    fragment.setEnablePullRefresh(false);
                    fragmentManager.beginTransaction()
                            .replace(R.id.dialog_webview_fragment, fragment, TAG_WEB_DIALOG_FRAGMENT)
                            .commitAllowingStateLoss();
                }
            } else {
                // The feature value is the JS bit alone, so FEATURE_ENABLE_CACHE is absent and
                // applyCacheMode will choose LOAD_NO_CACHE for this overlay. The URL is stored
                // unnormalised, but onCreateView runs fixUrl on it anyway.
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_WEBVIEW_FEATURE, WebViewFragment.YYWebViewFeature.FEATURE_JS_ENABLED);
                bundle.putBoolean(KEY_IS_TRAN, true);
                bundle.putString(KEY_LOAD_URL, webUrl);
                WebViewFragment fragment = WebViewFragment.newInstance(bundle);
                // Set before the view is created, so onCreateView switches the pull-to-refresh
                // view to DISABLED.
                fragment.setEnablePullRefresh(false);
                fragmentManager.beginTransaction()
                        .replace(R.id.dialog_webview_fragment, fragment, TAG_WEB_DIALOG_FRAGMENT)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Hides the overlay container and removes the fragment if it is attached.
     * commitAllowingStateLoss lets this run after the activity state has been saved. Nothing
     * happens when the fragment has no activity or the container was never created.
     */
    public static void dismissDialog(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            FragmentActivity activity = fragment.getActivity();
            View fragmentParent = activity.findViewById(R.id.dialog_webview_fragment);
            if (fragmentParent != null) {
                fragmentParent.setVisibility(View.GONE);
                if (fragment.isAdded()) {
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public WebViewFragment() {
    }

    /**
     * Marker prefix that shouldOverrideUrlLoading strips before handling the remainder as a normal
     * URL.
     */
    final String clientLoadPrefix = "objc://clientLoadUrl/";

    /**
     * Starts as an empty bundle, so all getBoolean, getInt and getString reads return defaults
     * when the fragment has no arguments.
     */
    private Bundle argBundle = new Bundle();
    /**
     * Defaults to JS enabled plus cache enabled until arguments or setWebViewFeature replace the
     * bits.
     */
    private YYWebViewFeature webViewFeature = new YYWebViewFeature();

    private View progressView = null;
    private View dragView = null;
    private JavaScriptInterface jsInterface = null;
    /**
     * Set by onReceivedError and cleared by loadUrlInternal. onPageFinished uses it to choose
     * between showing the error view and marking the page loaded.
     */
    private boolean hasLoadError = false;
    /**
     * Becomes true once any page finishes without error. Offline pull-down shows the error view
     * only while this is still false.
     */
    private boolean pageLoaded = false;
    private boolean pullRefreshEnabled = true;
    /**
     * 标记 fragment 是否静默重建
     */
    private boolean restoredFromState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.info(this, "ebrook, this = " + this + ", onCreate");
        super.onCreate(savedInstanceState);

        // Arguments are kept by reference, so changes made to the bundle later by the caller are
        // visible here.
        Bundle argument = getArguments();
        if (argument != null) {
            argBundle = argument;
        }
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_web, container, false);
        // A WebView left from an earlier view is destroyed before the field is pointed at the one
        // inside the new layout.
        if (webView != null) {
            webView.destroy();
        }

        dragView = root.findViewById(R.id.webview_drag);

        pullToRefresh = (PullToRefreshWebView) root.findViewById(R.id.ptr_webview);
        pullToRefresh.setOnRefreshListener(refreshListener);
        if (!pullRefreshEnabled) {
            pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        webView = pullToRefresh.getRefreshableView();
        // A transparent colour alone may leave a drawable painted. When a background drawable
        // exists its alpha is also set to zero; getBackground can return null, which is only
        // logged.
        if (argBundle.getBoolean(KEY_IS_TRAN)) {
            webView.setBackgroundColor(0x00000000);
            if (webView.getBackground() == null) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "tmarsh getBackground=null");
                }
            } else {
                webView.getBackground().setAlpha(0);
            }
        }

        // Logs free memory and turns remote content debugging on only when the environment's web
        // setting is Debug, on API 19 or later. Any exception here is logged and view creation
        // continues.
        try {
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            Logger2.info(this, "oncreateview the current memory left:" + mi.availMem);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Env.getInstance().getWebSetting() == Env.WebSetting.Debug) {
                    WebView.setWebContentsDebuggingEnabled(true);
                } else {
                    WebView.setWebContentsDebuggingEnabled(false);
                }
            }
        } catch (Exception e) {
            Logger2.error(this, "webviewfragment setWebContentsDebuggingEnabled is error, error message is:" + e.getMessage());
        }

        viewReady = true;
        progressView = root.findViewById(R.id.progress);
        // The initial URL is normalised here as well, because the Bundle-only newInstance and
        // showInDialog store it raw.
        String url = ImageUrlHelper.fixUrl(argBundle.getString(KEY_LOAD_URL));
        Logger2.info(this, "ebrook, this = " + this + ", oncreateview ,url = " + url);
        // Feature bits from the arguments override the defaults, and any setWebViewFeature call,
        // only when the key is present.
        if(argBundle.containsKey(KEY_WEBVIEW_FEATURE)){
            webViewFeature.setFeatures(argBundle.getInt(KEY_WEBVIEW_FEATURE));
        }

        // 如果savedInstanceState不为空表示本fragment重建，由onActivityCreated初始化WebView
        if (savedInstanceState == null) {
            // Order matters. setupWebView installs the client created first. It also rewrites the
            // user agent, so applySelfDefUserAgent must run after it to keep its suffix at the
            // end. Filter parsing needs the client chain fields, which exist from construction.
            try {
                initWebViewClient(url);
                setupWebView();
                parseFilterParams(url);
                applySelfDefUserAgent(url);
            } catch (Exception e) {
                //捕获WebView初始化异常
                Logger2.exception(this, e);
            }
        }
        // The view stays in the layout but is invisible, so the page still loads and runs while
        // hidden.
        if (argBundle.getBoolean(KEY_IS_INVISIBLE)) {
            root.setVisibility(View.INVISIBLE);
        }

        // Registers for back presses when the host dispatches them. notifyDone later pops this
        // listener by the fragment's hashCode.
        if (getActivity() instanceof BackHandledDispatcher) {
            ((BackHandledDispatcher) getActivity()).pushBackPressedListener(this);
        }

        return root;
    }

    /**
     * The selfDefUA value is concatenated without a separator. For example, a user agent "X" and
     * selfDefUA=Y give "XY". Nothing changes when the URL is empty or the parameter is missing or
     * empty.
     */
    private void applySelfDefUserAgent(String url) {
        if (!StringUtils3.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String selfDefUA = uri.getQueryParameter(KEY_SELF_DEF_UA);
                if (!TextUtils.isEmpty(selfDefUA)) {
                    String userAgentString = webView.getSettings().getUserAgentString();
                    userAgentString = userAgentString + selfDefUA;
                    webView.getSettings().setUserAgentString(userAgentString);
                }
            }
        }
    }

    /**
     * Called from onPageFinished when downloads are enabled. A pull-down refresh clears the
     * listener, so it is installed again when the next page finishes.
     */
    public void setDownloadListener() {
        if (webView != null) {
            webView.setDownloadListener(new WebViewDownLoadListener());
        }
    }

    /**
     * Hands each download URL to whatever activity handles ACTION_VIEW for it. A failure toast
     * appears if none resolves, and nothing happens once the fragment is detached.
     */
    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Logger2.info(this, "url=" + url);
            Logger2.info(this, "userAgent=" + userAgent);
            Logger2.info(this, "contentDisposition=" + contentDisposition);
            Logger2.info(this, "mimetype=" + mimetype);
            Logger2.info(this, "contentLength=" + contentLength);

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (getActivity() != null) {
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Logger2.info(this, "can not found activity by this intent:" + intent);
                    Toast.makeText(WebViewFragment.this.getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns null whenever no appearanceCallback is set, even if an eventListener exists. When
     * both exist, the eventListener's animation replaces the one from appearanceCallback.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (appearanceCallback == null) {
            return null;
        } else {
            Animation animation = appearanceCallback.createAnimation(transit, enter, nextAnim);
            if (eventListener != null) {
                animation = eventListener.createAnim(transit, enter, nextAnim);
            }
            return animation;
        }
    }

    @Override
    public IWebViewEventListener getWebViewEventLister() {
        return eventListener;
    }

    @Override
    public void setWebViewEventLister(IWebViewEventListener aListener) {
        this.eventListener = aListener;
    }

    /**
     * Shows loading first. On restore it rebuilds the client and WebView that onCreateView
     * skipped, then gives both callbacks the root view once the view and activity are ready.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showLoading();

        if (savedInstanceState != null) {
            restoredFromState = true;
            // Brings back the values the page stored through putWebCache, plus any cached client
            // URIs, from before recreation.
            webCache = savedInstanceState.getBundle(KEY_WEB_CACHE);
            String url = savedInstanceState.getString(KEY_CURRENT_URL);
            // currentUrl is restored so that getLoadListener and pull-down refresh reload the page
            // that was showing.
            currentUrl = ImageUrlHelper.fixUrl(url);
            Logger2.info(this, "ebrook, WebViewFragment savedInstanceState not null, this = " + this + ", url = " + url + ", activity = " + getActivity());
            initWebViewClient(url);
            setupWebView();
            // Below HONEYCOMB the saved URL is loaded here with force.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                setUrl(url, true);
            }
            pullRefreshEnabled = (savedInstanceState.getBoolean(KEY_WEB_VIEW_PULL, true));
            if (!pullRefreshEnabled) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
        if (appearanceCallback != null) {
            appearanceCallback.onViewCreated(getView());
        }

        if (eventListener != null) {
            eventListener.onViewCreated(getView());
        }
    }

    /**
     * Key under which saveClientCache stores the picked-path JSON. getWebCache deletes it after
     * one read.
     */
    private static final String KEY_CLIENT_URIS_CACHE = "android_client_uris_cache";
    private static final String KEY_WEB_CACHE = "web_cache";
    /**
     * 保存webfragment的cache
     */
    private Bundle webCache;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // currentUrl may be null if nothing was loaded yet; onActivityCreated then restores null
        // and initWebViewClient receives null.
        outState.putString(KEY_CURRENT_URL, currentUrl);
        outState.putBoolean(KEY_WEB_VIEW_PULL, pullRefreshEnabled);
        if (webCache != null) {
            outState.putBundle(KEY_WEB_CACHE, webCache);
        }
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "ebrook, onSaveInstanceState = " + currentUrl + ", this = " + this);
        }
    }

    /**
     * Forces a reload of currentUrl even if unchanged. If currentUrl is null, setUrl shows the
     * empty-URL toast instead.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                setUrl(getCurrentUrl(), true);
            }
        };
    }

    /**
     * Releases the JS bridge and any still-queued modules first. The WebView is then detached from
     * its parent before destroy and the field cleared. After the superclass call, the ApiChannel
     * is unregistered from the core and destroyed, and the client is destroyed.
     */
    @Override
    public void onDestroy() {
        Logger2.info("kpl", "WebViewFragment onDestroy start");
        if (jsInterface != null) {
            jsInterface.release();
        }
        jsInterface = null;
        releaseApiModules();
        if (webView != null) {
            ViewGroup parentView = (ViewGroup) webView.getParent();
            if (parentView != null) {
                parentView.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        if (apiChannel != null) {
            apiChannel.unregisterCore();
            apiChannel.destroy();
            apiChannel = null;
        }

        if (webViewClient != null) {
            webViewClient.destroy();
        }
        if (webView != null) {
            WVJSBridgeClient.removeInterface(webView, JS_INTERFACE_NAME);
        }
        Logger2.info("kpl", "WebViewFragment onDestroy end");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        // Every resume step is skipped when there is no WebView, including the superclass
        // onResume.
        if (webView != null) {
            // A page that registered a callback for the view-resume event id is called with
            // {"eventId":1} on each resume.
            if (!StringUtils2.isEmptyMap(callbackMap)) {
                if (callbackMap.containsKey(EVENT_ID_VIEW_RESUME)) {
                    // 触发存在的事件回调
                    IApiModule.JsCallback dea1 = callbackMap.get(EVENT_ID_VIEW_RESUME);
                    if (dea1 != null) {
                        Logger2.info(this, "[invokeCallback].eventId=" + EVENT_ID_VIEW_RESUME);
                        dea1.call(String.format(EVENT_JSON_FORMAT, Integer.valueOf(EVENT_ID_VIEW_RESUME)));
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Logger2.info("kpl", "WebViewFragment onResume");
                webView.onResume();
            }
            super.onResume();
            // URL choice goes in order: the page currently shown, then the load_url argument, then
            // the autowired url field. setUrl without force then skips the load when that URL
            // already equals currentUrl.
            String url = null;
            if (getCurrentUrl() != null) {
                url = getCurrentUrl();
            } else {
                url = argBundle.getString(KEY_LOAD_URL);
            }
            if (url == null) {
                url = this.url;
            }
            // With the sharp-girls flag set, only the fragment at position 0 loads on resume and
            // the others wait to be loaded elsewhere.
            if (argBundle.getBoolean(KEY_LOAD_SHARP_GIRLS)) {
                if (argBundle.getInt(KEY_LOAD_POSITION) == 0) {
                    setUrl(url, false);
                }
            } else {
                Logger2.info("ebrook", "WebViewFragment setUrl");
                setUrl(url, false);
            }
            // Sends {"type":"onViewDidAppearEvent"} to the page's bridge event method on every
            // resume, whether or not a URL was loaded above.
            try {
                JSONObject object = new JSONObject();
                object.put("type", "onViewDidAppearEvent");
                String invokeStr = String.format(JS_INVOKE_WEB_METHOD_FORMAT, "onBridgeEvent", object);
                Logger2.info(TAG, "onViewDidAppearEvent invokeStr:" + invokeStr);
                webView.loadUrl(invokeStr);
            } catch (Exception e) {
                Logger2.error(this, "onViewDidAppearEvent error=" + e.getMessage());
            }
            // Shake detection is turned on here and off in onPause, but only while IHomeCore
            // reports isRefreshing.
            if (ICoreManagerBase.getCore(IHomeCore.class).isRefreshing()) {
                ICoreManagerBase.getCore(IShakeCore.class).turnShakeOn();
            }
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        // Mirrors onResume. The WebView is paused, and shake is switched off when the home core is
        // refreshing.
        if (webView != null) {
            super.onPause();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (!Logger2.isLogLevelAboveVerbose()) {
                    Logger2.verbose("kpl", "WebViewFragment onPause");
                }
                webView.onPause();
            }

            if (ICoreManagerBase.getCore(IHomeCore.class).isRefreshing()) {
                ICoreManagerBase.getCore(IShakeCore.class).turnShakeOff();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releasing the interface makes setupWebView build a new one with fresh modules next time.
     * Clearing viewReady makes getWebView return null from here on.
     */
    @Override
    public void onDestroyView() {
        releaseJsInterface();
        viewReady = false;
        super.onDestroyView();
    }

    /**
     * Dispatches by request code. 7100 reloads currentUrl without comparing it. 7200 runs the
     * page's reshPart function. 2001 completes the file chooser, 1010 uploads picked photos and
     * 1011 reports selected photos. Codes from 6101 to 6899 go to handlePictureTaker and all
     * others to handleBase64ImageResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,
                resultCode,
                data);
        if (requestCode == 7100) {
            loadUrlInternal(currentUrl);
        } else if (requestCode == 7200) {
            if (webView != null) {
                String loadUrl = "javascript:reshPart()";
                // Up to API 18 the script goes through loadUrl. Later versions use
                // evaluateJavascript and fall back to loadUrl if it throws.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webView.loadUrl(loadUrl);
                } else {
                    try {
                        webView.evaluateJavascript(loadUrl, null);
                    } catch (Exception e) {
                        Logger2.exception(this, e);
                        Logger2.info(this, "switch to call loadUrl");
                        webView.loadUrl(loadUrl);
                    }

                }
            }
        } else {
            Uri result = null;
            // A cancelled or empty pick delivers null, so the WebView's file callback is still
            // completed and the chooser can be opened again.
            if (requestCode == 2001) {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }
                Logger2.info(this, "ebrook, requestCode = " + requestCode + ", result = " + result);
                if (appearanceCallback != null && appearanceCallback.getFileCallback() != null) {
                    appearanceCallback.getFileCallback().onReceiveValue(result);
                }
            }
            if (requestCode == 1010) {
                // An empty list is sent when nothing was picked, so listeners waiting for
                // onUploadEnd still finish. The return also skips the thumbnail handlers below.
                if (data == null || data.getStringArrayExtra(KEY_PHOTO_PATH) == null) {
                    CoreManager.notifyClients(IWebViewClient.class, "onUploadEnd", new ArrayList<String>());
                    return;
                }
                String[] picturePath = data.getStringArrayExtra(KEY_PHOTO_PATH);
                // Starts the upload of the picked paths. The finished callback forwards the
                // returned list to IWebViewClient listeners as onUploadEnd.
                UploadPic2Bs2Manager uploadPic2Bs2Manager = new UploadPic2Bs2Manager(new OnUploadPicToBs2Callback() {
                    @Override
                    public void onUploadFinished(List<String> info) {
                        Logger2.info(TAG, "onUploadEnd:" + info);
                        CoreManager.notifyClients(IWebViewClient.class, "onUploadEnd", info);
                    }
                });
                uploadPic2Bs2Manager.startUpload(Arrays.asList(picturePath));
            }
            if (requestCode == 1011) {
                if (data == null || data.getStringArrayExtra(KEY_PHOTO_PATH) == null) {
                    CoreManager.notifyClients(IWebViewClient.class, "onOnePieceSelectPhotoResult", new ArrayList<String>());
                    return;
                }
                // The selected paths go to listeners unchanged, without thumbnails or uploading.
                CoreManager.notifyClients(IWebViewClient.class, "onOnePieceSelectPhotoResult", Arrays.asList(data.getStringArrayExtra(KEY_PHOTO_PATH)));
            }
            // Codes 2001, 1010 and 1011 also reach handleBase64ImageResult. Those codes fall to
            // its default branch, where type stays 0 and nothing is sent to the page.
            if (requestCode > 6100 && requestCode < 6900) {
                handlePictureTaker(requestCode, resultCode, data);
            } else {
                handleBase64ImageResult(requestCode, resultCode, data);

            }
        }
    }

    /**
     * Result code 0 or missing data reports a cancel to the page at once. Otherwise the paths are
     * picked by request code and the base64 JSON is built on the executor, then posted to the main
     * handler for loading into the WebView.
     */
    private void handlePictureTaker(final int requestCode, int resultCode, final Intent data) {
        if (webView != null) {
            if (resultCode == 0 || data == null) {
                final String loadUrl = String.format(JS_UNIFIED_RESULT_FORMAT, Integer.valueOf(0), 2, "", "[]");
                Logger2.info(this, "[handlePictureTaker].[cancel]");
                webView.loadUrl(loadUrl);
            } else {
                int type = 0;
                String[] paths = null;
                // 6101 and 6103 read a path array as types 1 and 3, and 6102 wraps a single path
                // as type 2. Any other code in the range sends type 0 with no paths, which the
                // worker reports as code 2.
                switch (requestCode) {
                    case 6101:
                        paths = data.getStringArrayExtra(KEY_PHOTO_PATH);
                        type = 1;
                        break;
                    case 6102:
                        String path = data.getStringExtra(KEY_PHOTO_PATH);
                        paths = new String[]{path};
                        type = 2;
                        break;
                    case 6103:
                        paths = data.getStringArrayExtra(KEY_PHOTO_PATH);
                        type = 3;
                        break;
                    default:
                        paths = new String[0];
                        type = 0;
                        break;
                }
                final String[] finalPaths = paths;
                final int pathType = type;
                // Encoding runs off the main thread. No paths gives code 2 with data []; otherwise
                // the result is code 1 with the JSON from WebViewUtils.imagePathsToBase64Json.
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int ret = 0;
                        String dataJson = "[]";
                        if (StringUtils2.isEmptyArray(finalPaths)) {
                            ret = 2;
                        } else {
                            dataJson = WebViewUtils.imagePathsToBase64Json(finalPaths);
                            ret = 1;
                        }

                        // 重建后保存客户端返回的文件路径
                        if (restoredFromState) {
                            saveClientCache(finalPaths, pathType);
                        }

                        if (mainHandler != null) {
                            final String finallydataJson = dataJson;
                            final int finallyret = ret;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again on the main thread because the WebView may
                                    // have been destroyed while encoding ran.
                                    if (webView != null) {
                                        String loadUrl = String.format(JS_UNIFIED_RESULT_FORMAT, pathType, finallyret, "", finallydataJson);
                                        Logger2.info(this, "[handlePictureTaker].type=" + pathType + ",len=" + loadUrl.length());
                                        webView.loadUrl(loadUrl);
                                    }
                                }
                            });
                        }
                    }
                }, 0);
            }
        }
    }

    /**
     * Clears restoredFromState first, so only the first result after a restore is cached, even if
     * paths are empty and nothing is stored. Two paths a and b with type 2 give
     * {"type":2,"uris":[{"uri":"a"},{"uri":"b"}]}.
     */
    private void saveClientCache(String[] paths, int type) {
        restoredFromState = false;
        if (webCache == null) {
            webCache = new Bundle();
        }
        JSONObject jsonObject;
        try {
            if (!StringUtils2.isEmptyArray(paths)) {
                jsonObject = new JSONObject();
                jsonObject.put("type", type);
                JSONArray uris = new JSONArray();
                for (int i = 0; i < paths.length; i++) {
                    JSONObject uri = new JSONObject();
                    uri.put("uri", paths[i]);
                    uris.put(uri);
                }
                jsonObject.put("uris", uris);
                webCache.putString(KEY_CLIENT_URIS_CACHE, jsonObject.toString());
            }
        } catch (Throwable t) {
            Logger2.error(this, "[SetClientCache].t=" + t);
        }
    }

    /**
     * Only RESULT_OK with data is handled. 2010 and 2011 read path arrays as types 3 and 2, while
     * 3010 and 3011 wrap a single path as types 4 and 5. Thumbnail JSON is built on the executor
     * and posted back; results with an unmatched code or no usable thumbnails are dropped.
     */
    private void handleBase64ImageResult(final int requestCode, int resultCode, final Intent data) {
        if (!(data == null || resultCode != Activity.RESULT_OK)) {
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int type = 0;
                    String goalJson = null;
                    switch (requestCode) {
                        case 2010:
                            String[] paths = data.getStringArrayExtra(KEY_PHOTO_PATH);
                            goalJson = buildImageThumbnailResult(paths);
                            type = 3;
                            if (restoredFromState) {
                                saveClientCache(paths, 3);
                            }
                            break;
                        case 2011:
                            String[] paths2 = data.getStringArrayExtra(KEY_PHOTO_PATH);
                            goalJson = buildImageThumbnailResult(paths2);
                            type = 2;

                            if (restoredFromState) {
                                saveClientCache(paths2, 2);
                            }
                            break;
                        case 3010:
                            String[] singlePaths = {data.getStringExtra(KEY_PHOTO_PATH)};
                            goalJson = buildImageThumbnailResult(singlePaths);
                            type = 4;

                            if (restoredFromState) {
                                saveClientCache(singlePaths, 4);
                            }
                            break;
                        case 3011:
                            String[] singlePaths2 = {data.getStringExtra(KEY_PHOTO_PATH)};
                            goalJson = buildImageThumbnailResult(singlePaths2);
                            type = 5;

                            if (restoredFromState) {
                                saveClientCache(singlePaths2, 5);
                            }
                            break;
                        default:
                            break;
                    }

                    if (mainHandler != null) {
                        final String finalgoalJson = goalJson;
                        final int finaltype = type;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is sent when no thumbnail could be built, the code was
                                // unmatched so type stayed 0, or the WebView is gone.
                                if (!StringUtils2.isEmpty(finalgoalJson) && webView != null && finaltype != 0) {
                                    String loadUrl = String.format(JS_UNIFIED_RESULT_PARSE_FORMAT, finaltype, finalgoalJson);
                                    Logger2.info(this, "[base64ImageToWeb].type=" + finaltype + ",len=" + loadUrl.length());
                                    webView.loadUrl(loadUrl);
                                }
                            }
                        });
                    }
                }
            }, 0);
        }
    }

    private String buildVideoThumbnailResult(String videoPath) {
        if (StringUtils2.isEmpty(videoPath)) {
            return null;
        }

        JSONObject videoJson = buildVideoThumbnailJson(videoPath);
        if (videoJson != null) {
            JSONArray result = new JSONArray();
            result.put(videoJson);
            Logger2.info("handleVideoThumbnailRetToWeb", "[ReturnBase64ImgToWeb].imgSizes=" + result.length());
            return result.toString();
        }
        return null;
    }

    /**
     * Builds a micro-kind video thumbnail, compresses it to PNG and returns
     * {"localFileName":path,"thumbnail":base64}. Returns null for an empty path, when no thumbnail
     * can be made, or when anything throws; in that last case the bitmap is recycled and the
     * stream closed.
     */
    public static JSONObject buildVideoThumbnailJson(String videoPath) {
        JSONObject jsonObject = null;
        if (StringUtils2.isEmpty(videoPath)) {
            Logger2.warn("handleVideoThumbnailToBase64", "[ReturnBase64ImgToWeb].videoPath is null");
        } else {

            ByteArrayOutputStream baos = null;
            Bitmap bitmap = null;
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                        MediaStore.Video.Thumbnails.MICRO_KIND);
                if (bitmap != null) {
                    JSONObject result = new JSONObject();
                    baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                    String base64 = Base64Utils.encode(baos.toByteArray(), 2);
                    result.put("localFileName", videoPath);
                    result.put("thumbnail", base64);
                    baos.flush();
                    baos.close();
                    bitmap.recycle();
                    jsonObject = result;
                }
            } catch (Throwable e) {
                Logger2.error("handleVideoThumbnailRetToWeb", "[handleVideoThumbnailRetToWeb].t=" + e + ",videoPath" + videoPath);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException ioe) {
                        Logger2.error("handleVideoThumbnailRetToWeb", "[handleVideoThumbnailRetToWeb].e=" + ioe);
                    }
                }
            }
        }
        return jsonObject;
    }

    /**
     * Decodes bounds first, then samples by the smaller of width/96 and height/96. For 4000x3000,
     * 4000/96=41 and 3000/96=31, so inSampleSize is 31. If either side is under 96 the quotient is
     * 0 and the size becomes 1. Names ending in jpg or jpeg, case-sensitive, compress as JPEG and
     * all others as PNG. Any throwable, including an undecodable file, yields null.
     */
    public static JSONObject buildImageThumbnailJson(String filePath) {
        JSONObject jsonObject = null;
        if (StringUtils2.isEmpty(filePath)) {
            Logger2.warn("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].imgPath is null");
        } else {
            Bitmap bitmap = null;
            ByteArrayOutputStream baos = null;
            try {
                BitmapFactory.Options og = new BitmapFactory.Options();
                og.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(filePath, og);
                og.inJustDecodeBounds = false;
                Logger2.info("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img origin  w=" + og.outWidth + ",h=" + og.outHeight);
                int ws = og.outWidth / 96;
                int hs = og.outHeight / 96;
                int temp = ws >= hs ? hs : ws;
                og.inSampleSize = temp > 0 ? temp : 1;
                baos = new ByteArrayOutputStream();
                bitmap = BitmapFactory.decodeFile(filePath, og);
                if (filePath.endsWith("jpg") || filePath.endsWith("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                }
                String base64 = Base64Utils.encode(baos.toByteArray(), 2);
                Logger2.info("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img now w=" + og.outWidth + ",h=" + og.outHeight + ",inSampleSize=" + og.inSampleSize + ",base64Img.size=" + base64.length() + ",base64Img=" + base64.substring(0, 50));
                jsonObject = new JSONObject();
                jsonObject.put("thumbnail", base64);
                jsonObject.put("localFileName", filePath);
                baos.close();
                bitmap.recycle();
            } catch (Throwable t) {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        Logger2.error("handleThumbnailRetToWeb", "[handleThumbnailRetToWeb].IOException=" + e.getMessage());
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                Logger2.error("handleThumbnailRetToWeb", "[handleThumbnailRetToWeb].e=" + t + ",imgs=" + filePath);
            }
        }
        return jsonObject;
    }

    /**
     * Collects the thumbnails that could be built and skips failed paths. Returns null when the
     * input is empty or nothing succeeded, which makes handleBase64ImageResult send nothing.
     */
    private String buildImageThumbnailResult(String[] paths) {
        if (paths != null && paths.length > 0) {
            JSONArray result = new JSONArray();
            for (int i = 0; i < paths.length; i++) {
                JSONObject json = buildImageThumbnailJson(paths[i]);
                if (json != null) {
                    result.put(json);
                }
            }

            if (result.length() > 0) {
                Logger2.info("handleThumbnailRetToWeb", "[ReturnBase64ImgToWeb].imgSizes=" + result.length());
                return result.toString();
            }
        }
        return null;
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginFail(CoreError e, ThirdType thirdType) {
        Logger2.info(this, "tmarsh onLoginFail");
    }

    /**
     * Tells the page about a successful login as a LoginEvent object carrying isSuccess true and
     * the uid, through the bridge event method.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        if (webView != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", "LoginEvent");
                object.put("isSuccess", true);
                object.put("uid", uid);
                String jsStr = String.format(JS_INVOKE_WEB_METHOD_FORMAT, "onBridgeEvent", object);
                webView.loadUrl(jsStr);
            } catch (Exception e) {
                Logger2.error(this, "tmarsh error=" + e.getMessage());
            }
        }
    }

    /**
     * Sends a LogoutEvent with no other fields to the page's bridge event method.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        if (webView != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", "LogoutEvent");
                String jsStr = String.format(JS_INVOKE_WEB_METHOD_FORMAT, "onBridgeEvent", object);
                webView.loadUrl(jsStr);
            } catch (Exception e) {
                Logger2.error(this, "tmarsh error=" + e.getMessage());
            }
        }
    }

    @Override
    public void setUrl(String url) {
        setUrl(url, false);
    }

    /**
     * force为true时即使与当前currentUrl相同也会重新加载
     *
     * @param url
     * @param force
     */
    @Override
    public void setUrl(String url, boolean force) {
        if (webView != null) {
            if (StringUtils2.isEmpty(url)) {
                Toast.makeText(getActivity(), getString(R.string.yy_web_null_error), Toast.LENGTH_LONG).show();
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "ebrook, setUrl, url is nulll");
                }
            } else {
                String realUrl = ImageUrlHelper.fixUrl(url);
                if (force) {
                    loadUrlInternal(realUrl);

                } else {
                    if (!realUrl.equals(currentUrl)) {
                        loadUrlInternal(realUrl);
                    }
                }
            }
        }
    }


    /**
     * Records the URL as current before loading, blocks network images until onPageFinished
     * unblocks them, and clears the error flag for the new load.
     */
    private void loadUrlInternal(String url) {
        Logger2.info(this, "ebrook, loadUrl, url = " + url);
        if (webView != null) {
            currentUrl = url;
            webView.getSettings().setBlockNetworkImage(true);
            webView.loadUrl(url);
            hasLoadError = false;
        }
    }

    /**
     * Online, the download listener is dropped until the next finish and currentUrl is reloaded
     * with force. Offline, the error view appears only if no page has loaded yet, and the refresh
     * indicator is completed 500 ms later.
     */
    private PullToRefreshBase.OnRefreshListener2<WebView> refreshListener = new PullToRefreshBase.OnRefreshListener2<WebView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
            if (isNetworkAvailable()) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "ebrook, WebViewClient onPullDownToRefresh url = " + currentUrl + ", this = " + this);
                }
                if (webView != null) {
                    webView.setDownloadListener(null);
                }
                setUrl(getCurrentUrl(), true);
            } else {
                //当前是没有网络的状态
                if (!pageLoaded) {
                    showNetworkErr();
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pullToRefresh.onRefreshComplete();
                    }
                }, 500);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            //不处理
        }

    };

    /**
     * Works before or after setupWebView. An existing chrome client gets the callback at once;
     * otherwise setupWebView uses it instead of creating a SimpleAppearanceCallback.
     */
    public void setAppearanceCallback(AbsAppearanceCallback callback) {
        appearanceCallback = callback;
        if (chromeClient != null) {
            chromeClient.setAppearanceCallack(appearanceCallback);
        }
    }

    /**
     * Must be set before setupWebView builds the interface, because the value is handed to
     * UiModule only when that module is constructed.
     */
    public void setJsSupportWebApi(IJsSupportWebApi aApi) {
        this.jsSupportApi = aApi;
    }

    /**
     * Read by applyWebViewFeature during setupWebView. A KEY_WEBVIEW_FEATURE argument read in
     * onCreateView overrides what this sets beforehand.
     */
    public void setWebViewFeature(int features) {
        webViewFeature.setFeatures(features);
    }

    /**
     * Creates a new client bound to the current WebView and initial URL, then an ApiChannel that
     * uses that client and uiDelegate and registers with the core. Each call replaces both without
     * releasing the previous pair.
     */
    private void initWebViewClient(String url) {
        webViewClient = new YYWebViewClient(webView, url);
        apiChannel = new ApiChannel(getActivity(), webViewClient, uiDelegate);
        if (apiChannel != null) {
            apiChannel.registerCore();
        }
    }

    /**
     * For input {"show":true,"label":"x","timeout":3000} the progress view shows "x", stays
     * cancelable and hides after 3000 ms. Missing fields default to an empty label, cancelable
     * true and 5000 ms, and a missing or false show hides the view.
     */
    private void handleProgressEvent(JSONObject params) {
        if (params.optBoolean("show", false)) {
            showProgress(params.optString("label", ""),
                    params.optBoolean("cancelable", true),
                    params.optInt("timeout", 5000));
        } else {
            hideProgressView();
        }
    }

    /**
     * Removes any pending hide so the new timeout counts from now. A negative timeout keeps the
     * view up until hidden some other way. A tap hides it only when cancelable.
     */
    private void showProgress(String label, final boolean cancelable, int timeout) {
        if (progressView != null) {
            mainHandler.removeCallbacks(hideProgressTask);
            TextView labelView = (TextView) progressView.findViewById(R.id.progress_label);
            labelView.setText(label);
            progressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelable) {
                        hideProgressView();
                    }
                }
            });
            if (timeout >= 0) {
                mainHandler.postDelayed(hideProgressTask, timeout);
            }
        }
        showProgressView();
    }

    /**
     * Receives requests from the ApiChannel and UiModule. Methods that touch views post their work
     * to the main handler or to the root view first.
     */
    private UIDelegate uiDelegate = new UIDelegate() {

        // Built on first request and kept, so repeated login prompts reuse one dialog.
        private Dialog loginDialog;

        @Override
        public void notifyJsonEventOne(final JSONObject data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleProgressEvent(data);
                }
            });
        }

        // Asks the user to log in. The positive button opens the login screen with the given
        // flags, and a dialog that is already showing is not shown twice.
        @Override
        public void notifyJsonEventTwo(JSONObject object) {
            if (loginDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            NavigationUtils.toLoginWithFlags(activity, true, false);
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setTitle(R.string.info_title);
                builder.setMessage(R.string.str_login_dlg_title);
                loginDialog = builder.create();
            }
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        }

        @Override
        public void notifyJsonEventThree(JSONObject object) {
        }

        // The page sends a height in dp with a floor of 80, converted to pixels with rounding.
        // Height 200 at density 3.0 gives 600.5 and then 600; height 50 is raised to 80 and gives
        // 240. A missing or non-numeric height is logged.
        @Override
        public void notifyJsonEventFour(final JSONObject heightJson) {
            // 改变fragment对应view的高度来调整webview的容器高度

            if (getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            String height = heightJson.get("height").toString();
                            int htmlHeight = Integer.parseInt(height);
                            int minHeight = 80;
                            if (htmlHeight > minHeight) {
                                minHeight = htmlHeight;
                            }
                            float scale = getActivity().getResources().getDisplayMetrics().density;

                            int yDPHeight = (int) (minHeight * scale + 0.5f);
                            if (appearanceCallback != null) {
                                //此处yDPHeight就是这次设置webview的height;
                                Logger2.info(this, "tmarsh height2=" + heightJson.toString() + ",yDPHeight=" + yDPHeight + ",scale=" + scale);
                                appearanceCallback.onHeightChanged(yDPHeight);
                            }
                            if (eventListener != null) {
                                eventListener.changeHeight(yDPHeight);
                            }
                        } catch (Exception e) {
                            Logger2.error(this, "tmarsh error=" + e.getMessage());
                        }
                    }
                });
            }
        }

        @Override
        public void notifyJsonEventFive(JSONObject object) {
        }

        // The file is queued with the download core only when checkNetToast reports true.
        @Override
        public void notifyDownloadInfo(DownLoadFileInfo info) {
            if (checkNetToast()) {
                CoreFactory.getCore(IDownLoadCore.class).addToDownloadQueue(info, -1);
            }
        }

        // Switches pull-from-start on or off directly, without changing pullRefreshEnabled, so
        // this choice is not saved or restored.
        @Override
        public void notifyBooleanResult(final Boolean present) {
            if (getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            if (present) {
                                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        }
                    }
                });
            }
        }

        // The page ends the overlay. The fragment stops receiving back presses, its host container
        // is hidden and the fragment is removed.
        @Override
        public void notifyDone() {
            if (getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkActivityValid() && getActivity() instanceof BackHandledDispatcher) {
                            ((BackHandledDispatcher) getActivity()).popBackPressedListener(WebViewFragment.this.hashCode());
                        }
                        WebViewFragment.dismissDialog(WebViewFragment.this);
                    }
                });
            }
        }
    };

    private void showProgressView() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressView() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the main looper, so worker threads can deliver results to the WebView through it
     * and progress timeouts run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            hideProgressView();
        }
    };

    /**
     * Only releases when a WebView still exists. onDestroy releases the interface itself
     * regardless of the WebView.
     */
    private void releaseJsInterface() {
        if (webView != null && jsInterface != null) {
            Logger2.info("kpl", "WebViewFragment releaseYYJSInterface");
            jsInterface.release();
            jsInterface = null;
        }
    }

    /**
     * Installs the client, applies feature bits, then builds the JavaScriptInterface once. It
     * holds the built-in modules, those registered with IWebViewCore, and finally the queued
     * modules. The user agent gets client info and the suffix appended, DOM storage is enabled,
     * and a new chrome client carrying the appearance callback is set.
     */
    @SuppressWarnings("deprecation")
    private void setupWebView() {
        webView.setWebViewClient(webViewClient);
        // 设置WebView属性
        applyWebViewFeature();
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);

        if (jsInterface == null) {
            jsInterface = new JavaScriptInterface(webView);
            jsInterface.addApiModule(new DataModule(dataCallback));
            jsInterface.addApiModule(DeviceModule.getInstance());
            jsInterface.addApiModule(MobileAct.getInstance());
            jsInterface.addApiModule(new UiModule(getActivity(), jsSupportApi, uiDelegate, this));
            jsInterface.addApiModule(ShenQuDataModule.getInstance());
            jsInterface.addApiModule(new ChannelModule());

            for (IApiModule i : ICoreManagerBase.getCore(IWebViewCore.class).getModules()) {
                jsInterface.addApiModule(i);
            }

            if (pendingModules != null) {
                // Each queued module first removes any module with the same name, so a module
                // passed to addApiModule wins over a built-in or core one.
                for (Map.Entry<String, IApiModule> entry : pendingModules.entrySet()) {
                    IApiModule module = entry.getValue();
                    if (module != null) {
                        jsInterface.removeApiModule(module.getModuleName());
                        jsInterface.addApiModule(module);
                    }
                }
                pendingModules.clear();
            }
        }
        // Added on every setup, even when the existing interface object is reused.
        webView.addJavascriptInterface(jsInterface, "AndroidJSInterfaceV2");

        webView.getSettings().setUseWideViewPort(true);
        // The user agent becomes the original string plus WVJSBridgeClient.getClientInfo plus
        // getUserAgentSuffix, in that order.
        String userAgent = webView.getSettings().getUserAgentString(); //append js-framework's information to user agent
        userAgent = userAgent + WVJSBridgeClient.getClientInfo() + getUserAgentSuffix();
        webView.getSettings().setUserAgentString(userAgent);

        settings.setDomStorageEnabled(true);//设置适应Html5 localstorage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, mixed-content compatibility mode is set so the WebView chooses
            // which insecure subresources to load instead of blocking them all.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        chromeClient = new WVJSBridgeClient.BridgeWebChromeClient();
        if (appearanceCallback == null) {
            appearanceCallback = new SimpleAppearanceCallback(getActivity());
        }
        chromeClient.setAppearanceCallack(appearanceCallback);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Ignores null modules and empty names. With a live interface, a module of the same name is
     * removed and the new one added. Before that, the module is queued, and a queued module with
     * the same name is dropped after onUnregister.
     */
    @Override
    public void addApiModule(IApiModule m) {
        if (m == null || TextUtils.isEmpty(m.getModuleName())) {
            return;
        }
        if (jsInterface != null) {
            jsInterface.removeApiModule(m.getModuleName());
            jsInterface.addApiModule(m);
        } else {
            if (pendingModules == null) {
                pendingModules = new ConcurrentHashMap<>();
            }
            IApiModule old = pendingModules.remove(m.getModuleName());
            if (old != null) {
                old.onUnregister();
            }
            pendingModules.put(m.getModuleName(), m);
        }
    }

    /**
     * Calls onUnregister on modules that were queued but never reached an interface, then discards
     * the queue.
     */
    private void releaseApiModules() {
        if (pendingModules != null) {
            for (Map.Entry<String, IApiModule> entry : pendingModules.entrySet()) {
                IApiModule module = entry.getValue();
                if (module != null) {
                    module.onUnregister();
                }
            }
            pendingModules.clear();
            pendingModules = null;
        }
    }

    /**
     * With the JS bit, JsOperation is exposed and JavaScript enabled; without it, JavaScript is
     * disabled, though setupWebView still adds its own bridge afterwards. Then the cache mode is
     * applied, form data and history are cleared when their bits are set, and render priority is
     * raised.
     */
    private void applyWebViewFeature() {
        if (webView == null) {
            Logger2.warn(this, "warnning: fail apply webview feature, target webview is null.");
            return;
        }

        // 设置js功能
        try {
            if (webViewFeature.hasFeature(YYWebViewFeature.FEATURE_JS_ENABLED)) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "applyWebViewFeature: support js true");
                }
                webView.addJavascriptInterface(new JsOperation(getActivity()), JS_INTERFACE_NAME);
                webView.getSettings().setJavaScriptEnabled(true);
            } else {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "applyWebViewFeature: support false");
                }
                webView.getSettings().setJavaScriptEnabled(false);
            }
        } catch (Throwable t) {
            Logger2.info(this, "t=" + t);
        }
        if (webViewFeature.hasFeature(YYWebViewFeature.FEATURE_CLEAR_CACHE) && !Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "applyWebViewFeature: clear cache");
        }

        applyCacheMode();

        // 清理表单缓存
        if (webViewFeature.hasFeature(YYWebViewFeature.FEATURE_CLEAR_FORM_DATA)) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "applyWebViewFeature: clear from data");
            }
            webView.clearFormData();
        }

        // 清理历史记录
        if (webViewFeature.hasFeature(YYWebViewFeature.FEATURE_CLEAR_HISTORY)) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "applyWebViewFeature: clear history");
            }
            webView.clearHistory();
        }

        // 提高渲染优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


    }

    /**
     * Combined with FEATURE_ENABLE_CACHE in applyCacheMode, so it must be set before setupWebView
     * runs.
     */
    private boolean cacheEnabled = true;
    public void setCacheEnabled(boolean b) {
        cacheEnabled = b;
    }

    /**
     * Caching needs both the feature bit and cacheEnabled. It uses LOAD_DEFAULT from HONEYCOMB on
     * and LOAD_NORMAL below; otherwise LOAD_NO_CACHE, as with showInDialog's JS-only feature
     * value.
     */
    private void applyCacheMode(){
        // 开启缓存功能
        if (webViewFeature.hasFeature(YYWebViewFeature.FEATURE_ENABLE_CACHE) && cacheEnabled) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "applyWebViewFeature: enable cache");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
        } else {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "applyWebViewFeature: disable cache");
            }
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    public ApiChannel getApiChannel() {
        return apiChannel;
    }

    /**
     * Called on page start. URLs that match none of the three prefixes, or are null or empty,
     * report nothing.
     */
    public void reportPageStatistic(String url) {
        if (url != null && url.length() != 0) {
            if (url.startsWith(URL_NEWS)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent("1931", "News");
            } else if (url.startsWith(URL_FORUMS)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent("1931", "Forums");
            } else if (url.startsWith(URL_MEMBERS)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent("1931", "Members");
            }
        }
    }

    /**
     * Called on page finish and reports the same labels as reportPageStatistic, with the current
     * user id added.
     */
    public void reportPageStatisticWithLogin(String url) {
        if (url != null && url.length() != 0) {
            if (url.startsWith(URL_NEWS)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1931", "News");
            } else if (url.startsWith(URL_FORUMS)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1931", "Forums");
            } else if (url.startsWith(URL_MEMBERS)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1931", "Members");
            }
        }
    }

    private static final String KEY_FILTER_ID_LIST = "selfDefFilterIdList";
    private static final String KEY_FILTER_SCHEME = "selfDefFilterScheme";

    /**
     * With selfDefFilterIdList=1,2 and selfDefFilterScheme=a!b, two ClientParams are built, one
     * for scheme a and one for scheme b, each with ids [1,2]. Each is passed to
     * addWebViweClientFilterList. feedappid is read in every case and is null when absent.
     * selfDefDownload=0 disables downloads only when both filter parameters are present.
     */
    private void parseFilterParams(String url) {
        if (!StringUtils3.isEmpty(url)) {
            Uri uri = Uri.parse(url.trim());
            String filterIdList = uri.getQueryParameter(KEY_FILTER_ID_LIST);
            String filterScheme = uri.getQueryParameter(KEY_FILTER_SCHEME);
            feedAppId = uri.getQueryParameter("feedappid");
            if (!StringUtils3.isEmpty(filterIdList) && !StringUtils3.isEmpty(filterScheme)) {
                String[] filters = filterIdList.split(",");
                if (filters != null && filters.length > 0) {
                    String[] schemes = filterScheme.split("!");
                    if (filters != null && filters.length > 0 && schemes != null && schemes.length > 0) {
                        for (int j = 0; j < schemes.length; j++) {
                            int length = filters.length;
                            ClientParams params = new ClientParams();
                            params.scheme = schemes[j];
                            params.filterIdList = new int[length];
                            for (int i = 0; i < length; i++) {
                                params.filterIdList[i] = StringUtils3.parseInt(filters[i]);
                            }
                            addWebViweClientFilterList(params);
                        }
                    }
                }
                String downloadFilter = uri.getQueryParameter("selfDefDownload");
                if ("0".equals(downloadFilter)) {
                    enableDownload = false;
                }
            }
        }
    }

    /**
     * Walks the ids from last to first. attachClient makes each new client the head, so for ids
     * [x,y] the client for y is attached first and the client for x ends as head with y's client
     * as parent. Ids that match none of the four types add nothing.
     */
    @Override
    public void addWebViweClientFilterList(ClientParams params) {
        if (params.filterIdList != null && params.filterIdList.length > 0) {
            int len = params.filterIdList.length;
            CommonWebViewClient client;
            for (int i = len - 1; i >= 0; i--) {
                int filterId = params.filterIdList[i];
                client = null;
                if (CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.APP) {
                    client = new PullAppClient();
                } else if (CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.BROWSER) {
                    client = new PullBrowserClient();
                } else if (CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.HOSTNOTHING) {
                    client = new DoNothingClient();
                } else if (CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.SCHEMENOTHING) {
                    client = new SchemeDoNothingClient();
                }
                if (client != null) {
                    client.setParams(params);
                    attachClient(client);
                }
            }
        }
    }

    /**
     * Replaced by parseFilterParams with the feedappid query value, which may be null.
     */
    private String feedAppId = "";

    /**
     * Cleared only by selfDefDownload=0 in parseFilterParams. When false, onPageFinished never
     * installs the download listener.
     */
    private boolean enableDownload = true;

    public String getFeedAppId() {
        return feedAppId;
    }

    /**
     * With no existing chain the target simply becomes the head; a null target also sets the head
     * to null. Otherwise the target keeps the old head as its parent.
     */
    private void attachClient(CommonWebViewClient target) {
        if (commonClient == null || target == null) {
            commonClient = target;
        } else {
            target.setParentClient(commonClient);
            commonClient = target;
        }
    }

    @Override
    public WebView getWebView() {
        // Null outside the view's lifetime, so callers never get a WebView whose view has been
        // torn down.
        return viewReady ? webView : null;
    }

    @Override
    public View getDragView() {
        return dragView;
    }

    /**
     * Same version split as the 7200 result code: loadUrl up to API 18, evaluateJavascript later
     * with loadUrl as a fallback if it throws.
     */
    @Override
    public void loadJavaScript(String js) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(js);
            } else {
                try {
                    webView.evaluateJavascript(js, null);
                } catch (Exception e) {
                    Logger2.exception(this, e);
                    Logger2.info(this, "switch to call loadUrl");
                    webView.loadUrl(js);
                }
            }
        }
    }

    /**
     * Backs DataModule. Page scripts use it to pass data to the event listener, keep values in
     * webCache across recreation, and register native event callbacks.
     */
    private DataModule.IDataCallback dataCallback = new DataModule.IDataCallback() {

        @Override
        public void sendWebData(String params) {
            if (eventListener != null) {
                eventListener.onActWebData(params);
            }
        }

        // An empty value removes the key instead of storing it. The bundle is created on first
        // write.
        @Override
        public void putWebCache(String key, String value) {
            Logger2.info(this, "[updateWebCache].key=" + key + ",value=" + value);

            if (webCache == null) {
                webCache = new Bundle();
            }

            if (StringUtils2.isEmpty(value)) {
                if (webCache.containsKey(key)) {
                    webCache.remove(key);
                }
            } else {
                webCache.putString(key, value);
            }
        }

        // The client-URI key is read once and then deleted, so each saved pick is returned to the
        // page a single time. Other keys stay until overwritten or removed.
        @Override
        public String getWebCache(String key) {
            String value = null;
            if (webCache != null && webCache.containsKey(key)) {
                value = webCache.getString(key);

                // 操作完数据清除客户端返回的Cache
                if (key.equals(KEY_CLIENT_URIS_CACHE)) {
                    webCache.remove(KEY_CLIENT_URIS_CACHE);
                }
            }

            return value;
        }

        /**
         * 客户端注册回调事件
         */
        @Override
        public void registerClientEvent(final String eventId, final IApiModule.JsCallback callback) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackMap == null) {
                            callbackMap = new HashMap<String, IApiModule.JsCallback>();
                        }
                        if (callback == null && callbackMap.containsKey(eventId)) {
                            Logger2.info(this, "[registerCallBackEvent].eventId=" + eventId + "  remove event");
                            callbackMap.remove(eventId);
                        } else {
                            Logger2.info(this, "[registerCallBackEvent].eventId=" + eventId + "  add event");
                            callbackMap.put(eventId, callback);
                        }
                    }
                });
            }
        }
    };

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * False until initWebViewClient has created a client.
     */
    public boolean isBridgeReady() {
        return webViewClient == null ? false : webViewClient.getPageReady();
    }

    public boolean hasLoadError() {
        return hasLoadError;
    }

    /**
     * Asks the page's askForHandlePopAction handler. Its result reaches the callback on the UI
     * thread. If the page has no such handler, the WebView goes back in history or, with no
     * history, the activity finishes. The event listener's handleBackAction is called at once
     * without waiting for the page.
     */
    public void registerBackCallback(final AbsAppearanceCallback callback) {
        if (apiChannel != null) {
            apiChannel.askForHandlePopAction(null, new IJavascriptCallback() {
                @Override
                public void onResult(final Object result) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onJsResult(result);
                        }
                    });
                }

                @Override
                public void onHandlerNotFound(String callbackId, final String handlerName) {
                    Logger2.warn(this, "ebrook, callbackId = " + callbackId + ", handlerName = " + handlerName);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("askForHandlePopAction".equals(handlerName)) {
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                } else {
                                    getActivity().finish();
                                }
                            }
                        }
                    });
                }
            });
            if (eventListener != null) {
                eventListener.handleBackAction();
            }
        }
    }

    /**
     * Exposed to pages only when the JS feature bit is set. finishActivity closes the host
     * activity and then opens the main screen.
     */
    class JsOperation {

        Activity activity;

        public JsOperation(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void finishActivity() {
            Logger2.info("rdn", "go back from webview to entrance");
            activity.finish();
            NavigationUtils.toMain2(activity);
        }
    }

    /**
     * Bit flags where hasFeature requires every requested bit. For features 0x11, hasFeature(0x01)
     * is true and hasFeature(0x21) is false because 0x20 is missing.
     */
    public static class YYWebViewFeature {
        public static final int FEATURE_JS_ENABLED = 0x01;
        public static final int FEATURE_FLAG_2 = 0x02;
        public static final int FEATURE_FLAG_4 = 0x04;
        public static final int FEATURE_CLEAR_CACHE = 0x08;
        public static final int FEATURE_ENABLE_CACHE = 0x10;
        public static final int FEATURE_CLEAR_FORM_DATA = 0x20;
        public static final int FEATURE_CLEAR_HISTORY = 0x40;

        /**
         * Default 0x11: JavaScript and caching on, with nothing cleared.
         */
        private int features = FEATURE_JS_ENABLED | FEATURE_ENABLE_CACHE;

        public YYWebViewFeature() {
        }

        public YYWebViewFeature(int feature) {
            this.features = feature;
        }

        public int getFeatures() {
            return features;
        }

        public void setFeatures(int features) {
            this.features = features;
        }

        public boolean hasFeature(int feature) {
            return (features & feature) == feature;
        }
    }

    /**
     * Base for appearance callbacks. A file-chooser request stores the WebView's callback and
     * opens a chooser with request code 2001, which onActivityResult answers through
     * getFileCallback. The remaining hooks default to no-ops, while height changes and back
     * results must be handled by subclasses.
     */
    public static abstract class AbsAppearanceCallback implements WVJSBridgeClient.BridgeWebChromeClient.AppearanceCallback {

        private Activity activity;
        private ValueCallback<Uri> fileCallback;

        public AbsAppearanceCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onFileChooserRequested(ValueCallback<Uri> uploadFile) {
            Logger2.info(this, "ebrook, uploadFile = " + uploadFile);
            fileCallback = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            // Started from the stored activity, not the fragment, with code 2001 so the chooser
            // result can be matched later.
            activity.startActivityForResult(Intent.createChooser(i, activity.getString(R.string.str_choose_operation)), 2001);
        }

        @Override
        public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {

        }

        @Override
        public void onCustomViewHidden() {

        }

        public ValueCallback<Uri> getFileCallback() {
            return fileCallback;
        }

        /**
         * The default null keeps the fragment's standard transition unless a subclass or the event
         * listener supplies one.
         */
        public Animation createAnimation(int transit, boolean enter, int nextAnim) {
            return null;
        }

        protected void onUrlChanged(String url) {
        }

        public void onUrlOverride(WebView view, String url) {
        }

        public void onPageFinished2(WebView webView, String url) {
        }

        public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        }

        public void onPageStarted2(WebView view, String url, Bitmap favicon) {
        }

        public void onViewCreated(View view) {
        }

        /**
         * Receives the height in pixels after the dp floor and density conversion in
         * notifyJsonEventFour.
         */
        public abstract void onHeightChanged(int yDPHeight);

        /**
         * Receives, on the UI thread, the value the page returns to askForHandlePopAction in
         * registerBackCallback.
         */
        protected abstract void onJsResult(Object result);

    }

    /**
     * Inner rather than static so it can reach the fragment's eventListener; its only real work is
     * forwarding page titles.
     */
    public class SimpleAppearanceCallback extends AbsAppearanceCallback {

        public SimpleAppearanceCallback(Activity activity) {
            super(activity);
        }

        @Override
        protected void onJsResult(Object result) {

        }

        @Override
        public void onHeightChanged(int yDPHeight) {

        }

        @Override
        public void onTitleChanged(WebView view, String str) {
            if (eventListener != null) {
                eventListener.onReceivedTitle(view, str);
            }
        }
    }

    /**
     * Hides the overlay container and removes this fragment, whether or not it was shown through
     * showInDialog.
     */
    @Override
    public void onBackPressed() {
        //退出Fragment
        dismissDialog(this);
    }

    /**
     * Yields text such as " Environment/Online NetType/<type> UserMode/Guest", with UserMode
     * Registered when logged in, appended to the user agent in setupWebView.
     */
    public String getUserAgentSuffix() {
        StringBuilder builder = new StringBuilder();
        builder.append(" Environment/")
                .append(getEnvironmentName())
                .append(" NetType/")
                .append(NetworkUtils.getNetType(getContext()))
                .append(" UserMode/").append(LoginUtil.isLoggedIn() ? "Registered" : "Guest");
        return builder.toString();
    }

    /**
     * Dev and Test URI settings report Preview, and every other setting reports Online.
     */
    public static String getEnvironmentName() {
        EnvUriSetting setting = EnvUriSetting.getUriSetting();
        return (setting == EnvUriSetting.Dev || setting == EnvUriSetting.Test) ? "Preview" : "Online";
    }

    /**
     * Forwards the shake start to the page's bridge event method as {"type":"onShakeStartEvent"}.
     */
    @CoreEvent(value = IShakeClient.class)
    public void onShakeStartEvent() {
        Logger2.info(TAG, "onShakeStartEvent()");
        if (webView != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", "onShakeStartEvent");
                String jsStr = String.format(JS_INVOKE_WEB_METHOD_FORMAT, "onBridgeEvent", object);
                Logger2.info(TAG, "onShakeStartEvent invokeStr:" + jsStr);
                webView.loadUrl(jsStr);
            } catch (Exception e) {
                Logger2.error(TAG, "onShakeStartEvent error=" + e.getMessage());
            }
        }
    }

    /**
     * Forwards the shake end to the page's bridge event method as {"type":"onShakeEndEvent"}.
     */
    @CoreEvent(value = IShakeClient.class)
    public void onShakeEndEvent() {
        Logger2.info(TAG, "onShakeEndEvent()");
        if (webView != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", "onShakeEndEvent");
                String jsStr = String.format(JS_INVOKE_WEB_METHOD_FORMAT, "onBridgeEvent", object);
                Logger2.info(TAG, "onShakeEndEvent invokeStr:" + jsStr);
                webView.loadUrl(jsStr);
            } catch (Exception e) {
                Logger2.error(this, "onShakeEndEvent error=" + e.getMessage());
            }
        }
    }

    /**
     * Bridge client that keeps currentUrl, the error and loaded flags, the download listener and
     * the statistics in step with page navigation, and fans each event out to the appearance
     * callback, the event listener and the page-finish listener.
     */
    class YYWebViewClient extends WVJSBridgeClient {

        private boolean resourceLoaded = false;

        YYWebViewClient(WebView webView, String url) {
            super(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "ebrook, WebViewClient shouldOverrideUrlLoading webView =" + view + ",---url = " + url);
            }
            if (url.startsWith(clientLoadPrefix)) {
                url = url.substring(clientLoadPrefix.length());
            }
            if (!StringUtils3.isEmpty(url) && url.startsWith("http")) {
                currentUrl = url;
            }
            if (appearanceCallback != null) {
                appearanceCallback.onUrlOverride(view, url);
            }
            if (eventListener != null) {
                eventListener.shouldOverrideUrlLoading(view, url);
            }
            if (commonClient != null) {
                CommonWebViewClient.LoadValue hasUrl = commonClient.handleUrl(view, url);
                if (CommonWebViewClient.LoadValue.TRUE.equals(hasUrl)) {
                    return true;
                } else if (CommonWebViewClient.LoadValue.FALSE.equals(hasUrl)) {
                    return false;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger2.info(this, "ebrook, WebViewClient onLoadResource url = " + url);
            super.onLoadResource(view, url);
            resourceLoaded = true;
        }

        /**
         * Marks the load as failed so onPageFinished shows the error view instead of setting
         * pageLoaded, then shows the error view right away and informs both callbacks.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger2.info(WebViewFragment.this, "ebrook, WebViewClient onReceivedError failingUrl = " + failingUrl + " errorCode = " + errorCode + " description = " + description);
            hasLoadError = true;
            showNetworkErr();
            if (appearanceCallback != null) {
                appearanceCallback.onReceivedError2(view, errorCode, description, failingUrl);
            }
            if (eventListener != null) {
                eventListener.onReceivedError(view, errorCode, description, failingUrl);
            }

        }

        /**
         * Local file URLs are not recorded as current, so a reload or saved state keeps pointing
         * at the last remote page.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger2.info(WebViewFragment.this, "ebrook, WebViewClient onPageStarted url = " + url + ",----WebView=" + view);
            super.onPageStarted(view, url, favicon);
            if (url != null && !url.contains("file://")) {
                currentUrl = url;
            }
            if (appearanceCallback != null) {
                appearanceCallback.onPageStarted2(view, url, favicon);
            }
            if (eventListener != null) {
                eventListener.onPageStarted(view, url, favicon);
            }
            reportPageStatistic(url);
        }

        /**
         * Ignored once the fragment is no longer added. Otherwise it records the URL, unblocks the
         * images that loadUrlInternal blocked, installs downloads if enabled, settles the error or
         * loaded state, ends the refresh indicator, and notifies the channel and all listeners
         * before reporting statistics.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onPageFinished(WebView view, String url) {
            if (!isAdded()) {
                return;
            }
            Logger2.info(this, "ebrook, WebViewClient onPageFinished url = " + url + ", channel = " + apiChannel + ",----WebView=" + view);
            currentUrl = url;
            view.getSettings().setBlockNetworkImage(false);

            if (enableDownload) {
                setDownloadListener();
            }

            super.onPageFinished(view, url);
            hideStatus();
            if (hasLoadError) {
                showNetworkErr();
            } else {
                pageLoaded = true;
            }
            if (pullToRefresh != null) {
                pullToRefresh.onRefreshComplete();
            }

            if (apiChannel != null) {
                apiChannel.onPageFinished(url);
            }

            if (appearanceCallback != null) {
                appearanceCallback.onPageFinished2(view, url);
            }
            if (pageFinishListener != null) {
                pageFinishListener.onPageFinished3(view, url);
            }
            if (eventListener != null) {
                eventListener.onPageFinished(view, url);
            }

            if (resourceLoaded) {
                resourceLoaded = false;
            }
            reportPageStatisticWithLogin(url);

            // 只记录是否存在cookie，不输出cookie内容
            CookieManager cookieManager = CookieManager.getInstance();
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "plugin.mobile.example cookies set:" + (cookieManager.getCookie("plugin.mobile.example") != null));
            }
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "mobile.example cookies set:" + (cookieManager.getCookie("mobile.example") != null));
            }
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "http://plugin.mobile.example cookies set:" + (cookieManager.getCookie("http://plugin.mobile.example") != null));
            }
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "oauth.10155.com cookies set:" + (cookieManager.getCookie("oauth.10155.com") != null));
            }
        }

    }

    /**
     * Set through setOnPageFinishListener and called from onPageFinished after the appearance
     * callback and before the event listener.
     */
    public static interface OnPageFinishListener {
        public void onPageFinished3(WebView videoView, String url);
    }

}
