/*
 * Hosts the login fragment for an authorization request from another app. It reads the "bundle"
 * extra from the intent and requires appid, calling_package and calling_sign to be non-empty; each
 * missing piece sets its own result code and finishes. It then builds a title bar with a cancel
 * link and places the fragment with that bundle. Cancel and back both return result 0.
 */
package com.yy.mobile.ui.authoritylogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.CoreEvent;
import com.garvato.core.auth.IAuthClient;

public class OpenYYLoginActivity extends BaseActivity {
    private String callingPackage;
    private String callingSign;
    private String appId;
    private Bundle authBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_yy_login);
        checkLaunchParams();
        setupTitleBar();
        // The fragment is added even when checkLaunchParams has already called finish;
        // commitAllowingStateLoss keeps the commit from throwing if the state was already saved.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_authority_login, OpenSDKLoginFragment.newInstance(authBundle), "authorized_opensdk_fragment").
                commitAllowingStateLoss();
    }

    /**
     * Returns true only when all three fields are present; each failure stage returns a different
     * result code: no intent, no bundle, or an empty required field.
     */
    private boolean checkLaunchParams() {
        boolean paramsOK = false;
        if (getIntent() == null) {
            setResult(444222000);
            finish();
        } else {
            authBundle = getIntent().getBundleExtra("bundle");
            if (authBundle == null) {
                setResult(444222002);
                finish();
            } else {
                callingPackage = authBundle.getString("calling_package");
                callingSign = authBundle.getString("calling_sign");
                // check params
                appId = authBundle.getString("appid");
                // Example: appid and calling_package are present but calling_sign is empty, so the
                // result is 444222003.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(callingPackage) || TextUtils.isEmpty(callingSign)) {
                    setResult(444222003);
                    finish();
                } else {
                    paramsOK = true;
                }
            }
        }

        return paramsOK;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "bundle" key the intent extra uses.
        outState.putBundle("bundle", this.authBundle);
    }

    private void setupTitleBar() {
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.authorize_opensdk_titlebar);
        titleBar.setBottomLineVisibility(false);
        View titleBarLeftView = getLayoutInflater().inflate(R.layout.activity_login_left_view, null);
        titleBar.setLeftView(titleBarLeftView);
        TextView textView = (TextView) titleBarLeftView.findViewById(R.id.authorize_login_left_txt);
        textView.findViewById(R.id.authorize_login_left_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel link returns result 0 and closes the screen.
                OpenYYLoginActivity.this.setResult(0);
                OpenYYLoginActivity.this.finish();
            }
        });
        textView.setText("取消");
        titleBar.setTitle("YY登录", this.getResources().getColor(com.ixnofen.R.color.social_color_1), 16);
    }

    @Override
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        super.onLoginSucceed(userId);
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the cancel link: result 0, then finish.
        setResult(0);
        finish();
    }
}
