/*
 * Shows one live-home pager page for a LiveNavInfo entry: with two or more sub navs it hosts up to
 * three child fragments switched by tabs, otherwise it fills a ListView inside a
 * SmartRefreshLayout with LineData rows. loadData chooses between ILiveCore's per-pageId cache and
 * a network request depending on leaveTime, which pause, unselect, hide and state saving stamp and
 * which a reload of the selected page clears. Requests go through ILiveCore and are answered by
 * @CoreEvent callbacks that each instance filters by its own pageId. The first page may be shown
 * only in part, with the held-back rows spliced in as each pageable id finishes paging. collectIds
 * gathers anchor uids and event ids from the rows, so that login, subscribe and reservation
 * callbacks can rewrite the rows' isFollow flags and refresh the adapter.
 */
package com.yy.mobile.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AbsListView.RecyclerListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventBus;
import com.yy.mobile.event.ui.LivingPageRefresh;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.model.constant.ConstantsAppInfoUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.HangerView;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.home.custom.RefreshOffsetChangerListener;
import com.yy.mobile.ui.home.custom.YYSpecialHeader;
import com.yy.mobile.ui.home.module.LoadStaticHolder;
import com.yy.mobile.ui.home.navto.ChooseLocateDialog;
import com.yy.mobile.ui.home.navto.LivingMorePageActivity;
import com.yy.mobile.ui.home.navto.LivingSubNavFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.DisplayUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.adposmonitor.AdPosMonitorImp;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.live.IHomeCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.DropdownConfigInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.performancemonitor.FPSCalStatHelper;
import com.garvato.core.plugincenter.HomeEnterInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.MainLoadCostSampling;
import com.garvato.core.statistic.StatisticUtil;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 直播首页视图fragment
 */
public class LivingHomeFragment extends BaseLivingContentFragment implements IRefreshToHead {

    private static final String TAG = "LivingHomeFragment";

    /**
     * Bundle keys. newInstance writes the nav info, sub-page index and sub-nav item as fragment
     * arguments. onSaveInstanceState writes those three again along with the paging, leave-time,
     * event-id and dropdown state, so onCreateView can rebuild the page after the fragment is
     * recreated.
     */
    public static final String KEY_NAV_INFO = "key_nav_info";
    public static final String KEY_PAGE_NO = "key_page_no";
    public static final String KEY_SUB_PAGE_INDEX = "key_sub_page_index";
    public static final String KEY_SUB_NAV_INFO = "key_sub_nav_info";
    public static final String LIVING_CONTENT_STATUS = "living_content_status";
    public static final String KEY_IS_LAST_PAGE = "key_is_last_page";
    public static final String KEY_LEAVE_TIME = "key_leave_time";
    public static final String KEY_PAGEABLE_COUNT = "key_pageable_count";
    public static final String KEY_LAST_POS_IN_LIST = "key_last_pos_in_list";
    public static final String KEY_POS_IN_LIST = "key_pos_in_list";
    public static final String KEY_EVENT_ID_LIST = "key_event_id_list";
    public static final String KEY_DROPDOWN_CONFIG_INFO = "key_dropdown_config_info";
    /**
     * Tags under which switchSubTab stores, and later finds, the child fragment for each of the
     * three sub-nav tabs. Because of this, a tab's fragment is created once and afterwards is only
     * hidden and shown.
     */
    public static final String TAG_INDEX0_FRAGMENT = "tag_index0_fragment";//第一个二级导航index
    public static final String TAG_INDEX1_FRAGMENT = "tag_index1_fragment";//第二个二级导航index
    public static final String TAG_INDEX2_FRAGMENT = "tag_index2_fragment";//第三个二级导航index
    public static final int SUB_NAV_INDEX_0 = 0;
    public static final int SUB_NAV_INDEX_1 = 1;
    public static final int SUB_NAV_INDEX_2 = 2;
    /**
     * Compared with LoadStaticHolder.getElapsedTime() in the recycler listener. A DoubleItemInfo
     * row whose view is scrapped before it has been on screen longer than 300 ms is not removed
     * from IHomeCore.
     */
    public static final int MIN_DISPLAY_TIME = 300;//额外item最低展示时间（ms）

    @BindView(R.id.lv_living_home)
    ListView mListView;
    /**
     * Taken from the arguments in onCreate and replaced from saved state in onCreateView.
     * Lifecycle logging and the request code read navInfo.biz without a null check, so it has to
     * be set before the view is created.
     */
    private LiveNavInfo navInfo;
    private SubLiveNavItem subNavItem;
    private LinearLayout subNavContainer;//二级导航容器视图
    private SubNav subNav;//二级导航封装类
    private Fragment currentSubFragment;
    private boolean hasSubNav = false;
    private LivingHomeAdapter adapter;
    /**
     * Position of this page in the pager; -1 when the arguments carry none. It is compared with
     * ILiveCore.getSavedPosition() to decide whether this page is the selected one. While it is
     * -1, onRequestHomePage and onRequestMorePage ignore every result.
     */
    public int subPageIndex = -1;
    /**
     * Page counter for the current pageable id. loadDataFromHttp resets it to 1 and loadMorePage
     * increments it before each request. A null more-page answer decrements it again, and moving
     * on to the next pageable id resets it to 1. collectIds clears the follow data only while it
     * is 1.
     */
    private int pageNo = 1;
    private boolean isLastPage = false;
    private boolean isFirstLoad = true;
    private EndlessListScrollListener endlessScrollListener;
    /**
     * Request throttling state used by loadDataFromHttp. modCount, zeroInterval and reqInterval
     * come from the idx config map in initConfig. requestCount cycles through the variants
     * 0..modCount-1. lastZeroTime marks the start of the current cycle and lastRequestTime the
     * last send.
     */
    private boolean shouldRequest = true;
    private int requestCount = 0;
    private int modCount = 0;
    private long zeroInterval = 0;
    private long reqInterval = 0;
    /**
     * Rows from the end of the list at which the next page is loaded. The default is 2. initConfig
     * halves the configured value, and the result is used both as the endless-scroll threshold and
     * in the one-shot check inside onScroll.
     */
    private int preload = 2;
    private long lastZeroTime = 0;
    private long lastRequestTime = 0;
    private long nowTime = 0;
    /**
     * Filled from navInfo.getNavs() when the sub nav is shown. createSubFragment and the more-menu
     * index into it, and an index past its end gets an empty PagerFragment.
     */
    private List<SubLiveNavItem> navItems = new ArrayList<>();
    private int navCount = 0;
    private DropdownConfigInfo dropdownConfigInfo;
    private HangerView hangerView;
    /**
     * Anchor uid mapped to every HomeItemInfo of moduleType 1009 rows carrying that uid. The same
     * anchor can appear in several rows, so one subscribe result updates all of them at once.
     */
    private Map<Long, List<HomeItemInfo>> followMap = new HashMap<>();
    /**
     * Event ids of the items in moduleType 1002 rows. They are accumulated across pages, cleared
     * on the first page, saved with the instance state, and sent as a whole in each reservation
     * status query.
     */
    private ArrayList<Integer> eventIds = new ArrayList<>();
    /**
     * Rows most recently handed to the adapter. It holds only the batch of the latest response
     * plus any spliced rows. The reservation callbacks scan it, so they reach only items in that
     * batch.
     */
    private ArrayList<LineData> lineDataList = new ArrayList<>();
    /**
     * Navigation biz + sub-nav biz + "idx"; for example "a" + "b" gives "abidx". It keys every
     * ILiveCore cache lookup and is the filter that makes each instance ignore callbacks meant for
     * other pages.
     */
    private String pageId = "";
    /**
     * Ordered ids of the extra pages fetched from ILiveCore after a first page that reports more;
     * pageableCount is the index of the one currently being paged.
     */
    private List<Integer> pageableIds = new ArrayList<>();
    private int pageableCount = 0;
    /**
     * First-page rows kept back when more pages exist. posInList is how many of them are shown so
     * far, and lastPosInList the previous value. As each pageable id finishes, the slice between
     * the two is appended, so the held-back rows appear in order between the extra pages.
     */
    private ArrayList<LineData> pendingLineData = new ArrayList<>();
    private int lastPosInList = 0;
    private int posInList;
    /**
     * Set when the first page is shown only in part. The next onScroll consumes it once, to load
     * more at once if the shown rows barely fill the screen.
     */
    private boolean hasPendingItems = false;
    private HomeEnterInfo homeEnterInfo;
    private Disposable homeEnterSubscription;
    private HomeLivePluginsEnterController pluginsEnterController;
    /**
     * Gesture counters for the entry statistic; loadDataFromHttp reports scrollCount and
     * isPullRefresh and then resets both. The idle and drag fields record the first visible
     * position and the top of the first child, captured separately while idle and while dragging
     * or flinging.
     */
    private int scrollCount = 0;//下拉列表的次数
    private boolean isPullRefresh = false;//是否下拉刷新
    private int scrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    private int idleFirstVisible;//静止状态，列表第一可见item位置
    private int dragFirstVisible;//拖动滚动状态，列表第一可见item位置
    private int idleFirstTop;//静止状态，列表第一可见item顶部
    private int dragFirstTop;//拖动滚动状态，列表第一可见item顶部
    /**
     * False while a network load is pending, and true after a non-empty first page has been
     * applied. onPageScrollComplete uses it together with an empty adapter to retry.
     */
    private boolean pageLoaded;

    /**
     * 1000 * 60 * 2 = 120000 ms. If a selected page has been away longer than this, loadData
     * fetches it again instead of showing the cache.
     */
    public static final long REFRESH_INTERVAL_MS  = 1000 * 60 * 2;
    /**
     * Zero while the page is in view. Pause, unselect, hide and state saving stamp it once,
     * keeping the earliest time. loadData compares the elapsed time with REFRESH_INTERVAL_MS and
     * resets it to 0 when the page is selected.
     */
    private long leaveTime = 0;
    /**
     * True between onPause and onResume. It keeps the push-permission dialog from opening while
     * the page is not in the foreground.
     */
    private boolean isPaused = false;

