/*
 * Callbacks to the screen around a web view. PureWebviewCoreImpl forwards title, page start, page
 * finish and load errors to it, each after its event listener, and forwards progress to it alone.
 */
package com.yy.mobile.ui.webview.purewebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * What the screen that holds a web view does as its page loads: shows its title and progress,
 * opens a file chooser, and shows a full-screen view (a video) for it.
 */
public interface IAppearanceCallback {

    void onReceivedTitle(WebView webView, String title);

    /**
     * The progress as the web chrome client reports it, from 0 to 100.
     */
    void onProgressChanged(int newProgress);

    void onPageStarted(WebView webView, String url, Bitmap icon);

    void onPageFinished(WebView webView, String url);

    void onLoadResource(WebView webView, String url);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void openFileChooser(ValueCallback<Uri> uploadFile);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
