/*
 * Shows a paged list of nearby live streams in a pager tab, sending requests through the social
 * core and getting results back as core events. A request (requestNearByLive for page 1, loadMore
 * for later pages) sets pageNo, posts the ten-second timeoutTask on the handler and calls
 * setSelectedTab. onRequestNearByLive then cancels that task, hides the radar or loading state and
 * passes the items to handleNearByData; if no answer comes, timeoutTask ends the same states and
 * shows a toast. leaveTime, recorded when the tab is paused, unselected or hidden, lets
 * refreshIfNeeded pull a fresh first page after more than two minutes away, while scroll and
 * selection events send statistics.
 */
package com.yy.mobile.ui.social.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.home.LiveNoticeController;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.social.common.IRadarAnimation;
import com.yy.mobile.ui.social.common.RadarLayout;
import com.yy.mobile.ui.social.common.SocialListManager;
import com.yy.mobile.ui.social.utils.LocationService;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.GuesturePullRefreshListView;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.CollectionHelper;
import com.yy.mobile.util.StringHelper;
import com.yy.mobile.util.log.AppLog;
import com.yy.mobile.util.pref.AppPreferences;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.foundation.ILocationClient;
import com.garvato.core.foundation.LocationCache;
import com.garvato.core.media.ILiveClient;
import com.garvato.core.social.ISocialCore;
import com.garvato.core.social.ISocialCoreClient;
import com.garvato.core.social.SocialCoreImpl;
import com.garvato.core.social.data.LiveItemInfo;
import com.garvato.core.social.data.ThreeLiveInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.NearbyPageLoadCostSampling;
import com.garvato.core.statistic.StatisticUtil;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.ixnofen.R;

import java.util.List;

@Route(path = "/Nearby/Home")
public class NearByLiveFragment extends PagerFragment implements IRefreshToHead {

    private static final String TAG = "NearByLiveFragment";

    /**
     * Preference flag set once the one-time radar intro (showRadarAnimation) has run, so later
     * first-page loads use showRadarLoading instead.
     */
    private static final String RADAR_LOADING_PREF_KEY = "shareed_pref_name_radar_loading";

    public static final String CLOSEBY_TYPE = "closeby";

    /**
     * Ten seconds, shared by timeoutTask and by the delayed step in showRadarLoading that hides
     * the radar.
     */
    private static final long TIME_OUT = 10000L;

    private View radarLayout;

    private IRadarAnimation radarAnimation;

    private CircleImageView radarHeadImage;

    private GuesturePullRefreshListView listView;

    private EndlessListScrollListener scrollListener;

    private NearByPageAdapter adapter;

    /**
     * Copied from the latest onRequestNearByLive response; while true, the endless scroll listener
     * neither reports that it should load nor calls loadMore.
     */
    private boolean isLastPage = false;

    /**
     * Set by initViews and consumed straight after in onCreateView, so each newly created view
     * without saved state triggers one first-page request.
     */
    private boolean pendingLoad = false;

    /**
     * Page sent with setSelectedTab: 1 means the first page, loadMore increments it, and an empty
     * response decrements it again.
     */
    private int pageNo = 1;

    /**
     * Popup notice waiting to be shown; cleared only when showPopupNoticeDelayed actually shows
     * it, so it can be retried.
     */
    private LiveItemInfo popupNoticeInfo;

    /**
     * Last list position passed to reportVisibleItems, used to suppress reports when the user
     * scrolls back up.
     */
    private int lastReportedPosition = 0;

    private boolean isFirstLoad = true;

    /**
     * Tab用户离开的时间戳. 用于判断是否应该刷新
     */
    private long leaveTime = 0;

    //是否需要在OnResume时候刷新
    private boolean needRefreshOnResume = false;

    //是否隐藏交友tab
    private boolean isHiddenByNotify = false;

    /**
     * Social core that loads the data; results come back through the ISocialCoreClient events
     * handled below.
     */
    private ISocialCore socialCore;

