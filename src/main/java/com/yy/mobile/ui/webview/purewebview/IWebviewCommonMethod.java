/*
 * Gives the page's JavaScript api the web view and a way to add link filters that keep matching
 * urls from loading.
 */
package com.yy.mobile.ui.webview.purewebview;

import android.webkit.WebView;

import com.yy.mobile.ui.webview.webviewclient.ClientParams;

/**
 * What the page's JavaScript api may ask of the web view that holds the page.
 */
public interface IWebviewCommonMethod {

    WebView getWebView();

    void addWebViweClientFilterList(ClientParams params);
}
