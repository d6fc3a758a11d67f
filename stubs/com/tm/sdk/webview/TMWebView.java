// Stand-in for the free-data SDK's com.tm.sdk.webview.TMWebView: a web view whose no-argument loadUrl opens the free-data order page.
package com.tm.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tm.sdk.proxy.ProxyApi;

public class TMWebView extends WebView {

    public TMWebView(Context context) {
        super(context);
        init();
    }

    public TMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void loadUrl() {
        loadUrl(ProxyApi.getOrderUrl());
    }
}
