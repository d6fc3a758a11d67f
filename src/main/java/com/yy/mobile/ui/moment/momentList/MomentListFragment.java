/*
 * Shows a paged, pull-to-refresh list of moments, either a general feed or one user's personal
 * feed, chosen by the template id in the fragment arguments. requestMomentList sends each request
 * through IMomentCore, and the results arrive later as @CoreEvent callbacks: onQueryMomentsListRsp
 * for the default template and onQueryMyMomentsListRsp for the personal one. These callbacks fill
 * MomentListAdapter and update the shared paging state (mPageNo, mLastMid, lastTimeStamp,
 * mIsLastPage). The cursor of the last item received goes into the next request, and a page
 * shorter than PAGE_SIZE marks the end. A 10-second timeoutRunnable ends the loading indicators if
 * no reply arrives, and other callbacks patch adapter rows in place for likes, deletions, comments
 * and replay lookups.
 */
package com.yy.mobile.ui.moment.momentList;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.moment.msgParser.MsgRequestClientTag;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegateImpl;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.camera.ICameraClient;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.TxtMsg;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.MomentListLoadCostSampling;
import com.garvato.core.statistic.MomentNextPageLoadCostSampling;

import java.util.List;

public class MomentListFragment extends BaseFragment implements AdapterView.OnItemClickListener, MsgRequestClientTag, IRefreshToHead, ScrollablePersonPageListener<AbsListView> {


	/**
	 * Keys shared by the fragment arguments and the saved state; onCreate reads them and
	 * onSaveInstanceState writes them back.
	 */
	public static final String MOMENT_UID_KEY = "moment_uid";
	public static final String MOMENT_REQ_UID_KEY = "moment_req_uid"; //请求uid
	public static final String MOMENT_TEMPLATE_KEY = "moment_template";
	public static final String MOMENT_HIDE_TITLE_KEY = "moment_hide_title";
	public static final String MOMENT_REFRESH_MODE_KEY = "moment_refrash_mode";

	/**
	 * The template id decides which request requestMomentList sends and which response callback
	 * accepts the data; only TEMPLATE_DEFAULT and TEMPLATE_PERSONAL have branches there.
	 */
	public static final int TEMPLATE_DEFAULT = 0;//动态列表模板

	public static final int TEMPLATE_PERSONAL = 1;//个人动态列表模板

	/**
	 * Has the same value as TEMPLATE_PERSONAL, so passing it selects every personal branch.
	 */
	public static final int TEMPLATE_PERSONAL_ALT = 1;//个人动态列表模板

	/**
	 * Templates 2 and 3 hit the default case of requestMomentList, which sends no request at all.
	 */
	public static final int TEMPLATE_2 = 2;

	public static final int TEMPLATE_3 = 3;

	private View mRootView;
	private SimpleTitleBar mTitleBar;
	private PullToRefreshListView mDataListView;
	private MomentListAdapter mAdapter;
	/**
	 * One-based page counter. requestFirstPage resets it to 1, onLoadData increments it before
	 * loading, and a failed later page decrements it again.
	 */
	private int mPageNo;
	private EndlessListScrollListener mEndlessListener;
	private View mFooterView;
	private View mLoginHeaderView;
	/**
	 * True while mLoginHeaderView is attached, so refreshHeaderView adds or removes the header at
	 * most once in each direction.
	 */
	private boolean mFirstLoginHeaderViewAdded;

	private TextView mShortVideoStatusView;
	/**
	 * Created lazily and then reused, so removeCallbacks can cancel a hide that is already
	 * pending.
	 */
	private Runnable mHideShortVideoStatusRunnable;

	/**
	 * Set by the response callbacks when a page holds fewer than PAGE_SIZE items. It stops the
	 * endless loader through shouldLoadData and lets the footer be shown.
	 */
	private boolean mIsLastPage = false;
	/**
	 * Together with lastTimeStamp this is the paging cursor: the mid and timeStamp of the last
	 * item received. null and 0 mean the list starts from the top.
	 */
	private String mLastMid = null;
	/**
	 * Overwritten with the current login uid on every loadMoments; a value of 0 is sent as
	 * isLogined = 0.
	 */
	public long mUid;
	/**
	 * The user whose moments the personal template shows; responses for any other reqUid are
	 * dropped.
	 */
	public long mReqUid;

	public int mTemplateId;
	public boolean mHideTitle;
	private boolean mIsRequesting = false;

	/**
	 * Preference key whose stored int (default 1) goes with every feed request. Each successful
	 * list response writes 0, so only requests made before the first success send 1.
	 */
	private static String FIRST_LOGIN_KEY = "Moment_first_login";
	/**
	 * Used both as the requested page size and as the end test: a response with at least 20 items
	 * means more pages may follow.
	 */
	public static int PAGE_SIZE = 20;
	/**
	 * Set by onUidRequested; onGetReplayInfos acts only on a reply whose aliveTime equals this
	 * value.
	 */
	private long mTimestamp;
	private boolean mPullToRefreshEnabled = true;
	public static final int SHORT_VIDEO_STATUS_HIDE_DELAY_MS = 3000;
	/**
	 * Tag passed to the login screen from the publish button; onLoginSucceedFrom matches it to
	 * continue to the publish screen.
	 */
	private static String LOGIN_TAG = "MOMENT_LIST_FRAGMENT_LOGIN";
	private long lastTimeStamp = 0;

