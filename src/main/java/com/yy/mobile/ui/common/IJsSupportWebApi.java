/*
 * Lists the title-bar actions a screen hosting a web view carries out for page scripts, as
 * JsSupporttedPopupComponent does after passing itself to WebViewFragment: back button visibility,
 * the title text, and JSON requests that come with a JsCallback.
 */
package com.yy.mobile.ui.common;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

public interface IJsSupportWebApi {
    void showBackBtn();
    void hideBackBtn();

    void setNavigationBar(String jsonString, IApiModule.JsCallback callback);

    void showNobleRightButtonMore();

    void hideNobleRightButtonMore();

    void setNavigationBarTitle(String title);

    void setTitleWithBackground(String jsonString, IApiModule.JsCallback callback);

    void onShortCutPayDialog(String jsonString, IApiModule.JsCallback callback);

    void setNavigationBarAppearance(String jsonString, IApiModule.JsCallback callback);
}
