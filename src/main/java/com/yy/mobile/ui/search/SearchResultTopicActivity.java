/*
 * Lays out a title bar over a container in code and places the topic results fragment in the
 * container once. The back button only finishes the activity.
 */
package com.yy.mobile.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.search.fragment.SearchResultTopicFragment;
import com.yy.mobile.ui.widget.SimpleTitleBar;

/**
 * The topics found for the current search keyword, under a title bar with a back button.
 */
public class SearchResultTopicActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "search_result_topic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        SimpleTitleBar titleBar = new SimpleTitleBar(this);
        titleBar.setTitlte("话题");
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(com.yy.mobile.plugin.main.R.id.container_fragment_content);
        // A height of 0 with weight 1 makes the container take whatever height the title bar
        // leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // Skips adding when the fragment manager restored the tagged fragment, so a recreated
        // activity shows one fragment, not two.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            // commitAllowingStateLoss does not throw if the state was already saved; the change
            // may then be lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), SearchResultTopicFragment.newInstance(), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }
}
