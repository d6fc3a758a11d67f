/*
 * Hosts the repost screen. On first creation it builds a ReferMomentFragment from the intent and
 * places it in the layout's container under the fragment's tag. A serialized MomentInfo extra is
 * preferred over a bare moment id. After recreation the fragment manager already holds the tagged
 * fragment, so nothing new is added.
 */
package com.yy.mobile.ui.moment.refer;

import android.os.Bundle;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.garvato.core.moment.MomentInfo;

public class ReferMomentActivity extends BaseActivity {

    public static final String MOMENT_INFO_KEY = "moment_info";

    public static final String MOMENT_ID_KEY = "moment_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_moment);
        // Looking up by tag first keeps a restored fragment from being replaced by a fresh one.
        ReferMomentFragment referMomentFragment = (ReferMomentFragment) getSupportFragmentManager().findFragmentByTag(ReferMomentFragment.FRAGMENT_TAG);
        if (null == referMomentFragment) {
            if (getIntent().hasExtra(MOMENT_INFO_KEY)) {
                referMomentFragment = ReferMomentFragment.newInstanceByInfo((MomentInfo) getIntent().getSerializableExtra(MOMENT_INFO_KEY));
            } else if (getIntent().hasExtra(MOMENT_ID_KEY)) {
                referMomentFragment = ReferMomentFragment.newInstanceById(getIntent().getLongExtra(MOMENT_ID_KEY, 0L));
            }
            // commitAllowingStateLoss lets the transaction run even after state was saved, at the
            // cost of not restoring it later.
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.fl_refer_moment_fragment, referMomentFragment , ReferMomentFragment.FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }
}
