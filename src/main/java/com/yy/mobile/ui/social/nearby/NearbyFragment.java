/*
 * Hosts the nearby tab: a pager of either one page (nearby live) or two pages (live and people),
 * with a tab strip, a more-menu button and a live-notice icon, red dot and tip text. The inner
 * adapter picks the page count from navCount and the social core's page size, and
 * notifyShowNearByPeople can later widen it to two pages. Core events drive the live-notice views,
 * and hiding or showing the fragment records the hide time and then cancels or re-requests notice
 * data. The more menu broadcasts a people filter to social clients or clears the user's location
 * traces, and onDelLbs handles the result.
 */
package com.yy.mobile.ui.social.nearby;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FixedPageFragmentAdapter;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.home.ITabAction;
import com.yy.mobile.ui.home.LiveLocationController;
import com.yy.mobile.ui.home.LiveNoticeController;
import com.yy.mobile.ui.home.LiveNoticeFragment;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.social.common.SocialListManager;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.media.ILiveClient;
import com.garvato.core.social.ISocialCore;
import com.garvato.core.social.ISocialCoreClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IHandlerCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 直播-附近
 *
 */
public class NearbyFragment extends PagerFragment implements ITabAction {
	private LiveLocationController liveLocationView;
	private SelectedViewPager viewPager;
	private NearbyAdapter nearbyAdapter;
	private PagerSlidingTabStrip tabStrip;
	private View rootView;
	private View moreButton;

	private TextView liveNoticeText;
	private View liveNoticeRedHot;
	/**
	 * Preference key whose value defaults to true, so the clear-traces confirmation dialog appears
	 * until the user first confirms it.
	 */
	public static final String PREF_FIRST_CLEAR_TRACES = "shareed_pref_name_first_clear_traces";

	/**
	 * Page count chosen by the adapter; it persists across adapter instances, so once it is 2 any
	 * adapter built later keeps both pages.
	 */
	private int navCount = 0;
	private View liveNoticeImage;

