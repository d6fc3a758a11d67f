/*
 * Hosts the recharge screen as a single fragment. onCreate reads an auto-recharge flag and a
 * return-refresh code from the launching intent. It then sets up a title bar whose back button
 * finishes the activity. Finally it places the fragment from RechareFragment.newInstance, built
 * with those two values, into the recharge container under a fixed tag. The extras must be read
 * before the fragment is built, or it receives the defaults false and 0.
 */
package com.yy.mobile.ui.pay;

import android.os.Bundle;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class RechargeActivity extends BaseActivity {

    /**
     * Intent keys read by readIntentExtras; the same strings are declared again in
     * RechargeNewActivity, so either class accepts the same extras.
     */
    public static final String EXTRA_AUTO_RECHARGE = "extra_auto_recharge";
    public static final String EXTRA_RETURN_REFRESH = "extra_return_refresh";
    private static final String RECHARGE_FRAGMENT_TAG = "recharge_fragment";

    private boolean autoRecharge;
    private int returnRefresh;

    private SimpleTitleBar titleBar;

    public static final String PREF_LARGE_AMOUNT_RECHARGE = "pref_is_alipay_large_amount_recharge";

    // ************************************************************************
    // *********************************Life cycle*****************************
    // ************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Must run before the fragment is created below, which consumes autoRecharge and
        // returnRefresh.
        readIntentExtras();
        initTitleBar();
        // onCreate runs again on each recreation, so replace swaps any fragment restored into the
        // container for a fresh one. commitAllowingStateLoss avoids the exception a plain commit
        // throws after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_recharge,
                RechareFragment.newInstance(autoRecharge, returnRefresh), RECHARGE_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    // ************************************************************************
    // *********************************Initialize*****************************
    // ************************************************************************

    private void readIntentExtras() {
        // With no intent both fields keep their defaults, false and 0.
        if (getIntent() != null) {
            autoRecharge = getIntent().getBooleanExtra(EXTRA_AUTO_RECHARGE, false);
            returnRefresh = getIntent().getIntExtra(EXTRA_RETURN_REFRESH, 0);
        }
    }

    private void initTitleBar() {
        // setContentView must already have run, or this lookup finds no view.
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar_recharge);
        titleBar.setTitlte(getString(R.string.str_recharge));
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
