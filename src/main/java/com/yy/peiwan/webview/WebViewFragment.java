/*
 * Hosts a WebView inside a fragment whose root is a transparent RelativeLayout built in code. The
 * URL comes from the arguments Bundle in onCreate. onCreateView returns the empty root and queues
 * a message, and MyHandler then calls createWebView. That method adds the WebView with a centered
 * loading view, configures it through WebViewSettingHelp, registers the JavaScript bridge and
 * loads the URL. When a page finishes, the loading view is removed and the weakly held
 * CallBackNotify is told; onDestroy drops any queued creation message before destroying the
 * WebView.
 */
package com.yy.peiwan.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yy.common.javascript.JavaScriptInterface;
import com.yy.common.mLog.MLog;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.peiwan.webview.JsApiModule.DataModule;
import com.yy.peiwan.webview.JsApiModule.DeviceModule;
import com.yy.peiwan.webview.JsApiModule.UiModule;
import com.yy.peiwan.widget.PWLoadingView;

import java.lang.ref.WeakReference;

public class WebViewFragment extends BaseLinkFragment {

    private final static String WEB_URL_KEY = "WEB_URL";
    private final static String EXTRA_IS_TRAN_KEY = "extra_is_tran";
    private final static String EXTRA_IS_IN_VISIBLE_KEY = "extra_is_in_visible";

    private IWebViewEventListener eventListener;
    private boolean isTranEnabled;
    private boolean isInVisibleEnabled;


    public void setEventListener(IWebViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setTranEnabled(boolean tranEnabled) {
        isTranEnabled = tranEnabled;
    }
    public void setInVisibleEnabled(boolean inVisibleEnabled) {
        isInVisibleEnabled = inVisibleEnabled;
    }

    /**
     * Each factory stores its values under the same keys, and onCreate reads the URL back from
     * WEB_URL_KEY, so a fragment built here loads exactly this string.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEB_URL_KEY, url);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    public static WebViewFragment newInstanceWithTran(String url,boolean isTran) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEB_URL_KEY, url);
        bundle.putBoolean(EXTRA_IS_TRAN_KEY, isTran);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    public static WebViewFragment newInstanceWithTranAndVisible(String url,boolean isTran,boolean isInVisible) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEB_URL_KEY, url);
        bundle.putBoolean(EXTRA_IS_TRAN_KEY, isTran);
        bundle.putBoolean(EXTRA_IS_IN_VISIBLE_KEY, isInVisible);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * A null bundle leaves the fragment without arguments, so onCreate keeps url as the empty
     * string it was initialised with.
     */
    public static WebViewFragment newInstanceWithBundle(Bundle bundle) {
        WebViewFragment wbVF = new WebViewFragment();
        if (bundle != null) {
            wbVF.setArguments(bundle);
        }
        return wbVF;
    }

    public final static String FRAGMENT_NAME = WebViewFragment.class.getName();
    private RelativeLayout.LayoutParams loadingParams;

    private final String logTag = "WebViewFragment";
    private View rootLayout;
    private WebView webView = null;
    private String url = "";
    private PWLoadingView loadingView;
    private JavaScriptInterface jsInterface = null;
    private WebViewSettingHelp settingHelp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are restored with the fragment when it is re-created, so reading the URL here
        // also works then; a Bundle without the key yields null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(WEB_URL_KEY);
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        rootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Even with zero delay the message goes through the queue, so createWebView runs on a
        // later pass of the looper, after this method has returned and rootLayout is assigned.
        messageHandler.sendEmptyMessageDelayed(MSG_CREATE_WEB_VIEW, 0);
        return rootLayout;
    }

    public WebView getWebView() {
        return webView;
    }

    private static final int MSG_CREATE_WEB_VIEW = 1;

