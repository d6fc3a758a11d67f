/*
 * Shows one second-level live navigation page as a pull-to-refresh list of LineData rows, with
 * follow and reservation marks kept in step with the user's account. loadData picks between a
 * fresh request and the ILiveCore cache by how long the page has been away (leaveTime).
 * requestFirstPage asks ILiveCore for data, and the answer comes back through the @CoreEvent
 * method onRequestSubNavHomePage, which shows the first slice and keeps the full answer in
 * cachedLineDataList. Later slices come from loadNextPage and onRequstSubNavMorePages, which walk
 * pageIndexes with pageIndexCursor. Every response is matched to this fragment by comparing its
 * reqIndex with subPageIndex.
 */
package com.yy.mobile.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.statistic.StatisticUtil;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list state lives in fields shared by lifecycle callbacks, scroll listeners and core event
 * handlers, which all run through the fragment's handler and callbacks rather than through a
 * single entry point.
 */
public class SubNavHomeFragment extends BaseLivingContentFragment implements IRefreshToHead {
    public static final String KEY_NAV_INFO = "key_nav_info";
    public static final String KEY_PAGE_NO = "key_page_no";
    public static final String KEY_SUB_PAGE_INDEX = "key_sub_page_index";
    public static final String KEY_SUB_PAGE_TYPE = "key_sub_page_type";
    public static final String KEY_SUB_NAV_INFO = "key_sub_nav_info";
    public static final String LIVING_CONTENT_STATUS = "living_content_status";
    public static final String KEY_LIVING_HOME_DATA = "key_living_home_data";
    public static final String KEY_IS_LAST_PAGE = "key_is_last_page";
    public static final String KEY_LEAVE_TIME = "key_leave_time";
    public static final String KEY_EVENT_ID_LIST = "key_event_id_list";

    /**
     * 2 * 60 * 1000 = 120000 ms; loadData only issues a fresh request for a returning page once
     * more than this has passed since leaveTime.
     */
    public static final long LEAVE_REFRESH_INTERVAL = 2 * 60 * 1000;
    /**
     * Fragments of this type always count as the current page in loadData, and they replace
     * subPageIndex with their own hashCode.
     */
    public static int PAGE_TYPE_SUB_NAV = 1;

    /**
     * Sent as the request tag and compared with reqIndex in both response handlers, so only this
     * fragment's answers are applied; -1 when no index was passed.
     */
    private int subPageIndex = -1;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private EndlessListScrollListener endlessScrollListener;
    private LivingHomeAdapter adapter;
    private LiveNavInfo navInfo;//有二级导航时的一级nav
    private SubLiveNavItem subNavItem;//二级导航页面

    /**
     * Reset to 1 by requestFirstPage and whenever the cursor moves to a new page index, raised by
     * loadNextPage, and lowered again when a more-pages response comes back null.
     */
    private int pageNo = 1;

    private SparseArray<HomeItemInfo> homeItems;
    /**
     * When true, the endless listener stops calling loadNextPage; it is set once no pageable ids
     * remain or the cursor has passed the last one.
     */
    private boolean lastPage = false;
    private boolean firstLoad = true;
    private boolean requestPending;
    private boolean shouldRequest = true;
    /**
     * Counts throttled requests; requestCounter % modCount is sent as the request index, so with
     * modCount 3 the counters 0,1,2,3 send 0,1,2,0.
     */
    private int requestCounter = 0;
    private int modCount = 0;
    /**
     * After this many ms since lastZeroTime, requestFirstPage resets requestCounter to 0.
     */
    private long zeroIntervalMillis = 0L;
    /**
     * Minimum gap between throttled requests; a request made sooner is posted with this delay
     * instead of being sent at once.
     */
    private long requestIntervalMillis = 0L;
    /**
     * Load threshold for the endless listener and for the one-time check in onScroll; the config
     * value "preload" is halved with integer division, so "5" gives 2.
     */
    private int preloadCount = 2;
    private long lastZeroTime = 0L;
    private long lastRequestTime = 0L;
    private long currentTime = 0L;
    /**
     * Set only after a non-empty first page reaches the adapter; onPageScrollComplete uses it to
     * retry when the adapter is still empty.
     */
    private boolean pageLoaded;
    /**
     * Rows of moduleType 1009 grouped by anchor uid, so one follow result can update every row of
     * that anchor; rebuilt from each first-page response.
     */
    private Map<Long, List<HomeItemInfo>> itemsByUid = new HashMap<>();
    /**
     * Event ids from moduleType 1002 rows; these are sent for reservation checks and kept in the
     * saved state.
     */
    private ArrayList<Integer> eventIds = new ArrayList<>();
    /**
     * The rows currently handed to the adapter; the reservation handlers scan these rows for
     * moduleType 1002 entries.
     */
    private ArrayList<LineData> lineDataList = new ArrayList<>();
    /**
     * Key built as subNavItem.biz + "sub" for every ILiveCore cache lookup; it has to be set
     * before the first request.
     */
    private String navKey = "";
    //分页的 pageIndex 集合
    private List<Integer> pageIndexes = new ArrayList<>();
    //pageIndexes 的当前指针，从0开始依次增大
    private int pageIndexCursor = 0;
    //首页返回的全部数据，按 page 分段展示
    private ArrayList<LineData> cachedLineDataList = new ArrayList<>();
    //上一个 page 的 item 数目
    private int previousFirstPageCount = 0;
    /**
     * Upper bound of the cached slice shown so far, taken from the page info count of the page
     * index under the cursor.
     */
    private int firstPageItemCount;
    //标识不是lastPage，做个fake分页，手动加载下一页
    private boolean partialFirstPage = false;
    /**
     * Number of idle scroll stops that moved the list down since the last first-page request;
     * reported and reset by requestFirstPage.
     */
    private int loadCount = 0;
    /**
     * Set by pull-to-refresh so the next entry statistic can tell a manual refresh from other
     * loads; cleared right after it is reported.
     */
    private boolean refreshRequested = false;

