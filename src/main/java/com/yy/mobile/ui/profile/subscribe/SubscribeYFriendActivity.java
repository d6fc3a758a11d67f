/*
 * Shows the subscribed-friends screen by hosting one SubscribeYFriendFragment for the uid passed
 * in the launching intent.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.content.Intent;
import android.os.Bundle;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;

public class SubscribeYFriendActivity extends BaseActivity {
    static final String fragmentTag = "tag_subscribe_yfriend_fragment";
    public static final String extraUid = "extra_uid";
    private long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_yfriend);
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, uid stays 0 and that value is passed on to the fragment.
            uid = intent.getLongExtra(SubscribeYFriendActivity.extraUid, 0);
        }
        // After a recreation the fragment manager may already hold the fragment under this tag, so
        // it is reused rather than built again with fresh arguments.
        SubscribeYFriendFragment f = (SubscribeYFriendFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (f == null) {
            f = SubscribeYFriendFragment.newInstance(uid);
        }
        // The replace goes through even after the state is saved, so a late onCreate does not
        // throw.
        getSupportFragmentManager().beginTransaction()
              .replace(R.id.container, f, fragmentTag).commitAllowingStateLoss();
    }
}
