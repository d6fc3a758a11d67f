/*
 * Claims as TRUE any URL that starts with the configured scheme, so it is never loaded, and passes
 * other URLs up the parent chain.
 */
package com.yy.mobile.ui.webview.webviewclient;

import android.webkit.WebView;

/**
 * 对于不做处理的scheme都拦截住，不加载网页
 */
public class SchemeDoNothingClient extends CommonWebViewClient {

    @Override public LoadValue handleUrl(WebView webView, String url) {
        LoadValue loadValue;
        if(params != null && url.startsWith(params.scheme)){
            loadValue = LoadValue.TRUE;
        }else{
            loadValue = super.handleUrl(webView,url);
        }
        return loadValue;
    }
}