    /**
     * The scroll listener stores positions seen during a touch scroll in lastFirstVisibleItem and
     * lastTopOffset, and positions seen afterwards in firstVisibleItem and firstItemTop, so it can
     * compare them when scrolling stops.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    private int lastFirstVisibleItem, firstVisibleItem, lastTopOffset, firstItemTop;
    private boolean isCurrentPage = false;
    /**
     * 0 means the page is on screen and was refreshed for it; a timestamp means the page was left
     * at that moment.
     */
    private long leaveTime = 0;
    public int pageType = 0;


    /**
     * 按二级页索引创建
     */
    public static SubNavHomeFragment newInstanceWithIndex(LiveNavInfo mNavInfo, int pageIndex, SubLiveNavItem subNavInfo) {
        SubNavHomeFragment mainHomeFragment = new SubNavHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAV_INFO, mNavInfo);
        // The index is later used both as the root view id and as subPageIndex.
        bundle.putInt(KEY_SUB_PAGE_INDEX, pageIndex);
        bundle.putParcelable(KEY_SUB_NAV_INFO, subNavInfo);
        mainHomeFragment.setArguments(bundle);
        return mainHomeFragment;
    }

    /**
     * 以 PAGE_TYPE_SUB_NAV 类型创建
     */
    public static SubNavHomeFragment newInstanceWithDefaultType(LiveNavInfo mNavInfo, SubLiveNavItem subNavInfo) {
        SubNavHomeFragment mainHomeFragment = new SubNavHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAV_INFO, mNavInfo);
        // No index is stored here, so subPageIndex starts at -1 and onCreateView replaces it with
        // the fragment's hashCode.
        bundle.putInt(KEY_SUB_PAGE_TYPE, PAGE_TYPE_SUB_NAV);
        bundle.putParcelable(KEY_SUB_NAV_INFO, subNavInfo);
        mainHomeFragment.setArguments(bundle);
        return mainHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.info(this, "[Life Cycle]onCreate");
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            navInfo = arguments.getParcelable(KEY_NAV_INFO);
            // Both defaults matter: -1 marks "no index", and 0 for the type means the index-based
            // page kind.
            subPageIndex = arguments.getInt(KEY_SUB_PAGE_INDEX, -1);
            pageType = arguments.getInt(KEY_SUB_PAGE_TYPE, 0);
            subNavItem = arguments.getParcelable(KEY_SUB_NAV_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initViews, because initViews hands preloadCount to the endless listener.
        loadConfig();
        View root = inflater.inflate(R.layout.layout_living_home_sub_nav_fragment, container, false);
        initViews(root);
        // Restored path: fields come from the saved bundle, and the restored leaveTime lets
        // loadData choose between the cache and a new request.
        if (savedInstanceState != null) {
            firstLoad = false;
            navInfo = savedInstanceState.getParcelable(KEY_NAV_INFO);
            subNavItem = savedInstanceState.getParcelable(KEY_SUB_NAV_INFO);
            // Empty objects stand in for missing parcelables so that the later biz and field reads
            // do not fail.
            if (navInfo == null) navInfo = new LiveNavInfo();
            if (subNavItem == null) subNavItem = new SubLiveNavItem();
            //根据biz生成对应的key
            navKey = subNavItem.biz + "sub";
            subPageIndex = savedInstanceState.getInt(KEY_SUB_PAGE_INDEX, -1);
            pageType = savedInstanceState.getInt(KEY_SUB_PAGE_TYPE, 0);
            // The pageable ids are read back from the core's store for this navKey, so paging can
            // go on after a restore.
            pageIndexes = CoreFactory.getCore(ILiveCore.class).getPageableIds(navKey);
            lastPage = savedInstanceState.getBoolean(KEY_IS_LAST_PAGE);
            leaveTime = savedInstanceState.getLong(KEY_LEAVE_TIME, 0);
            eventIds = savedInstanceState.getIntegerArrayList(KEY_EVENT_ID_LIST);
            // The view id takes the index as it stood before any hashCode replacement below.
            root.setId(subPageIndex);
            if (pageType == PAGE_TYPE_SUB_NAV) {
                // A hashCode gives each sub-nav fragment its own tag, so two fragments of this
                // type do not accept each other's responses.
                subPageIndex = this.hashCode();
            }
            loadData(true, root);
        } else {
            if (subNavItem == null) {
                subNavItem = new SubLiveNavItem();
            }
            root.setId(subPageIndex);
            if (pageType == PAGE_TYPE_SUB_NAV) {
                subPageIndex = this.hashCode();
            }
            // initViews has just set firstLoad to true, so on a fresh creation this branch always
            // runs and makes the first request.
            if (firstLoad) {
                firstLoad = false;
                //根据biz生成对应的key
                navKey = subNavItem.biz + "sub";
                loadData(true, root);
            }
        }
        LivingStatisticUtils.reportFragmentSubPageClick(navInfo, subNavItem);
        return root;
    }

    /**
     * Reads the keys modCount, zeroInterval, reqInterval and preload from the core's config. One
     * try block covers all of them, so a parse failure keeps the values already parsed and skips
     * the keys after it.
     */
    private void loadConfig() {
        ILiveCore core = CoreFactory.getCore(ILiveCore.class);
        HashMap<String, String> configMap = core.getIdxConfigMap();
        try {
            if (!StringUtils2.isEmpty(configMap)) {
                if (configMap.containsKey("modCount")) {
                    modCount = Integer.parseInt(configMap.get("modCount"));
                }
                if (configMap.containsKey("zeroInterval")) {
                    zeroIntervalMillis = Long.parseLong(configMap.get("zeroInterval"));
                }
                if (configMap.containsKey("reqInterval")) {
                    requestIntervalMillis = Long.parseLong(configMap.get("reqInterval"));
                }
                if (configMap.containsKey("preload")) {
                    // Integer division: preload "6" gives a threshold of 3.
                    preloadCount = Integer.parseInt(configMap.get("preload")) / 2;
                }
            }
        } catch (Exception e) {
            Logger2.info(this, "initConfig error");
        }
    }

    private void initViews(View rootView) {
        firstLoad = true;
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.living_sub_nav_view_home);
        adapter = new LivingHomeAdapter(getActivity(), this);
        adapter.setNavInfo(navInfo, subNavItem, "LivingSubNavFragment");
        refreshListView.setAdapter(adapter);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(com.ixnofen.R.drawable.transparent);
        StatusLayout layoutContainer = (StatusLayout) rootView.findViewById(R.id.layout_living_container);
        endlessScrollListener = new EndlessListScrollListener(layoutContainer);
        endlessScrollListener.setLoadThreshold(preloadCount);
        // The endless listener asks shouldLoadData and then calls onLoadData near the list end;
        // without network it resets itself and stops any running refresh so it can fire again
        // later.
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                if (checkNetToast()) {
                    if (!lastPage) {
                        loadNextPage();
                    }
                } else {
                    endlessScrollListener.reset();
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                return checkNetToast() && !lastPage;
            }
        });
        endlessScrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        SubNavHomeFragment.this.scrollState = SCROLL_STATE_TOUCH_SCROLL;
                        break;
                    case SCROLL_STATE_IDLE:
                        SubNavHomeFragment.this.scrollState = SCROLL_STATE_IDLE;
                        if (lastFirstVisibleItem < firstVisibleItem) {
                            loadCount++;
                        } else if (lastFirstVisibleItem == firstVisibleItem) {
                            if (lastTopOffset > firstItemTop) {
                                loadCount++;
                            }
                        }
                        break;
                    default:
                        SubNavHomeFragment.this.scrollState = SCROLL_STATE_IDLE;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One-time check after a partial first page is shown: when few rows lie beyond the
                // visible ones, the next slice is loaded at once because the user may not be able
                // to scroll; total 6, visible 5 and preload 2 gives 1 <= 2, so it loads.
                if (partialFirstPage) {
                    partialFirstPage = false;
                    if (totalItemCount - visibleItemCount <= preloadCount) {
                        loadNextPage();
                    }
                }
                // This reads the fragment's scrollState field set in onScrollStateChanged, not a
                // parameter; the this-qualified names are needed because the parameter
                // firstVisibleItem hides the field.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    SubNavHomeFragment.this.lastFirstVisibleItem = firstVisibleItem;
                    if (view.getChildAt(0) != null) {
                        SubNavHomeFragment.this.lastTopOffset = view.getChildAt(0).getTop();
                    }
                } else {
                    SubNavHomeFragment.this.firstVisibleItem = firstVisibleItem;
                    if (view.getChildAt(0) != null) {
                        SubNavHomeFragment.this.firstItemTop = view.getChildAt(0).getTop();
                    }
                }
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before requestFirstPage, which reports it and clears it.
                refreshRequested = true;
                requestFirstPage(false, SubNavHomeFragment.this.getView());
            }
        });
        // The endless listener gets its scroll events through this wrapper, which also forwards
        // them to the inner scroll listener set above.
        refreshListView.setOnScrollListener(new PauseOnScrollListener(false, true, endlessScrollListener));
    }

    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> anchors) {
        updateFollowStatus(uid, anchors);
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onReservationProgramReq(Map<Integer, Boolean> events) {
        if (StringUtils2.isEmpty(eventIds) || StringUtils2.isEmpty(events)) return;
        for (int i = 0; i < lineDataList.size(); i++) {
            if (lineDataList.get(i).moduleType == 1002) {
                if (lineDataList.get(i).data != null) {
                    ArrayList<HomeItemInfo> subHomeItems = (ArrayList<HomeItemInfo>) lineDataList.get(i).data;
                    if (!StringUtils2.isEmpty(subHomeItems)) {
                        for (HomeItemInfo event : subHomeItems) {
                            if (events.containsKey(event.eventId)) {
                                event.isFollow = events.get(event.eventId);
                            }
                        }
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyFollowChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.info("LivingHomeFragment", "[Life Cycle]onStop by navInfo.biz=" + navInfo.biz);
        // Reports the shown items on every stop, using the subPageIndex, which may be the hashCode
        // for sub-nav pages.
        LivingStatisticUtils.reportHomeItems(subPageIndex, navInfo, subNavItem);
    }

    private void updateFollowStatus(long uid, Map<Long, Boolean> anchors) {
        // Results for a different uid than the logged-in user are dropped, so a late answer for a
        // previous account does not mark rows.
        if (LoginUtil.getCurrentUserId() != uid) return;
        if (StringUtils2.isEmpty(anchors) || StringUtils2.isEmpty(itemsByUid)) {
            return;
        }
        for (Map.Entry<Long, Boolean> entry : anchors.entrySet()) {
            if (itemsByUid.containsKey(entry.getKey())) {
                List<HomeItemInfo> items = itemsByUid.get(entry.getKey());
                // Each row of the same anchor is updated, since one anchor can appear in several
                // 1009 rows.
                for (HomeItemInfo item : items) {
                    item.isFollow = entry.getValue();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        List<Long> uids = new ArrayList<>();
        uids.addAll(itemsByUid.keySet());
        if (!StringUtils2.isEmpty(uids)) {
            CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(uid, uids);
        }
        if (!StringUtils2.isEmpty(eventIds)) {
            CoreManager.getCore(ILiveCore.class).sendReservationCheckReq(eventIds);
        }
    }

    /**
     * Resets every follow and reservation mark to false on logout or kick-off; the adapter is
     * refreshed only if there was something to reset.
     */
    private void clearFollowStatus() {
        boolean requireNotify = false;
        if (!StringUtils2.isEmpty(itemsByUid)) {
            requireNotify = true;
            for (Map.Entry<Long, List<HomeItemInfo>> entry : itemsByUid.entrySet()) {
                List<HomeItemInfo> items = entry.getValue();
                for (HomeItemInfo item : items) {
                    item.isFollow = false;
                }
            }
        }
        if (!StringUtils2.isEmpty(eventIds)) {
            requireNotify = true;
            for (int i = 0; i < lineDataList.size(); i++) {
                if (lineDataList.get(i).moduleType == 1002) {
                    ArrayList<HomeItemInfo> subHomeItems = (ArrayList<HomeItemInfo>) lineDataList.get(i).data;
                    for (HomeItemInfo item : subHomeItems) {
                        item.isFollow = false;
                    }
                }
            }
        }
        if (requireNotify) {
            adapter.notifyDataSetChanged();
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        clearFollowStatus();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] reason, int errCode) {
        clearFollowStatus();
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onReservationProgramResult(boolean success, final int eventId, Uint32 result) {
        if (success) {
            if (StringUtils2.isEmpty(eventIds) || !eventIds.contains(eventId)) return;
            for (int i = 0; i < lineDataList.size(); i++) {
                if (lineDataList.get(i).moduleType == 1002) {
                    if (lineDataList.get(i).data != null) {
                        ArrayList<HomeItemInfo> subHomeItems = (ArrayList<HomeItemInfo>) lineDataList.get(i).data;
                        if (!StringUtils2.isEmpty(subHomeItems)) {
                            for (HomeItemInfo event : subHomeItems) {
                                if (event.eventId == eventId) {
                                    event.isFollow = ILiveCoreProtocol.PReservationProgramReq.RESERVE.equals(result);
                                    if (ILiveCoreProtocol.PReservationProgramReq.RESERVE.equals(result)) {
                                        SubscribedNotify.getInstance().showPushPermissionDialog(
                                                getContext(),
                                                SubscribedNotify.TYPE.Booking);
                                    }
                                    if (adapter != null) {
                                        adapter.updateFollow(event.eventId, event.isFollow);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (isResumed()) {
                Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long uid, boolean success) {
        handleUnSubscribeResult(uid, success);
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean success, String msg) {
        handleSubscribeResult(uid, success);
    }

    private void handleSubscribeResult(long uid, boolean success) {
        // The adapter is refreshed only when the anchor is among the shown rows; a failure shows a
        // toast only while resumed.
        if (success) {
            if (!StringUtils2.isEmpty(itemsByUid)) {
                if (itemsByUid.containsKey(uid)) {
                    List<HomeItemInfo> items = itemsByUid.get(uid);
                    for (HomeItemInfo item : items) {
                        item.isFollow = true;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (isResumed()) {
                Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleUnSubscribeResult(long uid, boolean success) {
        // Clears follow marks of the anchor on success and refreshes the adapter in every case.
        if (success) {
            if (!StringUtils2.isEmpty(itemsByUid)) {
                if (itemsByUid.containsKey(uid)) {
                    List<HomeItemInfo> items = itemsByUid.get(uid);
                    for (HomeItemInfo item : items) {
                        item.isFollow = false;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_NAV_INFO, navInfo);
        outState.putInt(KEY_SUB_PAGE_INDEX, subPageIndex);
        outState.putBoolean(KEY_IS_LAST_PAGE, lastPage);
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        outState.putLong(KEY_LEAVE_TIME, leaveTime);
        outState.putInt(KEY_PAGE_NO, pageNo);
        outState.putInt(KEY_SUB_PAGE_TYPE, pageType);
        outState.putParcelable(KEY_SUB_NAV_INFO, subNavItem);
        // The event ids are saved so reservation checks can be sent before a new first page
        // arrives.
        outState.putIntegerArrayList(KEY_EVENT_ID_LIST, eventIds);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending 10 s timeout so it cannot touch the list after the view is gone.
        if(getHandler()!=null){
            getHandler().removeCallbacks(refreshTimeoutRunnable);
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.remove(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        if (refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
        }
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only a page that was left and is the current one; loadData then picks cache or
        // network by elapsed time.
        if (leaveTime != 0 && isCurrentPage) {
            loadData(true, getView());
        }
    }

    @Override
    public void onPageScrollComplete(int position) {
        super.onPageScrollComplete(position);
        // Requests on the first display, or again when a completed load left the adapter empty;
        // nothing is sent without network.
        if (firstLoad || (pageLoaded && adapter != null && adapter.getCount() == 0)) {
            if (isNetworkAvailable()) {
                requestFirstPage(true, SubNavHomeFragment.this.getView());
            }
        }
        firstLoad = false;
    }


    /**
     * Example: leaveTime 0 requests the first page; left 3 minutes ago while current scrolls to
     * the top and requests again; left 30 s ago reads the cache. A page that is not current keeps
     * its leaveTime, so it is checked again when selected.
     */
    private void loadData(boolean showProgress, View v) {
        if (pageType == PAGE_TYPE_SUB_NAV) {
            isCurrentPage = true;
        } else {
            // The core stores the selected position (see onSelected), and the page is current when
            // that position equals its index.
            isCurrentPage = CoreFactory.getCore(ILiveCore.class).getSavedPosition() == subPageIndex;
        }
        long currentTime = System.currentTimeMillis();
        if (leaveTime == 0) {
            //进入时，加载数据
            requestFirstPage(showProgress, v);
            // Set here and zeroed just below when the page is current, so only a non-current page
            // keeps this stamp.
            leaveTime = System.currentTimeMillis();
        } else if (currentTime - leaveTime > LEAVE_REFRESH_INTERVAL && isCurrentPage) {
            //离开时间超过两分钟, 回到头部，请求数据
            if (refreshListView != null) {
                // The 10 ms delay lets the selection be applied after the current layout pass.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                }, 10);
            }
            requestFirstPage(true, v);
        } else {
            //其它时间，取缓存数据
            loadFromCache(v);
        }
        if (isCurrentPage) {
            leaveTime = 0;
        }
    }

    /**
     * 请求首页数据，配置了 modCount 时按 reqInterval 限制请求频率
     */
    public void requestFirstPage(boolean showProgress, View v) {
        // The core is prepared under navKey before asking, so the answer and the pageable ids are
        // stored under the same key that later lookups use.
        CoreManager.getCore(ILiveCore.class).prepareRequest(navKey, subNavItem.biz);
        // The refresh flag and scroll count are reported for the visit that ends here, then reset
        // for the next one.
        LivingStatisticUtils.reportEntryStatistic(subNavItem.biz, refreshRequested, loadCount);
        loadCount = 0;
        refreshRequested = false;
        pageLoaded = false;
        pageNo = 1;
        if (showProgress) {
            showLoading(v, 0, 0);
        }
        // If no response removes this within 10 s, the timeout stops refresh and shows the no-data
        // view when the list is empty.
        getHandler().postDelayed(refreshTimeoutRunnable, 10 * 1000L);
        // modCount 0 (no config) means no throttling and request index 0 every time.
        if (modCount == 0) {
            StatisticUtil.getInstance().getCostSampling(navInfo.biz + "_" + subNavItem.biz).startCostSampling();
            CoreFactory.getCore(ILiveCore.class).requestSubNavHomePage(navInfo, subNavItem, 0, navKey, subPageIndex);
        } else {
            // lastZeroTime is 0 until the first index-0 request, so the first request is always
            // sent at once.
            if (lastZeroTime == 0L) {
                shouldRequest = true;
            } else {
                currentTime = System.currentTimeMillis();
                if ((currentTime - lastRequestTime) < requestIntervalMillis) {
                    shouldRequest = false;
                } else {
                    shouldRequest = true;
                }
                // Once zeroIntervalMillis has passed since the cycle began, the counter starts
                // over at 0 and the cycle start moves to the last send time.
                if ((currentTime - lastZeroTime) > zeroIntervalMillis) {
                    requestCounter = 0;
                    lastZeroTime = lastRequestTime;
                }
            }
            if (shouldRequest) {
                StatisticUtil.getInstance().getCostSampling(navInfo.biz + "_" + subNavItem.biz).startCostSampling();
                lastRequestTime = System.currentTimeMillis();
                CoreFactory.getCore(ILiveCore.class).requestSubNavHomePage(navInfo, subNavItem, requestCounter % modCount, navKey, subPageIndex);
            } else {
                if (getHandler() != null) {
                    // A throttled request is sent after requestIntervalMillis; the runnable reads
                    // requestCounter when it runs, after the increment below.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StatisticUtil.getInstance().getCostSampling(navInfo.biz + "_" + subNavItem.biz).startCostSampling();
                            lastRequestTime = System.currentTimeMillis();
                            CoreFactory.getCore(ILiveCore.class).requestSubNavHomePage(navInfo, subNavItem, requestCounter % modCount, navKey, subPageIndex);
                        }
                    }, requestIntervalMillis);
                }
            }
            // Each send of index 0 marks the start of a new cycle for the zeroInterval check.
            if ((requestCounter % modCount == 0)) {
                lastZeroTime = lastRequestTime;
            }
            requestCounter++;
        }
    }

    public void loadFromCache(View v) {
        // A new list is built so that the adapter does not hold the list object returned by the
        // core.
        lineDataList = new ArrayList<>();
        List<LineData> dataList = CoreFactory.getCore(ILiveCore.class).getLineDataList(navKey);
        if (dataList != null) {
            lineDataList.addAll(CoreFactory.getCore(ILiveCore.class).getLineDataList(navKey));
        }
        hideStatus();
        // An empty cache falls back to a network request with the loading view.
        if (!StringUtils2.isEmpty(lineDataList) && adapter != null) {
            adapter.setNavKey(navKey);
            adapter.setData(lineDataList, true);
        } else {
            requestFirstPage(true, v);
        }
    }

    /**
     * pageNo is raised before the request and lowered again if the response is null. The request
     * uses the page index under the cursor; with no pageable ids, paging ends here. Any exception,
     * such as from get with a cursor past the end, is only logged.
     */
    private void loadNextPage() {
        pageNo++;
        // Shares the 10 s timeout with first-page requests.
        getHandler().postDelayed(refreshTimeoutRunnable, 10 * 1000L);
        try {
            if (!StringUtils2.isEmpty(pageIndexes)) {
                CoreFactory.getCore(ILiveCore.class).requestSubNavMorePages(navInfo, subNavItem, pageIndexes.get(pageIndexCursor), pageNo, subPageIndex, navKey);
            } else {
                lastPage = true;
                endlessScrollListener.reset();
            }
        } catch (Exception e){
            Logger2.error(this,e);
        }
    }

    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) return;
        if (getView() == null) {
            Logger2.warn(this, "showNetworkErr view is NULL");
            return;
        }
        View show_id = getView().findViewById(R.id.living_no_data_status);
        if (show_id.getId() > 0) {
            NetworkErrorFragment networkErrorFragment = NetworkErrorFragment.newInstance();
            networkErrorFragment.setListener(getLoadListener());
            getChildFragmentManager().beginTransaction().replace(show_id.getId(), networkErrorFragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
        } else {
            Logger2.warn(this, "had not set layout id ");
        }

    }

    @Override
    public void showNoMobileLiveData() {
        if (getView() != null) {
            View show_id = getView().findViewById(R.id.living_no_data_status);
            if (show_id.getId() > 0) {
                NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
                fragment.setListener(getLoadListener());
                getChildFragmentManager().beginTransaction().replace(show_id.getId(), fragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
            } else {
                Logger2.warn(this, "had not set showNoMobileLiveData layout id ");
            }
        }
    }

    @Override
    public void hideStatus() {
        // Removes whichever status fragment carries the shared tag; commitAllowingStateLoss lets
        // this run even after state has been saved.
        Fragment statusFragment = getChildFragmentManager().findFragmentByTag(LIVING_CONTENT_STATUS);
        if (statusFragment != null) {
            getChildFragmentManager().beginTransaction().remove(statusFragment).commitAllowingStateLoss();
        } else {
            if (!Logger2.isSilent()) {
                Logger2.error(this, "status fragment is NULL");
            }
        }
    }

    @Override
    public void showLoading(View v, int rx, int ry) {
        if (!checkActivityValid()) return;
        if (v == null) return;
        View show_id = v.findViewById(R.id.living_no_data_status);
        if (show_id.getId() > 0) {
            LoadingFragment loadingFragment = LoadingFragment.newInstance(rx, ry);
            getChildFragmentManager().beginTransaction().replace(show_id.getId(), loadingFragment, LIVING_CONTENT_STATUS).commitAllowingStateLoss();
        }
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onRequestSubNavHomePage(List<LineData> lineDatas, LiveNavInfo liveNavInfo, int requestType, int reqIndex) {
        if (liveNavInfo == null || subNavItem == null || reqIndex == -1 || subPageIndex!=reqIndex) {
            return;
        }
        requestPending = false;
        if (StringUtils2.isEmpty(lineDatas) || lineDatas.size() <= 1) {
            getHandler().removeCallbacks(refreshTimeoutRunnable);
            refreshListView.onRefreshComplete();
            if (adapter != null && adapter.getCount() > 0) {
                checkNetToast();
            } else {
                hideStatus();
                if (isNetworkAvailable()) {
                    showNoMobileLiveData();
                } else {
                    showNetworkErr();
                }
            }
            StatisticUtil.getInstance().getCostSampling(liveNavInfo.biz + "_" + subNavItem.biz).cancelCostSampling();
        } else {
            // Cost sampling is finished on success and cancelled on empty data, with the same biz
            // key as the start.
            StatisticUtil.getInstance().getCostSampling(liveNavInfo.biz + "_" + subNavItem.biz).finishCostSampling();
            getHandler().removeCallbacks(refreshTimeoutRunnable);
            hideStatus();
            endlessScrollListener.reset();
            refreshListView.onRefreshComplete();
            if (adapter != null) {
                adapter.setNavKey(navKey);
                // Only requestType 1 looks up pageable ids; any other type shows everything as a
                // single last page.
                if (requestType == 1) {
                    lastPage = false;
                    pageIndexes = CoreFactory.getCore(ILiveCore.class).getPageableIds(navKey);
                    if (StringUtils2.isEmpty(pageIndexes)) {
                        lastPage = true;
                    } else {
                        pageIndexCursor = 0;
                        // The first page index's count tells how many of the returned lines to
                        // show at first.
                        if (CoreFactory.getCore(ILiveCore.class).getPageInfo(navKey, pageIndexes.get(pageIndexCursor)) != null) {
                            firstPageItemCount = CoreFactory.getCore(ILiveCore.class).getPageInfo(navKey, pageIndexes.get(pageIndexCursor)).count;
                        }
                    }
                } else {
                    lastPage = true;
                }
                lineDataList.clear();
                cachedLineDataList.clear();
                // When this is the last page, every line is shown, followed by one appended line
                // of moduleType 109.
                if (lastPage) {
                    lineDataList.addAll(lineDatas);
                    LineData noMore = new LineData(0, 109, DataParser.SUPPORTED_TYPES.indexOf(109) + 1);
                    lineDataList.add(noMore);
                    partialFirstPage = false;
                } else {
                    cachedLineDataList.addAll(lineDatas);
                    if (firstPageItemCount > lineDatas.size()) {
                        firstPageItemCount = lineDatas.size();
                    }
                    lineDataList.addAll(lineDatas.subList(0, firstPageItemCount));
                    partialFirstPage = true;
                }
                adapter.setData(lineDataList, true);
                pageLoaded = true;
                List<Long> uids = new ArrayList<>();
                // Follow data is rebuilt from the whole answer, cached lines included, so rows
                // revealed later already carry their marks.
                itemsByUid.clear();
                // pageNo is 1 after every requestFirstPage, so event ids are gathered fresh for
                // each first page.
                if (pageNo == 1) {
                    eventIds.clear();
                }

                for(int i = 0;i<lineDatas.size();i++){
                    LineData homeLineData = lineDatas.get(i);
                    int type = homeLineData.moduleType;
                    // The data of a 1009 line is one HomeItemInfo, while a 1002 line carries a
                    // list of them.
                    if (type == 1009) {
                        HomeItemInfo data = (HomeItemInfo) lineDatas.get(i).data;
                        if (itemsByUid.containsKey(data.uid)) {
                            List<HomeItemInfo> itemInfos = itemsByUid.get(data.uid);
                            itemInfos.add(data);
                        } else {
                            List<HomeItemInfo> itemInfos = new ArrayList<>();
                            itemInfos.add(data);
                            itemsByUid.put(data.uid, itemInfos);
                        }
                        uids.add(data.uid);
                    } else if (type == 1002) {
                        ArrayList<HomeItemInfo> homeItemInfos = (ArrayList<HomeItemInfo>) lineDatas.get(i).data;
                        for (HomeItemInfo event : homeItemInfos) {
                            eventIds.add(event.eventId);
                        }
                    }
                }
                // Follow and reservation state are queried only for a logged-in user; the answers
                // come back through the @CoreEvent handlers above.
                if (LoginUtil.isLoggedIn()) {
                    if (!StringUtils2.isEmpty(uids)) {
                        long uid = LoginUtil.getCurrentUserId();
                        CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(uid, uids);
                    }
                    if (!StringUtils2.isEmpty(eventIds)) {
                        CoreManager.getCore(ILiveCore.class).sendReservationCheckReq(eventIds);
                    }
                }
            }
        }
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onRequstSubNavMorePages(List<LineData> lineDatas, int requestType, int reqIndex, int code) {
        if (navInfo == null || subNavItem == null || subPageIndex == -1 || subPageIndex!=reqIndex) {
            return;
        }
        requestPending = false;
        getHandler().removeCallbacks(refreshTimeoutRunnable);
        endlessScrollListener.reset();
        refreshListView.onRefreshComplete();
        hideStatus();
        if (lineDatas != null) {
            lineDataList.clear();
            lineDataList.addAll(lineDatas);
            if (requestType == 1) {
                pageIndexCursor++;
                if (pageIndexCursor < pageIndexes.size()) {
                    lastPage = false;
                    pageNo = 1;
                    if (CoreFactory.getCore(ILiveCore.class).getPageInfo(navKey, pageIndexes.get(pageIndexCursor)) != null) {
                        lineDataList.add(new LineData(0, 108, DataParser.SUPPORTED_TYPES.indexOf(108) + 1));
                        previousFirstPageCount = firstPageItemCount;
                        firstPageItemCount = CoreFactory.getCore(ILiveCore.class).getPageInfo(navKey, pageIndexes.get(pageIndexCursor)).count;
                        // The slice is added only when the new count is larger and inside the
                        // cache, so subList cannot go out of range.
                        if (previousFirstPageCount < firstPageItemCount && firstPageItemCount <= cachedLineDataList.size()) {
                            lineDataList.addAll(cachedLineDataList.subList(previousFirstPageCount, firstPageItemCount));
                        }
                    }
                } else if (pageIndexCursor == pageIndexes.size()) {
                    lastPage = true;
                    if (firstPageItemCount < cachedLineDataList.size()) {
                        lineDataList.addAll(cachedLineDataList.subList(firstPageItemCount, cachedLineDataList.size()));
                    }
                } else {
                    lastPage = true;
                }
            } else {
                // Any other request type leaves paging open.
                lastPage = false;
            }
            if (lastPage) {
                LineData noMore = new LineData(0, 109, DataParser.SUPPORTED_TYPES.indexOf(109) + 1);
                lineDataList.add(noMore);
            }
            adapter.setData(lineDataList, false);
        } else{
            pageNo--;
            checkNetToast();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return clickListener;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return clickListener;
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onNotifyHiddenChanged(boolean hidden) {
        if (hidden) {
            if (leaveTime == 0) {
                leaveTime = System.currentTimeMillis();
            }
            if (adapter != null) {
                adapter.pause();
            }
        } else {
            if (leaveTime != 0) {
                loadData(true, getView());
            }
        }
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
        // The position is stored before loadData, which compares it with subPageIndex to decide
        // whether this page is current.
        CoreFactory.getCore(ILiveCore.class).setSavedPosition(position);
        if (leaveTime != 0) {
            loadData(true, getView());
        }
    }

    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
        // Keeps the earliest leave time if one is already set.
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void refreshToHead() {
        if (refreshListView != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                }
            }, 10);
            loadData(false, this.getView());
        }
    }

    /**
     * Runs only when no response removed it within 10 s: it ends refresh and paging, and shows the
     * no-data view only when nothing is listed.
     */
    private Runnable refreshTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            endlessScrollListener.reset();
            refreshListView.onRefreshComplete();
            if (adapter == null || adapter.getCount() == 0) {
                showNoMobileLiveData();
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // checkNetToast is called for its toast, and the reload below runs whatever it
            // returns.
            if(checkNetToast()) {

            }
            loadData(true, getView());
        }
    };
}
