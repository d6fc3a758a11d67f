/*
 * Abstract factory for web-view fragments, returned as BaseLinkFragment. The overloads take a url
 * or a Bundle, title-bar flags and an optional event listener. The getters take a fragment, so one
 * is created first and then passed back in to reach its WebView or its method interfaces. A
 * separate call attaches a web dialog to an activity along with a callback script string.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.yy.mobile.ui.BaseLinkFragment;

public abstract class WebViewFragmentApi extends BaseApi {

    public abstract BaseLinkFragment createWebViewTitleFragment();

    public abstract BaseLinkFragment createWebViewFragment(String url);

    /**
     * The overloads differ only in which options they pass. showTitlebar and showWebTitleBar are
     * separate flags and are not interchangeable.
     */
    public abstract BaseLinkFragment createWebViewFragment(String url, boolean showWebTitleBar);

    public abstract BaseLinkFragment createWebViewFragment(String url, boolean showTitlebar, boolean showWebTitleBar);

    public abstract BaseLinkFragment createWebViewFragment(String url, boolean showTitlebar, IWebViewEventListener mIWebViewEventListener, boolean showWebTitleBar);

    public abstract BaseLinkFragment createWebViewFragment(String url, IWebViewEventListener mIWebViewEventListener, boolean showWebTitleBar);

    public abstract BaseLinkFragment createWebViewFragment(Bundle bundle, IWebViewEventListener mIWebViewEventListener, boolean showWebTitleBar);

    public abstract WebView getWebView(BaseLinkFragment fragment);

    public abstract IWebViewTitleFragmentInterface getWebViewTitleFragmentMethod(BaseLinkFragment fragment);

    public abstract IWebViewFragmentInterface getWebViewFragmentMethod(BaseLinkFragment fragment);

    /**
     * This is the only overload with background-view and pull-to-refresh flags. Here
     * showWebTitleBar comes before the listener, the reverse of the order in the overload at 327.
     */
    public abstract BaseLinkFragment createWebViewFragment(String url, boolean showWebTitleBar, IWebViewEventListener mIWebViewEventListener, boolean showBackgroundView, boolean pullToRefreshWebView);

    public abstract void attachWebDialogToActivity(FragmentActivity activity, String callbackJs);
}
