/*
 * Operations a host can call on a web view fragment, for example after getting it from
 * WebViewApiImpl.getWebViewFragmentMethod. They reach the WebView and the drag view, swap the
 * event listener, toggle pull refresh, run JavaScript, register API modules and client filters,
 * and load a new URL.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.view.View;
import android.webkit.WebView;

import com.yy.mobile.ui.webview.webviewclient.ClientParams;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

public interface IWebViewFragmentInterface {

	public WebView getWebView();

	public IWebViewEventListener getWebViewEventLister();

	public void setWebViewEventLister(IWebViewEventListener webLister);

	public void setEnablePullRefresh(boolean enablePullRefresh);

	public void loadJavaScript(String js);

	public void addApiModule(IApiModule apiModule);

	public void addWebViweClientFilterList(ClientParams params);
	
	public void setUrl(String url);

	public void setUrl(String url, boolean addYYIfNeed);
	
	public View getDragView();

}
