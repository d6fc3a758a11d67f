/*
 * Contract for a self-contained web view component: it exposes its root view, the inner WebView
 * and the pull-to-refresh wrapper, loads URLs and JavaScript, takes event, appearance and
 * URL-filter hooks, and is torn down with release.
 */
package com.yy.mobile.ui.webview.purewebview;

import android.view.View;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.mobile.ui.webview.webviewclient.ClientParams;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;

public interface IPureWebview {

    void loadJavaScript(String jsStr);

    void setUrl(String url);

    /**
     * The overload without useCache leaves the caching choice to the implementation.
     */
    void setUrl(String url, boolean useCache);

    View getRootView();

    WebView getWebView();

    PullToRefreshWebView getPullToRefreshWebView();

    void setWebViewEventLister(IWebViewEventListener webViewEventLister);

    void release();

    void addWebViweClientFilterList(ClientParams params);

    void setAppearanceCallback(IAppearanceCallback appearanceCallback);

}
