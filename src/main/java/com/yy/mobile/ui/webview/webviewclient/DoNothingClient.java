/*
 * Claims as TRUE any URL whose text contains the configured host anywhere, so it is not loaded;
 * other URLs go to the parent chain.
 */
package com.yy.mobile.ui.webview.webviewclient;

import android.webkit.WebView;

/**
 * 对于不做处理的域名都拦截住，不加载网页
 */
public class DoNothingClient extends CommonWebViewClient {

    @Override public LoadValue handleUrl(WebView webView, String url) {
        LoadValue loadValue;
        // Without params the client never claims a URL; url must be non-null.
        if(params != null && url.contains(params.host)){
            loadValue = LoadValue.TRUE;
        }else{
            loadValue = super.handleUrl(webView,url);
        }
        return loadValue;
    }
}
