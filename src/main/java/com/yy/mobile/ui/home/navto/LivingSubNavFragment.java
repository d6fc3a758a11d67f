/*
 * Shows one sub-navigation tab's live list: the nav info and sub-nav item come from the arguments,
 * and a pull-to-refresh list backed by a LivingHomeAdapter is filled from ILiveCore data keyed by
 * navTag, which is built from the top biz, the sub biz and the page index. loadData uses leaveTime
 * and REFRESH_INTERVAL to choose between cached rows and a fresh requestData call, and requestData
 * throttles requests with values read by loadConfig. Responses arrive through the @CoreEvent
 * callbacks onRequestHomePage and onRequestMorePage. These reveal pageable groups from allLineData
 * step by step through lineDataList, and add a footer row once the last page is reached. Follow
 * and reservation flags gathered from loaded rows are updated by the subscribe, auth and
 * reservation events, and a child fragment tagged "living_content_status" shows the loading, error
 * or empty state.
 */
package com.yy.mobile.ui.home.navto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.event.ui.LivingPageRefresh;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.home.BaseLivingContentFragment;
import com.yy.mobile.ui.home.HomeLivePluginsEnterController;
import com.yy.mobile.ui.home.LivingHomeAdapter;
import com.yy.mobile.ui.home.module.LoadStaticHolder;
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
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.adposmonitor.AdPosMonitorImp;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.live.IHomeCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.plugincenter.HomeEnterInfo;
import com.garvato.core.statistic.StatisticUtil;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivingSubNavFragment extends BaseLivingContentFragment implements IRefreshToHead {
    /**
     * Bundle keys shared by newInstance, onCreate, onSaveInstanceState and the restore branch of
     * onCreateView.
     */
    public final static String KEY_NAV_INFO = "key_nav_info";
    public final static String KEY_SUB_PAGE_INDEX = "key_sub_page_index";
    public final static String KEY_SUB_NAV_INFO = "key_sub_nav_info";
    public final static String LIVING_CONTENT_STATUS = "living_content_status";
    public static final String KEY_IS_LAST_PAGE = "key_is_last_page";
    public static final String KEY_LEAVE_TIME = "key_leave_time";
    public static final String KEY_PAGEABLE_COUNT = "key_pageable_count";
    public static final String KEY_LAST_POS_IN_LIST = "key_last_pos_in_list";
    public static final String KEY_POS_IN_LIST = "key_pos_in_list";
    public static final String KEY_PAGE_NO = "key_page_no";
    /**
     * 2 * 60 * 1000 = 120000 ms; when loadData finds the tab was left more than this long ago and
     * it is the selected sub nav, it drops the cache and requests again.
     */
    public static final long REFRESH_INTERVAL = 2 * 60 * 1000;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private EndlessListScrollListener endlessScrollListener;
    private LivingHomeAdapter adapter;
    private LiveNavInfo navInfo;
    private SubLiveNavItem subNavItem; //子导航
    /**
     * Stays -1 until the arguments are read; onRequestHomePage and onRequestMorePage return early
     * while it is -1.
     */
    private int pageIndex = -1;
    /**
     * requestData resets it to 1, loadNextPage increments it before each more-page request, a
     * failed more-page response decrements it, and moving on to the next pageable group sets it
     * back to 1.
     */
    private int pageNo = 1; //分页加载的页数
    /**
     * Blocks endless loading through shouldLoadData; whenever it is true after a response, a
     * footer row of module type 109 is appended to the shown rows.
     */
    private boolean isLastPage = false;
    private boolean isFirstLoad = true;
    /**
     * Computed fresh by requestData on every call when modCount is non-zero; when false, the
     * request is postponed by reqInterval instead of being dropped.
     */
    private boolean canRequest = true; //是否可以继续请求
    private int requestCount = 0; //请求次数计数
    /**
     * Read from the "modCount" config; 0 disables grouping, so requestData sends group 0 at once
     * without any throttling.
     */
    private int modCount = 0; //可分组请求的组数上限
    private long zeroInterval = 0; //组数计数置0的闲置时间(单位为ms)
    private long reqInterval = 0; //两次强刷请求的最短间隔时间(单位为ms)
    /**
     * Default 2; loadConfig replaces it with half of the "preload" config value, so "6" gives 3.
     * It serves as the endless-list threshold and as the slack checked in onScroll.
     */
    private int preloadCount = 2; //分页加载预加载的数据条数
    private long zeroTime = 0;  //上次组数计数置0的时间
    private long lastRequestTime = 0; //上次请求的时间
    private long currentTime = 0; //记录当前时间
    private boolean isRequesting;
    /**
     * Event ids from rows of module type 1002; collectFollowInfo clears the list only while pageNo
     * is 1, so later pages add to it.
     */
    private List<Integer> reservedEventIds = new ArrayList<>();
    /**
     * Rebuilt by every collectFollowInfo call from rows of module type 1009, grouping items by
     * anchor uid so one subscribe result can flip every item of that uid.
     */
    private Map<Long, List<HomeItemInfo>> followItemsByUid = new HashMap<>();
    /**
     * After a first-page response this holds the rows shown; after a more-page response it holds
     * only the new batch, which is then handed on with a false flag.
     */
    private ArrayList<LineData> lineDataList = new ArrayList<>(); //显示在界面上的分页的数据集
    private String navTag = ""; //每一个品类的唯一标识
    private List<Integer> pageableList = new ArrayList<>(); //可分页品类id的集合
    private int pageableIndex = 0; //分页品类索引
    /**
     * Holds the whole first-page response when there are pageable ids; onRequestMorePage reveals
     * further slices of it group by group.
     */
    private ArrayList<LineData> allLineData = new ArrayList<>(); //接口返回的所有数据
    /**
     * End index (exclusive) of the allLineData slice shown so far, taken from the page info count
     * of the current pageable id and clamped to the response size.
     */
    private int posInList = 0; //分页index
    private int lastPosInList = 0; //上次分页index
    /**
     * One-shot flag set after a pageable first page, so the next onScroll can ask for more rows at
     * once if the list barely fills the screen.
     */
    private boolean needScrollLoad = false; //分页请求标记
    /**
     * Counts swipes that ended further down the list; requestData reports it with the entry
     * statistic and then zeroes it.
     */
    private int scrollCount = 0;//下拉刷新前The num of slides
    private boolean refreshByUser;//是否下拉刷新
    /**
     * Tracks whether the user is dragging; onScroll records touch positions while dragging and
     * idle positions otherwise.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;//标记滑动状态
    private int lastIdleIndex = 0;
    private int lastTouchIndex;
    private int lastIdleTop;
    private int lastTouchTop;
    /**
     * Set after a non-empty first page is shown; onPageScrollComplete requests again if the
     * adapter is empty at that point.
     */
    private boolean needRetry;//首页数据已返回，切换完成时列表为空则重新请求
    /**
     * 是否为当前选中的子导航
     */
    private boolean isCurrentSubNav = false;
    /**
     * 离开本Tab的时间
     */
    private long leaveTime = 0;
    private HomeEnterInfo homeEnterInfo;
      private Disposable enterInfoDisposable;
    private HomeLivePluginsEnterController pluginsEnterController;
    /**
     * Set in onPause and cleared in onResume; while true, a successful reservation does not open
     * the push permission dialog.
     */
    private boolean isPaused = false;
    /**
     * requestData and loadNextPage post this 10 s after sending. A matching response removes it;
     * if it runs first, it stops both loading indicators and shows the empty state when the
     * adapter has no rows.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            endlessScrollListener.onLoadComplete();
            refreshListView.onRefreshComplete();
            hideStatus();
            if (adapter == null || adapter.getCount() == 0) {
                showNoMobileLiveData();
            }
        }
    };

    /**
     * Shared retry action for the network-error and empty-state fragments: it asks for nav data
     * through loadLiveData when the network is up, then runs loadData with a loading indicator.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkNetToast()) {
                loadLiveData();
            }
            loadData(true, getView());
        }
    };

    /**
     * Packs the nav info, sub page index and sub-nav item into arguments, which onCreate reads
     * back.
     */
    public static LivingSubNavFragment newInstance(LiveNavInfo navInfo, int pageIndex, SubLiveNavItem subNav) {
        LivingSubNavFragment fragment = new LivingSubNavFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAV_INFO, navInfo);
        bundle.putInt(KEY_SUB_PAGE_INDEX, pageIndex);
        bundle.putParcelable(KEY_SUB_NAV_INFO, subNav);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.info(this, "[Life Cycle]onCreate");
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            navInfo = bundle.getParcelable(KEY_NAV_INFO);
            pageIndex = bundle.getInt(KEY_SUB_PAGE_INDEX, -1);
            subNavItem = bundle.getParcelable(KEY_SUB_NAV_INFO);
        }

        pluginsEnterController = new HomeLivePluginsEnterController();
        enterInfoDisposable = EventBus.getDefault().observe(HomeEnterInfo.class)
                .subscribe(new Consumer<HomeEnterInfo>() {
                    @Override
                    public void accept(@NonNull HomeEnterInfo homeEnterInfo) throws Exception {
                        // Acts only when the controller decides this tab should show the entry;
                        // the current rows are reloaded from the core cache for navTag before the
                        // entry is inserted into the adapter.
                        if (null != pluginsEnterController && pluginsEnterController.isTabToInsert(homeEnterInfo, navInfo, subNavItem)) {
                            LivingSubNavFragment.this.homeEnterInfo = homeEnterInfo;
                            if (null != CoreFactory.getCore(ILiveCore.class).getLineDataList(navTag)) {
                                ArrayList<LineData> datas = CoreFactory.getCore(ILiveCore.class).getLineDataList(navTag);
                                if (null != datas && !datas.isEmpty()) {
                                    if (null == lineDataList) {
                                        lineDataList = new ArrayList<>();
                                    }
                                    lineDataList.clear();
                                    lineDataList.addAll(datas);
                                }
                            }
                            pluginsEnterController.insertPluginsEnter(adapter, lineDataList, homeEnterInfo, true, navInfo, subNavItem);
                        }
                    }
                });
    }

    /**
     * loadConfig runs before initViews because initViews passes preloadCount to the endless
     * listener as its load threshold.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadConfig();
        View view = inflater.inflate(R.layout.layout_living_sub_nav_fragment, container, false);
        initViews(view);
        // After a recreation the state saved in onSaveInstanceState is restored, the pageable ids
        // are fetched again from the core cache, and loadData then picks cached data or a request
        // according to the restored leaveTime.
        if (savedInstanceState != null) {
            isFirstLoad = false;
            navInfo = savedInstanceState.getParcelable(KEY_NAV_INFO);
            subNavItem = savedInstanceState.getParcelable(KEY_SUB_NAV_INFO);
            navTag = navInfo.biz + subNavItem.biz + pageIndex;
            pageIndex = savedInstanceState.getInt(KEY_SUB_PAGE_INDEX);
            pageableList = CoreFactory.getCore(ILiveCore.class).getPageableIds(navTag);
            isLastPage = savedInstanceState.getBoolean(KEY_IS_LAST_PAGE);
            leaveTime = savedInstanceState.getLong(KEY_LEAVE_TIME, 0);
            pageableIndex = savedInstanceState.getInt(KEY_PAGEABLE_COUNT, 0);
            lastPosInList = savedInstanceState.getInt(KEY_LAST_POS_IN_LIST, 0);
            posInList = savedInstanceState.getInt(KEY_POS_IN_LIST, 0);
            loadData(true, view); //attach了就要进行数据的读取
        } else {
            navTag = navInfo.biz + subNavItem.biz + pageIndex;
            // initViews has just set isFirstLoad to true, so a freshly created view loads once
            // here and onPageScrollComplete later finds it false.
            if (isFirstLoad) {
                isFirstLoad = false;
                loadData(true, view);
            }
        }
        adapter.setSubPageIndex(pageIndex);
        // The root view id becomes the sub page index, and the adapter receives the same index.
        view.setId(pageIndex);
        return view;
    }

    /**
     * Each key is parsed in turn inside one try block, so a bad value keeps the defaults from that
     * key on, while values parsed earlier stay set.
     */
    private void loadConfig() {
        HashMap<String, String> liveConfig = CoreFactory.getCore(ILiveCore.class).getIdxConfigMap();
        try {
            if (!StringUtils2.isEmptyMap(liveConfig)) {
                if (liveConfig.containsKey("modCount")) {
                    modCount = Integer.parseInt(liveConfig.get("modCount"));
                }
                if (liveConfig.containsKey("zeroInterval")) {
                    zeroInterval = Long.parseLong(liveConfig.get("zeroInterval"));
                }
                if (liveConfig.containsKey("reqInterval")) {
                    reqInterval = Long.parseLong(liveConfig.get("reqInterval"));
                }
                if (liveConfig.containsKey("preload")) {
                    preloadCount = Integer.parseInt(liveConfig.get("preload")) / 2;
                }
            }
        } catch (Exception e) {
            Logger2.info(this, "initConfig error");
        }
    }

    /**
     * Builds the list and wires the endless paging, the scroll tracking, pull-to-refresh and the
     * scrap-heap statistics.
     */
    private void initViews(final View view) {
        isFirstLoad = true;
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.living_list_view_sub_nav);
        adapter = new LivingHomeAdapter(getActivity(), this);
        adapter.setNavInfo(navInfo, subNavItem, LivingSubNavFragment.class.getSimpleName());
        refreshListView.setAdapter(adapter);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(com.ixnofen.R.drawable.transparent);
        endlessScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.layout_living_sub_nav_container));
        endlessScrollListener.setLoadThreshold(preloadCount);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public boolean shouldLoadData() {
                return checkNetToast() && !isLastPage;
            }

            @Override
            public void onLoadData() {
                if (checkNetToast()) {
                    if (!isLastPage) {
                        loadNextPage();
                    }
                } else {
                    endlessScrollListener.onLoadComplete();
                    refreshListView.onRefreshComplete();
                }
            }
        });

        endlessScrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        LivingSubNavFragment.this.scrollState = SCROLL_STATE_IDLE;
                        //判断下拉的内容多少(Determine the length of the slide)
                        if (lastTouchIndex < lastIdleIndex) {
                            scrollCount++;
                        } else if (lastTouchIndex == lastIdleIndex) {
                            if (lastTouchTop > lastIdleTop) {
                                scrollCount++;
                            }
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        LivingSubNavFragment.this.scrollState = SCROLL_STATE_TOUCH_SCROLL;
                        break;
                    default:
                        // Fling and other states count as idle, so onScroll records idle positions
                        // while a fling runs.
                        LivingSubNavFragment.this.scrollState = SCROLL_STATE_IDLE;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs once after a pageable first page: with 10 rows and 9 visible, 10 - 9 = 1 <=
                // 2, so the next page is requested without waiting for the user to scroll.
                if (needScrollLoad) {
                    needScrollLoad = false;
                    if (totalItemCount - visibleItemCount <= preloadCount) {
                        loadNextPage();
                    }
                }
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    lastTouchIndex = firstVisibleItem;
                    if (view.getChildAt(0) != null) {
                        lastTouchTop = view.getChildAt(0).getTop();
                    }
                } else {
                    lastIdleIndex = firstVisibleItem;
                    if (view.getChildAt(0) != null) {
                        lastIdleTop = view.getChildAt(0).getTop();
                    }
                }
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshByUser = true;
                AdPosMonitorImp.getInstance().clearReportData(navInfo.biz);
                requestData(false, getView(), 2);
                LivingStatisticUtils.reportHomeItems(pageIndex, navInfo, subNavItem);
            }
        });
        // The pause-on-scroll wrapper forwards scroll events to endlessScrollListener, which in
        // turn forwards them to the tracking listener above.
        refreshListView.setOnScrollListener(new PauseOnScrollListener(false, true, endlessScrollListener));

        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                Object obj = view.getTag();
                if (obj instanceof LoadStaticHolder) {
                    LoadStaticHolder holder = (LoadStaticHolder) obj;
                    long time = holder.getElapsedTime();
                    int index = holder.getStatus();

                    if (holder.isLoaded() && time > 300 && index < adapter.getCount()) {
                        LineData data = adapter.getLineData(index);
                        if (data.data instanceof DoubleItemInfo) {
                            DoubleItemInfo info = (DoubleItemInfo) data.data;
                            if (ICoreManagerBase.getCore(IHomeCore.class).removeDoubleItem(pageIndex, info)) { //移除单条双列数据
                                LivingStatisticUtils.reportEventStatistic(info, navInfo, subNavItem);
                            }
                        }
                    }
                }
            }
        });
    }

    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> isSubscribeInfo) {
        updateFollowState(uid, isSubscribeInfo);
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onReservationProgramReq(Map<Integer, Boolean> eventMap) {
        if (!StringUtils2.isEmptyList(reservedEventIds)) {
            if (!StringUtils2.isEmptyMap(eventMap)) {
                for (int i = 0; i < lineDataList.size(); i++) {
                    if (lineDataList.get(i).moduleType == 1002) {
                        if (lineDataList.get(i).data != null) {
                            ArrayList<HomeItemInfo> infos = (ArrayList<HomeItemInfo>) lineDataList.get(i).data;
                            if (!StringUtils2.isEmptyList(infos)) {
                                for (HomeItemInfo info : infos) {
                                    if (eventMap.containsKey(info.eventId)) {
                                        info.isFollow = eventMap.get(info.eventId);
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
        }
    }

    /**
     * Results are applied only when the queried uid is the current user, so a result left over
     * from another account is ignored.
     */
    private void updateFollowState(long uid, Map<Long, Boolean> isSubscribeInfo) {
        boolean isLogin = LoginUtil.getCurrentUserId() == uid ? true : false;
        if (isLogin && !StringUtils2.isEmptyMap(isSubscribeInfo)) {
            if (!StringUtils2.isEmptyMap(followItemsByUid)) {
                for (Map.Entry<Long, Boolean> entry : isSubscribeInfo.entrySet()) {
                    if (followItemsByUid.containsKey(entry.getKey())) {
                        List<HomeItemInfo> infos = followItemsByUid.get(entry.getKey());
                        for (HomeItemInfo info : infos) {
                            info.isFollow = entry.getValue();
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        //登录成功,发出获取关注列表的请求
        List<Long> uids = new ArrayList<>();
        uids.addAll(followItemsByUid.keySet());
        if (!StringUtils2.isEmptyList(uids)) {
            CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(uid, uids);
        }
        if (!StringUtils2.isEmptyList(reservedEventIds)) {
            CoreManager.getCore(ILiveCore.class).sendReservationCheckReq(reservedEventIds);
        }
    }

    /**
     * Clears follow flags on tracked anchors and on module type 1002 rows, and refreshes the
     * adapter only if either group was non-empty.
     */
    private void resetFollowState() {
        boolean isNotify = false;
        if (!StringUtils2.isEmptyMap(followItemsByUid)) {
            for (Map.Entry<Long, List<HomeItemInfo>> entry : followItemsByUid.entrySet()) {
                List<HomeItemInfo> infos = entry.getValue();
                for (HomeItemInfo info : infos) {
                    info.isFollow = false;
                }
            }
            isNotify = true;
        }
        if (!StringUtils2.isEmptyList(reservedEventIds)) {
            for (int i = 0; i < lineDataList.size(); i++) {
                if (lineDataList.get(i).moduleType == 1002) {
                    ArrayList<HomeItemInfo> infos = (ArrayList<HomeItemInfo>) lineDataList.get(i).data;
                    for (HomeItemInfo info : infos) {
                        info.isFollow = false;
                    }
                }
            }
            isNotify = true;
        }
        if (isNotify) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 退出登陆时清除Adapter中关注状态
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        resetFollowState();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] ip, int subSid) {
        //被踢,清除关注列表状态;
        resetFollowState();
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onReservationProgramResult(boolean success, int activityEventId, Uint32 option) {
        if (success) {
            if (!StringUtils2.isEmptyList(reservedEventIds) && reservedEventIds.contains(activityEventId)) {
                for (int i = 0; i < lineDataList.size(); i++) {
                    if (lineDataList.get(i).moduleType == 1002) {
                        if (lineDataList.get(i).data != null) {
                            ArrayList<HomeItemInfo> infos = (ArrayList<HomeItemInfo>) lineDataList.get(i).data;
                            if (!StringUtils2.isEmptyList(infos)) {
                                for (HomeItemInfo info : infos) {
                                    if (info.eventId == activityEventId) {
                                        info.isFollow = option == ILiveCoreProtocol.PReservationProgramReq.RESERVE;
                                        //预定成功，询问是否接收推送消息
                                        if (option == ILiveCoreProtocol.PReservationProgramReq.RESERVE) {
                                            if (!isPaused) {
                                                SubscribedNotify.getInstance().showPushPermissionDialog(
                                                        getContext(), SubscribedNotify.TYPE.Booking);
                                            }
                                        }
                                        if (adapter != null) {
                                            adapter.updateFollow(info.eventId, info.isFollow);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The failure toast appears only while the fragment is resumed.
            if (isResumed())
                Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
        }
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long uid, boolean result) {
        applyUnsubscribeResult(uid, result);
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean result, String msg) {
        applySubscribeResult(uid, result);
    }

    /**
     * A successful follow marks every tracked item of that uid; a failure only shows a toast while
     * resumed.
     */
    private void applySubscribeResult(long uid, boolean result) {
        if (result) {
            boolean isContains = !StringUtils2.isEmptyMap(followItemsByUid) && followItemsByUid.containsKey(uid);
            if (isContains) {
                List<HomeItemInfo> infos = followItemsByUid.get(uid);
                for (HomeItemInfo info : infos) {
                    info.isFollow = true;
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            if (isResumed())
                Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The adapter is notified whether or not the unfollow succeeded; flags change only on success.
     */
    private void applyUnsubscribeResult(long uid, boolean result) {
        if (result) {
            //进行成功处理，将此条数据的followState置为false
            boolean isContains = !StringUtils2.isEmptyMap(followItemsByUid) && followItemsByUid.containsKey(uid);
            if (isContains) {
                List<HomeItemInfo> infos = followItemsByUid.get(uid);
                for (HomeItemInfo info : infos) {
                    info.isFollow = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_NAV_INFO, navInfo);
        outState.putInt(KEY_SUB_PAGE_INDEX, pageIndex);
        outState.putBoolean(KEY_IS_LAST_PAGE, isLastPage);
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        outState.putLong(KEY_LEAVE_TIME, leaveTime);
        outState.putInt(KEY_PAGEABLE_COUNT, pageableIndex);
        outState.putInt(KEY_LAST_POS_IN_LIST, lastPosInList);
        outState.putInt(KEY_POS_IN_LIST, posInList);
        outState.putInt(KEY_PAGE_NO, pageNo);
        outState.putParcelable(KEY_SUB_NAV_INFO, subNavItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != getHandler()) {
            getHandler().removeCallbacks(timeoutRunnable);
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (null != transaction) {
            transaction.remove(this);
        }
        if (null != enterInfoDisposable && !enterInfoDisposable.isDisposed()) {
            enterInfoDisposable.dispose();
        }
        enterInfoDisposable = null;
        if (null != pluginsEnterController) {
            pluginsEnterController.resetCache();
        }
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
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (leaveTime != 0 && isCurrentSubNav) {
            loadData(true, getView());
        }
        isPaused = false;
    }

    @Override
    public void onPageScrollComplete(int position) {
        super.onPageScrollComplete(position);
        if (isFirstLoad || (needRetry && adapter != null && adapter.getCount() == 0)) {
            if (isNetworkAvailable()) {
                requestData(true, getView(), 3);
            }
        }
        isFirstLoad = false;
    }

    /**
     * Asks for nav, biz names, idx config, operational config and UI controllers, but only while
     * nav data is still missing and the network is available.
     */
    private void loadLiveData() {
        if (!CoreFactory.getCore(ILiveCore.class).isNavDataLoaded() && isNetworkAvailable()) {
            CoreFactory.getCore(ILiveCore.class).requestLiveNavData();
            CoreFactory.getCore(ILiveCore.class).requestBizName();
            CoreFactory.getCore(ILiveCore.class).requestIdxConfig();
            CoreFactory.getCore(ILiveCore.class).requestOperationalConfig();
            CoreFactory.getCore(ILiveCore.class).requestUiControllers();
        }
    }

    /**
     * Marks whether this is the selected sub nav. A leaveTime of 0 means first entry and a plain
     * request; a tab left at t and selected again at t + 150000 ms (> 120000) jumps to the top
     * after 10 ms and requests again; a return within the interval shows cached rows.
     */
    private void loadData(boolean showLoading, final View view) {
        isCurrentSubNav = CoreFactory.getCore(ILiveCore.class).getSubNavSelected(navInfo.biz) == pageIndex;
        // This local shadows the currentTime field, which is left unchanged here.
        long currentTime = System.currentTimeMillis();
        if (leaveTime == 0) {//第一次进来的时候
            requestData(showLoading, view, 1);
            leaveTime = System.currentTimeMillis();
        } else if (currentTime - leaveTime > REFRESH_INTERVAL && isCurrentSubNav) {
            if (null != refreshListView) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                }, 10);
            }
            requestData(true, view, 3);
        } else {
            showCachedData(view);
        }
        // Only the selected sub nav resets leaveTime, so a tab that was not selected keeps its
        // stamp and can still refresh when it is shown.
        if (isCurrentSubNav) {
            leaveTime = 0;
        }
    }

    /**
     * @param showLoading
     * @param tag         reportType
     */
    public void requestData(boolean showLoading, final View view, int tag) {
        CoreManager.getCore(ILiveCore.class).prepareRequest(navTag, navInfo.biz);
        //reportEntryStatistics
        LivingStatisticUtils.reportEntryStatistic(navInfo.biz + "_" + subNavItem.biz, refreshByUser, scrollCount);
        scrollCount = 0;
        refreshByUser = false;
        needRetry = false;
        pageNo = 1;
        if (showLoading) {
            showLoading(view, 0, 0);
        }
        getHandler().postDelayed(timeoutRunnable, 10 * 1000);
        //计算请求间隔
        if (modCount == 0) {
            StatisticUtil.getInstance().getCostSampling(navInfo.biz).startCostSampling();
            postPageRefresh();
            CoreFactory.getCore(ILiveCore.class).requestHomePageData(navInfo, subNavItem, 0, navTag, tag);
        } else {
            // zeroTime is 0 only before the first grouped request, which is always allowed. Later,
            // with reqInterval 5000 and the last request 2000 ms ago, canRequest is false; once
            // more than zeroInterval has passed since zeroTime, the group counter restarts from 0.
            if (zeroTime == 0) {
                canRequest = true;
            } else {
                currentTime = System.currentTimeMillis();
                if (currentTime - lastRequestTime < reqInterval) {
                    canRequest = false;
                } else {
                    canRequest = true;
                }
                //重置组数计数,并计算最新的上次重置组数计的时间
                if (currentTime - zeroTime > zeroInterval) {
                    requestCount = 0;
                    zeroTime = lastRequestTime;
                }
            }
            if (canRequest) {
                StatisticUtil.getInstance().getCostSampling(navInfo.biz).startCostSampling();
                lastRequestTime = System.currentTimeMillis();
                postPageRefresh();
                // The group index cycles through requestCount % modCount: with modCount 3,
                // successive requests send 0, 1, 2, 0.
                CoreFactory.getCore(ILiveCore.class).requestHomePageData(navInfo, subNavItem, requestCount % modCount, navTag, tag);
            } else {
                //设置时延发起请求
                if (null != getHandler()) {
                    // The delayed runnable reads requestCount when it runs, after the increment
                    // below has already happened.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StatisticUtil.getInstance().getCostSampling(navInfo.biz).startCostSampling();
                            lastRequestTime = System.currentTimeMillis();
                            postPageRefresh();
                            CoreFactory.getCore(ILiveCore.class).requestHomePageData(navInfo, subNavItem,
                                    requestCount % modCount, navTag, tag);
                        }
                    }, reqInterval);
                }
            }
            // Each time the group index comes back to 0, zeroTime is set to the last request time,
            // which starts the idle window again.
            if (requestCount % modCount == 0) {
                zeroTime = lastRequestTime;
            }
            requestCount = requestCount + 1;
        }

    }

    /**
     * Copies the core cache for navTag into a new list; if the cache is empty or missing, it falls
     * back to a fresh request with report type 3.
     */
    public void showCachedData(final View view) {
        lineDataList = new ArrayList<>();
        if (null != CoreFactory.getCore(ILiveCore.class).getLineDataList(navTag)) {
            lineDataList.addAll(CoreFactory.getCore(ILiveCore.class).getLineDataList(navTag));
        }
        hideStatus();
        if (!StringUtils2.isEmptyList(lineDataList) && adapter != null) {
            adapter.setNavKey(navTag);
            if (null != pluginsEnterController) {
                pluginsEnterController.insertPluginsEnter(adapter, lineDataList, homeEnterInfo, true, navInfo, subNavItem);
            } else {
                adapter.setData(lineDataList, true);
            }
        } else {
            requestData(true, view, 3);
        }
    }

    /**
     * Requests the next page of the current pageable id. An empty pageable list marks the last
     * page instead, and any exception is only logged, leaving pageNo incremented.
     */
    private void loadNextPage() {
        pageNo++;
        getHandler().postDelayed(timeoutRunnable, 10 * 1000);
        try {
            if (!StringUtils2.isEmptyList(pageableList)) {
                CoreFactory.getCore(ILiveCore.class).requestMorePage(navInfo, subNavItem, pageableList.get(pageableIndex), pageNo, pageIndex, navTag);
            } else {
                isLastPage = true;
                endlessScrollListener.onLoadComplete();
            }
        } catch (Exception e) {
            Logger2.error(this, e);
        }
    }

    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }

        View subView = getView();

        if (subView == null) {
            Logger2.warn(this, "showNetworkErr view is NULL");
            return;
        }

        subView = subView.findViewById(R.id.living_no_data_status);
        // A container id of 0 or below cannot be used as a replace target, so the status is left
        // as it is.
        if (subView.getId() <= 0) {
            Logger2.warn(this, "had not set layout id ");
            return;
        }

        NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
        fragment.setListener(getLoadListener());
        getChildFragmentManager().beginTransaction()
                .replace(subView.getId(), fragment, "living_content_status")
                .commitAllowingStateLoss();
    }

    @Override
    public void showNoMobileLiveData() {
        if (null != getView()) {
            View subView = getView().findViewById(R.id.living_no_data_status);
            if (subView.getId() <= 0) {
                Logger2.warn(this, "had not set showNoMobileLiveData layout id ");
                return;
            }
            NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
            fragment.setListener(getLoadListener());
            getChildFragmentManager().beginTransaction()
                    .replace(subView.getId(), fragment, "living_content_status")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void hideStatus() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("living_content_status");
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "status fragment is NULL");
            }
        }
    }

    @Override
    public void showLoading(View view, int count, int typeOnLoad) {
        if (!checkActivityValid() || view == null) {
            return;
        }

        view = view.findViewById(R.id.living_no_data_status);
        if (view.getId() > 0) {
            LoadingFragment fragment = LoadingFragment.newInstance(count, typeOnLoad);
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), fragment, "living_content_status")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 获取到请求的直播间数据
     */
    @CoreEvent(value = ILiveCoreClient.class)
    public void onRequestHomePage(List<LineData> list, String navTagReq, int pageableListSize) {
        if (navInfo == null || subNavItem == null || pageIndex == -1) {
            return;
        }
        Logger2.info(this, "onRequestHomePage size=" + (list == null ? 0 : list.size()) + ",tag=" + navTagReq
                + ",hasPageable=" + pageableListSize);
        if (navTag.equals(navTagReq)) {
            isRequesting = false;
            if (!StringUtils2.isEmptyList(list)) {
                StatisticUtil.getInstance().getCostSampling(navInfo.biz).finishCostSampling();
                getHandler().removeCallbacks(timeoutRunnable);
                hideStatus();
                endlessScrollListener.onLoadComplete();
                refreshListView.onRefreshComplete();
                if (adapter != null) {
                    adapter.setNavKey(navTag);
                    showNearTip();
                    if (pageableListSize == 1) {
                        isLastPage = false;
                        pageableList = CoreFactory.getCore(ILiveCore.class).getPageableIds(navTag);
                        if (StringUtils2.isEmptyList(pageableList)) {
                            isLastPage = true;
                        } else {
                            pageableIndex = 0;
                            if (null != CoreFactory.getCore(ILiveCore.class).getPageInfo(navTag, pageableList.get(pageableIndex))) {
                                posInList = CoreFactory.getCore(ILiveCore.class).getPageInfo(navTag, pageableList.get(pageableIndex)).count;
                            }
                        }
                    } else {
                        isLastPage = true;
                    }
                    lineDataList.clear();
                    allLineData.clear();
                    if (isLastPage) {
                        lineDataList.addAll(list);
                        LineData lastData = new LineData(0, 109, DataParser
                                .SUPPORTED_TYPES.indexOf(109) + 1);
                        lineDataList.add(lastData);
                        needScrollLoad = false;
                    } else {
                        allLineData.addAll(list);
                        if (posInList > list.size()) {
                            posInList = list.size();
                        }
                        lineDataList.addAll(list.subList(0, posInList));
                        needScrollLoad = true;
                    }

                    // The plugin cache is cleared first because this is a full reload, and the
                    // true flag passed on here replaces the adapter rows.
                    if (null != pluginsEnterController) {
                        pluginsEnterController.clearCache(homeEnterInfo);
                        pluginsEnterController.insertPluginsEnter(adapter, lineDataList, homeEnterInfo, true, navInfo, subNavItem);
                    } else {
                        adapter.setData(lineDataList, true);
                    }

                    needRetry = true;
                    //收集关注信息
                    collectFollowInfo(list);
                }
            } else {
                getHandler().removeCallbacks(timeoutRunnable);
                refreshListView.onRefreshComplete();
                if (adapter != null && adapter.getCount() > 0) {
                    //网络检测
                    checkNetToast();
                } else {
                    hideStatus();
                    if (isNetworkAvailable()) {
                        showNoMobileLiveData();
                    } else {
                        showNetworkErr();
                    }
                }
                StatisticUtil.getInstance().getCostSampling(navInfo.biz).cancelCostSampling();
            }
        }
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onRequestMorePage(List<LineData> datas, int isLastStatus, String tag) {
        if (navInfo == null || pageIndex == -1) {
            return;
        }
        Logger2.info(this, "onRequestMorePage size=" + (datas == null ? 0 : datas.size()) + ",tag=" + tag + ",isLast=" + isLastStatus);
        if (navTag.equals(tag)) {
            isRequesting = false;
            getHandler().removeCallbacks(timeoutRunnable);
            endlessScrollListener.onLoadComplete();
            refreshListView.onRefreshComplete();
            hideStatus();
            boolean restartPageNo = false;
            if (datas != null) {

                lineDataList.clear();
                lineDataList.addAll(datas);
                if (isLastStatus == 1) {
                    pageableIndex++;
                    if (pageableIndex < pageableList.size()) {
                        isLastPage = false;
                        restartPageNo = true;
                        if (null != CoreFactory.getCore(ILiveCore.class).getPageInfo(navTag, pageableList.get(pageableIndex))) {
                            lineDataList.add(new LineData(0, 108, DataParser
                                    .SUPPORTED_TYPES.indexOf(108) + 1));
                            lastPosInList = posInList;
                            posInList = CoreFactory.getCore(ILiveCore.class).getPageInfo(navTag, pageableList.get(pageableIndex)).count;
                            if (lastPosInList < posInList && posInList <= allLineData.size()) {
                                lineDataList.addAll(allLineData.subList(lastPosInList, posInList));
                            }
                        }
                    } else if (pageableIndex == pageableList.size()) {
                        isLastPage = true;
                        if (posInList < allLineData.size()) {
                            lineDataList.addAll(allLineData.subList(posInList, allLineData.size()));
                        }
                    } else {
                        isLastPage = true;
                    }
                } else {
                    isLastPage = false;
                }
                if (isLastPage) {
                    LineData lastData = new LineData(0, 109, DataParser
                            .SUPPORTED_TYPES.indexOf(109) + 1);
                    lineDataList.add(lastData);
                }
                if (null != pluginsEnterController) {
                    pluginsEnterController.insertPluginsEnter(adapter, lineDataList, homeEnterInfo, false, navInfo, subNavItem);
                } else {
                    adapter.setData(lineDataList, false);
                }
            } else {
                // A null batch rolls pageNo back, so the next scroll asks for the same page again.
                pageNo--;
                //网络检测
                checkNetToast();
            }
            //收集关注信息
            if (datas != null) {
                collectFollowInfo(datas);
            }
            // pageNo is restarted only after collectFollowInfo, so that call still sees the old
            // page number and keeps the reserved event ids.
            if (restartPageNo) {
                pageNo = 1;
            }
        }
    }

    /**
     * 收集关注信息
     */
    private void collectFollowInfo(List<LineData> datas) {
        List<Long> uids = new ArrayList<Long>();
        List<HomeItemInfo> infos = null;
        followItemsByUid.clear();
        for (int i = 0; i < datas.size(); i++) {
            int type = datas.get(i).moduleType;

            if (type == 1009) {
                HomeItemInfo info = (HomeItemInfo) datas.get(i).data;
                if (followItemsByUid.containsKey(info.uid)) {
                    infos = followItemsByUid.get(info.uid);
                    infos.add(info);
                } else {
                    infos = new ArrayList<HomeItemInfo>();
                    infos.add(info);
                    followItemsByUid.put(info.uid, infos);
                }
                uids.add(info.uid);
            } else if (type == 1002) {
                ArrayList<HomeItemInfo> events = (ArrayList<HomeItemInfo>) datas.get(i).data;
                if (pageNo == 1) {
                    reservedEventIds.clear();
                }
                for (HomeItemInfo info : events) {
                    reservedEventIds.add(info.eventId);
                }
            }
        }
        if (LoginUtil.isLoggedIn()) {
            if (!StringUtils2.isEmptyList(uids)) {
                long uid = LoginUtil.getCurrentUserId();
                CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(uid, uids);
            }
            if (!StringUtils2.isEmptyList(reservedEventIds)) {
                CoreManager.getCore(ILiveCore.class).sendReservationCheckReq(reservedEventIds);
            }
        }
    }

    /**
     * 在附近Tab显示提示信息
     */
    void showNearTip() {
        // The near tip appears only on the "near" sub nav while it is the selected one and the
        // core holds a non-empty tip for navTag.
        if ("near".equals(subNavItem.biz)) {
            if (isCurrentSubNav) {
                NearTabInfo nearTabInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(navTag);
                if (null != nearTabInfo && !StringUtils2.isEmptyString(nearTabInfo.tip)) {
                    Toast.makeText(getContext(), nearTabInfo.tip, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return retryClickListener;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return retryClickListener;
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onNotifyHiddenChanged(boolean hidden) {
        onVisibilityChanged(hidden);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(hidden);
    }

    @Override
    public void refreshToHead() {
        if (null != refreshListView && !refreshListView.isRefreshing()) {
            refreshListView.setRefreshing(true);
            listView.setSelection(0);
        }
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onRefreshNearPage(String navTagReq) {
        if ("near".equals(subNavItem.biz)) {
            if (null != refreshListView && navTag.equals(navTagReq)) {
                refreshListView.setRefreshing(true);
            }
        }
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onScrollToHead(String biz, int pageIndex) {
        if (biz != null && biz.equals(navInfo.biz)) {
            if (this.pageIndex + 100 == pageIndex && null != refreshListView) {
                listView.smoothScrollToPosition(0);
            }
        }
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void showChooseLocateDialog(String navTagReq) {
        if (null != getActivity() && navTag.equals(navTagReq) && isCurrentSubNav) {
            View subView = getActivity().findViewById(R.id.choose_locate);
            if (subView.getId() <= 0) {
                Logger2.warn(this, "had not set showChooseLocateDialog layout id ");
                return;
            }

            ChooseLocateDialog fragment = ChooseLocateDialog.newInstance();
            fragment.setLocateKey(navTag);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(subView.getId(), fragment, "choose_locate")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Hiding stamps leaveTime if the tab was showing and pauses the adapter; showing a tab with a
     * stamp hands off to loadData.
     */
    private void onVisibilityChanged(boolean hidden) {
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
    public void onStop() {
        Logger2.info(this, "[Life Cycle] onStop");
        LivingStatisticUtils.reportHomeItems(pageIndex, navInfo, subNavItem);
        super.onStop();
    }

    /**
     * The sub biz "idx" is sent as an empty string, so a top biz "x" with sub "idx" posts ("x",
     * ""); missing nav info also gives empty strings.
     */
    private void postPageRefresh() {
        String top = (navInfo != null) ? navInfo.biz : "";
        String sub = (subNavItem != null && !"idx".equals(subNavItem.biz)) ? subNavItem.biz : "";
        LivingPageRefresh event = new LivingPageRefresh(top, sub);
        EventBus.getDefault().post(event);
    }

    @CoreEvent(value = ILiveCoreClient.class)
    public void onSetSubNavSelected(String subNavBiz, int subNavIndex, int subIndex) {
        if (subNavBiz != null && subNavBiz.equals(navInfo.biz)) {
            LivingStatisticUtils.reportHomeItems(subNavIndex, navInfo, subNavItem);
        }
    }

}
