/*
 * Builds PureWebview objects. Each wraps a WebView in a PullToRefreshWebView, turns on JavaScript
 * and DOM storage, and relays page events to two optional listeners, the event listener first and
 * the appearance callback second. Link filters added by the page keep matching urls from loading.
 * Pulling down reloads the page, and page finish or error ends the refresh. The frame, not the
 * inner web view, is the view to put in a layout.
 */
package com.yy.mobile.ui.webview.purewebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvato.core.AbstractBaseCore;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.mobile.ui.webview.webviewclient.ClientParams;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes plain web views: a web view (in a pull-to-refresh frame when asked for) with JavaScript
 * on, telling its listener and appearance callback as its page loads.
 */
public class PureWebviewCoreImpl extends AbstractBaseCore implements IPurewebviewCore {

    @Override
    public IPureWebview createWebview(Context context, PureWebviewUtil.BuilderParamter params) {
        // A set url is loaded right after construction with the given cache choice; otherwise the
        // caller loads it later through setUrl.
        PureWebview webview = new PureWebview(context, params);
        if (params.url != null) {
            webview.setUrl(params.url, params.useCache);
        }
        return webview;
    }

    private static final class PureWebview implements IPureWebview {

        private final PullToRefreshWebView refreshView;
        private final WebView webView;
        /**
         * Only grows: every filter added stays in force for all later urls.
         */
        private final List<ClientParams> filters = new ArrayList<>();
        /**
         * Both listeners may be null or set at any time; each callback checks them when the event
         * happens.
         */
        private IWebViewEventListener eventListener;
        private IAppearanceCallback appearanceCallback;

        PureWebview(Context context, PureWebviewUtil.BuilderParamter params) {
            refreshView = new PullToRefreshWebView(context);
            // The frame is always made; with pullToRefresh off it never starts a refresh.
            refreshView.setMode(params.pullToRefresh ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
            webView = refreshView.getRefreshableView();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
                @Override
                public void onRefresh(PullToRefreshBase<WebView> view) {
                    webView.reload();
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The event listener hears of every url, even ones a filter then blocks, and
                    // its return value is ignored.
                    if (eventListener != null) {
                        eventListener.shouldOverrideUrlLoading(view, url);
                    }
                    for (ClientParams filter : filters) {
                        // && binds tighter than ||, so a filter matches on its scheme prefix or on
                        // its host substring, each only when set. With scheme "myapp:", the url
                        // "myapp:open" matches. Returning true keeps the web view from loading the
                        // url; false lets it load.
                        if (filter.scheme != null && url.startsWith(filter.scheme)
                                || filter.host != null && url.contains(filter.host)) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (eventListener != null) {
                        eventListener.onPageStarted(view, url, favicon);
                    }
                    if (appearanceCallback != null) {
                        appearanceCallback.onPageStarted(view, url, favicon);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Ending the refresh here and on error keeps the pull spinner from staying up
                    // after a reload.
                    refreshView.onRefreshComplete();
                    if (eventListener != null) {
                        eventListener.onPageFinished(view, url);
                    }
                    if (appearanceCallback != null) {
                        appearanceCallback.onPageFinished(view, url);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    refreshView.onRefreshComplete();
                    if (eventListener != null) {
                        eventListener.onReceivedError(view, errorCode, description, failingUrl);
                    }
                    if (appearanceCallback != null) {
                        appearanceCallback.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (eventListener != null) {
                        eventListener.onReceivedTitle(view, title);
                    }
                    if (appearanceCallback != null) {
                        appearanceCallback.onReceivedTitle(view, title);
                    }
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (appearanceCallback != null) {
                        appearanceCallback.onProgressChanged(newProgress);
                    }
                }
            });
        }

        @Override
        public void loadJavaScript(String jsStr) {
            // Adds the javascript: prefix when it is missing, so "init()" is loaded as
            // "javascript:init()".
            webView.loadUrl(jsStr.startsWith("javascript:") ? jsStr : "javascript:" + jsStr);
        }

        @Override
        public void setUrl(String url) {
            setUrl(url, true);
        }

        @Override
        public void setUrl(String url, boolean useCache) {
            // The cache mode is a web view setting, so it also holds for later loads and reloads
            // until setUrl changes it.
            webView.getSettings().setCacheMode(useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
            webView.loadUrl(url);
        }

        @Override
        public View getRootView() {
            return refreshView;
        }

        @Override
        public WebView getWebView() {
            return webView;
        }

        @Override
        public PullToRefreshWebView getPullToRefreshWebView() {
            return refreshView;
        }

        @Override
        public void setWebViewEventLister(IWebViewEventListener listener) {
            this.eventListener = listener;
            // A new listener is told of the frame at once; null just removes the current one.
            if (listener != null) {
                listener.onViewCreated(refreshView);
            }
        }

        @Override
        public void release() {
            // After destroy the web view must not be used again.
            webView.stopLoading();
            webView.destroy();
        }

        @Override
        public void addWebViweClientFilterList(ClientParams params) {
            if (params != null) {
                filters.add(params);
            }
        }

        @Override
        public void setAppearanceCallback(IAppearanceCallback appearanceCallback) {
            this.appearanceCallback = appearanceCallback;
        }
    }
}
