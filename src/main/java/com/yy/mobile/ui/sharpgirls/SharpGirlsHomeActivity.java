/*
 * Shows a single web page whose URL comes from the launching intent, and decides what back does.
 * The back button and the system back key both go through handleBack. If the page has claimed back
 * through bridge messages, the press is forwarded to it. A page that failed to load, or whose
 * bridge is not ready, simply closes; otherwise the page is asked through a callback whether it
 * handles back itself. The web fragment is found or added in onResume under a fixed tag, so
 * webFragment is set only after onResume runs with a non-empty URL.
 */
package com.yy.mobile.ui.sharpgirls;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.sharpgirl.ISharpTabsClient;

public class SharpGirlsHomeActivity extends BaseActivity {

	public static final String WEB_FRAGMENT_TAG = "SHARP_HOME_WEB";
	/**
	 * The same key serves as the intent extra and the saved-state key.
	 */
	public static final String EXTRA_HOME_URL = "SHARP_HOME_URL";

	private String homeUrl;
	private WebViewFragment webFragment;
	/**
	 * Set by bridge messages. When true, back presses go to the page and do not close the
	 * activity.
	 */
	private boolean customBackBtn;
	private View backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sharp_girls_home);

		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				handleBack();
			}
		});

		// After recreation, the saved URL replaces the intent's.
		homeUrl = getIntent().getStringExtra(EXTRA_HOME_URL);
		if (savedInstanceState != null) {
			homeUrl = savedInstanceState.getString(EXTRA_HOME_URL);
		}
	}

	private void handleBack() {
		if (!Logger2.isLogLevelAboveVerbose()) {
			Logger2.verbose(this, "mBack : onClick");
		}
		if (customBackBtn) {
			webFragment.getApiChannel().onLeftBackClicked();
		} else {
			if (webFragment.hasLoadError()) {
				finish();
			} else if (!webFragment.isBridgeReady()){
				closeActivity();
			} else {
				// The close decision is deferred: the page's answer arrives in
				// appearanceCallback.onJsResult.
				webFragment.registerBackCallback(appearanceCallback);
			}
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	private void closeActivity() {
		finish();
	}

	/**
	 * Only onJsResult acts here. Boolean false means the page did not handle back, so the activity
	 * closes. True leaves it open, and any other type is logged.
	 */
	private WebViewFragment.AbsAppearanceCallback appearanceCallback = new WebViewFragment.AbsAppearanceCallback(this) {

		@Override
		public void onHeightChanged(int originalVisibleHeight) {
		}

		@Override
		public void onTitleChanged(WebView view, String title) {
		}

		@Override
		protected void onJsResult(Object data) {
			if (!Logger2.isLogLevelAboveDebug()) {
				Logger2.debug(this, "tmorgan, handleBackAction data = " + data);
			}
			if (data instanceof Boolean) {
				boolean handleResult = (Boolean) data;
				if (!handleResult) {
					closeActivity();
				}
			} else {
				Logger2.warn(this, "tmorgan, handleBackAction data is not boolean");
			}
		}
	};

	@CoreEvent(value = ISharpTabsClient.class)
	public void onSharpInfos(Object data) {
		// Messages are handled only while resumed, so those that arrive in the background are
		// dropped.
		if (data instanceof ApiChannel.SharpGirlsInfo && isResumed()) {
			handleSharpInfo((ApiChannel.SharpGirlsInfo) data);
		}
	}

	private void handleSharpInfo(ApiChannel.SharpGirlsInfo data) {
		if (data == null) {
			Logger2.warn(this, "tmorgan, data is NULL");
			return;
		}

		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "tmorgan, info = " + data);
		}

		dispatchInfoType(data);
	}

	private void dispatchInfoType(ApiChannel.SharpGirlsInfo info) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "tmorgan, info = " + info);
		}
		if (info.type == ApiChannel.SharpGirlsInfo.Type.SET_LEFT_BTN) {
			setCustomBackBtn(true);
		} else if (info.type == ApiChannel.SharpGirlsInfo.Type.RESHOW_BACK_BUTTON){
			setCustomBackBtn(false);
		} else {
			Logger2.warn(this, "tmorgan, no type match, info = " + info);
		}
	}

	private void setCustomBackBtn(boolean customBackBtn) {
		if (!Logger2.isLogLevelAboveVerbose()) {
			Logger2.verbose("ROBIN", "SharpGirlsActivity : setCustomBackBtn : customBackBtn = " + customBackBtn);
		}
		this.customBackBtn = customBackBtn;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!StringUtils2.isEmpty(homeUrl)) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			Fragment fragment = fm.findFragmentByTag(WEB_FRAGMENT_TAG);
			// Reuses the tagged fragment across recreation and later resumes. A new one is created
			// only when none exists under the tag. The other branches make sure the existing one
			// ends up attached and shown.
			if (fragment instanceof WebViewFragment) {
				webFragment = (WebViewFragment) fragment;
			}
			if (fragment == null) {
				webFragment = WebViewFragment.newInstance(homeUrl);
				fragmentTransaction.add(R.id.web_content, webFragment, WEB_FRAGMENT_TAG).commitAllowingStateLoss();
			} else if (fragment.isDetached()) {
				fragmentTransaction.attach(fragment).commitAllowingStateLoss();
			} else if (fragment.isAdded()) {
				if (fragment.isHidden()) {
					fragmentTransaction.show(webFragment).commitAllowingStateLoss();
				}
			} else {
				fragmentTransaction.add(R.id.web_content, webFragment, WEB_FRAGMENT_TAG).commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_HOME_URL, homeUrl);
	}
}