	/**
	 * 创建Fragment实例。
	 *
	 * @return fragment
	 */
	public static NearbyFragment newInstance() {
		NearbyFragment fragment = new NearbyFragment();
		Bundle args = new Bundle();
		// An empty Bundle is still attached, so getArguments() returns non-null for instances
		// created here.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the social list modules before any page view is created.
		SocialListManager.registerModules();
		if (getArguments() != null) {
		} else {
			if (null == savedInstanceState) {
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger2.info(this, "[onCreateView] - nearby");
		rootView = inflater.inflate(R.layout.fragment_nearby, container, false);
		// The notice icon and red dot live inside this dynamically created view, so they are
		// looked up from it rather than from rootView.
		RelativeLayout liveNoticeRightView = (RelativeLayout) LiveNoticeController.createRightView(getActivity());
		((ViewGroup) rootView.findViewById(R.id.rl_near_by_live_notice)).addView(liveNoticeRightView);

		liveLocationView = (LiveLocationController) rootView.findViewById(R.id.rl_near_by_live_location);
		liveNoticeRedHot = liveNoticeRightView.findViewById(R.id.live_notice_red_hot);
		liveNoticeImage = liveNoticeRightView.findViewById(R.id.img_live_notice);
		liveNoticeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the icon clears the tip and red dot, resets their counters in the
				// controller, opens the notice screen and stops further pending notice requests.
				hideLiveNoticeTips();
				hideLiveNoticeRedDot();
				LiveNoticeController.showInActivity(getActivity());
				cancelLiveNoticeRequest();
			}
		});
		moreButton = rootView.findViewById(R.id.iv_nearby_more);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreMenu();
			}
		});
		// tabStrip must be assigned before the adapter is built, because the adapter constructor
		// calls setDisplayCount, which sets the tab strip's indicator height.
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs_nearby);
		tabStrip.setTypeface(null, Typeface.NORMAL);
		tabStrip.setTabBackground(com.ixnofen.R.drawable.nav_white_bg);
		tabStrip.setUseFadeEffect(true);
		tabStrip.setUseFadeEffect(true);
		tabStrip.setZoomMax(0.1f);
		viewPager = (SelectedViewPager) rootView.findViewById(R.id.pager_nearby);
		nearbyAdapter = new NearbyAdapter(getActivity().getSupportFragmentManager());
		viewPager.setAdapter(nearbyAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new PagerSlidingTabStrip.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int oldPosition, int position) {
				if (null != moreButton) {
					if (position == 1) {
						if (moreButton.getVisibility() == View.INVISIBLE) {
							moreButton.setVisibility(View.VISIBLE);
							liveLocationView.setVisibility(View.GONE);
						}

					} else {
						if (moreButton.getVisibility() == View.VISIBLE) {
							moreButton.setVisibility(View.INVISIBLE);
							liveLocationView.setVisibility(View.VISIBLE);
						}
					}
				}
				// Keeps the social core's page index in step with the selected tab.
				CoreFactory.getCore(ISocialCore.class).setPageIndex(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
		liveNoticeText = LiveNoticeController.createTipsView(getActivity());
		if (rootView instanceof ViewGroup && liveNoticeText != null) {
			((ViewGroup) rootView).addView(liveNoticeText);
		}


		// Shows any tip already pending in the controller, then asks for fresh notice data.
		refreshLiveNoticeText();
		requestLiveNotice();


		return rootView;
	}

	@CoreEvent(value = ILiveClient.class)
	public void updateLiveNoticeView(SpannableStringBuilder contentText) {
		// The red dot is shown even when the tip is suppressed, so the user still sees that
		// notices exist.
		showLiveNoticeRedDot();
		if (!canShowLiveNotice()) {
			Logger2.info(this, "[updateLiveNoticeView] only show live notice");
			return;
		}
		setLiveNoticeText(contentText);
		// Auto-hides the tip after TIPS_HIDE_DELAY_MS. observeOn moves the hide onto the main
		// thread, because it changes view visibility.
		Flowable.timer(LiveNoticeController.TIPS_HIDE_DELAY_MS, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(@NonNull Long aLong) throws Exception {
						hideLiveNoticeTips();
					}
				});
	}

	@CoreEvent(value = ILiveClient.class)
	public void hideLiveNoticeView() {
		hideLiveNoticeRedDot();
	}

	@CoreEvent(value = ILiveClient.class)
	public void hideLiveNoticeViewTips() {
		hideLiveNoticeTips();
	}

	private void hideLiveNoticeRedDot() {
		// Resets the controller's live count to 0 as well as hiding the dot, so
		// refreshLiveNoticeRedDot will not bring it back.
		LiveNoticeController.peekInstance().setLiveCount(0);
		if (null != liveNoticeRedHot) {
			liveNoticeRedHot.setVisibility(View.INVISIBLE);
		}
	}

	private void showLiveNoticeRedDot() {
		// No dot while LiveNoticeFragment.containerState is 1, the same state in which
		// canShowLiveNotice suppresses the tip.
		if (null != liveNoticeRedHot && LiveNoticeFragment.containerState != 1) {
			liveNoticeRedHot.setVisibility(View.VISIBLE);
		}
	}

	private void refreshLiveNoticeRedDot() {
		// Count 0 hides the dot and count 1 shows it. Any other count leaves the dot's current
		// visibility unchanged.
		if (LiveNoticeController.peekInstance().getLiveCount() == 0) {
			if (null != liveNoticeRedHot) {
				liveNoticeRedHot.setVisibility(View.INVISIBLE);
			}
		} else if (LiveNoticeController.peekInstance().getLiveCount() == 1) {
			if (null != liveNoticeRedHot) {
				liveNoticeRedHot.setVisibility(View.VISIBLE);
			}
		}
	}

	private void refreshLiveNoticeText() {
		if (null != liveNoticeText) {
			// Pending count 0 hides the tip and 1 re-shows the stored notice text. Other counts
			// leave the tip unchanged.
			if (LiveNoticeController.peekInstance().getPendingCount() == 0) {
				liveNoticeText.setVisibility(View.INVISIBLE);
			} else if (LiveNoticeController.peekInstance().getPendingCount() == 1) {
				setLiveNoticeText(LiveNoticeController.peekInstance().getNoticeText());
			}
		}
	}

	/**
	 * 选中某一page项。
	 *
	 * @param position 要选中的页面位置，超出范围时选中第一页
	 */
	public void showNearbyItem(int position) {
		if (nearbyAdapter != null) {
			// An out-of-range position falls back to page 0; for example, position 1 with a count
			// of 1 selects page 0.
			if (nearbyAdapter.getCount() > position) {
				viewPager.setCurrentItem(position, true);
			} else {
				viewPager.setCurrentItem(0, true);
			}
			Logger2.info(this, "[showNearByItem] : position=" + position + ", count=" + nearbyAdapter.getCount());
		}

	}

	/**
	 * 显示更多菜单。
	 */
	private void showMoreMenu() {
		final List<ButtonItem> menuItems = new ArrayList<ButtonItem>();
		// Items are added in the order 2, 1, 0, so "show all" is listed first, then male, then
		// female.
		menuItems.add(createFilterItem(2));
        menuItems.add(createFilterItem(1));
		menuItems.add(createFilterItem(0));
		menuItems.add(new ButtonItem("清除痕迹并退出列表", new ButtonItem.OnClickListener() {
			@Override
			public void onClick() {
				// Requires network first and then login; without login, a login prompt is shown
				// only if the bridge API is available.
				if (checkNetToast()) {
					if (isLogined()) {
						// 清除痕迹并退出列表
						boolean first = PreferenceManager2.instance().getBoolean(PREF_FIRST_CLEAR_TRACES, true);
						if (first) {
							// The first clear asks for confirmation, and the preference is set to
							// false only on OK, so cancelling keeps the dialog for next time.
							// Later clears call delLbs directly, and the result arrives in
							// onDelLbs.
							getLinkDialogManager().showOkCancelGravityDialogSimple("清除个人痕迹，你的信息将不出现在列表里，是否清除？", "确定", "取消",
									true, true, new DialogLinkManager.OkCancelDialogListener() {
										@Override
										public void onOk() {
											CoreFactory.getCore(ISocialCore.class).delLbs();
											PreferenceManager2.instance().putBoolean(PREF_FIRST_CLEAR_TRACES, false);
										}

										@Override
										public void onCancel() {
										}
									});
						} else {
							CoreFactory.getCore(ISocialCore.class).delLbs();
						}
					} else {
						if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
							CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(),
									"登录后才能使用该功能");
						}
					}
					// Reported whenever the network check passes, whether or not the user is
					// logged in.
					CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52302", "0004");
				}
			}
		}));
		ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogWithListTitle(
				menuItems, "取消", true, true);

	}

	/**
	 * 创建附近的人筛选按钮。
	 *
	 * @param result 筛选类型：0 只看女生，1 只看男生，2 全部都看
	 * @return item
	 */
	private ButtonItem createFilterItem(int result) {
		ButtonItem item = null;
		// Each item broadcasts onReFreshNearByPeople on the main thread to ISocialCoreClient
		// listeners with the filter value, only when the network check passes. A value other than
		// 0, 1 or 2 returns null.
		switch (result) {
		case 0:
			item = new ButtonItem("只看女生", 0, new ButtonItem.OnClickListener() {
				@Override
				public void onClick() {
					if (checkNetToast()) {
						CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class,
							"onReFreshNearByPeople", 0);
					}
				}
			});
			break;
		case 1:
			item = new ButtonItem("只看男生", 0, new ButtonItem.OnClickListener() {
				@Override
				public void onClick() {
					if (checkNetToast()) {
						CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class,
								"onReFreshNearByPeople", 1);
					}
				}
			});
			break;
		case 2:
			item = new ButtonItem("全部都看", 0, new ButtonItem.OnClickListener() {
				@Override
				public void onClick() {
					if (checkNetToast()) {
						CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class,
								"onReFreshNearByPeople", 2);
					}
				}
			});
			break;
		default:
			break;
		}
		return item;
	}

	private boolean canShowLiveNotice() {
		boolean canShow = false;
		if (!checkActivityValid()) {
			return false;
		}
		// The tip is allowed only when the activity is valid and containerState is not 1.
		if (LiveNoticeFragment.containerState == 1) {
			Logger2.info(this, "[isShowLiveNoticeToast] only show live notice");
		} else {
			canShow = true;
		}
		return canShow;
	}

	private void hideLiveNoticeTips() {
		if (checkActivityValid()) {
			// Zeroing the pending count stops refreshLiveNoticeText from re-showing this tip when
			// the fragment becomes visible again.
			LiveNoticeController.peekInstance().setPendingCount(0);
			if (null != liveNoticeText && liveNoticeText.getVisibility() == View.VISIBLE) {
				liveNoticeText.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void requestLiveNotice() {
		if (isLogined() && LiveNoticeController.peekInstance() != null) {
			long time = CoreManager.getCore(ILivePushCore.class).getLastHideTime();
			// Requests immediately only if both the last hide time and the configured interval are
			// known (not -1) and the interval has passed; otherwise it schedules. For example, a
			// hide at T with an interval of 60000 ms and now at T+90000 gives 90000 > 60000, so
			// the request is immediate.
			if (time != -1 && LiveNoticeController.configuredIntervalMs != -1
					&& (System.currentTimeMillis() - time) > LiveNoticeController.configuredIntervalMs) {
				LiveNoticeController.peekInstance().requestNoticeDataImmediately();
				Logger2.info(this, "requestNoticeDataImmediately time = " + time + "currentTime = " + System.currentTimeMillis());
			} else {
				LiveNoticeController.peekInstance().scheduleLiveNotice();
				Logger2.info(this, "requestNoticeData");
			}
		}
	}

	private void cancelLiveNoticeRequest() {
		// Pairs with requestLiveNotice and uses the same login and controller checks.
		if (isLogined() && LiveNoticeController.peekInstance() != null) {
			LiveNoticeController.peekInstance().removeRequest();
			Logger2.info(this, "removeNoticeRequest");
		}
	}

	/**
	 * 带颜色的文本
	 *
	 * @param text 要显示的提示文本
	 */
	public void setLiveNoticeText(SpannableStringBuilder text) {
		// A null text leaves the tip as it is. liveNoticeText must have been created in
		// onCreateView.
		if (null != text) {
			liveNoticeText.setText(text);
			liveNoticeText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Fragment adapter whose page count and titles come from setDisplayCount. Pages are created by
	 * index in createPageFragment.
	 */
	public class NearbyAdapter extends FixedPageFragmentAdapter {
		private String[] pageTitles;

		@Override
		public BaseLinkFragment getItem(int position) {
			return createPageFragment(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		public NearbyAdapter(FragmentManager fm) {
			super(fm);
			// navCount starts at 0, so the first adapter uses the core's page size: 0 gives one
			// page, anything else gives two.
			if (navCount == 2) {
				setDisplayCount(2);
			} else {
				if (CoreManager.getCore(ISocialCore.class).getPageSize() == 0) {
					setDisplayCount(1);
				} else {
					setDisplayCount(2);
				}
			}
		}

        public void setDisplayCount(final int count) {
			// The log shows the previous navCount, because the log call runs before navCount is
			// overwritten.
			Logger2.info(this, "[neaby adapter setdata] : navCount=" + navCount + ", count=" + count);
			navCount = count;
			switch (count) {
			// Two pages get titles and a 3dp indicator. Any other count falls back to a single
			// title with an indicator height of 0, which hides the indicator.
			case 2:
				pageTitles = new String[] { "直播", "人" };
                tabStrip.setIndicatorHeight((DensityUtils.dip2px(getContext(), 3f)));
				break;
			case 1:
			default:
				pageTitles = new String[] { "附近直播" };
                tabStrip.setIndicatorHeight(0);
				break;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// An empty title array or an out-of-range position returns an empty title instead of
			// throwing.
			if (!StringUtils2.isEmpty(pageTitles) && position < pageTitles.length) {
				return pageTitles[position];
			}
			return "";
		}

		public PagerFragment createPageFragment(int index) {

			if (tabStrip != null) {
				// Before each page is built, syncs the core's page index to the tab strip's
				// current position.
				CoreFactory.getCore(ISocialCore.class).setPageIndex(tabStrip.getCurrentPosition());
			}
			if (index == 0 ) {
				return new NearByLiveFragment();
			}else if(index == 1) {
			    return NearByPeopleFragment.newInstance();
            }
			// Indices other than 0 and 1 get a blank PagerFragment.
			return new PagerFragment();
		}

		@Override
		public int getCount() {
			return !StringUtils2.isEmpty(pageTitles) ? pageTitles.length : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild its pages on notifyDataSetChanged, so a change
			// from one page to two takes effect.
			return POSITION_NONE;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (liveLocationView != null) {
			// Releases the location controller found in onCreateView.
			liveLocationView.release();
		}
	}

	@CoreEvent(value = IAuthClient.class)
	public void onLoginSucceed(long uid) {
	}

	@CoreEvent(value = IAuthClient.class)
	public void onLogout() {
	}

	@CoreEvent(value = IAuthClient.class)
	public void onKickOff(byte[] uname, int reason) {
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Sets the core's loading flag to the hidden state.
		CoreFactory.getCore(ISocialCore.class).setLoading(hidden);
		if (hidden) {
			// The stored hide time is what requestLiveNotice compares against the configured
			// interval when the fragment is shown again.
			CoreManager.getCore(ILivePushCore.class).setLastHideTime(System.currentTimeMillis());
			cancelLiveNoticeRequest();
		} else {
			refreshLiveNoticeText();
			requestLiveNotice();
		}
	}

	@Override
	public void onTabSelected() {
		// Re-selecting the tab scrolls the current page to its top, if that page supports
		// IRefreshToHead.
		BaseLinkFragment currentFragment = nearbyAdapter.getPosFragment(viewPager.getCurrentItem());
		if (currentFragment instanceof IRefreshToHead) {
			((IRefreshToHead) currentFragment).refreshToHead();
		}
	}

	@Override
	public void onTabRefresh() {

	}

	@CoreEvent(value = ISocialCoreClient.class)
	public void onDelLbs(int code) {
		// Code 0 means the traces were cleared, and the pager returns to the live page. Any other
		// code shows a failure toast.
		if (code == 0) {
			showNearbyItem(0);
		} else {
			Toast.makeText(getContext(), "清除个人痕迹失败", Toast.LENGTH_SHORT).show();
		}
		Logger2.info(this, "[onDelLbs] : code=" + code);
	}

	@CoreEvent(value = ISocialCoreClient.class)
	public void onShowNearByLivePage() {
		showNearbyItem(0);
	}

	@CoreEvent(value = ISocialCoreClient.class)
	public void notifyShowNearByPeople() {
		if (nearbyAdapter != null && tabStrip != null) {
			// Switches to two pages and notifies both the tab strip and the adapter, so tabs and
			// pages are rebuilt together. Before onCreateView runs, the request is only logged.
			nearbyAdapter.setDisplayCount(2);
			tabStrip.notifyDataSetChanged();
			nearbyAdapter.notifyDataSetChanged();
			Logger2.info(this, "[notifyShowNearByPeople]");
		} else {
			Logger2.info(this, "[notifyShowNearByPeople]: adapter=null");
		}
	}
}
