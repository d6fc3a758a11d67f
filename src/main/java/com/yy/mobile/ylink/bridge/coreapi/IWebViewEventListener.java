/*
 * Callbacks a web view fragment reports to its host: page start, finish, errors and titles, view
 * creation, back handling, height changes, animations and returned activity data. WebViewApiImpl
 * attaches one through setWebViewEventLister.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

public interface  IWebViewEventListener {

	public  Animation createAnim(int type,boolean enter,int duration);
	public void onReceivedTitle(WebView view, final String title);
	public void changeHeight(int mBackgroundRes);
	public void onPageStarted(WebView view, String url, Bitmap favicon);
	public void onPageFinished(WebView view, String url);
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	public void onViewCreated(View view);
	public void handleBackAction();
	/**
	 * Returns void, so the listener can observe a URL but cannot veto its loading.
	 */
	public void shouldOverrideUrlLoading(WebView view, String url);
	/**
	 * 返回url对应的Activity返回的数据
	 */
	public void onActWebData(String actWebData);
}
