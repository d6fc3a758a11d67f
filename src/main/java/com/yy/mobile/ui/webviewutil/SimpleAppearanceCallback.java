/*
 * Minimal concrete AbsAppearanceCallback: result, title and progress events are ignored, so only
 * the inherited file chooser behaviour does anything.
 */
package com.yy.mobile.ui.webviewutil;

import android.app.Activity;
import android.webkit.WebView;

public class SimpleAppearanceCallback extends AbsAppearanceCallback {

    public SimpleAppearanceCallback(Activity activity) {
        super(activity);
    }

    @Override protected void handleResult(Object result) {

    }

    @Override public void onReceivedTitle(android.webkit.WebView webView, String title) {

    }

    @Override public void onProgressChanged(int newProgress) {

    }
}
