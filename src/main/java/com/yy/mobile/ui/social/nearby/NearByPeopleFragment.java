/*
 * Shows a paged, pull-to-refresh list of nearby people, using a radar animation as the loading
 * screen and a sliding tip when the location is invalid. Loads start in loadFirstPage,
 * loadMorePage or the first-run radar. Each tags its request with a fresh context string and arms
 * a 10-second timeout. The social core answers through onRequestNearByPeople, which drops replies
 * with any other context, cancels the timeout and fills the adapter. The first leave event (pause,
 * state save, unselect or hidden notification) stamps leaveTime, and refreshOnReturn clears it,
 * scrolling to the top and refreshing after two minutes away or when mustRefresh is set. Login,
 * logout, kick-off and activation events set mustRefresh, activateBlocked, fromType and
 * pendingAction, which decide when the activation dialog appears and what the next user-info reply
 * does.
 */
package com.yy.mobile.ui.social.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.social.common.IRadarAnimation;
import com.yy.mobile.ui.social.common.RadarLayout;
import com.yy.mobile.ui.social.nearby.dialog.PeopleInfoQueryDialog;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.GuesturePullRefreshListView;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.foundation.DirectSeedingRoomStatusInfo;
import com.garvato.core.foundation.IDirectSeedingRoomStatusClient;
import com.garvato.core.foundation.IDirectSeedingRoomStatusCore;
import com.garvato.core.social.ISocialCore;
import com.garvato.core.social.ISocialCoreClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.StatisticUtil;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.ixnofen.R;

import java.util.List;
import java.util.Map;

/**
 * Nearby People pager
 */
public class NearByPeopleFragment extends PagerFragment implements IRefreshToHead {

    /**
     * Preference flag that records that the first-run radar loading has been shown; once it is
     * true, loadFirstPage uses the normal radar loading.
     */
    private static final String RADAR_LOADING_PREF_KEY = "shareed_pref_name_radar_loading";
    /**
     * Bundle key under which onSaveInstanceState stores leaveTime so that onCreateView can restore
     * it.
     */
    public static final String KEY_LEAVE_TIME = "key_leave_time";
    private View radarLayoutContainer;
    private IRadarAnimation radarAnimation;
    private CircleImageView radarHeadImage;
    private NearByPageAdapter adapter;
    private ISocialCore socialCore;
    private GuesturePullRefreshListView pullToRefreshListView;
    private EndlessListScrollListener endlessScrollListener;
    /**
     * Set from each reply's isLast flag, or by a timeout on a page after the first; while it is
     * true the endless scroll listener neither loads nor agrees to load more.
     */
    private boolean isLastPage = false;
    /**
     * Location validity from the latest reply, or from socialCore.isHasMore() after a timeout; it
     * drives the GPS tip and which empty view showNoDataView picks.
     */
    private boolean locationValid = false;
    /**
     * Set by initViews, so onCreateView without saved state runs the activation query and the
     * first load once.
     */
    private boolean pendingInit = false;
    /**
     * 1-based page number of the request in flight; replies use it to choose between replace and
     * append, and it is stepped back when a later page returns null or a first page returns empty.
     */
    private int page = 1;
    private View gpsTipsView;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Time in milliseconds when the page was left, 0 while on it; the leave handlers only stamp it
     * when it is 0, so the first leave event wins, and refreshOnReturn resets it.
     */
    private long leaveTime = 0;
    /**
     * Seeded with the current time in onCreate and incremented before each request, so contexts
     * stay distinct within this instance, e.g. prefix "abc_" and seq 1000 gives "abc_1001" on the
     * next request.
     */
    private long requestSeq;
    /**
     * Context of the newest request; replies that carry any other context, apart from
     * "super_context", are dropped, so an older reply cannot overwrite newer data.
     */
    private String requestContext = "";
    private String contextPrefix;
    /**
     * Passed with every list request and to adapter.filterBySex; reset to 2 on login, logout and
     * kick-off, and set from the gender argument of onReFreshNearByPeople.
     */
    private int fromType = 2;
    private long lastReturnTime;
    /**
     * When true, the next refreshOnReturn scrolls to the top and refreshes whatever the time away;
     * mustRefreshToHead clears it.
     */
    private boolean mustRefresh = false;
    private UserInfo userInfo;
    /**
     * True while the social core reports this page hidden; refreshOnReturn and the activation
     * dialog do nothing while it is set.
     */
    private boolean hiddenByNotify = false;
    private PeopleInfoQueryDialog peopleInfoDialog;
    /**
     * Stops activation status queries; set by a query result of 1 or a successful submit, and
     * cleared on logout, kick-off, a query result of 0, a successful LBS deletion or the live-page
     * event.
     */
    private boolean activateBlocked = false;
    /**
     * Set on login so the following onResume skips refreshOnReturn; the refresh then waits for the
     * user-info reply while ACTION_LOGIN is pending.
     */
    private boolean skipNextResume = false;
    /**
     * Set after a successful LBS deletion so the next onSelected reloads page 1 with loading
     * shown, instead of the normal return check.
     */
    private boolean needScrollToTop = false;
    /**
     * Last position passed to reportScrollPosition; a position is only reported when it is greater
     * than this one.
     */
    private int lastReportedPosition = 0;
    /**
     * Decides what the next current-user reply in onRequestDetailUserInfo does: update the adapter
     * (none), rerun refreshOnReturn (login) or set mustRefresh (submit).
     */
    private final int ACTION_NONE = 0, ACTION_LOGIN = 1, ACTION_SUBMIT = 2;
    private int pendingAction = ACTION_NONE;

