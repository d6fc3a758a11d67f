/*
 * Shows the licence and service agreement screen. Each of two tappable entries opens a fixed web
 * page through NavigationUtils.toWebPage. The title-bar back button just finishes the activity,
 * with no logout or other state change.
 */
package com.yy.mobile.ui.login;

import android.os.Bundle;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.Logger2;

public class PolicyActivity extends BaseActivity {

    /**
     * Public constants, so other classes can open the same agreement pages without this screen.
     */
    public static final String policyOneUrl = "https://mobile.example/notice/declare-1.html";

    public static final String policyTwoUrl = "https://mobile.example/notice/declare-2.html";

    private static final String tag = PolicyActivity.class.getSimpleName().toString();
    private SimpleTitleBar titleBar;


    private View policyOneView;
    private View policyTwoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_policy_activity);
        Logger2.info(tag, "onCreate()");

        this.titleBar = (SimpleTitleBar)findViewById(R.id.policy_title_bar);
        this.policyOneView = findViewById(R.id.policy_one);
        this.policyTwoView = findViewById(R.id.policy_two);

        titleBar.setTitlte("手机Lumo许可及服务协议");
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PolicyActivity.this.finish();
            }
        });

        // Each entry maps to exactly one of the two URL constants, and the click is logged before
        // navigating.
        policyOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(tag, "policy one clicked");
                NavigationUtils.toWebPage(PolicyActivity.this, policyOneUrl);
            }
        });
        policyTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(tag, "policy two clicked");
                NavigationUtils.toWebPage(PolicyActivity.this, policyTwoUrl);
            }
        });

    }
}
