/*
 * Shows a fixed account web page inside a WebView. onCreate inflates the layout and action bar,
 * then posts loadRunnable with a 500 ms delay. Only when that runnable runs is the WebView built,
 * added full size to web_container and given the URL. Tapping the action bar's left view finishes
 * the screen, and onDestroy destroys the WebView and drops the pending runnable.
 */
package com.yy.peiwan.login;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yy.common.mLog.MLog;
import com.yy.common.ui.widget.ActionBar;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;

public class FindPasswardAcivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private ViewGroup container;
    private ActionBar actionBar;
    private Handler handler4 = new Handler();
    /**
     * Runs once, from handler4; until then webView is null, which is why onDestroy checks it
     * before destroying.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            webView = new WebView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(webView, layoutParams);
            loadWebPage();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_passward);
        initViews();
        setupActionBar();
        handler4.postDelayed(loadRunnable, 500);
    }

    protected void initViews() {
        container = (ViewGroup) findViewById(R.id.web_container);
        actionBar = (ActionBar) findView(com.yy.core.R.id.action_bar);
    }

    /**
     * The URL is loaded first, and the settings and WebViewClient are applied right after.
     * JavaScript, script-opened windows and multiple windows are all enabled.
     */
    protected void loadWebPage() {
        webView.loadUrl("https://account.example/p/pwd/fgt/mnew/index.do?appid=YOUR_APP_ID");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MLog.debug(this, "bearBaoBao onPageFinish url="+url);
            }
        });

    }

    protected void setupActionBar() {
        actionBar.setOnTitleClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        // Removing loadRunnable keeps a destroy within the first 500 ms from later adding a
        // WebView to the finished activity's container.
        handler4.removeCallbacks(loadRunnable);
    }
}