	/**
	 * Set after a successful publish and consumed by the next feed response. Every path through
	 * onQueryMomentsListRsp clears it.
	 */
	private boolean scrollAfterPublish = false;  //发布成功后，滑动到最顶部

	/**
	 * Together with secondClickTime and clickCount, this holds the double-tap state that
	 * TitleOnTouchListener uses on the title bar.
	 */
	private long firstClickTime = 0;
	private long secondClickTime = 0;
	public static int DOUBLE_CLICK_INTERVAL = 500; //双击事件的间隔时间 500ms

	private OnGetReplayInfoListener mReplayInfoListener;

	private int clickCount;
	/**
	 * Set by onMomentRequested and read by onGetReplayInfos to choose whose replay to open.
	 */
	private MomentInfo requestedMoment;

	private TitleOnTouchListener titleTouchListener = new TitleOnTouchListener();

	private ScrollDelegateImpl scrollDelegateImpl = new ScrollDelegateImpl();

	/**
	 * Counts personal-template requests. onDestroy reports it when the fragment was viewing
	 * another user's moments, then resets it.
	 */
	private int mLoadDataCounts;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mUid = getArguments().getLong(MOMENT_UID_KEY);
			mReqUid = getArguments().getLong(MOMENT_REQ_UID_KEY);
			mTemplateId = getArguments().getInt(MOMENT_TEMPLATE_KEY, TEMPLATE_DEFAULT);
			mHideTitle = getArguments().getBoolean(MOMENT_HIDE_TITLE_KEY, false);
			mPullToRefreshEnabled = getArguments().getBoolean(MOMENT_REFRESH_MODE_KEY, true);
		} else if (savedInstanceState != null) {
			mUid = savedInstanceState.getLong(MOMENT_UID_KEY);
			mReqUid = savedInstanceState.getLong(MOMENT_REQ_UID_KEY);
			mTemplateId = savedInstanceState.getInt(MOMENT_TEMPLATE_KEY, TEMPLATE_DEFAULT);
			mHideTitle = savedInstanceState.getBoolean(MOMENT_HIDE_TITLE_KEY, false);
			mPullToRefreshEnabled = savedInstanceState.getBoolean(MOMENT_REFRESH_MODE_KEY, true);
		}

		CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0001");
	}

	/**
	 * Stores the given uid under MOMENT_UID_KEY only, so mReqUid stays 0 and pull-to-refresh keeps
	 * its default of enabled. A null Long throws NullPointerException when it is unboxed.
	 */
	public static MomentListFragment newInstance(Long mReqUid, int templateId) {
		MomentListFragment fragment = new MomentListFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(MOMENT_UID_KEY, mReqUid);
		bundle.putInt(MOMENT_TEMPLATE_KEY, templateId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Same as the two-argument factory, plus the flag that hides the title bar.
	 */
	public static MomentListFragment newInstance(Long mReqUid, int templateId, boolean hideTitle) {
		MomentListFragment fragment = new MomentListFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(MOMENT_UID_KEY, mReqUid);
		bundle.putInt(MOMENT_TEMPLATE_KEY, templateId);
		bundle.putBoolean(MOMENT_HIDE_TITLE_KEY, hideTitle);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * @param mTargetUid  目标uid
	 * @param mReqUid     请求uid
	 */
	public static MomentListFragment newInstance(Long mTargetUid, Long mReqUid, int templateId, boolean isHideTitle) {
		MomentListFragment fragment = new MomentListFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(MOMENT_UID_KEY, mTargetUid);
		bundle.putLong(MOMENT_REQ_UID_KEY, mReqUid);
		bundle.putInt(MOMENT_TEMPLATE_KEY, templateId);
		bundle.putBoolean(MOMENT_HIDE_TITLE_KEY, isHideTitle);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * @param mTargetUid  目标uid
	 * @param mReqUid     请求uid
	 */
	public static MomentListFragment newInstance(Long mTargetUid, Long mReqUid, int templateId, boolean isHideTitle, boolean PullToRefreshEnabled) {
		MomentListFragment fragment = new MomentListFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(MOMENT_UID_KEY, mTargetUid);
		bundle.putLong(MOMENT_REQ_UID_KEY, mReqUid);
		bundle.putInt(MOMENT_TEMPLATE_KEY, templateId);
		bundle.putBoolean(MOMENT_HIDE_TITLE_KEY, isHideTitle);
		bundle.putBoolean(MOMENT_REFRESH_MODE_KEY, PullToRefreshEnabled);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger2.info(this, "onCreateView");
		mRootView = inflater.inflate(R.layout.fragment_moment_list, container, false);
		mFooterView = inflater.inflate(com.ixnofen.R.layout.item_home_footer, null, false);
		mDataListView = (PullToRefreshListView) mRootView.findViewById(R.id.moment_detail_list);

		if (mPullToRefreshEnabled) {
			mDataListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mDataListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

		// The status container is handed to the endless listener together with the list's scroll
		// events.
		mEndlessListener = new EndlessListScrollListener((StatusLayout) mRootView.findViewById(R.id.anchor_gallery_main_status_container));
		mDataListView.setOnScrollListener(mEndlessListener);
		mEndlessListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
			@Override
			public void onLoadData() {
				// Loads the next page: it starts the sampling, advances mPageNo, arms the timeout
				// and sends the request with the current cursor. When offline it only ends the
				// loading states, and the page number stays unchanged.
				if (checkNetToast()) {
					StatisticManager.getInstance().getSampling(MomentNextPageLoadCostSampling.class).startSampling();
					mPageNo++;
					getHandler().postDelayed(timeoutRunnable, 1000 * 10);
					loadMoments(mTemplateId);
				} else {
					mEndlessListener.onLoadComplete();
					mDataListView.onRefreshComplete();
				}
			}

			@Override
			public boolean shouldLoadData() {
				// The loader fires only with network access and while the last page has not yet
				// been reached.
				return checkNetToast() && !mIsLastPage;
			}
		});

		mDataListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts from page 1 with an empty cursor, without the
				// full-screen loading view.
				requestFirstPage(false, getView());
			}
		});


		// Replaces the listener set above; PauseOnScrollListener wraps mEndlessListener, so
		// endless loading still receives scroll events.
		mDataListView.setOnScrollListener(new PauseOnScrollListener(false, true, mEndlessListener));
		// Header that invites logged-out users to log in; refreshHeaderView decides whether it is
		// attached.
		mLoginHeaderView = View.inflate(getContext(), R.layout.fragment_moment_list_header, null);
		mLoginHeaderView.findViewById(R.id.moment_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationUtils.toLoginWithFlags(getContext(), true, false);
				CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0012");
			}
		});

		refreshHeaderView();
		initTitleBar();

		mDataListView.setOnItemClickListener(this);
		mAdapter = new MomentListAdapter(getActivity(), this);
		mDataListView.setAdapter(mAdapter);

		mShortVideoStatusView = (TextView) mRootView.findViewById(R.id.short_video_status);

		return mRootView;
	}

	@CoreEvent(value = ICameraClient.class)
	public void onVideoStatusNotify(String videoId, long resId, int status) {
		Logger2.info(this, "wallen-onVideoStatusNotify videoId=" + videoId + ",resId=" + resId + ",status=" + status);
	}

	/**
	 * Status 1 shows uploading, 3 shows failure, and 2 shows success and reloads the first page.
	 * Any other value keeps the previous text but still shows the view. Removing and reposting the
	 * hide restarts the 3000 ms delay: calls at 0 ms and 2000 ms hide the view at 5000 ms.
	 */
	private void updateShortVideoStatus(int status) {
		switch (status) {
			case 1:
				mShortVideoStatusView.setText(R.string.moment_short_video_uploading);
				break;
			case 2:
				mShortVideoStatusView.setText(R.string.moment_short_video_success);
				requestFirstPage(false, getView());
				break;
			case 3:
				mShortVideoStatusView.setText(R.string.moment_short_video_failure);
				break;
		}
		mShortVideoStatusView.setVisibility(View.VISIBLE);
		if (mHideShortVideoStatusRunnable == null) {
			mHideShortVideoStatusRunnable = new Runnable() {
				@Override
				public void run() {
					if (mShortVideoStatusView != null) {
						mShortVideoStatusView.setVisibility(View.GONE);
					}
				}
			};
		}
		getHandler().removeCallbacks(mHideShortVideoStatusRunnable);
		getHandler().postDelayed(mHideShortVideoStatusRunnable, SHORT_VIDEO_STATUS_HIDE_DELAY_MS);
	}

	/**
	 * Logged-in users lose the header if it was added. Logged-out users get it only on the default
	 * template and only while the network is available.
	 */
	private void refreshHeaderView() {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "wallen refreshHeaderView isLogined()" + isLogined());
		}
		if (isLogined()) {
			if (mFirstLoginHeaderViewAdded) {
				mFirstLoginHeaderViewAdded = false;
				mDataListView.getRefreshableView().removeHeaderView(mLoginHeaderView);
			}

		} else {
			if (isNetworkAvailable() && mTemplateId == TEMPLATE_DEFAULT && !mFirstLoginHeaderViewAdded) {
				mFirstLoginHeaderViewAdded = true;
				mDataListView.getRefreshableView().addHeaderView(mLoginHeaderView);
			}

		}
	}

	/**
	 * The selection is posted 10 ms later instead of set directly, so it runs on a later pass of
	 * the main loop. The list is then put into its refreshing state.
	 */
	public void scrollToTopAndRefresh() {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mDataListView.getRefreshableView().setSelection(0);
			}
		}, 10);
		mIsRequesting = true;
		mDataListView.setRefreshing(true);
	}

	@Override
	public void refreshToHead() {
		if (mDataListView != null) {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mDataListView.getRefreshableView().setSelection(0);
				}
			}, 10);
			requestFirstPage(false, getView());
		}
	}

	@CoreEvent(value = IAuthClient.class)
	public void onLoginSucceed(long uid) {
	}

	@CoreEvent(value = IAuthClient.class)
	public void onLoginAccountChanged(long oldUid, long newUid) {
		Logger2.info(this, "onLoginAccountChanged oldUid = " + oldUid, ", newUid = " + newUid);
		if (oldUid != newUid) {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					requestFirstPage(false, getView());
				}
			}, 100);
		}
	}

	@CoreEvent(value = IAuthClient.class)
	public void onLogout() {
	}

	@CoreEvent(value = IAuthClient.class)
	public void onKickOff(byte[] notice, int reason) {

	}

	@CoreEvent(value = IAuthClient.class)
	public void onLoginStateChange(LoginStateType type) {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshHeaderView();
			}
		}, 800);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mPageNo = 1;
		StatisticManager.getInstance().getSampling(MomentListLoadCostSampling.class).startSampling();
		requestMomentList(mTemplateId, null, 0, PAGE_SIZE, mUid == 0l ? 0 : 1);
		showLoading(getView(), 0, 0);
	}

	/**
	 * Resets the page number and cursor before loading. The footer is removed because the
	 * end-of-list state is decided again by the response. The showLoading flag controls only the
	 * loading view for the given view.
	 */
	private void requestFirstPage(boolean showLoading, View view) {
		mPageNo = 1;
		mLastMid = null;
		lastTimeStamp = 0;
		if (showLoading) {
			showLoading(view, 0, 0);
		}
		if (mDataListView != null && mDataListView.getRefreshableView() != null && mFooterView != null)
			mDataListView.getRefreshableView().removeFooterView(mFooterView);
		//设置超时操作 10s
		getHandler().postDelayed(timeoutRunnable, 1000 * 10);
		loadMoments(mTemplateId);
	}

	/**
	 * Kept as a field so onPublishMomentResult can replace a pending run and onDestroyView can
	 * cancel it.
	 */
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			requestFirstPage(false, getView());
		}
	};

	/**
	 * Kept as a single instance so a first-page response can cancel it with removeCallbacks. When
	 * it fires, it ends both loading indicators and shows the empty state if the adapter has no
	 * rows.
	 */
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			mEndlessListener.onLoadComplete();
			mDataListView.onRefreshComplete();
			if (mAdapter == null || mAdapter.getCount() == 0) {
				showNoData();
			}
		}
	};

	public ScrollDelegate<AbsListView> getViewDelegate() {
		return scrollDelegateImpl;
	}

	public View getDelegateView() {
		return getListView();
	}

	public AbsListView getListView() {
		return (AbsListView) mDataListView.getRefreshableView();
	}

	/**
	 * The value received under the name uid is stored as the timestamp that onGetReplayInfos
	 * matches against aliveTime.
	 */
	@Override
	public void onUidRequested(long uid) {
		mTimestamp = uid;
	}

	@Override
	public void onMomentRequested(MomentInfo resp) {
		requestedMoment = resp;
	}

	/**
	 * True only when the list exists and its first visible position is 0; header views count as
	 * positions.
	 */
	public boolean isSlidingTop() {
		boolean sTop = false;
		if (mDataListView != null) {
			if (!Logger2.isLogLevelAboveDebug()) {
				Logger2.debug(this, "mDataListView.getRefreshableView().getFirstVisiblePosition() = " + mDataListView.getRefreshableView().getFirstVisiblePosition());
			}
			sTop = mDataListView.getRefreshableView().getFirstVisiblePosition() == 0;
		}
		return sTop;
	}

	/**
	 * Reports livingCount as it stands when the runnable runs. Callers remove it before posting,
	 * so rapid refreshes send only one report.
	 */
	final Runnable livingStatRunnable = new Runnable() {
		@Override
		public void run() {
			Property pro = new Property();
			pro.putString("key1", String.valueOf(livingCount));
			CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0016", pro);
		}
	};

	/**
	 * The right view is attached only when the template is not personal, but its click handler is
	 * always set. Without network nothing happens; a logged-out user goes to login with LOGIN_TAG,
	 * and a logged-in user goes straight to publish.
	 */
	private void addRightTitleView() {
		View rightView = getActivity().getLayoutInflater().inflate(R.layout.layout_moment_title_right, null);

		if (mTemplateId != TEMPLATE_PERSONAL) {
			mTitleBar.setRightView(rightView);
		}
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0017");
				if (checkNetToast()) {
					if (!LoginUtil.isLoggedIn()) {
						NavigationUtils.toLoginWithTag(getContext(), LOGIN_TAG);
					} else {
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0018");
						NavigationUtils.toPublishMoment(getContext());
					}
				}
			}
		});

	}

	/**
	 * Continues to the publish screen only for a tag equal to LOGIN_TAG; a null or empty tag is
	 * ignored.
	 */
	public void onLoginSucceedFrom(long uid, String tag) {
		Logger2.info(this, "onLoginSucceedFrom tag=" + tag);
		if (tag != null && tag.length() > 0) {
			if (LOGIN_TAG.equals(tag)) {
				CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0018");
				NavigationUtils.toPublishMoment(getContext());
			}
		}
	}


	/**
	 * Adds a search button and the right view first, then either hides the bar or picks a title.
	 * The personal template shows an own-uid or other-user title and replaces the left button with
	 * a back button that finishes the activity.
	 */
	private void initTitleBar() {
		mTitleBar = (SimpleTitleBar) mRootView.findViewById(R.id.title_bar);

		mTitleBar.setLeftButton(R.drawable.bg_living_search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationUtils.toSearch(getContext(), 1);
				CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0002");
			}
		});
		mTitleBar.setLeftWord("搜索");
		addRightTitleView();

		if (mHideTitle) {
			mTitleBar.setVisibility(View.GONE);
		} else {
			if (mReqUid == LoginUtil.getCurrentUserId() && mTemplateId == TEMPLATE_PERSONAL) {
				mTitleBar.setTitlte("我的动态");
			} else if (mReqUid != LoginUtil.getCurrentUserId() && mTemplateId == TEMPLATE_PERSONAL) {
				mTitleBar.setTitlte("TA的动态");
			} else {
				mTitleBar.setTitle(getString(R.string.moment_list_name), getResources().getColor(com.ixnofen.R.color.common_color_14), 16);
			}
			mTitleBar.setOnTouchListener(titleTouchListener);

			if (mTemplateId != TEMPLATE_DEFAULT && mTemplateId == TEMPLATE_PERSONAL) {
				mTitleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
			}
		}


	}


	@Override
	public View.OnClickListener getLoadListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				requestFirstPage(false, getView());
			}
		};
	}

	public int getTemplateId() {
		return mTemplateId;
	}

	/**
	 * Refreshes mUid from the current login on each call, so a login change alters the flag: uid 0
	 * is sent as 0, and any other uid as 1.
	 */
	public void loadMoments(int templateId) {
		mUid = LoginUtil.getCurrentUserId();
		requestMomentList(templateId, mLastMid, lastTimeStamp, PAGE_SIZE, mUid == 0l ? 0 : 1);

	}

	/**
	 * The default template calls publishMoment with the cursor, page size, login flag and
	 * first-login preference. The personal template calls addComment with mReqUid and counts the
	 * request. Other ids send nothing.
	 */
	public void requestMomentList(int templateId, String lastMid, long timeStamp, int pageSize, int isLogined) {
		Logger2.info(this, "moment--requestMomentList templateId = " + templateId + " lastMid = " + lastMid + " lastTimeStamp = " + timeStamp + " size = " + pageSize + " logined = " + isLogined);
		switch (templateId) {
			case TEMPLATE_DEFAULT:
				CoreManager.getCore(IMomentCore.class).publishMoment(lastMid, timeStamp, pageSize, isLogined, PreferenceManager2.getInstance().getInt(FIRST_LOGIN_KEY, 1));
				break;
			case TEMPLATE_PERSONAL:
				mLoadDataCounts++;
				CoreManager.getCore(IMomentCore.class).addComment(mReqUid, lastMid, timeStamp, pageSize);
				break;
			default:
				break;
		}
	}


	@CoreEvent(value = IMomentClient.class)
	public void onSelectTab(int tabIndex) {
		Logger2.info(this, "onSelectTab index = " + tabIndex);
	}


	@CoreEvent(value = IMomentClient.class)
	public void onPublishMomentResult(long code, String mid, String clientTag) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "mid is " + mid);
		}
		mIsRequesting = false;
		if (code == 0) {
			scrollAfterPublish = true;
			getHandler().removeCallbacks(refreshRunnable);
			getHandler().postDelayed(refreshRunnable, 500);
		}
	}

	@CoreEvent(value = IMomentClient.class)
	public void onMomentNotify(long result) {
		Logger2.info(this, "onMomentNotify result=" + result);
		if (result == 0 && mPageNo == 1) {
			requestFirstPage(false, getView());
		}
	}


	@CoreEvent(value = IMomentClient.class)
	public void onCommentNotify(int result, String comment) {
		mIsRequesting = false;
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "result is " + result);
		}
		if (result == 0) {
			mAdapter.incrementCommentCount(CoreManager.getCore(IMomentCore.class).getLiveStatus());
		}
	}

	/**
	 * Living count from the latest first page of the feed. onDeletePushMoment decrements it, and
	 * livingStatRunnable reports it.
	 */
	private int livingCount = 0;

	@CoreEvent(value = IMomentClient.class)
	public void onQueryMomentsListRsp(long result, List<MomentInfo> momentList, int livingCount) {
		mIsRequesting = false;
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "onQueryMomentsListRsp qingbo -- result is " + result + " mTemplateId = " + mTemplateId);
		}
		if (mTemplateId != TEMPLATE_DEFAULT) {
			scrollAfterPublish = false;
			return;
		}
		mEndlessListener.onLoadComplete();
		mDataListView.onRefreshComplete();
		// The display mode follows the living count only on the first page.
		if (mPageNo == 1)
			mAdapter.setDisplayMode(livingCount);
		hideStatus();
		if (result == 0) {
			PreferenceManager2.getInstance().putInt(FIRST_LOGIN_KEY, 0);
			if (momentList != null && momentList.size() > 0) {
				// An empty or null page leaves the previous cursor unchanged.
				mLastMid = momentList.get(momentList.size() - 1).mid;
				lastTimeStamp = momentList.get(momentList.size() - 1).timeStamp;

			}
			// 20 or more items keep paging open; 19 items, none or null mark the last page.
			if (momentList != null && momentList.size() >= PAGE_SIZE) {
				mIsLastPage = false;
			} else {
				mIsLastPage = true;
			}

			if (mPageNo == 1) {
				// The timeout is cancelled only for first-page responses.
				getHandler().removeCallbacks(timeoutRunnable);
				// An empty first page keeps any rows already shown; the empty state appears only
				// when the adapter has nothing.
				if (StringUtils2.isEmpty(momentList)) {
					if (mAdapter.getCount() == 0) {
						showNoData();
					}
				} else {
					mAdapter.setMoments(momentList);
					getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mDataListView.getRefreshableView().setSelection(0);
						}
					}, 10);
					// The first item's timeStamp is passed to the core through setTopicId.
					CoreManager.getCore(IMomentCore.class).setTopicId(momentList.get(0).timeStamp);
				}
				if (mTemplateId == TEMPLATE_DEFAULT) {
					this.livingCount = livingCount;
					Logger2.info(this, "living count=" + livingCount);
					getHandler().removeCallbacks(livingStatRunnable);
					// The living-count report is sent 2 seconds after the first page arrives.
					getHandler().postDelayed(livingStatRunnable, 2000);
				}
			} else {
				mAdapter.appendMoments(momentList);
			}
			// After a publish, the list scrolls to adapter index livingCount shifted by the header
			// views. With livingCount 2 and the login header shown, the target is list position 3;
			// nothing scrolls unless the page holds more than livingCount items.
			if (scrollAfterPublish && momentList != null && livingCount < momentList.size()) {
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!StringUtils2.isEmpty(momentList)) {
							mDataListView.getRefreshableView().smoothScrollToPositionFromTop(livingCount + mDataListView.getRefreshableView().getHeaderViewsCount(), 0);
						}
					}
				}, 10);
			}
			scrollAfterPublish = false;

		} else {//加载失败，注意判断是否是取第一页
			// On failure, page 1 shows a network error or the empty state only when no rows exist,
			// otherwise just a network toast. A later page shows reload when empty and steps
			// mPageNo back; the cursor is unchanged, so the next scroll asks for the same page
			// again.
			scrollAfterPublish = false;
			if (mPageNo == 1) {
				getHandler().removeCallbacks(timeoutRunnable);
				if (mAdapter == null || mAdapter.getCount() <= 0) {
					if (!isNetworkAvailable()) {
						showNetworkErr();
					} else {
						if (mAdapter.getCount() == 0) {
							showNoData();
						}
					}
				} else {
					checkNetToast();
				}
			} else {
				if (mAdapter.getCount() == 0) {
					showReload();
				}
				mPageNo--;
			}
		}

		// The footer appears only when the last page is reached and rows exist. Removing it first
		// keeps it from being added twice.
		if (mIsLastPage && mFooterView != null && mDataListView != null && mDataListView.getRefreshableView() != null
				&& mAdapter != null && mAdapter.getCount() > 0) {
			mDataListView.getRefreshableView().removeFooterView(mFooterView);
			mDataListView.getRefreshableView().addFooterView(mFooterView, null, false);
		} else {
			mDataListView.getRefreshableView().removeFooterView(mFooterView);
		}

		// Both samplings are finished whichever one was started.
		StatisticManager.getInstance().getSampling(MomentListLoadCostSampling.class).finishSampling();
		StatisticManager.getInstance().getSampling(MomentNextPageLoadCostSampling.class).finishSampling();

		Property pro = new Property();
		pro.putString("key1", String.valueOf(mPageNo));
		CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0020", pro);
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "key1 = mPageNo is " + mPageNo);
		}

	}


	@CoreEvent(value = IMomentClient.class)
	public void onQueryMyMomentsListRsp(long result, long reqUid, List<MomentInfo> momentList) {
		Logger2.info(this, "QueryMyMomentsListRsp--isResumed() = " + isResumed() + " reqUid != mReqUid " + (reqUid != mReqUid) + " mTemplateId = " + mTemplateId);
		if (mTemplateId != TEMPLATE_PERSONAL) {
			return;
		}
		mIsRequesting = false;
		if (reqUid != mReqUid) {//不是当前界面发的请求，忽略
			return;
		}
		mEndlessListener.onLoadComplete();
		mDataListView.onRefreshComplete();
		hideStatus();

		if (result == 0) {
			PreferenceManager2.getInstance().putInt(FIRST_LOGIN_KEY, 0);
			if (momentList != null && momentList.size() > 0) {
				mLastMid = momentList.get(momentList.size() - 1).mid;
				lastTimeStamp = momentList.get(momentList.size() - 1).timeStamp;

			}
			if (momentList != null && momentList.size() >= PAGE_SIZE) {
				mIsLastPage = false;
			} else {
				mIsLastPage = true;
			}

			if (mPageNo == 1) {
				getHandler().removeCallbacks(timeoutRunnable);
				if (StringUtils2.isEmpty(momentList)) {
						if (mAdapter.getCount() == 0) {
								// The empty message depends on whether the viewed uid is the
								// logged-in user.
								showNoData(com.ixnofen.R.drawable.icon_neirongkong, mReqUid == LoginUtil.getCurrentUserId() ? R.string.my_no_moment_yet : R.string.his_no_moment_yet);}
				} else {
					mAdapter.setMoments(momentList);
				}
			} else {
				mAdapter.appendMoments(momentList);
			}
		} else {//加载失败，注意判断是否是取第一页
			if (mPageNo == 1) {
				getHandler().removeCallbacks(timeoutRunnable);
				if (mAdapter == null || mAdapter.getCount() <= 0) {
					if (!isNetworkAvailable()) {
						showNetworkErr();
					} else {
						if (mAdapter.getCount() == 0) {
							showNoData(com.ixnofen.R.drawable.icon_neirongkong, mReqUid != LoginUtil.getCurrentUserId() ? R.string.his_no_moment_yet : R.string.my_no_moment_yet);
						}
					}
				} else {
					checkNetToast();
				}
			} else {
				// A failed later page steps back only while mPageNo stays positive, then shows a
				// network toast.
				if (mPageNo > 0)
					mPageNo--;
				checkNetToast();
			}
		}

		if (mIsLastPage && mFooterView != null && mDataListView != null && mDataListView.getRefreshableView() != null) {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				mDataListView.getRefreshableView().removeFooterView(mFooterView);
				mDataListView.getRefreshableView().addFooterView(mFooterView, null, false);
			}
		}


	}


	/**
	 * Debug-logs each non-null moment and the text of its "txt" messages, which are cast to
	 * TxtMsg. momentList must be non-null.
	 */
	protected void logMoments(List<MomentInfo> momentList) {

		for (MomentInfo moment : momentList) {
			if (moment != null) {
				if (!Logger2.isLogLevelAboveDebug()) {
					Logger2.debug(this, "info = " + moment);
				}
				if (ValidUtils.isEmpty(moment.MsgList)) {
					continue;
				}
				for (Msg msg : moment.MsgList) {
					if ("txt".equals(msg.getType())) {
						if (!Logger2.isLogLevelAboveDebug()) {
							Logger2.debug(this, "txt = " + ((TxtMsg) msg).txt);
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(MOMENT_UID_KEY, mUid);
		outState.putLong(MOMENT_REQ_UID_KEY, mReqUid);
		outState.putInt(MOMENT_TEMPLATE_KEY, mTemplateId);
		outState.putBoolean(MOMENT_HIDE_TITLE_KEY, mHideTitle);
		outState.putBoolean(MOMENT_REFRESH_MODE_KEY, mPullToRefreshEnabled);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger2.info(this, "onResume");

		//刷新列表中动态和直播间状态
		if (mAdapter != null && mAdapter.getCount() > 0) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger2.info(this, "onPause");

	}

	@Override
	public void onStop() {
		super.onStop();
		Logger2.info(this, "onStop");

	}


	@Override
	public void onDestroyView() {
		Logger2.info(this, "onDestroyView");
		getHandler().removeCallbacks(refreshRunnable);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger2.info(this, "onDestroy");
		if (mReqUid != LoginUtil.getCurrentUserId() && mTemplateId == TEMPLATE_PERSONAL) {
			//统计访问次数
			if (!Logger2.isLogLevelAboveDebug()) {
				Logger2.debug(this, "loadDataCounts:" + mLoadDataCounts);
			}
			Property pro = new Property();
			pro.putString("key1", ((mLoadDataCounts) + ""));
			CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52502", "0002", pro);
			mLoadDataCounts = 0;
		}

	}

	@CoreEvent(value = IMomentClient.class)
	public void onAddLikeMomentRsp(long code, String message) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "onAddLikeMomentRsp " + code);
		}
	}


	@CoreEvent(value = IMomentClient.class)
	public void onLikeStatusChanged(String mid, boolean isMyLove) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "onLikeStatusChanged " + mid + " " + isMyLove);
		}

		if (mAdapter == null) return;

		for (int i = 0; i < mAdapter.getCount(); i++) {
			MomentInfo mi = (MomentInfo) mAdapter.getItem(i);
			if (mi.mid.equals(mid)) {
				mi.isMyLove = isMyLove;
				if (isMyLove)
					++mi.loveNum;
				else
					--mi.loveNum;
				mAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	@CoreEvent(value = IMobileLiveClient.class)
	public void onGetReplayInfos(final int result, final String playUrl, String imgUrl, int isLiving, long aliveTime) {
		if (aliveTime == mTimestamp) {
			if (mReplayInfoListener != null) {
				mReplayInfoListener.onReplayInfoLoaded();
			}
			if (result != 0) {
				Toast.makeText(getContext(), "回放视频已经删除", Toast.LENGTH_SHORT).show();
			} else {
				Logger2.info(this, "onGetReplayInfos result=" + result + " playUrl=" + playUrl + " imgUrl=" + imgUrl + " isLiving=" + isLiving + " timeStamp" + aliveTime + "mTimestamp" + mTimestamp);
				if (isHidden()) return;
				if (isLiving == 1) {
					NavigationUtils.openRestUrl((Activity) getContext(), CoreManager.getCore(IMomentCore.class).getLiveMsg().action);
				} else if (isLiving == 0) { // can replay
					int fromType;
					if (mTemplateId == TEMPLATE_DEFAULT) {
						fromType = MobileLiveConstant.FROM_TYPE_MOMENT_LIST;
					} else {
						fromType = MobileLiveConstant.FROM_TYPE_PERSONAL_MOMENT;
					}

					if (requestedMoment.referIsDelete == 0 && !ValidUtils.isEmpty(requestedMoment.referMsgList) && requestedMoment.referMsgList.size() > 0) { //refer shared

						if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
							NavigationUtils.toReplayWithTitle(getContext(), CoreManager.getCore(IMomentCore.class).getLiveMsg().pid, requestedMoment.referUid, playUrl, imgUrl, "", fromType);
						}
					} else {
						if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
							NavigationUtils.toReplayWithTitle(getContext(), CoreManager.getCore(IMomentCore.class).getLiveMsg().pid, requestedMoment.uid, playUrl, imgUrl, "", fromType);
						}
					}
				} else {
					Toast.makeText(getContext(), "回放视频异常暂时无法观看", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	@CoreEvent(value = IMomentClient.class)
	public void onDeleteMoment(String mid) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "onDeleteMoment " + mid);
		}

		if (mAdapter == null) return;

		for (int i = 0; i < mAdapter.getCount(); i++) {
			MomentInfo mi = (MomentInfo) mAdapter.getItem(i);
			if (mi.mid.equals(mid)) {
				mAdapter.removeMoment(i);
				return;
			}
		}
	}

	@CoreEvent(value = IMomentClient.class)
	public void onDeletePushMoment(String mid) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "onDeleteMoment " + mid);
		}
		if (mAdapter == null) return;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			MomentInfo mi = (MomentInfo) mAdapter.getItem(i);
			if (mi.MsgList != null && mi.MsgList.size() > 0) {
				for (Msg msg : mi.MsgList) {
					if (msg.getType().equals("living")) {
						if (mi.mid.equals(mid)) {
							--livingCount;
							mAdapter.setDisplayMode(livingCount);
							mAdapter.removeMoment(i);
							return;
						}
					}
				}
			}
		}
	}

	@CoreEvent(value = ICameraClient.class)
	public void onPTinyVideoDeleteReq(int code, long videoId) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "onDeleonPTinyVideoDeleteReqteMoment " + code + "  " + videoId);
		}
		if (code == 0) { //成功需刷新列表
			requestFirstPage(false, getView());
		}
	}

	/**
	 * Lets a host learn that a replay lookup for this fragment has completed.
	 */
	public interface OnGetReplayInfoListener {
		void onReplayInfoLoaded();
	}

	public void setOnGetReplayInfoListener(OnGetReplayInfoListener l) {
		mReplayInfoListener = l;
	}

	/**
	 * Detects a double tap from ACTION_DOWN events. Taps at 0 ms and 300 ms scroll to the top and
	 * reset the state. A second tap at 700 ms is more than 500 ms late, so the count restarts and
	 * that tap becomes the new first one. Returning false leaves the title bar's normal touch
	 * handling in place.
	 */
	private class TitleOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (firstClickTime != 0 && System.currentTimeMillis() - firstClickTime > DOUBLE_CLICK_INTERVAL)
					clickCount = 0;
				clickCount++;
				if (clickCount == 1) {
					firstClickTime = System.currentTimeMillis();
				} else if (clickCount == 2) {
					secondClickTime = System.currentTimeMillis();
					if (secondClickTime - firstClickTime < DOUBLE_CLICK_INTERVAL) {
						//实现双击
						if (mDataListView != null) {
							getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									mDataListView.getRefreshableView().setSelection(0);
								}
							}, 10);

						}

					}
					clickCount = 0;
					firstClickTime = 0;
					secondClickTime = 0;
				}
			}
			return false;
		}
	}

}
