/*
 * Builds a bare container in code and puts the login fragment in it, building a new fragment from
 * each new intent.
 */
package com.yy.mobile.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.yy.mobile.ui.BaseActivity;

/**
 * The login screen: holds the {@link LoginFragment}, with the YY number the user is to log in
 * with when one is given ("key_yy_number"; the other extras of the intent are handed on too).
 */
public class LoginActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "login_fragment";

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(com.yy.mobile.plugin.main.R.id.container_fragment_content);
        setContentView(container);
        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // added only on first creation.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            showLogin(getIntent());
        }
    }

    /** A new login request (CLEAR_TOP with SINGLE_TOP reuses this screen) starts the form again. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then return this request instead of the first one.
        setIntent(intent);
        showLogin(intent);
    }

    private void showLogin(Intent intent) {
        // -1 stands for no number when the extra is absent. All extras are then copied onto the
        // fragment's arguments, overwriting keys they share.
        Fragment fragment = LoginFragment.newInstance(intent.getLongExtra("key_yy_number", -1L));
        if (intent.getExtras() != null) {
            fragment.getArguments().putAll(intent.getExtras());
        }
        // Allowing state loss lets an intent that arrives after state was saved still swap the
        // fragment instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }
}
