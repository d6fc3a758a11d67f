/*
 * Base WebViewClient for this package: most callbacks defer to WebViewClient, a load error does
 * nothing, and every SSL error cancels the load. WebViewSettingHelp extends it for its default
 * client, and WebViewFragment overrides onPageFinished.
 */
package com.yy.peiwan.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YYWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * Left empty, so network failures are ignored unless a subclass overrides this;
     * YYLocalWebViewClient does, to flag the error and show the activity's error view.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {// 断网或者网络连接超时
    }
    
    @Override
    public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
        // refuse pages with an invalid certificate
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