    /**
     * Cached current user for the radar head image, set in onCreate when logged in and replaced by
     * onRequestDetailUserInfo.
     */
    private UserInfo userInfo;
    private long currentTime;

    /**
     * Test preference that forces the locate tips header to show and makes isLocationAvailable
     * return false.
     */
    public static final String LOCATE_FAIL_PREF_KEY = "pref_test_locate_fail";

    public static final String LEAVE_TIME_KEY = "key_leave_time";

    /**
     * Header view for the locate tips, inflated lazily on first show and reused after that.
     */
    private View locateTipsView;

    // 请求超时: 结束加载状态并提示网络不可用
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Mirrors the end of onRequestNearByLive (scroll listener reset, refresh finished,
            // radar hidden), but the list data is left unchanged.
            isFirstLoad = false;
            scrollListener.reset();
            listView.onRefreshComplete();
            hideRadarLayout();
            Toast.makeText(getContext(), getResources().getString(R.string.str_network_not_capable),
                    Toast.LENGTH_SHORT).show();
            // && binds tighter than ||, so the empty view shows only when the adapter has no rows
            // and either the radar layout is gone or its animation has stopped.
            if ((adapter == null || adapter.getCount() == 0)
                    && (radarLayout != null && radarLayout.getVisibility() == View.GONE
                    || radarAnimation != null && !radarAnimation.isRunning())) {
                showNoNearByData(R.drawable.icon_no_anchors,
                        com.yy.mobile.plugin.main.R.string.str_no_data_near_by_live,
                        com.yy.mobile.plugin.main.R.string.attemp_to_refresh);
            }
            showLocateTips(!isLocationAvailable());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before socialCore is fetched, so the social list modules are registered before any
        // request is made.
        SocialListManager.registerModules();
        socialCore = SocialCoreImpl.getInstance();
        if (isLogined()) {
            userInfo = CoreManager.getUserCore().getCurrentUserInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.layout_near_by_live_fragment,
                container, false);
        initViews(contentView);
        // Restoring from a saved state brings back leaveTime from onSaveInstanceState and reloads
        // the first page with the loading UI.
        if (savedInstanceState != null) {
            leaveTime = savedInstanceState.getLong(LEAVE_TIME_KEY, 0);
            requestNearByLive(true);
        } else if (pendingLoad) {
            pendingLoad = false;
            requestNearByLive(true);
        }
        return contentView;
    }

