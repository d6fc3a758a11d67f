/*
 * Lets callers ask whether the quick recharge panel is up, and hand it the balance, whether a web
 * page opened it, and the WebView it reports back to.
 */
package com.yy.mobile.ui.shortcutRecharge;

import android.webkit.WebView;

/**
 * The quick recharge panel the live plug-in makes: shown over a page, with the user's balance, and
 * telling the page's web view when the recharge is done.
 */
public interface IShortCutRechargeController {

    boolean isShowing();

    /** Whether the panel was opened from a web page. */
    void setFromH5(boolean fromH5);

    void setBalance(int balance);

    void setWebView(WebView webView);
}
