/*
 * Hosts a SubscribeFragment for the user id in EXTRA_UID, which stays 0 when the intent or extra
 * is missing. After recreation, the fragment found under FRAGMENT_TAG is reused rather than
 * rebuilt. It is then put into R.id.container with commitAllowingStateLoss, which does not throw
 * when state was already saved; the transaction may be lost instead.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.content.Intent;
import android.os.Bundle;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.util.log.Logger2;

public class SubscribeActivity extends BaseActivity {

    static final String FRAGMENT_TAG = "tag_subscribe_fragment";
    public static final String EXTRA_UID = "extra_uid";
    private long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getLongExtra(EXTRA_UID, 0);
        }
        if (!Logger2.isDebug()) {
            Logger2.info(this, "[robin] SubscribeActivity onCreate");
        }

        // A fragment kept by the manager across recreation is found here by tag, which keeps its
        // state.
        SubscribeFragment fragment = (SubscribeFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = SubscribeFragment.newInstance(uid, 0);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
}
