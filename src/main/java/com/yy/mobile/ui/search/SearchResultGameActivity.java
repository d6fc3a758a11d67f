/*
 * Hosts a game search result fragment under a title bar that shows the searched keyword, both read
 * from the launching intent.
 */
package com.yy.mobile.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.search.fragment.SearchResultGameFragment;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class SearchResultGameActivity extends BaseActivity {

    public static final String EXTRA_SEARCH_RESULT_TAG = "TAG_SEARCH_RESULT";
    public static final String EXTRA_SEARCH_RESULT_TITLE = "TAG_SEARCH_RESULT_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_game_activity);
        Intent intent = getIntent();
        // A missing tab id extra gives -1, which is passed on to the fragment unchanged.
        int tabId = intent.getIntExtra(EXTRA_SEARCH_RESULT_TAG, -1);
        String searchKeyword = intent.getStringExtra(EXTRA_SEARCH_RESULT_TITLE);
        setupTitleBar(searchKeyword);
        SearchResultGameFragment fragment = SearchResultGameFragment.newInstance();
        fragment.setTabId(tabId);
        // commitAllowingStateLoss does not throw if the activity state was already saved, though
        // the transaction may then not be restored. Each onCreate replaces any fragment in the
        // container with a fresh one.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment_game_container, fragment, "SEARCH_RESULT_GAME").commitAllowingStateLoss();

    }

    private void setupTitleBar(String title) {
        SimpleTitleBar simpleTitleBar = (SimpleTitleBar) findViewById(R.id.search_fragment_game_titlebar);
        simpleTitleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        simpleTitleBar.setTitlte(title);
    }


}
