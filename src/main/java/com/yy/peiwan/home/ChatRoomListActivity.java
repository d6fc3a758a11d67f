/*
 * Hosts DiscoverFragment in the activity_category layout with the shared action bar hidden; the
 * fragment is added under a fixed tag on first creation only.
 */
package com.yy.peiwan.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.common.ui.widget.ActionBar;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.discover.DiscoverFragment;

public class ChatRoomListActivity extends BaseActivity implements View.OnClickListener{

    public ActionBar actionBar;
    public RelativeLayout rootLayout;
    private static final String chatRoomFragmentTag = "chat_room_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        rootLayout = (RelativeLayout)findViewById(R.id.rv_root);
        initActionBar();
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the commit go through even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.category_content, DiscoverFragment.newInstance(), chatRoomFragmentTag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void initActionBar(){
        actionBar = findView(com.yy.core.R.id.action_bar);
        actionBar.setVisibility(View.GONE);
    }
}
