/*
 * Activity that shows a profile fragment in its layout, passing the uid from the launching intent
 * and a pixel offset summed from two dimension resources.
 */
package com.yy.mobile.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.profile.personal.MeFragment;

public class MeActivity extends BaseActivity {
    public static final String FRAGMENT_TAG  = "me_fragment";
    public static final String EXTRA_UID     = "uid";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);

        showMeFragment();
    }

    private void doNothing() {
        // do nothing
    }

    private void showMeFragment() {
        long uid = -1L;
        FragmentManager fraManager = getSupportFragmentManager();
        // With no extras, or no uid extra, uid stays -1L.
        if (null != getIntent() && null != getIntent().getExtras())
            uid = getIntent().getLongExtra(EXTRA_UID, -1L);

        // The offset is the sum of two navigation bar heights in pixels, and the state-loss commit
        // lets the replace go through even after state has been saved.
        fraManager.beginTransaction().replace(R.id.me_fragment,
                MeFragment.newInstanceWithUid(uid, getContext().getResources()
                        .getDimensionPixelSize(com.ixnofen.R.dimen.navigation_bar1_height) +
                        getContext().getResources()
                        .getDimensionPixelSize(R.dimen.smallvideo_nav_height)), FRAGMENT_TAG
        )
                .commitAllowingStateLoss();
    }
}