    public static NearByPeopleFragment newInstance() {
        return new NearByPeopleFragment();
    }

    /**
     * Gets the social core, caches the user info only when logged in, and builds the device-id
     * context prefix used by every request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socialCore = CoreManager.getCore(ISocialCore.class);
        if(isLogined()) {
            userInfo = CoreManager.getUserCore().getCurrentUserInfo();
        }
        contextPrefix = DeviceUtils.getDeviceId(AppConfig.getInstance().getAppContext()) + "_";
        requestSeq = System.currentTimeMillis();
    }

    /**
     * initViews always sets pendingInit, so without saved state the else branch always runs the
     * activation query (when logged in) and the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.yy.mobile.plugin.main.R.layout.layout_near_by_people_fragment, container, false);
        initViews(view);
        // The saved-state path restores leaveTime and loads, but skips the activation query and
        // leaves pendingInit set.
        if(savedInstanceState != null){
            leaveTime = savedInstanceState.getLong(KEY_LEAVE_TIME, 0);
            loadFirstPage(true);
        }else if(pendingInit){
            pendingInit = false;
            if(isLogined()) {
                socialCore.queryActivateStatus();
            }
            loadFirstPage(true);
        }
        return view;
    }

    /**
     * Finds the views, attaches the adapter and wires three listeners: the endless scroll listener
     * for paging, an idle-scroll position reporter, and the pull-to-refresh listener that reloads
     * page 1.
     */
    private void initViews(View view) {
        pendingInit = true;
        mustRefresh = false;
        radarLayoutContainer = view.findViewById(com.yy.mobile.plugin.main.R.id.radar_layout);
        radarAnimation = (RadarLayout) view.findViewById(com.yy.mobile.plugin.main.R.id.radar_layout_animation);
        radarHeadImage = (CircleImageView) view.findViewById(com.yy.mobile.plugin.main.R.id.radar_circle_headImage);
        TextView tips = (TextView) view.findViewById(com.yy.mobile.plugin.main.R.id.nearby_search_tips);
        tips.setText(getText(com.yy.mobile.plugin.main.R.string.nearby_people_search_tips));
        pullToRefreshListView = (GuesturePullRefreshListView) view.findViewById(com.yy.mobile.plugin.main.R.id.near_by_people_list_view);
        adapter = new NearByPageAdapter(getActivity());
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.getRefreshableView().setSelector(R.drawable.transparent);

        gpsTipsView = view.findViewById(com.yy.mobile.plugin.main.R.id.nearby_gps_tips_text);
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top);
        endlessScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(com.yy.mobile.plugin.main.R.id.layout_nearby_people_container));
        endlessScrollListener.setLoadThreshold(2);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // With no network no page is requested, and both spinners are stopped so the list
                // does not stay in a loading state.
                if (checkNetToast()) {
                    if (!isLastPage) {
                        loadMorePage();
                    }
                } else {
                    endlessScrollListener.onLoadComplete();
                    pullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                // Loading more is only allowed with a network and while the last page has not been
                // reached.
                return checkNetToast() && !isLastPage;
            }
        });

        endlessScrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Reporting only when scrolling stops gives at most one report per fling.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    reportScrollPosition(absListView.getLastVisiblePosition());
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Activation is queried only when not blocked and logged in; the list reloads
                // either way, with showLoading false so the pull header is the only indicator.
                if (!activateBlocked) {
                    if (isLogined()) {
                        socialCore.queryActivateStatus();
                        Logger2.info(this, "[onRefresh] queryActivateStatus");
                    }
                }
                loadFirstPage(false);
            }
        });

        // The endless listener receives its scroll callbacks through this PauseOnScrollListener
        // wrapper.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(false, true, endlessScrollListener));
    }

    /**
     * Resets page to 1. The first time with showLoading (flag still false) it shows the first-run
     * radar and returns, leaving the request to that method's runnable 2 s later; otherwise it
     * shows the normal radar and requests at once.
     */
    private void loadFirstPage(boolean showLoading){
        page = 1;
        if(showLoading) {
            if(!PreferenceManager2.getInstance().getBoolean(RADAR_LOADING_PREF_KEY, false)) {

                showFirstRadarLoading();
                // The flag is written before the delayed request runs, so the first-run radar
                // appears only once while the preference persists.
                PreferenceManager2.getInstance().putBoolean(RADAR_LOADING_PREF_KEY, true);
                return;
            }

            showRadarLoading();
        }
        // Removed by onRequestNearByPeople when a matching reply arrives; otherwise
        // requestTimeoutRunnable runs after 10 000 ms.
        getHandler().postDelayed(requestTimeoutRunnable, 10000L);
        if(socialCore != null) {
            requestSeq += 1;
            requestContext = contextPrefix + requestSeq;
            socialCore.requestSocialList(page, requestContext, fromType);
            Logger2.info(this, "[loadFirstPage]: ctx=" + requestContext + ", showLoading=" + showLoading);
        }
    }

    /**
     * Advances page before requesting; a null reply for that page steps it back, so the next
     * scroll asks for the same page again.
     */
    private void loadMorePage(){
        page ++;
        getHandler().postDelayed(requestTimeoutRunnable, 10000L);
        if(socialCore != null) {
            requestSeq += 1;
            requestContext = contextPrefix + requestSeq;
            socialCore.requestSocialList(page, requestContext, fromType);
            Logger2.info(this, "[loadMorePage]: ctx=" + requestContext + ", page=" + page);
        }
    }

    /**
     * A valid location slides a shown tip out at once; an invalid one slides a hidden tip in after
     * 1 s. The visibility checks make a call a no-op when the tip is already in that state.
     */
    private void updateGpsTips(){
        if(locationValid){
            if(gpsTipsView != null && gpsTipsView.getVisibility() == View.VISIBLE){
                gpsTipsView.startAnimation(slideOutAnimation);
                gpsTipsView.setVisibility(View.GONE);
            }
        }else{
            // not visible && location=off will show gps
            if(gpsTipsView != null && gpsTipsView.getVisibility() == View.GONE){
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gpsTipsView.startAnimation(slideInAnimation);
                        gpsTipsView.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Leave bookkeeping: the first leave event stamps leaveTime, asks the social core to load
     * history and stops link-state polling. The same block is in onSaveInstanceState,
     * onNotifyNearByHiddenChanged and onUnSelected, and the leaveTime check lets only the first of
     * them run it. A refresh in progress is also ended so the header does not stay open.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.leaveTime == 0l) {
            leaveTime = System.currentTimeMillis();
            CoreManager.getCore(ISocialCore.class).loadHistory();
            CoreManager.getCore(IDirectSeedingRoomStatusCore.class).stopQueryLinkState();
            Logger2.info(this, "[onPause]: leave page");
        }
        if(pullToRefreshListView.isRefreshing()){
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Skips exactly one refreshOnReturn after login and clears the flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!skipNextResume) {
            refreshOnReturn();
        }else {
            skipNextResume = false;
        }
    }

    /**
     * Uses the 144x144 URL when iconIndex is 0 and that URL is non-empty, otherwise iconUrl; when
     * logged out or without user info it passes an empty URL and index -1, with the default
     * portrait as the fallback drawable.
     */
    private void showDefaultHeadImage(){
        if(isLogined() && userInfo != null) {
            if (userInfo.iconIndex == 0 && !StringUtils3.isEmpty(userInfo.iconUrl_144_144)) {
                FaceHelper.loadFaceImage(userInfo.iconUrl_144_144, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace,
                        radarHeadImage, ImageOptions.defaultOptions(), R.drawable.default_portrait_140_140);
            } else {
                FaceHelper.loadFaceImage(userInfo.iconUrl, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace,
                        radarHeadImage, ImageOptions.defaultOptions(), R.drawable.default_portrait_140_140);
            }
            Logger2.info(this, "[showDefaultHeadImage]: mUserInfo = "+userInfo);
        }else{
            FaceHelper.loadFaceImage("", -1, FaceHelperFactory.FaceType.FriendFace,
                    radarHeadImage, ImageOptions.defaultOptions(), R.drawable.default_portrait_140_140);
        }
    }

    /**
     * If the radar is idle, hides the status and the list, shows the user's head, starts the radar
     * and, 2 s later, sends the page request. It only sends if the radar is still running, so a
     * radar already hidden sends nothing. If the radar is already running, only the generic
     * loading view is shown and no request goes out from here.
     */
    private void showFirstRadarLoading() {
        if (radarLayoutContainer == null || pullToRefreshListView == null) {
            return;
        }
        if (radarAnimation != null && !radarAnimation.isRunning()) {
            hideStatus();
            pullToRefreshListView.setVisibility(View.GONE);
            showDefaultHeadImage();
            radarAnimation.start();
            radarLayoutContainer.setVisibility(View.VISIBLE);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (radarAnimation != null && radarAnimation.isRunning()) {
                        // The 10 s timeout is armed when the request is sent, 2 s after the radar
                        // starts, not when the radar starts.
                        getHandler().postDelayed(requestTimeoutRunnable, 10000L);
                        if(socialCore != null) {
                            requestSeq += 1;
                            requestContext = contextPrefix + requestSeq;
                            socialCore.requestSocialList(page, requestContext, fromType);
                            Logger2.info(this, "[showFirstRadarLoading]-request: ctx=" + requestContext);
                        }
                    }
                }
            },2000);
        } else {
            showLoading();
        }
    }
    /**
     * Same entry as the first-run radar, but loadFirstPage sends the request right after; this
     * runnable only hides the radar after 10 s if no reply or timeout has stopped it.
     */
    private void showRadarLoading() {
        if (radarLayoutContainer == null || pullToRefreshListView == null) {
            return;
        }
        if (radarAnimation != null && !radarAnimation.isRunning()) {
            hideStatus();
            pullToRefreshListView.setVisibility(View.GONE);
            showDefaultHeadImage();
            radarAnimation.start();
            radarLayoutContainer.setVisibility(View.VISIBLE);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (radarAnimation != null && radarAnimation.isRunning()) {
                        radarAnimation.stop();
                        radarLayoutContainer.setVisibility(View.GONE);
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                    }
                }
            },10000);
        } else {
            showLoading();
        }
    }

    /**
     * Stops the radar if it is running and shows the list; called for every matching reply and on
     * timeout.
     */
    private void hideRadarLayout() {
        if (radarLayoutContainer != null) {
            radarLayoutContainer.setVisibility(View.GONE);
            if(radarAnimation != null && radarAnimation.isRunning()) {
                radarAnimation.stop();
            }
        }
        if(pullToRefreshListView != null) {
            pullToRefreshListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.leaveTime == 0l) {
            leaveTime = System.currentTimeMillis();
            CoreManager.getCore(ISocialCore.class).loadHistory();
            CoreManager.getCore(IDirectSeedingRoomStatusCore.class).stopQueryLinkState();
            Logger2.info(this, "[onSaveInstanceState]: leave page");
        }
        outState.putLong(KEY_LEAVE_TIME, leaveTime);
    }

    /**
     * Releases the radar and removes any pending timeout so it cannot fire after the views are
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (radarAnimation != null) {
            radarAnimation.release();
        }
        if(getHandler() != null) {
            getHandler().removeCallbacks(requestTimeoutRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.unregisterCoreEvents();
        if (peopleInfoDialog != null) {
            peopleInfoDialog = null;
        }
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onNotifyNearByHiddenChanged(boolean hidden){
        if(hidden){
            // it means this page is hidden
            hiddenByNotify = true;
            if (this.leaveTime == 0l) {
                leaveTime = System.currentTimeMillis();
                CoreManager.getCore(ISocialCore.class).loadHistory();
                CoreManager.getCore(IDirectSeedingRoomStatusCore.class).stopQueryLinkState();
                Logger2.info(this, "[onNotifyNearByHiddenChanged]: leave page");
            }
        }else{
            // it means this page is shown
            hiddenByNotify = false;
            refreshOnReturn();
        }
    }

    /**
     * Replies with a non-null list replace the adapter data on page 1 or append on later pages; an
     * empty first page clears the list and shows the no-data view. A null list on page 1 keeps the
     * current rows, falls back to cached items, or shows a no-data or network error view; on later
     * pages it steps page back.
     */
    @CoreEvent(value = ISocialCoreClient.class)
    public void onRequestNearByPeople(String context, List<ItemTypeData> nearByPeopleModels, boolean isLast, boolean isValid) {
        // "super_context" replies are accepted whatever the current context is.
        if(requestContext.equals(context) || ("super_context".equals(context))){
            locationValid = isValid;
            isLastPage = isLast;
            // Cancelling the timeout here keeps requestTimeoutRunnable from toasting and marking
            // the last page after a reply has already arrived.
            getHandler().removeCallbacks(requestTimeoutRunnable);
            endlessScrollListener.onLoadComplete();
            pullToRefreshListView.onRefreshComplete();

            hideStatus();
            hideRadarLayout();

            updateGpsTips();

            if(nearByPeopleModels != null) {
                if (page == 1) {
                    if(StringUtils2.isEmpty(nearByPeopleModels)){
                        // An empty first page leaves page at 0; loadFirstPage resets it to 1, and
                        // a loadMorePage would request page 1.
                        page --;
                        adapter.clearData();
                        showNoDataView();
                    }else{
                        adapter.setData(nearByPeopleModels, true, isLastPage);
                    }
                } else {
                    adapter.setData(nearByPeopleModels, false, isLastPage);
                }

                StatisticUtil.getInstance().getCostSampling("nearby_page_load_timecost").finishCostSampling();
                // Link-state polling restarts after each non-null reply; the leave handlers stop
                // it.
                CoreManager.getCore(IDirectSeedingRoomStatusCore.class).startQueryLinkState();

                Logger2.info(this, "[onRequestNearByPeople]: ctx=" + context + ", size=" + nearByPeopleModels.size() + ", isLast=" + isLast + ", isValid=" + isValid);
            }else {
                if(page == 1) {
                    // Existing rows are kept, and the filter is reapplied with the current
                    // fromType.
                    if (adapter != null && adapter.getCount() > 0) {
                        checkNetToast();
                        adapter.filterBySex(fromType);
                    } else if (isNetworkAvailable()) {
                        // When getPageSize() is 2 the no-data view is shown without trying the
                        // cache; showNoDataView tests the same value to pick the gray icon.
                        if(socialCore.getPageSize() == 2) {
                            showNoDataView();
                        } else {
                            // to show cache data
                            List<ItemTypeData> cacheData = socialCore.getItemTypes();
                            if (StringUtils2.isEmpty(cacheData)) {
                                showNoDataView();
                                Logger2.info(this, "[onRequestNearByPeople]: ctx=" + context + ", cache data=null");
                            } else {
                                // Restores the sort type saved under this preference key,
                                // defaulting to 2, before showing the cached list.
                                socialCore.setSortType(PreferenceManager2.getInstance().getInt("share_pre_near_by_people_cached_gender", 2));
                                adapter.setData(cacheData, true, isLastPage);
                                Logger2.info(this, "[onRequestNearByPeople]: ctx=" + context + ", cache data.size=" + cacheData.size());
                            }
                        }
                    } else {
                        showNetworkErr();
                    }
                }else {
                    // For example, loadMorePage moved page from 3 to 4; a null reply brings it
                    // back to 3, so the next scroll requests 4 again.
                    page --;
                    checkNetToast();
                }
                StatisticUtil.getInstance().getCostSampling("nearby_page_load_timecost").cancelCostSampling();
            }
        }
    }

    /**
     * Updates the live room status of the listed users for the current request.
     */
    @CoreEvent(value = IDirectSeedingRoomStatusClient.class)
    public void onImGetUserLinkStateRes(long yyuid, long roomId, Map<Long, DirectSeedingRoomStatusInfo> roomStatusInfoMap, String context) {
        if(adapter != null){
            // An empty context is accepted as well as the current one; results for older contexts
            // are ignored.
            if(context != null && (context.equals(requestContext)||context.equals(""))){
                adapter.updateRoomStatus(roomStatusInfoMap);
            }
        }
    }

    /**
     * Posts a select of row 0 after 10 ms and calls setRefreshing(true), which in this
     * pull-to-refresh library ends up in the onRefresh listener from initViews and reloads page 1.
     * If the list is null nothing happens and mustRefresh stays set.
     */
    private void mustRefreshToHead(){
        if(pullToRefreshListView != null){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.getRefreshableView().setSelection(0);
                }
            }, 10);
            pullToRefreshListView.setRefreshing(true);
            mustRefresh = false;
            Logger2.info(this, "[mustRefreshToHead]");
        }
    }

    /**
     * Resets the flags so refreshOnReturn refreshes (if the page is visible), then refreshes
     * unread messages without marking system messages read.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLogout(){
        mustRefresh = true;
        activateBlocked = false;
        fromType = 2;
        refreshOnReturn();
        onHideUnReadMsg(false);
    }

    /**
     * Same handling as onLogout.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] nak, int reason) {
        mustRefresh = true;
        activateBlocked = false;
        fromType = 2;
        refreshOnReturn();
        onHideUnReadMsg(false);
    }

    /**
     * No refresh here: skipNextResume stops the coming onResume, and ACTION_LOGIN makes the
     * current user's detail reply call refreshOnReturn, which then sees mustRefresh set.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        mustRefresh = true;
        fromType = 2;
        skipNextResume = true;
        pendingAction = ACTION_LOGIN;
    }

    /**
     * Runs only while selected and not hidden. For example, leaving at t and returning at t+150000
     * exceeds 120000 and refreshes; returning at t+60000 does not. A leaveTime of 0 never triggers
     * the time rule. leaveTime is then reset, and activation is queried unless blocked.
     */
    private void refreshOnReturn(){
        if(!hiddenByNotify && isSelected){
            Logger2.info(this, "[onReturnPage]: mustRefresh=" + mustRefresh);
            if(mustRefresh){
                mustRefreshToHead();
            }else{
                lastReturnTime = System.currentTimeMillis();
                if(leaveTime != 0l && lastReturnTime - leaveTime > 120000L){
                    mustRefreshToHead();
                }
            }
            leaveTime = 0l;

            if(!activateBlocked && isLogined()){
                socialCore.queryActivateStatus();
                Logger2.info(this, "[onReturnPage] queryActivateStatus");
            }
        }
    }

    /**
     * The load retry action reloads page 1 with the radar.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return loadClickListener;
    }

    /**
     * The no-mobile-live-data action shares the same reload.
     */
    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return loadClickListener;
    }

    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo _userInfo, boolean fromCache, CoreError coreError) {
        if (_userInfo != null && (LoginUtil.getCurrentUserId() == _userInfo.userId)) {

            userInfo = _userInfo;
            showDefaultHeadImage();
            if (pendingAction == ACTION_NONE) {
                adapter.updateMyPeopleInfo(userInfo);
            } else if (pendingAction == ACTION_LOGIN) {
                refreshOnReturn();
                pendingAction = ACTION_NONE;
            } else if (pendingAction == ACTION_SUBMIT) {
                mustRefresh = true;
                pendingAction = ACTION_NONE;
            }
        }
    }

    /**
     * Shared by both retry actions so a tap always reloads from page 1 with loading shown.
     */
    View.OnClickListener loadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadFirstPage(true);
        }
    };

    /**
     * Runs 10 s after a request with no matching reply. On a page after the first it marks the
     * last page so paging stops. It ends both spinners, hides the radar and toasts. An empty list
     * shows the no-data view; since hideRadarLayout has just hidden the container, that holds
     * whenever the container exists.
     */
    private Runnable requestTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if(page != 1){
                isLastPage = true;
            }
            endlessScrollListener.onLoadComplete();
            pullToRefreshListView.onRefreshComplete();

            hideRadarLayout();

            locationValid = socialCore.isHasMore();

            Toast.makeText(getContext(), getResources().getString(R.string.str_network_not_capable), Toast.LENGTH_SHORT).show();

            if (adapter == null || adapter.getCount() == 0) {
                if ((radarLayoutContainer!=null&&radarLayoutContainer.getVisibility() == View.GONE)||(radarAnimation != null && !radarAnimation.isRunning())) {
                    showNoDataView();
                }
            }
            Logger2.info(this, "[checkRequestTimeout]: ctx=" + requestContext);
        }
    };

    @CoreEvent(value = ISocialCoreClient.class)
    public void onReFreshNearByPeople(int gender) {
        fromType = gender;
        mustRefreshToHead();
        if(isNetworkAvailable() && checkActivityValid() && socialCore.isHasMore()){
            CoreManager.getCore(IHiidoStatisticCore.class)
                    .reportEvent(
                            LoginUtil.getCurrentUserId(),
                            "52302",
                            "0005");
        }
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
        if(needScrollToTop){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.getRefreshableView().setSelection(0);
                }
            }, 10);
            loadFirstPage(true);
            leaveTime = 0l;
            needScrollToTop = false;

            if(!activateBlocked && isLogined()){
                socialCore.queryActivateStatus();
            }
        }else {
            refreshOnReturn();
        }
        sendAccessStatistic();
    }

    /**
     * Requires a network, a valid activity and a logged-in user; re-reads the current user, and
     * the null check on peopleInfoDialog keeps a second dialog from opening while one is shown.
     */
    private void showPeopleInfoQueryDialog() {
        if(checkNetToast() && checkActivityValid() && isLogined()) {
            userInfo = CoreManager.getUserCore().getCurrentUserInfo();
            if(userInfo != null){
                if (peopleInfoDialog == null) {
                    peopleInfoDialog = PeopleInfoQueryDialog.newInstance();
                    peopleInfoDialog.showDialog(userInfo, dialogQueryListener, getChildFragmentManager(), "People_Info_Query_Dialog");
                    Logger2.info(this, "[showPeopleInfoQueryDialog] show");

                    CoreManager.getCore(IHiidoStatisticCore.class)
                            .reportEvent(
                                    LoginUtil.getCurrentUserId(),
                                    "52302",
                                    "0009");
                }
            }else{
                Logger2.info(this, "[showPeopleInfoQueryDialog]: userInfo = null");
            }
        }
    }

    private PeopleInfoQueryDialog.OnDialogQueryListener dialogQueryListener = new PeopleInfoQueryDialog.OnDialogQueryListener() {
        @Override
        public void onConfirm(UserInfo userInfo) {
            if (userInfo != null) {
                pendingAction = ACTION_SUBMIT;
                socialCore.submitActivateInfo();
                CoreManager.getUserCore().modifyUserInfo(userInfo);
                peopleInfoDialog.dismissAllowingStateLoss();
                peopleInfoDialog = null;
                Logger2.info(this, "[showPeopleInfoQueryDialog] submitActivateInfo");
            }
        }

        @Override
        public void onClose() {
            peopleInfoDialog.dismissAllowingStateLoss();
            peopleInfoDialog = null;
            Logger2.info(this, "[showPeopleInfoQueryDialog] onRerun");
        }
    };

    /**
     * Leave bookkeeping when the pager moves away.
     */
    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
        if (this.leaveTime == 0l) {
            leaveTime = System.currentTimeMillis();
            CoreManager.getCore(ISocialCore.class).loadHistory();
            CoreManager.getCore(IDirectSeedingRoomStatusCore.class).stopQueryLinkState();
            Logger2.info(this, "[onUnSelected]: leave page");
        }
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onActivateQueryRsp(int resultCode){
        if(resultCode == 0){
            activateBlocked = false;
            if(!hiddenByNotify && isSelected){
                showPeopleInfoQueryDialog();
            }
        }else if(resultCode == 1){
            activateBlocked = true;
        }
        Logger2.info(this, "[onActivateQueryRsp]: code="+resultCode);
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onActivateSubmitRsp(int resultCode){
        if(resultCode == 0){
            if(checkNetToast() && checkActivityValid()) {
                activateBlocked = true;
                refreshOnReturn();
                Toast.makeText(getActivity(), com.yy.mobile.plugin.main.R.string.str_title_activate_success, Toast.LENGTH_SHORT).show();
            }
        }
        Logger2.info(this, "[onActivateSubmitRsp]: code="+resultCode);
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onDelLbs(int resultCode){
        if(resultCode == 0){
            needScrollToTop = true;
            activateBlocked = false;
        }
        Logger2.info(this, "[onDelLbs]: code="+resultCode);
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void sendNearByPeopleAccessStatic(){
        sendAccessStatistic();
    }

    /**
     * Hides the GPS tip without animation, then picks the empty view: the gray variant when
     * getPageSize() is 2, the locate prompt when the location is invalid, otherwise the no-results
     * view with a retry text.
     */
    public void showNoDataView(){
        if(gpsTipsView != null && gpsTipsView.getVisibility() == View.VISIBLE){
            gpsTipsView.setVisibility(View.GONE);
        }
        if(socialCore.getPageSize() == 2) {
            showNoNearByData(R.drawable.icon_error, com.yy.mobile.plugin.main.R.string.str_no_data_near_by_people_gray);
        } else {
            if (!locationValid) {
                showNoNearByData(R.drawable.icon_no_nearby_locate, com.yy.mobile.plugin.main.R.string.str_no_locate_near_by_people, com.yy.mobile.plugin.main.R.string.m_refresh);
            } else {
                showNoNearByData(R.drawable.icon_no_anchors, com.yy.mobile.plugin.main.R.string.str_no_data_near_by_people, com.yy.mobile.plugin.main.R.string.attemp_to_refresh);
            }
        }
    }

    /**
     * key1 reports socialCore.isHasMore() and key2 whether the list has rows. The scroll position
     * is reported now, or, if the last visible position is 0 or less, read again once after 1 s.
     */
    private void sendAccessStatistic(){
        Property property = new Property();
        property.putString("key1", socialCore.isHasMore() ? "1":"0");
        property.putString("key2", adapter != null && adapter.getCount() > 0 ? "1":"0");
        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52302",
                "0001", property);
        if(pullToRefreshListView != null) {
            int last = pullToRefreshListView.getRefreshableView().getLastVisiblePosition();
            if(last > 0){
                reportScrollPosition(last);
            }else{
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportScrollPosition(pullToRefreshListView.getRefreshableView().getLastVisiblePosition());
                    }
                }, 1000);
            }
        }
    }

    private void reportScrollPosition(int position){
        // Reports position minus 2, only above 2 and beyond the last mark; the mark is always
        // updated, so scrolling up lowers it. E.g. mark 5, then 8 reports "6"; then 4 reports
        // nothing; then 7 reports "5".
        if(position > 2){
            if(position > lastReportedPosition) {
                Property property = new Property();
                property.putString("key1", String.valueOf(position - 2));
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                        "52302", "0003", property);
            }

        }
        lastReportedPosition = position;
    }


    @CoreEvent(value = ISocialCoreClient.class)
    public void onHideUnReadMsg(boolean setSysMsgRead) {
        if(adapter != null){
            adapter.refreshUnReadMsg();
            if(setSysMsgRead) {
                if (isSelected) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                            LoginUtil.getCurrentUserId(),
                            "52302",
                            "0006");
                }
            }
        }
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onShowNearByLivePage(){
        activateBlocked = false;
    }


    @Override
    public void refreshToHead() {
        if(pullToRefreshListView != null && !pullToRefreshListView.isRefreshing()){
            pullToRefreshListView.setRefreshing(true);
            pullToRefreshListView.getRefreshableView().setSelection(0);
        }
    }
}
