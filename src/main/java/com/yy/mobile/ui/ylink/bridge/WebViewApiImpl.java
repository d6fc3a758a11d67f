/*
 * Implements the web view fragment bridge by building WebViewFragment and
 * WebviewCommonTitleFragment instances and handing them back typed as BaseLinkFragment. Each
 * create overload calls a WebViewFragment.newInstance variant, then applies the listener,
 * pull-refresh and cache settings on the new object before returning it. The accessor methods work
 * the other way round: they test a BaseLinkFragment's concrete type and downcast it. They return
 * null for any other type, so callers must null-check the result. The class has no fields, so no
 * state is shared between calls.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.widget.CommonTitleFragment;
import com.yy.mobile.ui.widget.WebviewCommonTitleFragment;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewTitleFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

public class WebViewApiImpl extends WebViewFragmentApi {

    /**
     * Plain factory: only the URL reaches the fragment, and this method sets no listener.
     */
    @Override
    public BaseLinkFragment createWebViewFragment(String url) {
        return WebViewFragment.newInstance(url);
    }

    @Override
    public BaseLinkFragment createWebViewFragment(String url, boolean isSetSimpleSecondPassUrl) {
        return WebViewFragment.newInstance(url, isSetSimpleSecondPassUrl);
    }

    /**
     * The settings are applied after newInstance and before returning, so the host receives a
     * fragment already wired to the listener. A null listener is passed on unchecked.
     */
    @Override
    public BaseLinkFragment createWebViewFragment(String url, IWebViewEventListener webLister, boolean enablePullRefresh) {
        WebViewFragment fragment = WebViewFragment.newInstance(url);
        fragment.setWebViewEventLister(webLister);
        fragment.setEnablePullRefresh(enablePullRefresh);
        return fragment;
    }

    @Override
    public BaseLinkFragment createWebViewFragment(String url, boolean isSetSimpleSecondPassUrl, IWebViewEventListener webLister, boolean enablePullRefresh) {
        WebViewFragment fragment = WebViewFragment.newInstance(url, isSetSimpleSecondPassUrl);
        fragment.setWebViewEventLister(webLister);
        fragment.setEnablePullRefresh(enablePullRefresh);
        return fragment;
    }

    /**
     * Same as the four-argument form plus setCacheEnabled; the three setters run on the same
     * object in a fixed order.
     */
    @Override
    public BaseLinkFragment createWebViewFragment(String url, boolean isSetSimpleSecondPassUrl, IWebViewEventListener webLister, boolean enablePullRefresh, boolean enableCache) {
        WebViewFragment fragment = WebViewFragment.newInstance(url, isSetSimpleSecondPassUrl);
        fragment.setWebViewEventLister(webLister);
        fragment.setEnablePullRefresh(enablePullRefresh);
        fragment.setCacheEnabled(enableCache);
        return fragment;
    }

    /**
     * Builds from a Bundle rather than a URL, so whatever the bundle carries decides the page.
     */
    @Override
    public BaseLinkFragment createWebViewFragment(Bundle bundle, IWebViewEventListener webLister, boolean enablePullRefresh) {
        WebViewFragment fragment = WebViewFragment.newInstance(bundle);
        fragment.setWebViewEventLister(webLister);
        fragment.setEnablePullRefresh(enablePullRefresh);
        return fragment;
    }

    @Override
    public WebView getWebView(BaseLinkFragment fragment) {

        if (fragment instanceof WebViewFragment) {
            return ((WebViewFragment) fragment).getWebView();
        }
        return null;
    }

    /**
     * The instanceof test names WebViewFragment but the cast names IWebViewFragmentInterface, so
     * this works only while WebViewFragment implements that interface; otherwise it throws
     * ClassCastException.
     */
    @Override
    public IWebViewFragmentInterface getWebViewFragmentMethod(BaseLinkFragment fragment) {
        if (fragment instanceof WebViewFragment) {
            return (IWebViewFragmentInterface) fragment;
        }
        return null;
    }

    /**
     * Passes both flags straight through; unlike the listener overloads, nothing is set
     * afterwards.
     */
    @Override
    public BaseLinkFragment createWebViewFragment(String url, boolean isPathName, boolean isSetSimplePageUrl) {
        return WebViewFragment.newInstance(url, isPathName, isSetSimplePageUrl);
    }

    /**
     * create common web view fragment
     *
     * @return fragment
     */
    @Override
    public BaseLinkFragment createWebViewTitleFragment() {
        return WebviewCommonTitleFragment.newInstance();
    }

    /**
     * get title fragment interface from fragment
     *
     * @param fragment title fragment
     * @return title fragment interface, or null if fragment is not a title fragment
     */
    @Override
    public IWebViewTitleFragmentInterface getWebViewTitleFragmentMethod(BaseLinkFragment fragment) {
        // Accepts any CommonTitleFragment, not only the WebviewCommonTitleFragment created above;
        // the cast succeeds only while that type implements IWebViewTitleFragmentInterface.
        if (fragment instanceof CommonTitleFragment) {
            return (IWebViewTitleFragmentInterface) fragment;
        }
        return null;
    }

    @Override
    public void attachWebDialogToActivity(FragmentActivity activity, String url) {
        WebViewFragment.showInDialog(activity, url);
    }
}
