/*
 * Builds its layout in code, a SearchActivityLayout holding one full-size container. It records
 * the requested result tab in a static field and adds the search fragment to the container.
 */
package com.yy.mobile.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.search.fragment.SearchFragment;

/**
 * The search screen: holds the {@link SearchFragment}, which shows the history, the matches as the
 * user types and the results. The result tab to open comes in the "TAB_SEARCH_RESULT" extra.
 */
public class SearchActivity extends BaseActivity {

    public static final String EXTRA_TAB = "TAB_SEARCH_RESULT";

    public static final int DEFAULT_SEARCH_TAB = 0;

    /** The result tab of the screen that opened the search, for searches picked from the matches. */
    public static int searchFrom = DEFAULT_SEARCH_TAB;

    private static final String FRAGMENT_TAG = "search_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten by each newly created search screen; a missing extra resets it to
        // DEFAULT_SEARCH_TAB.
        searchFrom = getIntent().getIntExtra(EXTRA_TAB, DEFAULT_SEARCH_TAB);

        SearchActivityLayout root = new SearchActivityLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction below targets this id.
        container.setId(com.yy.mobile.plugin.main.R.id.container_fragment_content);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // After a restore, the fragment manager brings back the tagged fragment itself; adding
        // another would stack two search fragments.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            // commitAllowingStateLoss does not throw if the state was already saved, but the
            // change may then be lost on a later restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), SearchFragment.newInstance(), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }
}
