/*
 * Shows a menu of UI demo entries and swaps one demo fragment at a time into a single container,
 * hiding the menu while a fragment is shown. All five show methods use one shared fragment tag, so
 * the tag lookup yields the current fragment: a matching type is reused, and any other type is
 * replaced by a new instance. The title bar's back button first hides a showing fragment and
 * restores the menu and title. It finishes the activity only when no fragment is visible.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class YYUIShowActivity extends BaseActivity {

	/**
	 * One tag shared by every demo fragment. The show methods use it to find the current fragment,
	 * and the back button uses it to decide between hiding and finishing.
	 */
	public static final String FRAGMENT_TAG = "LAYOUT_UI_FRAGMENT";
	private SimpleTitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yyuishow_layout);
		
		initViews();
	}
	
	private void initViews(){
		titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitlte("YYUI");
		// On a back press with a fragment visible, that fragment is hidden and the menu and root
		// title come back. The fragment stays added, so reopening the same entry reuses it.
		titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFragmentShowing()) {
					hideFragment();
					findViewById(R.id.yy_ui_layout).setVisibility(View.VISIBLE);
					titleBar.setTitlte("YYUI");
				} else {
					finish();
				}
			}
		});
		
		findViewById(R.id.yyui_button_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showButtonFragment();
			}
		});
		
		findViewById(R.id.yyui_action_sheet_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showActionSheetFragment();
			}
		});
		
		findViewById(R.id.yyui_tips_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTipsFragment();
			}
		});
		
		findViewById(R.id.yyui_dialog_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogFragment();
			}
		});
		
		findViewById(R.id.yyui_toast_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToastFragment();
			}
		});
	}
	
	/**
	 * Example: open Dialog, press back, then tap Button. The lookup finds the hidden dialog
	 * fragment, which is not a YYUIButtonFragment, so a new one is made. Because that new one is
	 * not added, replace removes the dialog fragment and adds this one under the tag. Tapping
	 * Button again after back finds the hidden button fragment, isAdded is true, and show()
	 * reveals it without recreating it.
	 */
	public YYUIButtonFragment showButtonFragment() {
		findViewById(R.id.yy_ui_layout).setVisibility(View.GONE);
		titleBar.setTitlte("Button");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (fragment == null || !(fragment instanceof YYUIButtonFragment)) {
			fragment = YYUIButtonFragment.newInstance();
		}
		
		if (fragment.isAdded()) {
			// commitAllowingStateLoss lets the transaction run even after the activity has saved
			// its state, though the change may be missing if that state is restored. The commit is
			// scheduled, so the returned fragment may not be attached yet when this method
			// returns.
			transaction.show(fragment).commitAllowingStateLoss();
		} else {
			transaction.replace(R.id.layout_yyui_fragment, fragment,FRAGMENT_TAG).commitAllowingStateLoss();
		}
		
		// The cast holds because the fragment is either a found YYUIButtonFragment or a newly made
		// one.
		return (YYUIButtonFragment) fragment;
	}
	
	/**
	 * Same steps as showButtonFragment, with the action sheet type and title.
	 */
	public YYUIActionSheetFragment showActionSheetFragment() {
		findViewById(R.id.yy_ui_layout).setVisibility(View.GONE);
		titleBar.setTitlte("ActionSheet");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (fragment == null || !(fragment instanceof YYUIActionSheetFragment)) {
			fragment = YYUIActionSheetFragment.newInstance();
		}
		
		if (fragment.isAdded()) {
			transaction.show(fragment).commitAllowingStateLoss();
		} else {
			transaction.replace(R.id.layout_yyui_fragment, fragment,FRAGMENT_TAG).commitAllowingStateLoss();
		}
		
		return (YYUIActionSheetFragment) fragment;
	}
	
	/**
	 * Same pattern, with the tips fragment type and title.
	 */
	public YYUIShowTipsFragment showTipsFragment() {
		findViewById(R.id.yy_ui_layout).setVisibility(View.GONE);
		titleBar.setTitlte("Tips");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (fragment == null || !(fragment instanceof YYUIShowTipsFragment)) {
			fragment = YYUIShowTipsFragment.newInstance();
		}
		
		if (fragment.isAdded()) {
			transaction.show(fragment).commitAllowingStateLoss();
		} else {
			transaction.replace(R.id.layout_yyui_fragment, fragment,FRAGMENT_TAG).commitAllowingStateLoss();
		}
		
		return (YYUIShowTipsFragment) fragment;
	}
	
	/**
	 * Same pattern. Hiding does not destroy a fragment's view, so a reused YYUIDialogUserFragment
	 * keeps its view and manager across back and reopen.
	 */
	public YYUIDialogUserFragment showDialogFragment() {
		findViewById(R.id.yy_ui_layout).setVisibility(View.GONE);
		titleBar.setTitlte("Dialog");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (fragment == null || !(fragment instanceof YYUIDialogUserFragment)) {
			fragment = YYUIDialogUserFragment.newInstance();
		}
		
		if (fragment.isAdded()) {
			transaction.show(fragment).commitAllowingStateLoss();
		} else {
			transaction.replace(R.id.layout_yyui_fragment, fragment,FRAGMENT_TAG).commitAllowingStateLoss();
		}
		
		return (YYUIDialogUserFragment) fragment;
	}
	
	/**
	 * Same pattern, with the toast fragment type and title.
	 */
	public YYUIToastFragment showToastFragment() {
		findViewById(R.id.yy_ui_layout).setVisibility(View.GONE);
		titleBar.setTitlte("Toast");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (fragment == null || !(fragment instanceof YYUIToastFragment)) {
			fragment = YYUIToastFragment.newInstance();
		}
		if (fragment.isAdded()) {
			transaction.show(fragment).commitAllowingStateLoss();
		} else {
			transaction.replace(R.id.layout_yyui_fragment, fragment,FRAGMENT_TAG).commitAllowingStateLoss();
		}
		
		return (YYUIToastFragment) fragment;
	}

	public void hideFragment(){
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		// Skips the transaction when nothing is under the tag or the fragment is already hidden.
		if (fragment != null && !fragment.isHidden()) {
			getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
		}
	}

	public boolean isFragmentShowing(){
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		// A fragment that is added but hidden counts as not showing, which lets back finish the
		// activity after a fragment was hidden.
		return fragment != null && !fragment.isHidden();
	}
	
}
