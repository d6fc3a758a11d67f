/*
 * Hosts one container that shows either a single web page for the first spec tab or the tab
 * screen, chosen from a list of SharpTabsInfo. The list comes from saved state after recreation,
 * or from the launching intent on a fresh start. It is saved again in onSaveInstanceState. Back
 * presses go to the current fragment when it implements OnBackPressedListener.
 * SharpGirlsFirstFragment calls clearSpecTabs and then showMainTabFragment to switch to the tab
 * screen.
 */
package com.yy.mobile.ui.sharpgirls;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yy.mobile.UrgentRun;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.garvato.core.live.gson.SharpTabsInfo;

import java.util.ArrayList;
import java.util.List;

public class SharpGirlsMainActivity extends BaseActivity {

	private Fragment mainTabFragment;
	public static final String TAB_FIRST_FRAGMENT_TAG = "TAB_FIRST_SHARP_GIRLS_FRAMENT";
	public static final String MAIN_TAB_FRAGMENT_TAG = "MAIN_TAB_SHARP_GIRLS_FRAMENT";
	public static final String SAVE_STATE_TABS_INFO = "SAVESTATE_TABS_INFO";
	/**
	 * Only element 0 and its specTabs decide which screen is shown. It may become null when
	 * restored from saved state or the intent.
	 */
	private ArrayList<SharpTabsInfo> tabsInfo = new ArrayList<SharpTabsInfo>();
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UrgentRun.ensureUrgentRun();
		setContentView(R.layout.layout_1931_main_activity);
		if (savedInstanceState != null) {
			tabsInfo = savedInstanceState.getParcelableArrayList(SAVE_STATE_TABS_INFO);
		}
		Intent intent = getIntent();
		if (savedInstanceState == null && intent != null && intent.hasExtra(SAVE_STATE_TABS_INFO)) {
			// Read only on a fresh start and only when the intent carries the list, so a saved
			// list wins after recreation.
			tabsInfo = intent.getParcelableArrayListExtra(SAVE_STATE_TABS_INFO);
		}
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		mainTabFragment = fragmentManager.findFragmentByTag(MAIN_TAB_FRAGMENT_TAG);
		Fragment fragment =  fragmentManager.findFragmentByTag(TAB_FIRST_FRAGMENT_TAG);
		Fragment firstFragment;
		List<SharpTabsInfo.SharpItemInfo> specTabInfo = null;
		// For example, if the first entry has two spec tabs, the web page opens with the first
		// spec tab's actionUrl and tabName. An empty list or empty specTabs opens the tab screen
		// instead.
		if (tabsInfo != null && tabsInfo.size() > 0) {
			specTabInfo = tabsInfo.get(0).specTabs;
		}
		if (specTabInfo != null && specTabInfo.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("first_url", specTabInfo.get(0).actionUrl);
			bundle.putString("first_name", specTabInfo.get(0).tabName);
			// A fragment restored under the tag is reused so recreation does not add a new copy;
			// its arguments stay as they were.
			firstFragment = (fragment == null  ? SharpGirlsFirstFragment.newInstance(bundle)
			: fragment);
			fragmentTransaction.replace(R.id.main_1931_fragment_container, firstFragment, TAB_FIRST_FRAGMENT_TAG).commit();
		} else {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList(SAVE_STATE_TABS_INFO, tabsInfo);
			Fragment tabFragment = (mainTabFragment == null ? SharpTabFragment.createWithArguments(bundle)
			: mainTabFragment);
			fragmentTransaction.replace(R.id.main_1931_fragment_container, tabFragment, MAIN_TAB_FRAGMENT_TAG).commit();
		}
		// Runs the commit now so the fragment is in the container before onCreate returns;
		// onBackPressed looks it up by id.
		fragmentManager.executePendingTransactions();
	}
	
	@Override
	public void onBackPressed() {
		// With no fragment, or one that does not consume the press, the default back behaviour
		// runs.
		Fragment f = fragmentManager.findFragmentById(R.id.main_1931_fragment_container);
		if (f == null) {
			super.onBackPressed();
		} else {
			boolean handled;
			if (f instanceof OnBackPressedListener) {
				handled = ((OnBackPressedListener)f).handleBackPressed();
			} else {
				handled = false;
			}
			if (!handled) {
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Switches the container to the tab screen, reusing a tagged instance if one exists. A new
	 * instance gets the current tabsInfo in its arguments.
	 */
	public void showMainTabFragment() {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(SAVE_STATE_TABS_INFO, tabsInfo);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		mainTabFragment = fragmentManager.findFragmentByTag(MAIN_TAB_FRAGMENT_TAG);
		mainTabFragment = (mainTabFragment == null ? SharpTabFragment.createWithArguments(bundle)
			: mainTabFragment);
		fragmentTransaction.replace(R.id.main_1931_fragment_container, mainTabFragment, MAIN_TAB_FRAGMENT_TAG).commit();
		fragmentManager.executePendingTransactions();
	}

	/**
	 * Empties the first entry's spec tabs in place. The next save then records no spec tab, so a
	 * recreated activity opens the tab screen.
	 */
	public void clearSpecTabs() {
		if (tabsInfo != null && tabsInfo.size() > 0) {
			if (tabsInfo.get(0).specTabs != null) {
				tabsInfo.get(0).specTabs.clear();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(SAVE_STATE_TABS_INFO, tabsInfo);
   }

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public interface OnBackPressedListener {
		public boolean handleBackPressed();
	}

}
