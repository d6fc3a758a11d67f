/*
 * Hosts the provider's authorize page in a WebView, adding a random state value to the request. It
 * intercepts the redirect back to REDIRECT_URI and hands it to XiaoMiAuthModule only when the
 * returned state matches. The result comes back through the onLoginSucceed and onLoginFail core
 * events, which hide the loading status and either close the screen or show a toast.
 */
package com.yy.mobile.ui.login.xiaomi;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.auth.IAuthClient;

import java.math.BigInteger;
import java.security.SecureRandom;

public class XiaoMiThirdPartyLoginActivity extends BaseActivity {

    public static final String TAG = XiaoMiThirdPartyLoginActivity.class.getSimpleName().toString();

    private WebView webView;

    private SimpleTitleBar titleBar;

    private final SecureRandom random = new SecureRandom();

    /**
     * Created in onCreate before the authorize page loads, so the redirect check below always has
     * a value to compare against.
     */
    private String authState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Logger2.info(TAG, "XiaoMiThirdPartyLoginActivity onCreate()");

        setContentView(R.layout.activity_third_xiaomi_login);

        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte("小米帐号快速登录");
        // Walks back through the WebView's history first and closes the activity only when there
        // is no page left to go back to.
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (webView.canGoBack()) {

                    webView.goBack();

                } else {

                    finish();

                }

            }

        });

        webView = (WebView) findViewById(com.ixnofen.R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Matches REDIRECT_URI with a trailing slash because the authorize request sends
                // it that way. Returning true for every URL means every navigation goes through
                // this method; other URLs are loaded again in the same WebView.
                if (url.startsWith(XiaoMiAuthModule.REDIRECT_URI + "/")) {

                    String state = XiaoMiAuthModule.parseQueryParams(url).get("state");

                    // A missing or different state is only logged; the page stays as it is and no
                    // token request is made.
                    if (authState != null && authState.equals(state)) {

                        showLoading();

                        XiaoMiAuthModule.getInstance().handleAuthRedirect(url);

                    } else {

                        Logger2.info(TAG, "xiaomi login redirect state mismatch");

                    }

                } else {

                    view.loadUrl(url);

                }

                return true;

            }

        });

        Logger2.info(TAG, "xiaomi third login starts ,loading page and getting xiaomi_authorization_code");

        // 130 random bits written in base 32 give a string of at most 26 characters.
        authState = new BigInteger(130, random).toString(32);

        webView.loadUrl(XiaoMiAuthModule.AUTHORIZE_URL + "&state=" + authState);

    }

    @CoreEvent(value = IAuthClient.class)
    @Override
    public void onLoginSucceed(long uid) {

        Logger2.info(TAG, "xiaomi login succeed");

        super.onLoginSucceed(uid);

        hideStatus();

        finish();

    }

    @CoreEvent(value = IAuthClient.class)
    @Override
    public void onLoginFail(CoreError error, ThirdType thirdType) {

        Logger2.info(TAG, "xiaomi login failed");

        super.onLoginFail(error, thirdType);

        hideStatus();

        toast("小米帐号授权登录失败");

    }

    @Override
    protected void onDestroy() {

        Logger2.info(TAG, "XiaoMiThirdPartyLoginActivity onDestroy()");

        super.onDestroy();

        hideStatus();

    }

}
