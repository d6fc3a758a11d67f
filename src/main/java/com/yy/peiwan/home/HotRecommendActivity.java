/*
 * Hosts CategoryHotFragment in the category layout below an action bar titled "热门推荐" whose back
 * icon closes the activity.
 */
package com.yy.peiwan.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.common.ui.widget.ActionBar;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;

public class HotRecommendActivity extends BaseActivity implements View.OnClickListener {
    private static final String CATEGORY_TAG = "home_tab_category";
    public RelativeLayout rootLayout;
    public ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        rootLayout = (RelativeLayout) findViewById(R.id.rv_root);
        initActionBar();
        // Added only on first creation, because after recreation the fragment manager restores the
        // tagged fragment and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.category_content,
                    CategoryHotFragment.newInstance(), CATEGORY_TAG).commitAllowingStateLoss();
        }
    }

    private void initActionBar() {
        actionBar = (ActionBar) findView(com.yy.core.R.id.action_bar);
        actionBar.setLeftIcon(com.yy.core.R.drawable.ico_back_black);
        actionBar.setTitle("热门推荐");
        actionBar.setOnTitleClickListener(this);
    }

    /**
     * Registered through setOnTitleClickListener; only a click whose view is the bar's left view
     * closes the activity.
     */
    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            finish();
        }
    }
}
