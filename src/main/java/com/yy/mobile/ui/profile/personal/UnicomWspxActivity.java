/*
 * Shows a web view under a title bar; the bar's back button closes the activity.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.view.View;

import com.tm.sdk.webview.TMWebView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class UnicomWspxActivity extends BaseActivity {

    private TMWebView webView;

    private SimpleTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unicom_wspx);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitlte(getString(com.ixnofen.R.string.wspx_guide_title));
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (TMWebView) findViewById(R.id.web_view);
        // loadUrl is called with no argument, which is TMWebView's own method, since the platform
        // WebView has no overload without a URL.
        webView.loadUrl();

    }

}