    /**
     * Can run more than once: the previous WebView is destroyed and jsInterface reset to null, so
     * initJsInterface builds a fresh bridge for the new view.
     */
    public void createWebView() {
        if (webView != null) {
            webView.destroy();
        }
        jsInterface = null;
        webView = new WebView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) rootLayout).addView(webView, params);

        // The loading view is added after the WebView, so it is drawn centered above it until
        // onPageFinished removes it.
        loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView = new PWLoadingView(getContext());
        ((ViewGroup) rootLayout).addView(loadingView, loadingParams);

        // Only FEATURE_JS is passed, so JavaScript is on and, lacking FEATURE_ENABLE_CACHE, the
        // cache mode becomes LOAD_NO_CACHE; with activity and title null, no error fragment, cache
        // path or title updates apply.
        settingHelp = new WebViewSettingHelp(webView , null, null, WebViewSettingHelp.FEATURE_JS);
        // setWebViewClient also installs a new chrome client and applies the feature settings at
        // once, so this single call configures the WebView.
        settingHelp.setWebViewClient(new YYWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // The callback is held weakly; if its owner has been collected, get() is null and
                // the notification is skipped.
                if (notifyCallback != null && notifyCallback.get() != null)
                    notifyCallback.get().onAction(ActionType.WebPageLoadFinish);

                if (rootLayout != null && loadingView != null) {
                    ((ViewGroup) rootLayout).removeView(loadingView);
                }
            }
        });
        // The bridge is registered before loadUrl so the page's scripts can reach it from the
        // first load.
        initJsInterface();
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Removing all pending messages stops a queued MSG_CREATE_WEB_VIEW from building a WebView
        // after the fragment is gone.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (notifyCallback != null) {
            notifyCallback.clear();
        }
        super.onDestroy();
    }

    private void loadUrlWithoutImages(final String url) {
        MLog.info(this, "wwd, loadUrl, url = " + url);
        if (webView != null) {
            // The setting stays on the WebView, so later loads on the same view also skip network
            // images.
            webView.getSettings().setBlockNetworkImage(true);// 禁止加载图片
            webView.loadUrl(url);
        }
    }

    private void initJsInterface() {
        // The null check makes this a no-op once a bridge exists for the current WebView;
        // createWebView clears jsInterface for each new view.
        if (jsInterface == null && webView != null) {
            jsInterface = new JavaScriptInterface(webView);
            jsInterface.addApiModule(new UiModule(getActivity(), uiDelegate, true));
            jsInterface.addApiModule(new DataModule(getActivity()));
            jsInterface.addApiModule(new DeviceModule());
            // Page JavaScript reaches the bridge under this global name, so renaming it breaks
            // every page that calls it.
            webView.addJavascriptInterface(jsInterface, "AndroidJSInterfaceV2");
        }
    }

    /**
     * Only the first callback is kept: once the reference exists, later calls are ignored, even
     * after onDestroy has cleared it. Because it is weak, the caller must hold the callback
     * strongly or it may never be notified.
     */
    public void setCallBackNotify(CallBackNotify cb) {
        if (notifyCallback == null) {
            notifyCallback = new WeakReference<>(cb);
        }
    }

    public enum ActionType {
        WebPageLoadFinish,
    }

    public interface CallBackNotify {
        void onAction(ActionType action);
    }

    private WeakReference<CallBackNotify> notifyCallback;

    /**
     * onRefreshEnableChanged only logs the value, posted to the WebView's thread, and does nothing
     * when no WebView exists yet.
     */
    public UIDelegate uiDelegate = new UIDelegate() {

        @Override
        public void onRefreshEnableChanged(final Boolean refreshEnable) {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        MLog.debug(logTag, "delegateRefreshEable=" + String.valueOf(refreshEnable));
                    }
                });
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    MyHandler messageHandler = new MyHandler(this);
    /**
     * Static and holding the fragment weakly, so a queued message does not keep the fragment
     * reachable; if the fragment has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<WebViewFragment> fragmentRef;
        MyHandler(WebViewFragment webViewFragment) {
            fragmentRef = new WeakReference<WebViewFragment>(webViewFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CREATE_WEB_VIEW:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().createWebView();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