    /**
     * Posted 10000 ms after each first-page or more-page request, and removed when a matching
     * answer arrives or the view is destroyed. It stops both refresh animations and clears the
     * status overlay, so a page that is already populated keeps its rows.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            hideStatus();
            if (adapter == null || adapter.getCount() == 0) {//加载超过10s输出
                showNoMobileLiveData();
            }
        }
    };

    YYSpecialHeader specialHeader;
    RefreshOffsetChangerListener refreshOffsetListener;
    /**
     * Gesture state of the list's touch listener. touchDownY goes back to 0 after each ACTION_UP.
     * touchDirection becomes 1 for an upward finger move and 0 for a downward one, and changes
     * only when the move exceeds touchSlop.
     */
    float touchDownY;
    float touchUpY;
    int touchDirection;
    int touchSlop;
    @BindView(R.id.srl_living_refresh)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Shared by the network-error and no-data fragments. It re-requests the nav data only when
     * checkNetToast passes, but always runs loadData for the current view.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkNetToast()) {
                requestHomeData();
            }
            loadData(true, getView());
        }
    };

    /**
     * Maps the clicked tab to 0, 1 or 2; the first tab and any other view give 0.
     */
    View.OnClickListener subNavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index;
            if (v.getId() == R.id.living_sub_nav_txt_2) {
                index = 1;
            } else if (v.getId() == R.id.living_sub_nav_txt_3) {
                index = 2;
            } else {
                index = 0;
            }
            // A different tab stores its index in ILiveCore, switches the child and reports
            // statistics. Clicking the tab that is already selected instead passes the tab index
            // plus 100 to notifyScrollToHead.
            if (index != getSubTabIndex()) {
                CoreFactory.getCore(ILiveCore.class).setSubNavSelected(navInfo.biz, index);
                switchSubTab(index);
                String subBiz = navInfo.navs.get(index).biz;
                if (!StringUtils2.isEmptyString(subBiz)) {
                    // Event 50001 is skipped for the "shenqu" and "duanpai" sub-navs, the same two
                    // biz values that createSubFragment routes through ARouter.
                    if (!subBiz.equals("shenqu") && !subBiz.equals("duanpai")) {
                        CoreFactory.getCore(IHiidoStatisticCore.class)
                                .reportEvent(LoginUtil.getCurrentUserId(), "50001", navInfo.biz + "_" + subBiz);
                    }
                    // With biz "a", sub biz "b" gives key "a_b", and sub biz "idx" gives just "a".
                    String key = subBiz.equals("idx") ? navInfo.biz : navInfo.biz + "_" + subBiz;
                    Property property = new Property();
                    property.putString("key1", key);
                    CoreFactory.getCore(IHiidoStatisticCore.class)
                            .reportEvent(LoginUtil.getCurrentUserId(), "50006", navInfo.biz, property);
                }
            } else {
                CoreFactory.getCore(ILiveCore.class).notifyScrollToHead(navInfo.biz, index + 100);
            }
        }
    };

    /**
     * Puts the nav info, pager index and sub-nav item into the arguments, which onCreate reads
     * back. The fragment needs all three: onCreateView builds pageId from navInfo.biz and
     * subNavItem.biz.
     */
    public static LivingHomeFragment newInstance(LiveNavInfo navInfo, int index, SubLiveNavItem subNavItem) {
        Logger2.info(TAG, "[Life Cycle]newInstance by navInfo.biz=" + navInfo.biz);
        LivingHomeFragment livingHomeFragment = new LivingHomeFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_NAV_INFO, navInfo);
        arguments.putInt(KEY_SUB_PAGE_INDEX, index);
        arguments.putParcelable(KEY_SUB_NAV_INFO, subNavItem);
        livingHomeFragment.setArguments(arguments);
        return livingHomeFragment;
    }

    /**
     * Reads the arguments and subscribes to HomeEnterInfo events. The subscription lives until
     * onDestroyView disposes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            navInfo = arguments.getParcelable(KEY_NAV_INFO);
            subPageIndex = arguments.getInt(KEY_SUB_PAGE_INDEX, -1);
            subNavItem = arguments.getParcelable(KEY_SUB_NAV_INFO);
        }
        if(navInfo != null) {
            Logger2.info(TAG, "[Life Cycle]onCreate by navInfo.biz=" + navInfo.biz);
        }
        pluginsEnterController = new HomeLivePluginsEnterController();
        homeEnterSubscription = EventBus.getDefault().toObservable(HomeEnterInfo.class).subscribe(new Consumer<HomeEnterInfo>() {
            @Override
            public void accept(@NonNull HomeEnterInfo homeEnterInfo) throws Exception {
                // Only events the controller accepts for this nav and sub nav are kept. The
                // accepted event is stored so later loads from cache or network can insert the
                // same entries.
                if (pluginsEnterController != null && pluginsEnterController.isTabToInsert(homeEnterInfo, navInfo, subNavItem)) {//判断是否需要插入
                    LivingHomeFragment.this.homeEnterInfo = homeEnterInfo;
                    // Rows cached in ILiveCore for this pageId take priority over lineDataList.
                    // This lets the entries be inserted without a new request.
                    if (CoreFactory.getCore(ILiveCore.class).getLineDataList(pageId) != null) {//先检查缓存中的lineDataList
                        ArrayList<LineData> lineData = CoreFactory.getCore(ILiveCore.class).getLineDataList(pageId);
                        if (lineData != null && !lineData.isEmpty()) {//缓存的有数据,则不重新请求直接进行效果设置
                            if (lineDataList == null)
                                lineDataList = new ArrayList<>();
                            lineDataList.clear();
                            lineDataList.addAll(lineData);
                        }
                    }
                    pluginsEnterController.insertPluginsEnter(adapter, lineDataList, homeEnterInfo,true, navInfo, subNavItem);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.info(TAG, "[Life Cycle] onCreateViewsavedInstanceState" + savedInstanceState);
        // initConfig runs before initViews because initViews hands preload to the endless-scroll
        // listener. ButterKnife must bind before initViews, which uses mRefreshLayout and
        // mListView.
        initConfig();
        View rootView = inflater.inflate(R.layout.layout_living_home_fragment, container, false);
        ButterKnife.bind(this, rootView);
        subNav = new SubNav();
        initViews(rootView);
        // Decided after initViews, so the list and adapter exist even on pages that then hide them
        // behind the sub nav.
        hasSubNav = hasSubNavItems();
        if (hasSubNav) {
            subNav.showSubNav(rootView);
        }
        // Restoring after recreation: the nav, paging and event-id state come from the bundle,
        // while pageableIds are re-read from ILiveCore under the rebuilt pageId. The dropdown is
        // bound with isCache true, so the hanger shows the static image only.
        if (savedInstanceState != null) {
            isFirstLoad = false;
            navInfo = savedInstanceState.getParcelable(KEY_NAV_INFO);
            subNavItem = savedInstanceState.getParcelable(KEY_SUB_NAV_INFO);
            pageId = navInfo.biz + subNavItem.biz + "idx";
            subPageIndex = savedInstanceState.getInt(KEY_SUB_PAGE_INDEX);
            pageableIds = CoreFactory.getCore(ILiveCore.class).getPageableIds(pageId);
            isLastPage = savedInstanceState.getBoolean(KEY_IS_LAST_PAGE);
            leaveTime = savedInstanceState.getLong(KEY_LEAVE_TIME, 0);
            pageableCount = savedInstanceState.getInt(KEY_PAGEABLE_COUNT, 0);
            lastPosInList = savedInstanceState.getInt(KEY_LAST_POS_IN_LIST, 0);
            posInList = savedInstanceState.getInt(KEY_POS_IN_LIST, 0);
            eventIds = savedInstanceState.getIntegerArrayList(KEY_EVENT_ID_LIST);
            dropdownConfigInfo = savedInstanceState.getParcelable(KEY_DROPDOWN_CONFIG_INFO);
            loadData(true, rootView);
            updateDropdownConfig(true);
        } else {
            pageId = navInfo.biz + subNavItem.biz + "idx";
            // initViews has just set isFirstLoad to true, so this load runs on every view creation
            // without saved state. It also restarts the main-load cost sampling for the "index"
            // nav when online.
            if (isFirstLoad) {
                if ("index".equals(navInfo.biz)&&isNetworkAvailable()){
                    MainLoadCostSampling costSampling = StatisticManager.getInstance().getService(MainLoadCostSampling.class);
                    costSampling.finishSampling();
                    costSampling.startSampling();
                }
                isFirstLoad = false;
                loadData(true, rootView);
                updateDropdownConfig(false);
            }
        }
        // Runs after loadData, whichever branch was taken. The root view's id is set to the pager
        // index.
        adapter.setSubPageIndex(subPageIndex);
        Logger2.info(TAG, "[Life Cycle]onCreateView by navInfo.biz=" + navInfo.biz);
        rootView.setId(subPageIndex);
        return rootView;
    }

    @Override
    public void onStart() {
        Logger2.info(TAG, "[Life Cycle]onStart by navInfo.biz=" + navInfo.biz);
        super.onStart();
    }

    /**
     * Parses four optional integer settings from the idx config map. Any parse failure is caught
     * and logged. Keys parsed before the failure keep their new values, and the rest keep their
     * defaults.
     */
    private void initConfig() {
        HashMap<String, String> configMap = CoreFactory.getCore(ILiveCore.class).getIdxConfigMap();
        try {
            if (!StringUtils2.isEmptyMap(configMap)) {
                if (configMap.containsKey("modCount")) {
                    modCount = Integer.parseInt(configMap.get("modCount"));
                }
                if (configMap.containsKey("zeroInterval")) {
                    zeroInterval = Long.parseLong(configMap.get("zeroInterval"));
                }
                if (configMap.containsKey("reqInterval")) {
                    reqInterval = Long.parseLong(configMap.get("reqInterval"));
                }
                if (configMap.containsKey("preload")) {
                    // Halved; a configured "6" gives a threshold of 3.
                    preload = Integer.parseInt(configMap.get("preload")) / 2;
                }
            }
        } catch (Exception e) {
            Logger2.info(this, "initConfig error");
        }
    }

    private void initViews(View rootView) {
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // When not on the last page, the next page is requested and the footer animation
                // is closed after 1000 ms. On the last page, load-more is turned off until the
                // next pull refresh turns it back on.
                if (checkNetToast()) {
                    if (!isLastPage) {//非最后一页继续加载
                        loadMorePage();
                        mRefreshLayout.finishLoadmore(1000);
                    } else {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.setEnableLoadmore(false);
                    }
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isPullRefresh is set before loadDataFromHttp so the entry statistic reports this
                // load as a pull. requestHomeData also clears ILiveCore's home, enter, line and
                // follow caches and re-requests the nav data.
                mRefreshLayout.setEnableLoadmore(true);
                requestHomeData();
                isPullRefresh = true;
                AdPosMonitorImp.getInstance().clearReportData(navInfo.biz);
                LivingStatisticUtils.reportHomeItems(subPageIndex, navInfo,subNavItem);
                loadDataFromHttp(true, getView(), 2);
                mRefreshLayout.finishRefresh(1000);
            }
        });
        mRefreshLayout.setHeaderHeight(60.0F);
        isFirstLoad = true;
        // The refresh header must be a YYSpecialHeader. It receives refreshOffsetListener as it is
        // at this moment, so setRefreshOffsetListener has to be called before the view is created.
        specialHeader = (YYSpecialHeader) mRefreshLayout.getRefreshHeader();
        specialHeader.setRefreshOffsetChangerListener(refreshOffsetListener);
        adapter = new LivingHomeAdapter(getActivity(), this);
        adapter.setNavInfo(navInfo, subNavItem, TAG);
        mListView.setAdapter(adapter);
        mListView.setSelector(com.ixnofen.R.drawable.transparent);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        OnTouchListener onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the list still gets every event. ACTION_MOVE supplies a start
                // point when no ACTION_DOWN was seen since the last reset. For example, with a
                // slop of 16 px, down at y 500 and up at y 300: 200 > 16 gives direction 1 and one
                // more scroll count.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchDownY == 0){
                            touchDownY = event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpY = event.getY();
                        if (touchUpY - touchDownY > touchSlop) {
                            touchDirection = 0;
                        } else if (touchDownY - touchUpY > touchSlop) {
                            touchDirection = 1;
                        }
                        if (touchDirection == 1) {
                            scrollCount++;
                        } else if (touchDirection == 0) {
                        }
                        touchDownY = 0;
                        break;
                }
                return false;
            }
        };
        mListView.setOnTouchListener(onTouchListener);
        // Drives automatic load-more as the list nears its end. When offline it resets itself and
        // stops the refresh, so a later scroll can try again. shouldLoadData blocks triggering
        // offline or past the last page.
        endlessScrollListener = new EndlessListScrollListener((StatusLayout) rootView.findViewById(R.id.layout_living_container));
        endlessScrollListener.setLoadThreshold(preload);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                if (checkNetToast()) {
                    if (!isLastPage) {
                        loadMorePage();
                    }
                } else {
                    endlessScrollListener.reset();//加载更多失败设置一次成功状态
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public boolean shouldLoadData() {
                return checkNetToast() && !isLastPage;
            }
        });
        endlessScrollListener.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // FPS is tracked under "lls" from fling to idle. A fling does not change the
                // stored state, so onScroll keeps updating the drag fields until the list settles.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        FPSCalStatHelper.trackView("lls", view);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        FPSCalStatHelper.reportFps("lls");
                        LivingHomeFragment.this.scrollState = OnScrollListener.SCROLL_STATE_IDLE;
                        // At idle, the drag fields hold the last position seen while dragging or
                        // flinging, and the idle fields the last position before the gesture. A
                        // smaller first index, or the same index with a lower top, means the
                        // content moved toward the list head.
                        if (dragFirstVisible < idleFirstVisible) {
                            scrollCount++;
                        } else if (dragFirstVisible == idleFirstVisible) {
                            if (dragFirstTop > idleFirstTop) {
                                scrollCount++;
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        LivingHomeFragment.this.scrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                        break;
                    default:
                        LivingHomeFragment.this.scrollState = OnScrollListener.SCROLL_STATE_IDLE;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One-shot check after a partial first page. With 8 rows and 7 visible, 8 - 7 = 1
                // ≤ 2 (the default preload), so the next page loads at once.
                if (hasPendingItems) {
                    hasPendingItems = false;
                    if (totalItemCount - visibleItemCount <= preload)
                        loadMorePage();
                }
                // The field starts as TOUCH_SCROLL, so positions go into the drag fields until the
                // first idle event.
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    dragFirstVisible = firstVisibleItem;
                    if (view.getChildAt(0) != null)
                        dragFirstTop = view.getChildAt(0).getTop();
                } else {
                    idleFirstVisible = firstVisibleItem;
                    if (view.getChildAt(0) != null)
                        idleFirstTop = view.getChildAt(0).getTop();
                }
            }
        });
        // When a row view is scrapped, its holder's status is used as the adapter position. A
        // DoubleItemInfo row loaded and shown longer than MIN_DISPLAY_TIME is removed from
        // IHomeCore for this page. The statistic is reported only when that removal returns true.
        mListView.setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                Object obj = view.getTag();
                if (obj instanceof LoadStaticHolder) {
                    LoadStaticHolder holder = (LoadStaticHolder) obj;
                    long elapsed = holder.getElapsedTime();
                    int status = holder.getStatus();
                    // The status is bounded by the adapter count before getLineData is called with
                    // it.
                    if (holder.isLoaded() && elapsed > MIN_DISPLAY_TIME && status < adapter.getCount()) {
                        LineData lineData = adapter.getLineData(status);
                        Object data = lineData.data;
                        if (data instanceof DoubleItemInfo) {
                            DoubleItemInfo doubleItemInfo = (DoubleItemInfo) data;
                            if (ICoreManagerBase.getCore(IHomeCore.class).removeDoubleItem(subPageIndex, doubleItemInfo)) {
                                LivingStatisticUtils.reportEventStatistic(doubleItemInfo,navInfo,subNavItem);
                            }
                        }
                    }
                }
            }
        });
    }

    @CoreEvent(IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long userId, Map<Long, Boolean> bookResultMap) {
        updateBookState(userId, bookResultMap);
    }

    /**
     * Applies a batch of reservation states, keyed by event id, to the items of 1002 rows in
     * lineDataList. It returns early when nothing was collected or the batch is empty.
     */
    @CoreEvent(ILiveCoreClient.class)
    public void onReservationProgramReq(Map<Integer, Boolean> reservationList) {
        if (StringUtils2.isEmptyList(eventIds) || StringUtils2.isEmptyMap(reservationList))
            return;
        for (int i = 0; i < lineDataList.size(); i++) {
            if (lineDataList.get(i).moduleType == 1002 && lineDataList.get(i).data != null) {
                ArrayList<HomeItemInfo> itemInfos = (ArrayList<HomeItemInfo>) lineDataList.get(i).data;
                if (StringUtils2.isEmptyList(itemInfos))
                    continue;
                for (HomeItemInfo item : itemInfos) {
                    if (reservationList.containsKey(item.eventId))
                        item.isFollow = reservationList.get(item.eventId);
                }
            }
        }
        if (adapter != null)
            adapter.notifyFollowChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.info(TAG, "[Life Cycle]onStop by navInfo.biz=" + navInfo.biz);
        LivingStatisticUtils.reportHomeItems(subPageIndex, navInfo,subNavItem);
    }

    //更新用户订阅状态
    private void updateBookState(long userId, Map<Long, Boolean> bookResultMap) {
        //userId是否当前用户id
        if (LoginUtil.getCurrentUserId() != userId || StringUtils2.isEmptyMap(bookResultMap) || StringUtils2.isEmptyMap(followMap))
            return;
        //更新followMap中对应主播关注状态
        for (Map.Entry<Long, Boolean> entry : bookResultMap.entrySet()) {
            // Results for any user other than the current one are ignored. Every item listed for a
            // returned uid gets that uid's state, and the adapter is refreshed once for the whole
            // batch.
            if (followMap.containsKey(entry.getKey())) {
                List<HomeItemInfo> itemInfoList = followMap.get(entry.getKey());
                Iterator<HomeItemInfo> iterator = itemInfoList.iterator();
                while (iterator.hasNext()) {
                    HomeItemInfo itemInfo = iterator.next();
                    itemInfo.isFollow = entry.getValue();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * After a login, the collected uids are queried again under the new uid, and the event ids get
     * a fresh reservation check.
     */
    @CoreEvent(IAuthClient.class)
    public void onLoginSucceed(long uid) {
        List<Long> uids = new ArrayList<>();
        uids.addAll(followMap.keySet());
        if (!StringUtils2.isEmptyList(uids)) {
            CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(uid, uids);
        }
        if (!StringUtils2.isEmptyList(eventIds)) {
            CoreManager.getCore(ILiveCore.class).sendReservationCheckReq(eventIds);
        }
    }

    //重置关注、预约状态
    private void resetFollowState() {
        // Clears isFollow on every followMap item and every 1002-row item. The adapter is
        // refreshed only if either source had data.
        boolean hasChanged = false;
        if (!StringUtils2.isEmptyMap(followMap)) {
            for (Map.Entry<Long, List<HomeItemInfo>> entry : followMap.entrySet()) {
                List<HomeItemInfo> itemInfoList = entry.getValue();
                Iterator<HomeItemInfo> iterator = itemInfoList.iterator();
                while (iterator.hasNext()) {
                    HomeItemInfo itemInfo = iterator.next();
                    itemInfo.isFollow = false;
                }
            }
            hasChanged = true;
        }
        if (!StringUtils2.isEmptyList(eventIds)) {
            for (int i = 0; i < lineDataList.size(); i++) {
                if (lineDataList.get(i).moduleType == 1002) {
                    ArrayList<HomeItemInfo> itemInfos = (ArrayList<HomeItemInfo>) lineDataList.get(i).data;
                    for (HomeItemInfo item : itemInfos) {
                        item.isFollow = false;
                    }
                }
            }
            hasChanged = true;
        }
        if (hasChanged)
            adapter.notifyDataSetChanged();
    }

    /**
     * Logout and kick-off both drop the follow and reservation marks, because they belonged to the
     * previous user.
     */
    @CoreEvent(IAuthClient.class)
    public void onLogout() {//收到登出通知，重置关注状态
        resetFollowState();
    }

    @CoreEvent(IAuthClient.class)
    public void onKickOff(byte[] kickOffBody, int type) {
        resetFollowState();
    }

    /**
     * A result with isSubscribe true is applied only to an event id this page collected. In each
     * 1002 row, the first item with that id is updated and the search moves on to the next row.
     * When isSubscribe is false, a failure toast is shown only if the page is resumed.
     */
    @CoreEvent(ILiveCoreClient.class)
    public void onReservationProgramResult(boolean isSubscribe, int eventId, Uint32 flag) {
        if (isSubscribe) {
            if (StringUtils2.isEmptyList(eventIds) || !eventIds.contains(eventId))
                return;
            for (int i = 0; i < lineDataList.size(); i++) {
                if (lineDataList.get(i).moduleType == 1002 && lineDataList.get(i).data != null) {
                    ArrayList<HomeItemInfo> itemInfos = (ArrayList<HomeItemInfo>) lineDataList.get(i).data;
                    if (StringUtils2.isEmptyList(itemInfos))
                        continue;
                    for (HomeItemInfo item : itemInfos) {
                        if (item.eventId == eventId) {
                            // The item counts as followed only when the flag equals the RESERVE
                            // constant. The adapter is then told about this single event id rather
                            // than refreshed as a whole.
                            item.isFollow = (flag == ILiveCoreProtocol.PReservationProgramReq.RESERVE);
                            if (flag == ILiveCoreProtocol.PReservationProgramReq.RESERVE&&!isPaused) {
                                // 在回调接收到预约成功后再调用权限弹框
                                SubscribedNotify.getInstance().showPushPermissionDialog(getContext(), SubscribedNotify.TYPE.Booking);
                            }
                            if (adapter != null) {
                                adapter.updateFollow(item.eventId, item.isFollow);
                            }
                            break;
                        }
                    }
                }
            }
        } else if(isResumed()) {
            Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Unsubscribe and subscribe results are routed to handlers that look the uid up in followMap.
     */
    @CoreEvent(ISubscribeClient.class)
    public void onUnSubscribeResult(long uid, boolean succeed) {
        handleUnSubscribe(uid, succeed);
    }

    @CoreEvent(ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean succeed, String err) {
        updateAttentionState(uid, succeed);
    }

    /**
     * On success, every item of the uid is marked followed. Uids this page never showed are
     * ignored. A failure toast appears only while resumed, so pages in the background stay silent.
     */
    private void updateAttentionState(long uid, boolean succeed) {
        Logger2.debug(TAG, "[updateAttentionState]jdoe uid = " + uid + "success" + succeed);
        if (succeed) {
            if (StringUtils2.isEmptyMap(followMap) || !followMap.containsKey(uid))
                return;
            List<HomeItemInfo> itemInfos = followMap.get(uid);
            Iterator<HomeItemInfo> iterator = itemInfos.iterator();
            while (iterator.hasNext()) {
                HomeItemInfo item = iterator.next();
                item.isFollow = true;
            }
            adapter.notifyDataSetChanged();
        } else if(isResumed()) {
            Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleUnSubscribe(long uid, boolean succeed) {
        // The adapter is refreshed even on failure or for an unknown uid, so the rows redraw from
        // their unchanged flags.
        if (!succeed || StringUtils2.isEmptyMap(followMap) || !followMap.containsKey(uid)) {
            adapter.notifyDataSetChanged();
            return;
        }
        List<HomeItemInfo> itemInfos = followMap.get(uid);
        Iterator<HomeItemInfo> iterator = itemInfos.iterator();
        while (iterator.hasNext()) {
            HomeItemInfo item = iterator.next();
            item.isFollow = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves what onCreateView restores.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_NAV_INFO, navInfo);
        outState.putInt(KEY_SUB_PAGE_INDEX, subPageIndex);
        outState.putBoolean(KEY_IS_LAST_PAGE, isLastPage);
        // leaveTime is stamped if still 0, so a recreated page sees the elapsed time and loadData
        // can refetch after REFRESH_INTERVAL_MS.
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        outState.putLong(KEY_LEAVE_TIME, leaveTime);
        outState.putInt(KEY_PAGEABLE_COUNT, pageableCount);
        outState.putInt(KEY_LAST_POS_IN_LIST, lastPosInList);
        outState.putInt(KEY_POS_IN_LIST, posInList);
        outState.putInt(KEY_PAGE_NO, pageNo);
        outState.putParcelable(KEY_SUB_NAV_INFO, subNavItem);
        outState.putIntegerArrayList(KEY_EVENT_ID_LIST, eventIds);
        outState.putParcelable(KEY_DROPDOWN_CONFIG_INFO, dropdownConfigInfo);
    }

    @Override
    public void onDestroy() {
        Logger2.info(TAG, "[Life Cycle]onDestroy by navInfo.biz=" + navInfo.biz);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger2.info(TAG, "[Life Cycle]onDestroyView by navInfo.biz=" + navInfo.biz);
        super.onDestroyView();
        // A pending timeout would otherwise run against a dead view.
        if (getHandler() != null) {
            getHandler().removeCallbacks(timeoutRunnable);
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (ft != null) {
            ft.remove(this);
        }
        // Disposing here ends the HomeEnterInfo subscription opened in onCreate. The controller
        // cache is reset along with it.
        if (homeEnterSubscription != null && !homeEnterSubscription.isDisposed())
            homeEnterSubscription.dispose();
        homeEnterSubscription = null;
        if (pluginsEnterController != null)
            pluginsEnterController.resetCache();
    }

    @Override
    public void onPause() {
        Logger2.info(TAG, "[Life Cycle]onPause by navInfo.biz=" + navInfo.biz);
        super.onPause();
        // Only the first leave is stamped, so a later resume measures from when the page was first
        // left. A running pull refresh is closed and the adapter paused.
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (adapter != null)
            adapter.pause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        Logger2.info(TAG, "[Life Cycle]onResume by navInfo.biz=" + navInfo.biz);
        super.onResume();
        // The page reloads on resume only if it had been left and it is the page selected in
        // ILiveCore. Other pages keep their leaveTime until onSelected.
        boolean isSelected = CoreFactory.getCore(ILiveCore.class).getSavedPosition() == subPageIndex;
        if (leaveTime != 0 && isSelected) {
            loadData(true, getView());
        }
        isPaused = false;
    }

    @Override
    public void onPageScrollComplete(int pagerIndex) {
        super.onPageScrollComplete(pagerIndex);
        // Loads the first time, or when a page finished loading yet the adapter is still empty,
        // and only when the network is available.
        if (isFirstLoad || (pageLoaded && adapter != null && adapter.getCount() == 0)) {//防止无数据的时候不刷新
            if(isNetworkAvailable()) {
                loadDataFromHttp(true, getView(), 3);
            }
        }
        isFirstLoad = false;
    }

    private void requestHomeData() {
        // Skipped while ILiveCore is already loading or offline. Otherwise the four ILiveCore
        // caches are cleared before the nav data is requested again.
        if(!CoreFactory.getCore(ILiveCore.class).isLoading() && isNetworkAvailable()) {
            CoreFactory.getCore(ILiveCore.class).clearHomeData();
            CoreFactory.getCore(ILiveCore.class).clearEnterCache();
            CoreFactory.getCore(ILiveCore.class).clearLineData();
            CoreFactory.getCore(ILiveCore.class).clearFollowData();
            CoreFactory.getCore(ILiveCore.class).requestLiveNavData();
        }
    }

    //有二级导航fragment、无二级导航LivingHomeFragment
    private void loadData(boolean isLoading, View view) {
        // With a sub nav, only the selected child tab is shown again; the child loads its own
        // data.
        boolean isSelected = CoreFactory.getCore(ILiveCore.class).getSavedPosition() == subPageIndex;
        if (hasSubNav) {
            switchSubTab(getSubTabIndex());
        } else {
            long current = System.currentTimeMillis();
            // Never left: cached rows for pageId are shown, else a network load starts. leaveTime
            // is stamped after that load, so a page that is not selected stays marked and reloads
            // when selected.
            if (leaveTime == 0) {
                if (CoreFactory.getCore(ILiveCore.class).getLineDataList(pageId) != null && CoreFactory.getCore(ILiveCore.class).getLineDataList(pageId).size() > 0) {
                    loadDataFromCache(view);
                } else {
                    loadDataFromHttp(isLoading, view, 1);
                    leaveTime = System.currentTimeMillis();
                }
            } else if (current - leaveTime > REFRESH_INTERVAL_MS && isSelected) {
                // Left at time T: at T + 150000 ms while selected, 150000 > 120000, so the list
                // jumps to the top and reloads. At T + 60000 ms the cache is shown instead.
                if (mListView != null)
                    mListView.setSelection(0);//滑动到初始位置
                loadDataFromHttp(true, view, 3);
            } else {
                loadDataFromCache(view);
            }
            // Only the selected page counts as back in view. A page that is not selected keeps its
            // stamp.
            if (isSelected)
                leaveTime = 0;
        }
    }

    /**
     * Starts a first-page load. Callers pass type 1 when no cache exists, 2 for a pull refresh and
     * 3 for a stale, empty or pager-triggered reload, and the type is forwarded to ILiveCore
     * unchanged.
     */
    public void loadDataFromHttp(boolean isLoading, View view, int type) {
        Logger2.info("jdoe", "loadDataFromHttp");
        // The page registers its biz and resets paging in ILiveCore. The entry statistic is
        // reported before its counters reset, and pageNo goes back to 1 so collectIds treats the
        // answer as a first page.
        CoreManager.getCore(ILiveCore.class).setPageBiz(pageId, navInfo.biz);
        CoreManager.getCore(ILiveCore.class).resetPageRequest(pageId);
        LivingStatisticUtils.reportEntryStatistic(navInfo.biz,isPullRefresh,scrollCount);
        isPullRefresh = false;
        scrollCount = 0;
        pageLoaded = false;
        pageNo = 1;
        if (isLoading)
            showLoading(view, 0, 0);
        // Posted on every call, including throttled ones, so the loading overlay cannot stay up
        // forever.
        getHandler().postDelayed(timeoutRunnable, 10000);
        // With modCount 0 every request goes out immediately as variant 0. The else branch runs
        // only with a non-zero modCount, so the modulo below is defined.
        if (modCount == 0) {
            StatisticUtil.getInstance().getCostSampling(navInfo.biz).startCostSampling();
            postLivingPageRefresh();
            CoreFactory.getCore(ILiveCore.class).requestHomePageData(navInfo, subNavItem, 0, pageId,type);
        } else {
            // For example, with modCount 3, reqInterval 1000 and zeroInterval 60000: call 1 sends
            // variant 0, call 2 at +5000 ms sends variant 1, and call 3 at +5500 ms is only 500 ms
            // after the last send, so it is delayed.
            if (lastZeroTime == 0) {
                shouldRequest = true;
            } else {
                nowTime = System.currentTimeMillis();
                if (nowTime - lastRequestTime < reqInterval)
                    shouldRequest = false;
                else
                    shouldRequest = true;
                // After more than zeroInterval since the cycle began, the cycle restarts at
                // variant 0. Its start moves to the previous send time, because lastRequestTime
                // has not yet been updated by this call.
                if (nowTime - lastZeroTime > zeroInterval) {
                    requestCount = 0;
                    lastZeroTime = lastRequestTime;
                }
            }
            if (shouldRequest) {
                StatisticUtil.getInstance().getCostSampling(navInfo.biz).startCostSampling();
                lastRequestTime = System.currentTimeMillis();
                postLivingPageRefresh();
                CoreFactory.getCore(ILiveCore.class).requestHomePageData(navInfo, subNavItem, requestCount % modCount, pageId, type);
            } else if (getHandler() != null) {
                // The delay is a full reqInterval, not the remaining time. The variant is read
                // when the runnable runs, after the increment below, so in the example call 3
                // sends variant 3 % 3 = 0.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StatisticUtil.getInstance().getCostSampling(navInfo.biz).startCostSampling();
                        lastRequestTime = System.currentTimeMillis();
                        postLivingPageRefresh();
                        CoreFactory.getCore(ILiveCore.class).requestHomePageData(navInfo, subNavItem, requestCount % modCount, pageId, type);
                    }
                }, reqInterval);
            }
            // A delayed call leaves lastRequestTime at its previous value, so a cycle start
            // recorded here uses the last actual send time.
            if (requestCount % modCount == 0)
                lastZeroTime = lastRequestTime;
            requestCount++;
        }
    }

    /**
     * Copies the cached rows into a new list rather than sharing ILiveCore's list. If no rows are
     * cached, or there is no adapter, it falls through to a network load of type 3. A cached
     * dropdown config replaces the current one.
     */
    public void loadDataFromCache(View view) {
        Logger2.info("jdoe", "loadDataFromCache");
        lineDataList = new ArrayList<>();
        if (CoreFactory.getCore(ILiveCore.class).getLineDataList(pageId) != null) {
            lineDataList.addAll(CoreFactory.getCore(ILiveCore.class).getLineDataList(pageId));
        }
        if (CoreFactory.getCore(ILiveCore.class).getDropdownConfig(pageId) != null) {
            dropdownConfigInfo = CoreFactory.getCore(ILiveCore.class).getDropdownConfig(pageId);
            Logger2.debug("jdoe", "pageId = " + pageId + ", mDropdownConfigInfo = " + dropdownConfigInfo);
        }
        hideStatus();
        if (StringUtils2.isEmptyList(lineDataList) || adapter == null) {
            loadDataFromHttp(true, view, 3);
        } else {
            adapter.setPageId(pageId);
            // Entry insertion gets the stored HomeEnterInfo, so cached pages show the same plugin
            // entries as fresh ones.
            if (pluginsEnterController != null)
                pluginsEnterController.insertPluginsEnter(adapter, lineDataList, homeEnterInfo,true, navInfo, subNavItem);
            else
                adapter.setData(lineDataList, true);
        }
    }

    /**
     * Advances pageNo and requests that page of the current pageable id. Without pageable ids the
     * page is marked last. Any exception, such as pageableCount past the end of pageableIds, is
     * only logged.
     */
    private void loadMorePage() {
        pageNo++;
        getHandler().postDelayed(timeoutRunnable, 10000);
        try {
            Logger2.debug(TAG, "jdoe loadMorePage pageableIds = " + pageableIds + ", pageableCount = " + pageableCount);
            if (!StringUtils2.isEmptyList(pageableIds)) {
                Logger2.debug(TAG, "jdoe loadMorePage mPageNo = " + pageNo + ", pageableIds.get(pageableCount)" + pageableIds.get(pageableCount)
                        + ", index = " + subPageIndex + ", mPageId = " + pageId);
                CoreFactory.getCore(ILiveCore.class).requestMorePage(navInfo, subNavItem, pageableIds.get(pageableCount), pageNo, subPageIndex, pageId);
            } else
                isLastPage = true;
        } catch (Exception e) {
            Logger2.error(this, e);
        }
    }

    /**
     * All three status views share the LIVING_CONTENT_STATUS tag and the same container. Each
     * replace therefore swaps out whichever one is showing, and hideStatus removes it by that tag.
     */
    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            Logger2.warn(this, "showNetworkErr view is NULL");
            return;
        }
        View livingNoDataLayout = getView().findViewById(R.id.living_no_data_status);
        // replace() needs the container's id, so a view without a positive id cannot host the
        // status fragment.
        if (livingNoDataLayout.getId() <= 0) {
            Logger2.warn(this, "had not set layout id ");
            return;
        }
        NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
        fragment.setListener(getLoadListener());
        // commitAllowingStateLoss lets these calls come from asynchronous callbacks after the
        // state is saved without throwing.
        getChildFragmentManager().beginTransaction()
                .replace(livingNoDataLayout.getId(), fragment, LIVING_CONTENT_STATUS)
                .commitAllowingStateLoss();
    }

    @Override
    public void showNoMobileLiveData() {
        if (getView() == null) {
            return;
        }
        View livingNoDataLayout = getView().findViewById(R.id.living_no_data_status);
        if (livingNoDataLayout.getId() <= 0) {
            Logger2.warn(this, "had not set showNoMobileLiveData layout id ");
            return;
        }
        NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
        fragment.setListener(getLoadListener());
        getChildFragmentManager().beginTransaction()
                .replace(livingNoDataLayout.getId(), fragment, LIVING_CONTENT_STATUS)
                .commitAllowingStateLoss();
    }

    @Override
    public void hideStatus() {
        // Removes whichever loading, error or no-data fragment is showing. Without one, nothing
        // changes.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(LIVING_CONTENT_STATUS);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        } else if (!Logger2.isInfoEnabled()) {
            Logger2.error(this, "status fragment is NULL");
        }
    }

    @Override
    public void showLoading(View view, int offsetX, int offsetY) {
        if (!checkActivityValid()) {
            return;
        }
        if (view == null) {
            return;
        }
        View livingNoDataLayout = view.findViewById(R.id.living_no_data_status);
        if (livingNoDataLayout.getId() <= 0) {
            return;
        }
        // Offsets are passed through to LoadingFragment; every caller in this class passes 0, 0.
        LoadingFragment fragment = LoadingFragment.newInstance(offsetX, offsetY);
        getChildFragmentManager().beginTransaction()
                .replace(livingNoDataLayout.getId(), fragment, LIVING_CONTENT_STATUS)
                .commitAllowingStateLoss();
    }

    @CoreEvent(ILiveCoreClient.class)
    public void onRequestHomePage(final List<LineData> lineData, String pageKey, int pageHasMoreInt) {
        mRefreshLayout.finishRefresh();
        if (navInfo == null || subNavItem == null || subPageIndex == -1)
            return;
        Logger2.info(this, new StringBuilder().append("onRequestHomePage size=")
                .append(lineData == null ? 0 : lineData.size()).append(",tag=")
                .append(pageKey).append(",has=").append(pageHasMoreInt).toString());
        // Answers for other pages are dropped here, after the refresh animation has already
        // stopped.
        if (!pageId.equals(pageKey))
            return;
        // An empty answer keeps rows that are already shown and only checks the network. On an
        // empty list it shows the no-data view when online and the network error view otherwise.
        if (StringUtils2.isEmptyList(lineData)) {
            getHandler().removeCallbacks(timeoutRunnable);
            mRefreshLayout.finishRefresh();
            if (adapter != null && adapter.getCount() > 0) {//非首次加载无数据
                checkNetToast();
            } else {//首次加载无数据
                hideStatus();
                if (isNetworkAvailable()) {
                    showNoMobileLiveData();
                } else {
                    showNetworkErr();
                }
            }
            StatisticUtil.getInstance().getCostSampling(navInfo.biz).finishCostSampling();
            return;
        }
        StatisticUtil.getInstance().getCostSampling(navInfo.biz).cancelCostSampling();
        getHandler().removeCallbacks(timeoutRunnable);
        hideStatus();
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
        if (adapter != null) {
            adapter.setPageId(pageId);
            showNearTabTip();
            // With more pages, posInList becomes the count of the first pageable id's page info.
            // For example, 20 rows with pageableIds [p, q] and count(p) = 8 show rows 0 to 7 and
            // hold all 20 in pendingLineData. When that page info is null, posInList keeps its
            // previous value.
            if (pageHasMoreInt == 1) {
                isLastPage = false;
                pageableIds = CoreFactory.getCore(ILiveCore.class).getPageableIds(pageId);
                if (StringUtils2.isEmptyList(pageableIds)) {
                    isLastPage = true;
                } else {
                    pageableCount = 0;
                    if (CoreFactory.getCore(ILiveCore.class).getPageInfo(pageId, pageableIds.get(pageableCount)) != null)
                        posInList = CoreFactory.getCore(ILiveCore.class).getPageInfo(pageId, pageableIds.get(pageableCount)).count;
                }
            } else { //无追加页
                isLastPage = true;
            }
            lineDataList.clear();
            pendingLineData.clear();
            // A complete first page gets all rows plus the row built from module type 109, whose
            // third argument is that type's index in SUPPORTED_TYPES plus one. A partial first
            // page shows posInList rows, capped at the answer's size.
            if (isLastPage) {
                lineDataList.addAll(lineData);
                LineData footerLineData = new LineData(0, 109, DataParser.SUPPORTED_TYPES.indexOf(109) + 1);
                lineDataList.add(footerLineData);
                hasPendingItems = false;
            } else {
                pendingLineData.addAll(lineData);
                if (posInList > lineData.size())
                    posInList = lineData.size();
                lineDataList.addAll(lineData.subList(0, posInList));
                hasPendingItems = true;
            }
            if (pluginsEnterController != null) {
                // A new first page drops the controller's cached insertion state before the
                // entries are inserted again.
                pluginsEnterController.clearCache(homeEnterInfo);
                pluginsEnterController.insertPluginsEnter(adapter, lineDataList, homeEnterInfo,true, navInfo, subNavItem);
            } else
                adapter.setData(lineDataList, true);
            pageLoaded = true;
            if ("index".equals(navInfo.biz)&&isNetworkAvailable()){
                MainLoadCostSampling costSampling = StatisticManager.getInstance().getService(MainLoadCostSampling.class);
                costSampling.finishSampling(false, MainLoadCostSampling.CODE_FAILURE);
            }
            // pageNo is still 1 here, so collectIds resets the follow data before collecting.
            collectIds(lineData);
        }
    }

    @CoreEvent(ILiveCoreClient.class)
    public void onRequestMorePage(final List<LineData> lineData, int isLast, String pageId) {
        mRefreshLayout.finishLoadmore();
        if (navInfo == null || subPageIndex == -1)
            return;
        Logger2.info(this, new StringBuilder().append("onRequestMorePage size=")
                .append(lineData == null ? 0 : lineData.size()).append(",tag=")
                .append(pageId).append(",isLast=").append(isLast).toString());
        if (!this.pageId.equals(pageId))
            return;
        getHandler().removeCallbacks(timeoutRunnable);
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
        hideStatus();
        boolean restartPageNo = false;
        if (lineData != null) {
            lineDataList.clear();
            lineDataList.addAll(lineData);
            // isLast 1 ends the current pageable id. For example, with p finished and
            // pageableCount now 1 < 2, a row of type 108 is added. posInList moves from 8 to
            // count(q), say 14, and rows 8 to 13 are appended. When q finishes, rows 14 to 19 and
            // the final row follow.
            if (isLast == 1) {//无追加页全部数据加载完成
                ++pageableCount;
                if (pageableCount < pageableIds.size()) { //当前追加页之后存在追加页
                    isLastPage = false;
                    restartPageNo = true;
                    if (CoreFactory.getCore(ILiveCore.class).getPageInfo(pageId, pageableIds.get(pageableCount)) != null) {
                        lineDataList.add(new LineData(0, 108, DataParser.SUPPORTED_TYPES.indexOf(108) + 1));
                        lastPosInList = posInList;
                        posInList = CoreFactory.getCore(ILiveCore.class).getPageInfo(pageId, pageableIds.get(pageableCount)).count;
                        // If the next count is not larger, or exceeds the held-back rows, nothing
                        // is spliced for this step.
                        if (lastPosInList < posInList && posInList <= pendingLineData.size())
                            lineDataList.addAll(pendingLineData.subList(lastPosInList, posInList));
                    }
                } else if (pageableCount == pageableIds.size()) {
                    isLastPage = true;
                    if (posInList < pendingLineData.size())
                        lineDataList.addAll(pendingLineData.subList(posInList, pendingLineData.size()));
                } else
                    isLastPage = true;
            } else {
                // isLast other than 1 means the same pageable id has more pages, so paging
                // continues with the next pageNo.
                isLastPage = false;
            }
            if (isLastPage) {
                LineData footerLineData = new LineData(0, 109, DataParser.SUPPORTED_TYPES.indexOf(109) + 1);
                lineDataList.add(footerLineData);
            }
            if (pluginsEnterController != null)
                pluginsEnterController.insertPluginsEnter(adapter, lineDataList, homeEnterInfo,false, navInfo, subNavItem);
            else
                adapter.setData(lineDataList, false);
        } else {
            // A null batch undoes the increment from loadMorePage, so the next attempt asks for
            // the same page.
            --pageNo;
            checkNetToast();
        }
        if (lineData != null)
            collectIds(lineData);//合并推荐主播id,用于统一查询预约、订阅
        // Reset after collectIds so the follow data from earlier pages is not cleared. The next
        // loadMorePage then requests page 2 of the new pageable id.
        if (restartPageNo)
            pageNo = 1;
    }

    private void collectIds(List<LineData> lineData) {
        // A first-page answer starts the follow and event collections from scratch; more-page
        // answers add to them.
        if (pageNo == 1) {//当前缓存列表第一页时,重置关注map、eventId
            followMap.clear();
            eventIds.clear();
        }
        int lineType;
        HomeItemInfo itemInfo;
        List<Long> userIds = new ArrayList<>();
        for (int i = 0; i < lineData.size(); ++i) {
            lineType = lineData.get(i).moduleType;
            // A 1009 row holds one HomeItemInfo and a 1002 row holds a list of them. uids can
            // repeat in userIds, and the map groups the items per uid.
            if (lineType == 1009) {
                itemInfo = (HomeItemInfo) lineData.get(i).data;
                if (followMap.containsKey(itemInfo.uid)) {
                    followMap.get(itemInfo.uid).add(itemInfo);
                } else {
                    List<HomeItemInfo> itemInfoList = new ArrayList<>();
                    itemInfoList.add(itemInfo);
                    followMap.put(itemInfo.uid, itemInfoList);
                }
                userIds.add(itemInfo.uid);
            } else if (lineType == 1002) {
                ArrayList<HomeItemInfo> itemInfos = (ArrayList<HomeItemInfo>) lineData.get(i).data;
                for (HomeItemInfo item : itemInfos) {
                    eventIds.add(item.eventId);
                }
            }
        }
        // Collection happens even when logged out, so onLoginSucceed can query later. Queries are
        // sent only for a logged-in user, and the reservation check sends every collected event
        // id, not just this batch.
        if (!LoginUtil.isLoggedIn()) { //未登录
            return;
        }
        if (!StringUtils2.isEmptyList(userIds)) { //查询用户关注状态
            long uid = LoginUtil.getCurrentUserId();
            CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(uid, userIds);
        }
        if (!StringUtils2.isEmptyList(eventIds)) { //查询用户预约状态
            CoreManager.getCore(ILiveCore.class).sendReservationCheckReq(eventIds);
        }

    }

    void showNearTabTip() {
        // The tip toast appears only on near or discover navs, for the selected page, and only
        // when the tip is non-empty.
        boolean isSelected = CoreFactory.getCore(ILiveCore.class).getSavedPosition() == subPageIndex;
        if (!LivingCoreConstant.isNearOrDiscoverNav(navInfo, subNavItem) || !isSelected) {
            return;
        }
        NearTabInfo nearTabInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(pageId);
        if (nearTabInfo == null || StringUtils2.isEmptyString(nearTabInfo.tip))
            return;
        Toast.makeText(getContext(), nearTabInfo.tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public OnClickListener getLoadListener() {
        return retryClickListener;
    }

    @Override
    public OnClickListener getNoMobileLiveDataListener() {
        return retryClickListener;
    }

    @CoreEvent(ILiveCoreClient.class)
    public void onNotifyHiddenChanged(boolean hidden) {
        if (hidden) {//隐藏
            if (leaveTime == 0) {
                leaveTime = System.currentTimeMillis();
            }
            if (adapter != null)
                adapter.pause();
        } else {//显示
            if (leaveTime != 0) {
                loadData(true, getView());
            }
        }
    }

    @Override
    public void onSelected(int position) {
        Logger2.info(TAG, "onSelected position : " + position + ", index=" + subPageIndex);
        super.onSelected(position);
        // The position is saved before loadData because loadData compares it with subPageIndex;
        // otherwise this page would not count as selected.
        CoreFactory.getCore(ILiveCore.class).setSavedPosition(position);
        if (leaveTime != 0) {
            loadData(true, getView());
        }
    }

    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
        Logger2.info(TAG, "onUnSelected position : " + position + ", index=" + subPageIndex);
        // Only the first leave is stamped, as in onPause, and the adapter is paused.
        if (leaveTime == 0) {
            long current = System.currentTimeMillis();
            leaveTime = current;
        }
        if (adapter != null) {
            adapter.pause();
        }
    }

    /**
     * With a sub nav, the call is forwarded to the visible child if it implements IRefreshToHead.
     * Otherwise it is skipped while isRefreshing() is true.
     */
    @Override
    public void refreshToHead() {
        // autoRefresh drives the header into a refresh that runs the onRefresh handler set in
        // initViews. An ongoing refresh is not restarted.
        if (hasSubNav) {
            if (currentSubFragment != null && currentSubFragment instanceof IRefreshToHead) {
                IRefreshToHead iRefreshToHead = (IRefreshToHead) currentSubFragment;
                iRefreshToHead.refreshToHead();
            }
        } else if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.autoRefresh();
            mListView.setSelection(0);
        }
    }

    private boolean hasSubNavItems() {
        // A sub nav needs a non-empty biz and at least two entries.
        return navInfo != null && !StringUtils2.isEmptyString(navInfo.biz) && navInfo.navs != null && navInfo.navs.size() >= 2;
    }

    void switchSubTab(int index) {
        // Looks up the three children by tag, creates the one for the index if missing and hides
        // the others. It then attaches, adds or shows the target depending on its state. An index
        // outside 0 to 2 keeps the previous child.
        FragmentManager childFragmentManager = getChildFragmentManager();
        String currentTag = null;
        Fragment oldFragment0 = childFragmentManager.findFragmentByTag(TAG_INDEX0_FRAGMENT);
        Fragment oldFragment1 = childFragmentManager.findFragmentByTag(TAG_INDEX1_FRAGMENT);
        Fragment oldFragment2 = childFragmentManager.findFragmentByTag(TAG_INDEX2_FRAGMENT);
        if (index == 0) {
            subNav.setSelectedTab(0);
            currentSubFragment = oldFragment0 == null ? createSubFragment(0) : oldFragment0;//若无缓存则新建
            currentTag = TAG_INDEX0_FRAGMENT;
        } else if (index == 1) {
            subNav.setSelectedTab(1);
            currentSubFragment = oldFragment1 == null ? createSubFragment(1) : oldFragment1;
            currentTag = TAG_INDEX1_FRAGMENT;
        } else if (index == 2) {
            subNav.setSelectedTab(2);
            currentSubFragment = oldFragment2 == null ? createSubFragment(2) : oldFragment2;
            currentTag = TAG_INDEX2_FRAGMENT;
        }
        if (currentSubFragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            //先隐藏其他fragment
            if (currentSubFragment != oldFragment0 && oldFragment0 != null) {
                ft.hide(oldFragment0);
            }
            if (currentSubFragment != oldFragment1 && oldFragment1 != null) {
                ft.hide(oldFragment1);
            }
            if (currentSubFragment != oldFragment2 && oldFragment2 != null) {
                ft.hide(oldFragment2);
            }
            //若当前fragment为刚创建，则添加，否则仅进行展示
            if (currentSubFragment.isDetached()) {
                ft.attach(currentSubFragment);
            } else if (!currentSubFragment.isAdded()) {
                ft.add(R.id.living_sub_nav_fragment_container, currentSubFragment, currentTag);
            } else if (currentSubFragment.isHidden()) {
                ft.show(currentSubFragment);
            }
            // Without addToBackStack, commitAllowingStateLoss returns a negative id, so the
            // transaction is executed at once and the child is visible before this method returns.
            if (ft.commitAllowingStateLoss() < 0) {
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * "shenqu" and "duanpai" resolve their classes through ARouter routes and are instantiated by
     * class name; every other biz gets a LivingSubNavFragment. An index past navItems yields an
     * empty PagerFragment.
     */
    Fragment createSubFragment(int index) {
        Fragment fragment;
        if (index < navItems.size()) {
            SubLiveNavItem item = navItems.get(index);
            if ("shenqu".equals(item.biz)) {
                Postcard postcard = ARouter.getInstance().build(SubTabId.VIDEOMUSIC.getId());
                LogisticsCenter.completion(postcard);
                Class target = postcard.getDestination();
                fragment = Fragment.instantiate(getContext(), target.getName());
            } else if ("duanpai".equals(item.biz)) {
                Postcard postcard = ARouter.getInstance().build(SubTabId.VIDEOSQUARE.getId());
                LogisticsCenter.completion(postcard);
                Class target = postcard.getDestination();
                fragment = Fragment.instantiate(getContext(), target.getName());
            } else {
                fragment = LivingSubNavFragment.newInstance(navInfo, index, item);
            }
        } else {
            fragment = new PagerFragment();
        }
        return fragment;
    }

    int getSubTabIndex() {
        // -1 means no tab was ever stored for this biz. 0 is written back so later reads agree.
        int subNavIndex = CoreFactory.getCore(ILiveCore.class).getSubNavSelected(navInfo.biz);
        if (subNavIndex == -1) {
            CoreFactory.getCore(ILiveCore.class).setSubNavSelected(navInfo.biz, 0);
            subNavIndex = 0;
        }
        return subNavIndex;
    }

    @CoreEvent(ILiveCoreClient.class)
    public void onChangeSubNavName(String first, String pageTag) {
        if (StringUtils2.isEmptyString(pageTag) || navInfo == null)
            return;
        // Outside the discover navs, or without a sub nav, the message only refreshes the page
        // whose pageId matches. On discover or discover2 with a sub nav, it renames the first tab
        // and reports the rename to ILiveCore.
        if (!hasSubNav || (!"discover".equals(navInfo.biz) && !"discover2".equals(navInfo.biz))) {
            if (this.pageId.equals(pageTag) && mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
            return;
        }
        if (StringUtils2.isEmptyString(first))
           return;
        subNav.setFirstTabName(first);
        CoreFactory.getCore(ILiveCore.class).updateSubNavName(pageTag);
    }

    @CoreEvent(ILiveCoreClient.class)
    public void onScrollToHead(String biz, int subPageIndex) {
        // Only the matching biz and pager index react. With a sub nav the request is passed on
        // with the selected tab index plus 100, otherwise the list scrolls smoothly to the top.
        if (biz == null || !biz.equals(navInfo.biz)) {
            return;
        }
        if (this.subPageIndex == subPageIndex) {
            if (hasSubNav) {
                CoreFactory.getCore(ILiveCore.class).notifyScrollToHead(navInfo.biz, getSubTabIndex() + 100);
            } else if (mListView != null) {
                mListView.smoothScrollToPosition(0);
            }
        }
    }

    @CoreEvent(ILiveCoreClient.class)
    public void showChooseLocateDialog(String pageTag) {
        // Only the selected page whose pageId matches opens the locate dialog. The dialog replaces
        // the activity's container under the tag "choose_locate", keyed with this pageId.
        boolean isSelected = CoreFactory.getCore(ILiveCore.class).getSavedPosition() == subPageIndex;
        if (getActivity() != null && this.pageId.equals(pageTag) && isSelected) {
            View livingContainer = getActivity().findViewById(R.id.container);
            if (livingContainer.getId() <= 0) {
                Logger2.warn(this, "had not set showChooseLocateDialog layout id ");
                return;
            }
            ChooseLocateDialog fragment = ChooseLocateDialog.newInstance();
            fragment.setLocateKey(this.pageId);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(livingContainer.getId(), fragment, "choose_locate")
                    .commitAllowingStateLoss();
        }
    }

    private void postLivingPageRefresh() {
        // The sub biz is sent empty for the "idx" sub nav, and a missing nav gives empty strings.
        String biz = "";
        String subBiz = "";
        if (navInfo != null) {
            biz = navInfo.biz;
        }
        if (subNavItem != null && !"idx".equals(subNavItem.biz)) {
            subBiz = subNavItem.biz;
        }
        LivingPageRefresh event = new LivingPageRefresh(biz, subBiz);
        EventBus.getDefault().post(event);
    }

    @CoreEvent(ILiveCoreClient.class)
    public void onDropdownConfigParse(String pageId, int isShow, DropdownConfigInfo dropdownConfig) {
        Logger2.info(TAG, ", this = " + this + ", tag = " + pageId + ", navInfo.biz = " + navInfo.biz + ", result = " + isShow + ", info = " + dropdownConfig);
        // Configs for other pages are accepted when the app enables the dropdown everywhere.
        if (ConstantsAppInfoUtil.isDropdownAlwaysEnabled() || this.pageId.equals(pageId)) {
            this.dropdownConfigInfo = dropdownConfig;
            updateDropdownConfig(false);
        }
    }

    private void updateDropdownConfig(boolean isCache) {
        // The header is bound even with a null config. Without one the hanger is only hidden, and
        // the drag rate is left as it was.
        specialHeader.bindConfig(getActivity(), dropdownConfigInfo);
        if (dropdownConfigInfo != null) {
            if (!Logger2.isDebugEnabled())
                Logger2.debug(TAG, dropdownConfigInfo.toString());
            showHangerView(isCache);
            if (dropdownConfigInfo.hasIcon == 1) {//是否显示活动按钮
                hangerView.setVisibility(View.VISIBLE);
                LivingStatisticUtils.reportKind0001();
            } else {
                hangerView.setVisibility(View.GONE);
            }
            // canPull 1 allows a drag of up to 3.0 times the header height, other values 2.0.
            if (dropdownConfigInfo.canPull == 1) {//配置表可允许下拉
                mRefreshLayout.setHeaderMaxDragRate(3.0F);
            } else {//不允许下拉
                mRefreshLayout.setHeaderMaxDragRate(2.0F);
            }

        } else {
            Logger2.info(TAG, "DropdownConfigInfo == null");
            if (hangerView != null)
                hangerView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the hanger once and re-binds its click, target and size of 75 by 110 dp at the top
     * right on each call. Nothing is loaded without handleImg.
     */
    private void showHangerView(boolean isCache) {
        if (hangerView == null) { // 创建活动入口
            hangerView = new HangerView(getContext());
        }
        hangerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.info(TAG, "onClickHintLogo");
                onHangerClick(dropdownConfigInfo);
            }
        });
        hangerView.setTargetView(mListView);
        hangerView.setLayoutParams(new FrameLayout.LayoutParams(
                DisplayUtils.getInstance().dpToPx(75),
                DisplayUtils.getInstance().dpToPx(110),
                Gravity.TOP | Gravity.RIGHT));
        if (dropdownConfigInfo.handleImg != null) {
            if(isCache) {
                ImageLoader.loadImage(hangerView, dropdownConfigInfo.handleImg);
            } else {
                // A fresh config shows the animated image, then switches to the static one after 5
                // seconds. Any earlier timer is disposed so only the newest switch runs.
                ImageLoader.loadImage(hangerView, dropdownConfigInfo.handleGif);
                if(hangerDisposable != null && !hangerDisposable.isDisposed()) {
                    hangerDisposable.dispose();
                }
                // 5秒后切换为静态图
                hangerDisposable = Flowable.timer(5L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if(dropdownConfigInfo != null) {
                            ImageLoader.loadImage(hangerView, dropdownConfigInfo.handleImg);
                        }
                    }
                });
            }
        }
    }

    private Disposable hangerDisposable;

    private void onHangerClick(DropdownConfigInfo dropdownConfigInfo) {
        // Needs a visible icon and a non-empty url. The click then makes the refresh layout drop
        // open rather than opening the url here.
        if (dropdownConfigInfo != null && dropdownConfigInfo.hasIcon != 0 && !TextUtils.isEmpty(dropdownConfigInfo.url)) {
            LivingStatisticUtils.reportKind0003();
            mRefreshLayout.autoDrop();
        }
    }

    /**
     * Read once in initViews, so it must be set before the view is created.
     */
    public void setRefreshOffsetListener(RefreshOffsetChangerListener refreshOffsetListener) {
        this.refreshOffsetListener = refreshOffsetListener;
    }

    /**
     * Holds the sub-nav views, which are inflated from a stub on first use. It sets the tab texts,
     * divider lines and the more button, and styles the selected tab according to the nav count.
     */
    private class SubNav {
        private LinearLayout subNavLayout;
        private TextView tab1Text;
        private TextView tab2Text;
        private TextView tab3Text;
        private ImageView moreButton;
        private View line1;
        private View line2;
        private View line3;

        public SubNav() {
        }

        //填充二级导航界面
        public void showSubNav(View view) {
            // Inflation happens once. Showing the sub nav hides the refresh layout and the list,
            // so only the child fragment container is visible.
            if (subNavLayout == null)
                initSubNavViews(view);
            subNavLayout.setVisibility(View.VISIBLE);
            subNavContainer.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            navItems = navInfo.getNavs();
            navCount = navItems.size();
            // At most four slots are bound: three tabs and then the more button. With 5 navs,
            // items 3 and 4 appear only in the more menu.
            final int count = navCount > 4 ? 4 : navCount;
            for (int i = 0; i < count; i++)
                bindSubNavItem(i);
            setSelectedTab(getSubTabIndex());
            tab1Text.setOnClickListener(subNavClickListener);
            tab2Text.setOnClickListener(subNavClickListener);
            tab3Text.setOnClickListener(subNavClickListener);
        }

        /**
         * The sub navs past the three tabs, listed under the more button; a chosen one opens in
         * its own page.
         */
        private void showMoreNav() {
            // Each menu item uses its index in navItems as id and order, so the click maps
            // straight back to the entry.
            if (navItems == null || navItems.size() <= 3 || getActivity() == null) {
                return;
            }
            PopupMenu menu = new PopupMenu(getActivity(), moreButton);
            for (int i = 3; i < navItems.size(); i++) {
                menu.getMenu().add(0, i, i, navItems.get(i).name);
            }
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int index = menuItem.getItemId();
                    // The index is checked again at click time against navItems, since the list
                    // can change while the menu is open.
                    if (getActivity() == null || index >= navItems.size()) {
                        return false;
                    }
                    SubLiveNavItem item = navItems.get(index);
                    NavigationUtils.toLivingMorePageWithFragment(getActivity(), item.name, navInfo, item,
                            LivingMorePageActivity.FRAGMENT_TYPE_HOME);
                    return true;
                }
            });
            menu.show();
        }

        private void initSubNavViews(View view) {
            ViewStub subNavStub = (ViewStub) view.findViewById(R.id.ll_living_sub_nav_stub);
            // Inflating the stub replaces it in the hierarchy, which is why showSubNav inflates
            // only while subNavLayout is null.
            subNavStub.inflate();
            subNavLayout = (LinearLayout) view.findViewById(R.id.ll_living_sub_nav);
            //绑定二级导航fragment
            subNavContainer = (LinearLayout) view.findViewById(R.id.living_sub_nav_fragment_container);
            tab1Text = (TextView) view.findViewById(R.id.living_sub_nav_txt_1);
            tab2Text = (TextView) view.findViewById(R.id.living_sub_nav_txt_2);
            tab3Text = (TextView) view.findViewById(R.id.living_sub_nav_txt_3);
            moreButton = (ImageView) view.findViewById(R.id.living_sub_nav_more);
            line1 = view.findViewById(R.id.living_sub_nav_line_1);
            line2 = view.findViewById(R.id.living_sub_nav_line_2);
            line3 = view.findViewById(R.id.living_sub_nav_line_3);
            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreNav();
                    //50007，点击更多按钮
                    IHiidoStatisticCore statisticCore = CoreFactory.getCore(IHiidoStatisticCore.class);
                    statisticCore.reportEvent(LoginUtil.getCurrentUserId(), "50007", navInfo.biz);
                }
            });
        }

        /**
         * 绑定指定index位置的数据
         */
        private void bindSubNavItem(int iIndex) {
            switch (iIndex) {
                case 0:
                    tab1Text.setVisibility(View.VISIBLE);
                    // On the "discover" nav, the first tab shows the near-tab name when ILiveCore
                    // has one for this page.
                    if (navInfo != null && "discover".equals(navInfo.biz)) {
                        NearTabInfo nearTabInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(pageId);
                        if (nearTabInfo != null)
                            tab1Text.setText(nearTabInfo.tabName);
                        else
                            tab1Text.setText(navItems.get(0).name);
                    } else
                        // 设置子栏目title
                        tab1Text.setText(navItems.get(0).name);
                    break;
                case 1:
                    line1.setVisibility(View.VISIBLE);
                    tab2Text.setVisibility(View.VISIBLE);
                    tab2Text.setText(navItems.get(1).name);
                    break;
                case 2:
                    line2.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    tab3Text.setVisibility(View.VISIBLE);
                    tab3Text.setText(navItems.get(2).name);
                    break;
                case 3:
                    line3.setVisibility(View.VISIBLE);
                    // 使用更多按钮
                    moreButton.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Styling depends on navCount: two tabs use left and right shapes, three add a middle one,
         * and four or more also show line3 before the more button. Lines next to the selected tab
         * are hidden; with three tabs and position 1, line1 and line2 are both gone.
         */
        public void setSelectedTab(int position) {
            switch (navCount) {
                case 2:
                    line1.setVisibility(View.GONE);
                    if (position == 0) {
                        tab1Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_check_left);
                        tab1Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_two));
                        tab2Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_right);
                        tab2Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                    } else {
                        tab1Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_left);
                        tab1Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        tab2Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_check_right);
                        tab2Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_two));
                    }
                    break;
                case 3:
                    if (position == 0) {
                        tab1Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_check_left);
                        tab1Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_two));
                        line1.setVisibility(View.GONE);
                        tab2Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_medium);
                        tab2Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        line2.setVisibility(View.VISIBLE);
                        tab3Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_right);
                        tab3Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                    } else if (position == 1) {
                        tab1Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_left);
                        tab1Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        line1.setVisibility(View.GONE);
                        tab2Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_check_medium);
                        tab2Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_two));
                        line2.setVisibility(View.GONE);
                        tab3Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_right);
                        tab3Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                    } else {
                        tab1Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_left);
                        tab1Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        line1.setVisibility(View.VISIBLE);
                        tab2Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_medium);
                        tab2Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        line2.setVisibility(View.GONE);
                        tab3Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_check_right);
                        tab3Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_two));
                    }
                    break;
                default:
                    if (position == 0) {
                        tab1Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_check_left);
                        tab1Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_two));
                        line1.setVisibility(View.GONE);
                        tab2Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_medium);
                        tab2Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        line2.setVisibility(View.VISIBLE);
                        tab3Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_medium);
                        tab3Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        line3.setVisibility(View.VISIBLE);
                    } else if (position == 1) {
                        tab1Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_left);
                        tab1Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        line1.setVisibility(View.GONE);
                        tab2Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_check_medium);
                        tab2Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_two));
                        line2.setVisibility(View.GONE);
                        tab3Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_medium);
                        tab3Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        line3.setVisibility(View.VISIBLE);
                    } else {
                        tab1Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_left);
                        tab1Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        line1.setVisibility(View.VISIBLE);
                        tab2Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_uncheck_medium);
                        tab2Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_three));
                        line2.setVisibility(View.GONE);
                        tab3Text.setBackgroundResource(com.ixnofen.R.drawable.sub_nav_check_medium);
                        tab3Text.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_two));
                        line3.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        /**
         * Null-checked because the sub-nav views exist only after showSubNav inflated them.
         */
        public void setFirstTabName(String name) {
            if (tab1Text != null)
                tab1Text.setText(name);
        }
    }
}
