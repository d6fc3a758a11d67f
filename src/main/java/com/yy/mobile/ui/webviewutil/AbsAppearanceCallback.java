/*
 * Base IAppearanceCallback: page, resource, error and custom-view events are empty hooks for
 * subclasses, while a file chooser request starts a system content picker from the held Activity.
 * The pending ValueCallback is kept and exposed through getUploadCallback for whatever handles the
 * activity result, and subclasses must supply progress and result handling.
 */
package com.yy.mobile.ui.webviewutil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.webview.purewebview.IAppearanceCallback;
import com.yy.mobile.util.log.Logger2;

/**
 * Base implementation of {@link IAppearanceCallback} with empty page callbacks and a file chooser.
 */
public abstract class AbsAppearanceCallback implements IAppearanceCallback {

    private ValueCallback<Uri> uploadCallback;

    private Activity activity;

    public AbsAppearanceCallback(Activity activity) {
        this.activity = activity;
    }

    /** 触发此方法找有选择界面 */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        Logger2.info(this,"wvdev, uploadFile = " + uploadFile);

        // Replaces any earlier pending callback; only the latest request is kept.
        uploadCallback = uploadFile;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Request code 2001 comes back in the Activity's onActivityResult, where a result handler
        // must match it; the chooser title comes from a string resource.
        activity.startActivityForResult(Intent.createChooser(intent,activity.getString(R.string.str_choose_operation)),2001);
    }

    /**
     * This method is called to notify the app when the page start loading.
     *
     * @param webView the webview
     * @param url the url to loaded
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap icon) {
    }

    @Override
    public abstract void onProgressChanged(int newProgress);

    /**
     * Handles a load result.
     *
     * @param result object for operate result
     */
    protected abstract void handleResult(Object result);

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void onUrlLoaded(String url) {
    };

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onShowCustomView(android.view.View view, WebChromeClient.CustomViewCallback callback) {
    }

    /**
     * Empty hook, separate from onShowCustomView and not called in this class.
     */
    public void onCustomViewReady(View customView) {
    };


    @Override public void onHideCustomView() {
    }

    /**
     * Returns null by default; subclasses override it to supply an animation.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public ValueCallback<Uri> getUploadCallback() {
        return uploadCallback;
    }
}
