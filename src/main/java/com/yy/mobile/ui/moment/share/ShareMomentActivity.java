/*
 * Hosts the share-moment screen. It sets the layout and, unless a restored share fragment already
 * exists, posts a transaction. That transaction places a ShareMomentFragment, built from the
 * intent's MOMENT_INFO extra, into fl_refer_moment_fragment under ShareMomentFragment.TAG.
 */
package com.yy.mobile.ui.moment.share;

import android.os.Bundle;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.garvato.core.moment.MomentInfo;

public class ShareMomentActivity extends BaseActivity {
    public static final String MOMENT_INFO = "moment_info";
    public static final String MOMENT_ID = "moment_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_moment);
        // A fragment restored with the saved state is kept. One posted too late to be saved is
        // added again.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(ShareMomentFragment.TAG) != null) {
            return;
        }


        // The transaction runs on a later handler turn, after onCreate has returned.
        // commitAllowingStateLoss lets it go through even if state was saved in between. The extra
        // may be null, which the fragment tolerates by skipping prefill and publishing.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                MomentInfo info = (MomentInfo)getIntent().getSerializableExtra(MOMENT_INFO);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_refer_moment_fragment, ShareMomentFragment.newInstanceWithInfo(info), ShareMomentFragment.TAG)
                        .commitAllowingStateLoss();
            }
        });
    }
}
