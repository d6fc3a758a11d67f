/*
 * Hosts the moment publishing screen by placing a PublishMomentFragment into publish_area. It
 * looks the fragment up by tag first, so one the fragment manager restored after recreation is
 * reused instead of stacking a second copy.
 */
package com.yy.mobile.ui.moment.publish;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;

public class PublishMomentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_publish);

        PublishMomentFragment publishMomentFragment = (PublishMomentFragment) getSupportFragmentManager().findFragmentByTag("PublishMomentFragment");

        if (publishMomentFragment == null) {
            publishMomentFragment = PublishMomentFragment.newInstance();

            // commitAllowingStateLoss lets the transaction go through even if state has already
            // been saved, at the cost of possibly losing it on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.publish_area, publishMomentFragment, "PublishMomentFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
