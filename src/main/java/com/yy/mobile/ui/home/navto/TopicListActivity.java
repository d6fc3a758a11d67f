/*
 * Hosts the topic list fragment under a title bar whose back button finishes the activity and
 * whose center tap asks the fragment to scroll back to its head.
 */
package com.yy.mobile.ui.home.navto;

import android.os.Bundle;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class TopicListActivity extends BaseActivity {

	/**
	 * Set only when the fragment implements IRefreshToHead; while null a title tap does nothing.
	 */
	private IRefreshToHead refreshHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_living_other_page);
		
		SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.living_other_page_bar);
		
		titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicListActivity.this.finish();
			}
		});
		
		titleBar.setTitlte("专题");
		
		titleBar.setCenterOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (refreshHandler != null) {
					refreshHandler.refreshToHead();
				}
			}
		});
		
		TopicListFragment fragment = TopicListFragment.newInstance();
		// commitAllowingStateLoss lets the commit proceed after state has been saved, at the risk
		// of the transaction being lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.living_other_page_content, fragment).commitAllowingStateLoss();
		
		if(fragment instanceof IRefreshToHead) {
			refreshHandler= fragment;
		}
	}
}
