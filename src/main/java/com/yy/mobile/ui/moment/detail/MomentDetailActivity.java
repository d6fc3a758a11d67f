/*
 * Hosts the moment detail fragment in a container built in code and passes it the launching
 * intent's extras; the fragment is added only on a fresh start.
 */
package com.yy.mobile.ui.moment.detail;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.yy.mobile.ui.BaseActivity;

/**
 * The page of one moment: holds the {@link MomentDetailFragment}, handing it the intent's extras
 * (the moment itself, or its id to load it by).
 */
public class MomentDetailActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "moment_detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed id lets the fragment manager find the container again when it restores the
        // fragment after the activity is recreated.
        container.setId(com.yy.mobile.plugin.main.R.id.container_fragment_content);
        setContentView(container);
        // After a configuration change the system has already restored the tagged fragment, so
        // adding another would stack a second copy on top of it.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            // With no extras, the fragment still gets an empty Bundle rather than null.
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), MomentDetailFragment.newInstance(args), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }
}
