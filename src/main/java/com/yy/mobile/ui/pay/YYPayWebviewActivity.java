/*
 * Shows a payment web page whose URL arrives in the page_url intent extra. The title bar starts
 * with a loading label, then follows the page's title, and its back button closes the screen. Link
 * clicks are routed by the WebViewClient below.
 */
package com.yy.mobile.ui.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.Logger2;

/**
 * 支付的webview做个过渡
 */
public class YYPayWebviewActivity extends BaseActivity {

	public static final String EXTRA_PAGE_URL = "page_url";

	private WebView webView;
	private SimpleTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_webview);
		initTitleBar();
		initWebView();
		String pageUrl = getIntent().getStringExtra(EXTRA_PAGE_URL);
		// Without the extra, nothing is loaded and the title stays on the loading text.
		if (pageUrl != null) {
			webView.loadUrl(pageUrl);
		}
	}

	private void initTitleBar() {
		this.titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
		this.titleBar.setTitlte(getString(com.ixnofen.R.string.loading));
		this.titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	private void initWebView() {
		this.webView = (WebView) findViewById(com.ixnofen.R.id.webview);
		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleBar.setTitlte(title);
			}
		});
		this.webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				// A recharge_session bridge URL opens the target screen, schedules verification and
				// closes this page. A web link is loaded in this WebView; any other link (a payment
				// app's own scheme) is handed to the app that opens it.
				if (YYBridge.getInstance().handleBridgeUrlQuietly(url, view.getContext())) {
					finish();
				} else if (URLUtil.isNetworkUrl(url)) {
					webView.loadUrl(url);
				} else {
					try {
						// Throws ActivityNotFoundException when no installed app handles the
						// scheme. That is only logged, and the page stays as it is.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Logger2.error("YYPayWebviewActivity", e);
					}
				}
				// Returning true keeps the WebView from loading the URL itself.
				return true;
			}
		});

		WebSettings webSettings = this.webView.getSettings();
		// JavaScript is on for every page loaded here, including links followed inside this
		// WebView.
		webSettings.setJavaScriptEnabled(true);
		this.webView.requestFocus(View.FOCUS_DOWN);
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}

}