    private void initViews(View root) {
        // Resetting needRefreshOnResume here means a newly built view relies on the initial load
        // rather than on a pending resume refresh.
        pendingLoad = true;
        needRefreshOnResume = false;

        radarLayout = root.findViewById(com.yy.mobile.plugin.main.R.id.radar_layout);
        radarAnimation = (RadarLayout) root.findViewById(com.yy.mobile.plugin.main.R.id.radar_layout_animation);
        radarHeadImage = (CircleImageView) root.findViewById(com.yy.mobile.plugin.main.R.id.radar_circle_headImage);
        TextView searchTextView = root.findViewById(com.yy.mobile.plugin.main.R.id.nearby_search_tips);

        searchTextView.setText(getText(com.yy.mobile.plugin.main.R.string.nearby_live_search_tips));

        listView = root.findViewById(com.yy.mobile.plugin.main.R.id.near_by_list_view);

        adapter = new NearByPageAdapter(getActivity());

        listView.setAdapter(adapter);
        listView.getRefreshableView().setSelector(R.drawable.transparent);

        StatusLayout statusLayout = root.findViewById(com.yy.mobile.plugin.main.R.id.layout_nearby_live_container);
        scrollListener = new EndlessListScrollListener(statusLayout);
        // Threshold passed to EndlessListScrollListener for triggering onLoadData near the end of
        // the list.
        scrollListener.setLoadThreshold(2);
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // checkNetToast gates the load; without a network the scroll listener is reset and
                // the refresh indicator is closed, so another scroll can try again.
                if (checkNetToast()) {
                    if (!isLastPage) {
                        loadMore();
                    }
                } else {
                    scrollListener.reset();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                return checkNetToast() && !isLastPage;
            }
        });

        scrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Visible items are reported only when scrolling stops, not on every onScroll
                // callback.
                if (scrollState == SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = view.getLastVisiblePosition();
                    reportVisibleItems(lastVisiblePosition);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-to-refresh hides any status view and reloads page 1 without the radar,
                // because the pull indicator already shows progress.
                hideStatus();
                requestNearByLive(false);
            }
        });

        // PauseOnScrollListener wraps scrollListener, so both the image pausing and the endless
        // loading and reporting get scroll events.
        listView.setOnScrollListener(new PauseOnScrollListener(false, true, scrollListener));
    }

    private void requestNearByLive(boolean shouldShowLoading) {
        // Every fresh request restarts from the first page, whatever loadMore had reached.
        pageNo = 1;
        if (shouldShowLoading) {
            // On the very first entry the intro animation takes over and this method returns at
            // once; the request is sent from inside showRadarAnimation after its two-second delay.
            if (!AppPreferences.getInstance().getBoolean(RADAR_LOADING_PREF_KEY, false)) { // 第一次进入交友页, 要显示radar的相关动画效果
                showRadarAnimation();
                AppPreferences.getInstance().putBoolean(RADAR_LOADING_PREF_KEY, true);
                return;
            }
            showRadarLoading(); // 显示Loading
        }
        // The timeout is posted before the request so that a response that never arrives still
        // ends the loading states.
        getHandler().postDelayed(timeoutTask, TIME_OUT);
        if (socialCore != null) {
            StatisticManager.getInstance()
                    .getSampling(NearbyPageLoadCostSampling.class).startSampling();
            socialCore.setSelectedTab(pageNo);
        }
    }

    private void loadMore() {
        // Incremented before the request; if the page comes back empty, handleNearByData
        // decrements it so the next loadMore asks for the same page again.
        pageNo++;
        getHandler().postDelayed(timeoutTask, TIME_OUT);
        if (socialCore != null) {
            socialCore.setSelectedTab(pageNo);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the first leave time is kept, so pause, unselect and hide events together measure
        // from the earliest moment the user left.
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        // Stops a pull-to-refresh animation that would otherwise still be running when the
        // fragment returns.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    @CoreEvent(value = ILocationClient.class)
    public void onReceiveLocation(long requestId, LocationCache locationCache) {
        if (!AppLog.isLogDisabled())
            AppLog.debug(TAG, "onReceiveLocation: " + locationCache);
        // A null cache means the location could not be obtained, so the tips header is shown; any
        // non-null cache hides it.
        boolean showLocateTips = locationCache == null ? true : false;
        if (AppPreferences.getInstance().getBoolean(LOCATE_FAIL_PREF_KEY, false)) {
            showLocateTips = true; // add for test
        }
        showLocateTips(showLocateTips);
    }

    private void showDefaultHeadImage(){

        if(isLogined() && userInfo != null){
            // With iconIndex 0 and a non-empty 144x144 URL, that larger image is used; otherwise
            // iconUrl is loaded together with iconIndex.
            if (userInfo.iconIndex == 0 && !StringHelper.isEmpty(userInfo.iconUrl_144_144)) {
                FaceHelper.loadFaceImage(userInfo.iconUrl_144_144, userInfo.iconIndex,
                        FaceHelperFactory.FaceType.FriendFace, radarHeadImage, ImageOptions.getDefaultOptions(),
                        R.drawable.default_portrait_140_140);
            } else {
                FaceHelper.loadFaceImage(userInfo.iconUrl, userInfo.iconIndex,
                        FaceHelperFactory.FaceType.FriendFace, radarHeadImage, ImageOptions.getDefaultOptions(),
                        R.drawable.default_portrait_140_140);
            }

            AppLog.info(this, "[showDefaultHeadImage]: mUserInfo = " + userInfo);
        }else{
            // Without a login or cached user, an empty URL and index -1 are passed with the same
            // default portrait resource.
            FaceHelper.loadFaceImage("", -1,
                    FaceHelperFactory.FaceType.FriendFace, radarHeadImage, ImageOptions.getDefaultOptions(),
                    R.drawable.default_portrait_140_140);
        }
    }

    private void showRadarAnimation() {
        if (radarLayout == null || listView == null) return;
        // If the radar is missing or already running, the plain loading view is shown and neither
        // the animation nor its delayed request is started.
        if (radarAnimation == null || radarAnimation.isRunning()) {
            showLoading();
            return;
        }
        hideStatus();

        // The list is hidden while the radar covers the screen; hideRadarLayout shows it again.
        listView.setVisibility(View.GONE);

        showDefaultHeadImage();
        radarAnimation.start();
        radarLayout.setVisibility(View.VISIBLE);
        radarLayout.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.bkg_radar_layout);
        // After two seconds the request is sent only if the animation is still running, so a radar
        // stopped earlier by timeout or data sends no request.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(radarAnimation == null || !radarAnimation.isRunning()){
                    return;
                }
                getHandler().postDelayed(timeoutTask, TIME_OUT);
                if (socialCore != null) {
                    socialCore.setSelectedTab(pageNo);
                }
            }
        }, 2000L);
    }

    private void showRadarLoading() {
        if (radarLayout == null || listView == null) return;
        // Same fallback as in showRadarAnimation: an already running radar is left as it is and
        // the plain loading view is shown.
        if (radarAnimation == null || radarAnimation.isRunning()) {
            showLoading();
            return;
        }
        hideStatus();
        listView.setVisibility(View.GONE);

        showDefaultHeadImage();
        radarAnimation.start();
        radarLayout.setVisibility(View.VISIBLE);
        // The radar background is large; if decoding it runs out of memory, the layout is left
        // without a background and the animation still runs.
        try {
            radarLayout.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.bkg_radar_layout);
        } catch (OutOfMemoryError e) {
            radarLayout.setBackgroundDrawable(null);
            AppLog.info(TAG, "showRadarLoading setBackgroundResource OOM");
        }
        // Hides the radar after TIME_OUT even if no response arrived; if data came first,
        // hideRadarLayout has already stopped it and this does nothing.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (radarAnimation != null && radarAnimation.isRunning()) {
                    radarAnimation.stop();

                    radarLayout.setVisibility(View.GONE);
                    radarLayout.setBackgroundDrawable(null);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }, TIME_OUT);
    }

    /**
     * Called on data arrival and on timeout; it frees the background drawable and stops the
     * animation so the list is visible again.
     */
    private void hideRadarLayout() {
        if (radarLayout != null) {
            radarLayout.setVisibility(View.GONE);
            radarLayout.setBackgroundDrawable(null);

            if (radarAnimation != null && radarAnimation.isRunning()) {
                radarAnimation.stop();
            }
        }

        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stamps leaveTime if not yet set, so a fragment restored from this state can still decide
        // whether the two-minute refresh applies.
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        outState.putLong(LEAVE_TIME_KEY, leaveTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (radarAnimation != null) {
            radarAnimation.release();
        }
        // Removes the pending timeout so it cannot run against views that no longer exist.
        if (getHandler() != null) {
            getHandler().removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter registers for core events itself, so it is unregistered when the
            // fragment is destroyed rather than when its view is.
            adapter.unregisterCoreEvents();
        }
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onNotifyNearByHiddenChanged(boolean isHidden) {
        if (!AppLog.isLogDisabled()) {
            AppLog.debug(TAG, "onNotifyNearByHiddenChanged: " + isHidden);
        }

        // Hiding the tab marks it and starts the away timer; showing it again clears the mark and
        // runs the same two-minute refresh check as resume.
        if (isHidden) {
            isHiddenByNotify = true;
            if (leaveTime == 0) {
                leaveTime = System.currentTimeMillis();
            }
        } else {
            isHiddenByNotify = false;
            refreshIfNeeded();
        }
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onResetPageNo(int pageNo) {
        if (!AppLog.isLogDisabled()) {
            AppLog.debug(TAG, "onResetPageNo: " + pageNo);
        }
        // The core can reset the page; only a reset to 1 starts a new first-page load here, with
        // the plain loading view and the timeout.
        this.pageNo = pageNo;
        if (pageNo == 1) {//重新设置页码为1
            showLoading();
            getHandler().postDelayed(timeoutTask, TIME_OUT);
            if (socialCore != null) {
                socialCore.setSelectedTab(pageNo);
            }
        }
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onRequestNearByLive(List<ItemTypeData> data, boolean isLastPage) {
        if (!AppLog.isLogDisabled()) {
            AppLog.debug(TAG, "onRequestNearByLive isLast:" + isLastPage + ", data:" + data);
        }
        // The response cancels the timeout and closes every loading indicator before the data is
        // handled, so the UI is unlocked even for an empty page.
        this.isLastPage = isLastPage;
        isFirstLoad = false;
        getHandler().removeCallbacks(timeoutTask);
        scrollListener.reset();
        listView.onRefreshComplete();
        hideStatus();
        hideRadarLayout();
        // pageNo still holds the requested page, so 1 replaces the list and moves it to the top,
        // while any other value appends.
        if (pageNo == 1) { // 请求的是第一页的数据
            listView.getRefreshableView().clearFocus();
            // Selection is posted to the list so it applies after the new data has been laid out.
            listView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(0);
                }
            });
            handleNearByData(data, true, isLastPage);
            // Load-time sampling started in requestNearByLive is finished only for first-page
            // responses.
            StatisticManager.getInstance()
                    .getSampling(NearbyPageLoadCostSampling.class).finishSampling();
        } else {
            handleNearByData(data, false, isLastPage);
        }
        showLocateTips(!isLocationAvailable());
    }

    private void handleNearByData(List<ItemTypeData> data, boolean isFirstPage, boolean isLastPage) {
        // A non-empty page goes to the adapter with flags saying whether it replaces the list and
        // whether more pages follow.
        if (!CollectionHelper.isEmpty(data)) {
            adapter.setData(data, isFirstPage, isLastPage);
            reportDataStatistic(data, isFirstPage);
        } else {
            // For example, a loadMore that asked for page 3 and got nothing leaves pageNo at 2, so
            // scrolling again requests page 3.
            pageNo--;
            // An empty later page keeps the rows already shown; an empty first page clears them
            // and shows no-data or a network error, depending on connectivity.
            if (isFirstPage) {
                adapter.clearData();
                if (isNetworkAvailable()) {
                    showNoNearByData(R.drawable.icon_no_anchors,
                            com.yy.mobile.plugin.main.R.string.str_no_data_near_by_live,
                            com.yy.mobile.plugin.main.R.string.attemp_to_refresh);
                } else {
                    showNetworkErr();
                }
            }
        }
        StatisticUtil.getInstance().getCostSampling("nearby_page_load_timecost").finishCostSampling();
    }

    private void reportDataStatistic(List<ItemTypeData> data, boolean isFirstPage) {
        boolean hasThreeLiveItem = false;
        for (ItemTypeData itemTypeData : data) {
            // The loop stops at the first item whose itemType is 240, and that case sends one
            // extra event.
            if (itemTypeData.itemType == 240) {
                hasThreeLiveItem = true;
                break;
            }
        }
        if (hasThreeLiveItem) {
            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(
                    LoginUtil.getCurrentUserId(), "50018", "0001");
        }
        // Different event codes are sent for a first page and for a later page.
        if (isFirstPage) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                    LoginUtil.getCurrentUserId(), "52301", "0012");
        } else {
            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(
                    LoginUtil.getCurrentUserId(), "50018", "0003");
        }
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onNearByLivePopupNotice(LiveItemInfo liveItemInfo) {
        if (!AppLog.isLogDisabled()) {
            AppLog.debug(TAG, "onNearByLivePopupNotice: " + liveItemInfo);
        }
        popupNoticeInfo = liveItemInfo;
        // A zero delay still posts the work, so the popup is checked on a later turn of the
        // handler.
        showPopupNoticeDelayed(0L);
    }

    @CoreEvent(value = ILiveClient.class)
    public void hideLiveNoticeViewTips() {
        if (!AppLog.isLogDisabled()) {
            AppLog.debug(TAG, "hideLiveNoticeViewTips");
        }
        if (popupNoticeInfo != null) { //弹窗数据
            // When the live notice view is hidden, a stored popup is tried again after three
            // seconds.
            showPopupNoticeDelayed(3000L);
        }
    }

    private void showPopupNoticeDelayed(long delay) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The popup is shown only while the live notice controller has nothing pending;
                // otherwise popupNoticeInfo is kept for the next attempt.
                if (popupNoticeInfo != null && LiveNoticeController.peekInstance().getPendingCount() == 0) {
                    getChildFragmentManager().beginTransaction().replace(com.yy.mobile.plugin.main.R.id.flPopupNotice,
                            NearByLivePopupNoticeFragment.newInstance(popupNoticeInfo)).commitAllowingStateLoss();
                    // Cleared after showing, so each received notice is displayed at most once.
                    popupNoticeInfo = null;
                }
            }
        }, delay);
    }

    private void scrollToTopAndRefresh() {
        if (listView != null) {
            // The 10 ms delay puts the jump to the top after the refresh state change below.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(0);
                }
            }, 10);
            // Putting the view into its refreshing state runs the OnRefreshListener set in
            // initViews, which reloads page 1.
            listView.setRefreshing(true);
            needRefreshOnResume = false;
        }
    }

    private void refreshIfNeeded() {
        // Nothing happens while the tab is hidden by notification or not selected; leaveTime stays
        // set until a visible check runs.
        if (isHiddenByNotify || !isSelected) return;

        if (needRefreshOnResume) {
            scrollToTopAndRefresh();
        } else {
            currentTime = System.currentTimeMillis();
            // More than 120000 ms away triggers a refresh: left at time T and back at T+150000
            // refreshes, back at T+60000 does not.
            if (leaveTime != 0 && ((currentTime - leaveTime) > 2 * 60 * 1000)) {
                scrollToTopAndRefresh();
            }
        }
        // Cleared after each visible check, so the next absence is timed from its own start.
        leaveTime = 0;
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Both the load-error and no-data views retry with a full first-page request, including
        // the radar.
        return retryListener;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return retryListener;
    }

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestNearByLive(true);
        }
    };

    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo userInfo, boolean fromDb, CoreError error) {
        // Only details of the logged-in user replace the cached user and redraw the radar head
        // image.
        if (userInfo != null && LoginUtil.getCurrentUserId() == userInfo.userId) {
            this.userInfo = userInfo;

            showDefaultHeadImage();
        }
    }

    @Override
    public void onSelected(int fromPage) {
        super.onSelected(fromPage);
        // The flag is set before refreshIfNeeded, which returns early when it is false.
        isSelected = true;
        refreshIfNeeded();
        sendAccessStatistic();
    }


    @Override
    public void onUnSelected(int toPage) {
        super.onUnSelected(toPage);
        isSelected = false;
        // Leaving the tab starts the away timer used by refreshIfNeeded, unless an earlier leave
        // time is still set.
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        // Logout and kick-off both refresh the unread state like a non-user action, so no
        // user-operation event is sent.
        onHideUnReadMsg(false);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] kickoffInfo, int clientType) {
        onHideUnReadMsg(false);
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onHideUnReadMsg(boolean isUserOperate) {
        if (adapter != null) {
            adapter.refreshUnReadMsg();
            // The event is sent only for a user action while this tab is selected.
            if (isUserOperate && isSelected) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52301", "0005");
            }
        }
    }


    @CoreEvent(value = ISocialCoreClient.class)
    public void sendNearByLiveAccessStatic() {
        sendAccessStatistic();
    }

    private void sendAccessStatistic() {
        Property property = new Property();
        // key1 is "1" or "0", depending on whether the app holds location permission.
        final String hasLocationPermission = LocationService.hasLocationPermission(getContext()) ? "1" : "0";
        property.putString("key1", hasLocationPermission);
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                "52301", "0001", property);
        if (listView != null) {
            int lastVisiblePosition = listView.getRefreshableView().getLastVisiblePosition();
            // A position above 0 means the list has already been laid out; otherwise the report
            // waits one second to read the visible range.
            if (lastVisiblePosition > 0) {
                reportVisibleItems(lastVisiblePosition);
            } else {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportVisibleItems(listView.getRefreshableView().getLastVisiblePosition());
                    }
                }, 1000);
            }
        }
    }

    private void reportVisibleItems(int lastVisiblePosition) {
        // Reports only past position 1 and not below the last reported position;
        // lastReportedPosition is updated either way, so after 8 then 3, a scroll to 6 reports
        // again.
        if (lastVisiblePosition > 1 && lastVisiblePosition >= lastReportedPosition) {
            Property property = new Property();
            int last = lastVisiblePosition - 1;
            // For a last visible position of 5, last is 4 and key1 is "11".
            property.putString("key1", String.valueOf(last * 3 - 1));

            StringBuilder sb = new StringBuilder();
            int firstVisible = listView.getRefreshableView().getFirstVisiblePosition();
            // Walks the visible rows, bounded by the adapter count; each ThreeLiveInfo row adds
            // uid_distance_site# for each of its non-null entries.
            for (int i = firstVisible; i <= lastVisiblePosition && i < adapter.getCount(); i++) {
                if (adapter.getItemData(i).data instanceof ThreeLiveInfo) {
                    ThreeLiveInfo info = (ThreeLiveInfo) adapter.getItemData(i).data;
                    if (info != null) {
                        if (info.firstLive != null) {
                            sb.append(info.firstLive.uid + "_" + info.firstLive.distance + "_"
                                    + info.firstLive.site + "#");
                        }
                        if (info.secondLive != null) {
                            sb.append(info.secondLive.uid + "_" + info.secondLive.distance + "_"
                                    + info.secondLive.site + "#");
                        }
                        if (info.thirdLive != null) {
                            sb.append(info.thirdLive.uid + "_" + info.thirdLive.distance + "_"
                                    + info.thirdLive.site + "#");
                        }
                    }
                }
            }

            property.putString("key2", sb.toString());
            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                    "52301", "0003", property);
        }
        lastReportedPosition = lastVisiblePosition;
    }

    @Override
    public void refreshToHead() {
        // Skipped while a refresh is already running, so repeated taps don't stack requests.
        if (listView != null && !listView.isRefreshing()) {
            listView.setRefreshing(true);
            listView.getRefreshableView().setSelection(0);
        }
    }

    private boolean isLocationAvailable() {
        // Treated as available only when the social core reports isHasMore and the test failure
        // preference is off.
        return socialCore.isHasMore() && !AppPreferences.getInstance().getBoolean(LOCATE_FAIL_PREF_KEY, false);
    }

    private void showLocateTips(boolean show) {
        if (show) {
            if (locateTipsView == null) {
                locateTipsView = LayoutInflater.from(getContext()).inflate(
                        com.yy.mobile.plugin.main.R.layout.layout_near_by_locate_tips,
                        (ViewGroup) listView.getRefreshableView(), false);
            }
            // Removing before adding keeps the header from being attached twice when tips are
            // shown repeatedly.
            listView.getRefreshableView().removeHeaderView(locateTipsView);
            listView.getRefreshableView().addHeaderView(locateTipsView);
        } else {
            if (locateTipsView != null) {
                listView.getRefreshableView().removeHeaderView(locateTipsView);
            }
        }
    }
}
