/*
 * A WebChromeClient that logs console and custom-view events outside release builds and forwards
 * title, file chooser and custom-view events to an optional IAppearanceCallback. All
 * openFileChooser overloads, one per WebView signature at different platform levels, go through a
 * level-named helper into notifyFileChooser, which passes on only the ValueCallback, dropping
 * accept type and capture. The callback is set with setAppearanceCallback and may be null, in
 * which case forwarding is skipped while the default WebChromeClient behaviour still runs.
 */
package com.yy.mobile.ui.webviewutil;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yy.mobile.ui.webview.purewebview.IAppearanceCallback;
import com.yy.mobile.util.log.Logger2;

public class BaseWebChromeClient extends WebChromeClient {

    private IAppearanceCallback appearanceCallback;

    @Override public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    /**
     * Logs message, line and level only outside release builds, then returns the superclass
     * result, so the default console handling still decides.
     */
    @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (!Logger2.isReleaseVersion()) {
            Logger2.debug(this,"javascript console:"+consoleMessage.message() + ",lineNumber=" + consoleMessage.lineNumber() + ",messageLevel=" + consoleMessage.messageLevel());
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override public void onReceivedTitle(WebView webView, String title) {
        if (!Logger2.isReleaseVersion()) {
            Logger2.debug(this,"wvdev, title = " + title + ", mAppearanceCallack = " + appearanceCallback);
        }
        // Default handling runs before the callback is told of the new title.
        super.onReceivedTitle(webView, title);
        if (appearanceCallback != null) {
            appearanceCallback.onReceivedTitle(webView, title);
        }
    }

    public void openFileChooserJellyBean(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        /* JELLY_BEAN and above */
        Logger2.info(this,"call openFileChooser GTE JellyBean.");
        notifyFileChooser(uploadFile);
    }

    public void openFileChooserHoneycomb(ValueCallback<Uri> uploadFile, String acceptType) {
        /* HONEYCOMB~ICS */
        Logger2.info(this,"call openFileChooser GTE HoneyComb.");
        notifyFileChooser(uploadFile);
    }

    public void openFileChooserLegacy(ValueCallback<Uri> uploadFile) {
        /* LT HONEYCOMB */
        Logger2.info(this,"call openFileChooser LT HoneyComb.");
        notifyFileChooser(uploadFile);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        openFileChooserJellyBean(uploadFile, acceptType, capture);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooserHoneycomb(uploadFile, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        openFileChooserLegacy(uploadFile);
    }

    /**
     * With no appearance callback set, nothing is done with uploadFile here.
     */
    private void notifyFileChooser(ValueCallback<Uri> uploadFile) {
        if(!Logger2.isReleaseVersion()){
            Logger2.debug(this,"wvdev, uploadFile = " + uploadFile);
        }
        if (appearanceCallback != null) {
            appearanceCallback.openFileChooser(uploadFile);
        }
    }


    /**
     * Obtains the default poster to be used when playing a video.
     *
     * @return Bitmap The default poster.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    /**
     * Obtains a View to be displayed while buffering a video.
     *
     * @return View The View to be displayed while buffering a video
     */
    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // The superclass runs first, then the callback receives the same view and
        // CustomViewCallback.
        super.onShowCustomView(view, customViewCallback);
        if(!Logger2.isReleaseVersion()){
            Logger2.debug(this,"wvdev, onShowCustomView1 view = " + view);
        }

        if (appearanceCallback != null) {
            appearanceCallback.onShowCustomView(view, customViewCallback);
        }
    }

    @TargetApi(14)
    @Override public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
        // Below ICE_CREAM_SANDWICH the whole body is skipped; above it, the callback gets the
        // two-argument onShowCustomView, so requestedOrientation is not passed on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onShowCustomView(view, requestedOrientation, customViewCallback);
            if (appearanceCallback != null) {
                appearanceCallback.onShowCustomView(view, customViewCallback);
            }

            if(!Logger2.isReleaseVersion()){
                Logger2.debug(this,"wvdev, onShowCustomView2 view = " + view);
            }
        }
    }

    @Override public void onHideCustomView() {
        // The default hide runs before the callback is told, mirroring the show order.
        super.onHideCustomView();
        if(!Logger2.isReleaseVersion()){
            Logger2.debug(this,"wvdev, onHideCustomView");
        }
        if (appearanceCallback != null) {
            appearanceCallback.onHideCustomView();
        }
    }

    /**
     * May be replaced or set to null at any time; every forwarding site checks for null.
     */
    public void setAppearanceCallback(IAppearanceCallback appearanceCallback) {
        this.appearanceCallback = appearanceCallback;
    }
}
