/*
 * Shows an anchor's short-video works in a pull-to-refresh grid, fetched from the Shenqu core 21
 * items per page. View creation, pull-down and setAnchorUid call requestRefresh, while pull-up and
 * endless scrolling call requestLoadMore. Each request posts a 3-second timeout on the main-thread
 * handler. onProductionListRsp ends the indicators, cancels that timeout and, guided by the
 * refreshing and loadingMore flags, replaces or appends adapter data. Item clicks route by
 * worksType to a replay, short-video or sketch screen, and delete events remove the matching item
 * from the adapter's list.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PulltoRefreshFooterGridView;
import com.handmark.pulltorefresh.library.extras_view.GridViewWithHeaderAndFooter;
import com.yy.android.small.Small;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.constant.Enums;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.NewCustomScrollViewChildListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegate;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.Sketch.ISimpleSketchCore;
import com.garvato.core.Sketch.SimpleSketchInfo;
import com.garvato.core.Sketch.WorksInfo;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.profile.RePlayWorksInfo;
import com.garvato.core.profile.SmallVideoWorksInfo;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ScrollablePersonPageListener so a surrounding pager can ask whether the grid sits at
 * its top (isSlidingTop) and which view scrolls (getDelegateView).
 */
public class AnchorWorksFragment extends BaseFragment implements ScrollablePersonPageListener<ScrollView> {
    private static final String logTag = "AnchorWorksFragment";


    private PulltoRefreshFooterGridView pullToRefreshGrid;
    private GridViewWithHeaderAndFooter gridView;

    private AnchorWorksAdapter adapter;
    private View emptyView;

    private View footerView;
    private TextView footerText;
    private boolean hasMore;
    /**
     * Holds the list built by the latest successful refresh; the delete handlers work on
     * adapter.getWorks() instead.
     */
    private List<WorksInfo> works;

    private boolean isOwnProfile;
    /**
     * Stays 0 until the arguments are read in onCreateView or setAnchorUid supplies a value.
     */
    private long anchorUid = 0;

    private NewCustomScrollViewChildListener scrollChildListener = null;

    private EndlessListScrollListener endlessScrollListener;

    /**
     * One-based page index: a refresh resets it to 1 and load-more pre-increments it, so the first
     * load-more asks for page 2.
     */
    private int pageNo = 1;
    private int pageSize = 21;
    /**
     * These flags tell onProductionListRsp which kind of request a response answers; it checks
     * refreshing first, then loadingMore.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private int loadState;
    /**
     * Set after the first successful refresh, so onResume adds sketch data only once the list
     * holds works.
     */
    private boolean hasLoadedWorks = false;// 记录是否加载成功

    public static final String EXTRA_ANCHOR_UID = "extra_anchor_uid";

    /**
     * The uid stored here is read back in onCreateView by readArgumentsAndLoad, which overrides
     * any value set earlier through setAnchorUid.
     */
    public static AnchorWorksFragment newInstance(long anchorUid) {
        AnchorWorksFragment fragment = new AnchorWorksFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_ANCHOR_UID, anchorUid);
        fragment.setArguments(args);
        return fragment;
    }

    public void setScrollChildListener(NewCustomScrollViewChildListener scrollChildListener) {
        this.scrollChildListener = scrollChildListener;
    }

    public void setAnchorUid(long anchorUid) {
        Logger2.info(logTag, "setUId uid=" + anchorUid + " anchorUid= " + this.anchorUid, new Object[]{});

        // Acts only when the uid changes. Before onCreateView the adapter is null, so the call
        // just records the uid and sends the request.
        if (this.anchorUid != anchorUid) {
            this.anchorUid = anchorUid;
            if (adapter != null) {
                adapter.clearData();
            }
            refreshData();
        }
    }

    private void refreshData() {
        requestRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume after the first load, so the sketch entry is handed to the adapter
        // again each time the fragment returns.
        if (hasLoadedWorks) {
            applySimpleSketch();
        }
    }

    private void readArgumentsAndLoad() {
        Bundle args = getArguments();
        // Without arguments, the current anchorUid is kept: either a value from setAnchorUid or 0.
        if (args != null) {
            anchorUid = args.getLong(EXTRA_ANCHOR_UID);
        }
        isOwnProfile = anchorUid == LoginUtil.getCurrentUserId();
        refreshData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.fragment_anchorworks_stagger_list, null);
        pullToRefreshGrid = (PulltoRefreshFooterGridView) root.findViewById(R.id.anchorworksList);
        // Passed to setEmptyView below, so it is shown while the adapter holds no items.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.no_work_layout, null);

        adapter = new AnchorWorksAdapter(getActivity());

        // BOTH enables pull-down refresh and pull-up load-more; onProductionListRsp later switches
        // to PULL_FROM_START when more pages exist.
        pullToRefreshGrid.setMode(PullToRefreshBase.Mode.BOTH);

        initFooter();
        initListeners(root);

        pullToRefreshGrid.getRefreshableView().addFooterView(footerView);
        pullToRefreshGrid.setAdapter(adapter);

        // Loading starts last, so the adapter, footer and listeners exist before any response can
        // arrive.
        readArgumentsAndLoad();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        scrollChildListener = null;
        // Drops a pending timeout so it cannot toast after the fragment is destroyed.
        handler.removeCallbacks(requestTimeoutRunnable);
        super.onDestroy();
    }

    private void initListeners(View root) {
        initFooter();
        pullToRefreshGrid.setShowIndicator(false);
        footerText.setVisibility(View.GONE);
        pullToRefreshGrid.setShowText(true);

        pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                if (!checkNetToast()) {
                    // With no network, no request is sent. The pull indicator is ended 300 ms
                    // later by stopRefreshRunnable, and any earlier post is removed first so
                    // repeated pulls do not stack.
                    getHandler().removeCallbacks(stopRefreshRunnable);
                    getHandler().postDelayed(stopRefreshRunnable, 300);
                    return;
                }
                requestRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                Logger2.debug(logTag, "[onPullUpToRefresh]", new Object[0]);
                if (checkNetToast()) {
                    requestLoadMore();
                } else {
                    // With no network, the pull-up indicator is ended at once instead of waiting.
                    pullToRefreshGrid.onRefreshComplete();
                }
            }

        });
        pullToRefreshGrid.setEmptyView(emptyView);
        // Fires load-more when scrolling reaches the end. Because shouldLoadData always returns
        // true, only the network check gates it.
        endlessScrollListener = new EndlessListScrollListener((StatusLayout) root.findViewById(R.id.statustype_container));
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public void onLoadData() {
                Logger2.debug(logTag, "[EndlessListScrollListener onLoadData]", new Object[0]);
                if (checkNetToast()) {
                    requestLoadMore();
                } else {
                    endlessScrollListener.onLoadComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                return true;
            }
        });

        pullToRefreshGrid.setOnScrollListener(new PauseOnScrollListener(false, false, endlessScrollListener));

        gridView = pullToRefreshGrid.getRefreshableView();
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListview, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListview, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //first top
                if (firstVisibleItem == 0) {
                    View view = gridView.getChildAt(0);
                    if (view != null) {
                        if (view.getTop() < 5 && scrollChildListener != null) {
                            scrollChildListener.setScrollPos(Enums.SCROLL_POS.TOP);
                        }
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View view = gridView.getChildAt(gridView.getChildCount() - 1);
                    if (view != null) {
                        if (Math.abs(view.getBottom() - gridView.getHeight()) < 5 && scrollChildListener != null) {
                            scrollChildListener.setScrollPos(Enums.SCROLL_POS.BOTTOM);
                        }
                    }
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without network, a toast is shown and the click is ignored.
                if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                    ToastUtil.showPlainToast("网络不给力");
                    return;
                }
                // Positions at or past the item count, such as the footer, are ignored.
                if (adapter == null || position >= adapter.getItems().size()) {
                    return;
                }

                WorksInfo worksInfo = adapter.getItems().get(position);
                // Type "0" is a replay, opened only when the live plugin core is available. Types
                // "1" and "2" are short videos, and "3" launches the sketch action for this
                // anchor. Each of the first two branches casts the item to its subclass and
                // reports the same statistic event with the type and id.
                if (worksInfo.worksType != null && worksInfo.worksType.equals("0")) { // 视频回放

                    if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                        RePlayWorksInfo item = (RePlayWorksInfo) adapter.getItems().get(position);

                        Property property = new Property();
                        property.putString("key1", item.worksType);
                        property.putString("key2", item.liveId);

                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                                "52504", "0004", property);

                        NavigationUtils.toReplayWithTitle(getActivity(), item.liveId, Long.valueOf(item.uid), item.videoUrl,
                                item.imageUrl, item.title, MobileLiveConstant.REPLAY_FROM_ANCHOR_WORKS);
                    }
                } else if (worksInfo.worksType != null && (worksInfo.worksType.equals("1") || worksInfo.worksType.equals("2"))) {
                    SmallVideoWorksInfo smallVideoWorksInfo = (SmallVideoWorksInfo) adapter.getItems().get(position);

                    Property property = new Property();
                    property.putString("key1", smallVideoWorksInfo.worksType);
                    property.putString("key2", smallVideoWorksInfo.resId);

                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                            "52504", "0004", property);

                    HashMap<String, Object> extData = new HashMap<>();
                    extData.put("extra_key_play_from", 3);

                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toShortVideoDisplayActivity(
                            getActivity(),
                            Long.valueOf(smallVideoWorksInfo.resId),
                            smallVideoWorksInfo.resUrl,
                            smallVideoWorksInfo.dpi,
                            smallVideoWorksInfo.snapshotUrl,
                            extData
                    );
                } else if (worksInfo.worksType != null && worksInfo.worksType.equals("3")) {

                    Intent intent = new Intent("SHENQU_ACTION_START_SKETCH");
                    intent.putExtra("QuPaiUid", anchorUid);
                    Small.startAction(intent, getActivity());
                }

            }
        });
    }

    private void initFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_page_anchor_works_listfoot, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
    }

    @Override
    public boolean isSlidingTop() {
        // True only when item 0 is the first visible item and its top lies between 0 and 20 px
        // inclusive.
        return gridView != null && (gridView.getFirstVisiblePosition() == 0 && gridView.getChildAt(0).getTop() >= 0 && gridView.getChildAt(0).getTop() <= 20);
    }

    @Override
    public ScrollDelegate getViewDelegate() {
        return null;
    }

    @Override
    public View getDelegateView() {
        return pullToRefreshGrid.getRefreshableView();
    }

    @CoreEvent(value = IShenquClient.class)
    public void onPlayVideoDeleted(long resId) {

        // A resId of 0 is ignored, and so is a call made before onCreateView created the adapter.
        if (resId == 0 || adapter == null) {
            return;
        }
        try {
            List<WorksInfo> works = adapter.getWorks();

            // Removes only the first type "2" short video whose resId string equals the given id.
            // A null worksType throws, and the catch below logs it. notifyDataSetChanged runs
            // whether or not anything was removed.
            for (Iterator<WorksInfo> iterator = works.iterator(); iterator.hasNext(); ) {
                WorksInfo item = iterator.next();
                if (item.worksType.equals("2") && (item instanceof SmallVideoWorksInfo)) {
                    if (String.valueOf(resId).equals(((SmallVideoWorksInfo) item).resId)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.error(logTag, e);
        }
        adapter.notifyDataSetChanged();
    }

    @CoreEvent(value = IMobileLiveClient.class)
    public void onDeleteMobileLiveReplaySuccess(String liveId) {
        if (liveId == null || liveId == "" || adapter == null) {
            return;
        }
        try {
            List<WorksInfo> works = adapter.getWorks();

            // Removes only the first type "0" replay whose liveId matches, then refreshes the
            // grid.
            for (Iterator<WorksInfo> iterator = works.iterator(); iterator.hasNext(); ) {
                WorksInfo item = iterator.next();
                if (item.worksType.equals("0") && (item instanceof RePlayWorksInfo)) {
                    RePlayWorksInfo repInfo = (RePlayWorksInfo) item;
                    if (liveId.equals(repInfo.liveId)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.error(logTag, e);
        }
        adapter.notifyDataSetChanged();
    }

    public int getWorksCount() {
        // Requires onCreateView to have run, because the adapter is created there.
        return adapter.getCount();
    }

    /**
     * Responses arriving while the fragment is not resumed end the pending request (indicators,
     * timeout, refreshing and loadingMore) but are not applied to the list.
     */
    @CoreEvent(value = IShenquClient.class)
    public void onProductionListRsp(int code, List<ShenquDetailMarshall> productions, boolean hasNextPage, EntContextV2 entContext) {

        if (productions != null) {
            Logger2.info(logTag, "works size =" + productions.size(), new Object[0]);
        }

        if (pullToRefreshGrid != null) {
            // The indicators are ended for every response, whatever its code.
            pullToRefreshGrid.onRefreshComplete();
        }
        if (endlessScrollListener != null) {
            endlessScrollListener.onLoadComplete();
        }
        // removeCallbacks clears every pending post of the timeout, including one left by an
        // overlapping request.
        handler.removeCallbacks(requestTimeoutRunnable);
        if (!isResumed()) {
            refreshing = false;
            loadingMore = false;
            return;
        }

        // Code 0 means success; any other code leaves the list as it is and calls showReload.
        if (code == 0) {
            if (refreshing) {
                refreshing = false;
                // A refresh replaces the adapter's data. When no next page exists, the mode
                // returns to BOTH and the footer text is hidden.
                works = convertToWorksInfo(productions);
                adapter.setData(works, anchorUid);
                hasLoadedWorks = true;

                if (!hasNextPage) {
                    hasMore = hasNextPage;
                    pullToRefreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
                    footerText.setVisibility(View.GONE);
                }
            }
            if (loadingMore) {
                loadingMore = false;
                // When more pages exist, the mode is limited to pull-down and the footer text is
                // shown, so further pages come through the endless scroll listener.
                if (hasNextPage) {
                    hasMore = hasNextPage;
                    pullToRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    footerText.setVisibility(View.VISIBLE);
                }
                List<WorksInfo> newData = convertToWorksInfo(productions);
                adapter.appendData(newData);
            }
        } else {
            showReload();
        }

    }

    private List<WorksInfo> convertToWorksInfo(List<ShenquDetailMarshall> productions) {
        List<WorksInfo> data = new ArrayList<>();
        // Every production becomes a type "2" SmallVideoWorksInfo with a fixed dpi of 1.778. resId
        // is stored as a string, which is the form the click and delete code expects.
        for (int i = 0; i < productions.size(); i++) {
            ShenquDetailMarshall detailMarshall = productions.get(i);
            Logger2.info(logTag, "pos =" + i + " " + detailMarshall, new Object[0]);

            SmallVideoWorksInfo smallVideoWorksInfo = new SmallVideoWorksInfo();

            smallVideoWorksInfo.worksType = "2";
            smallVideoWorksInfo.resDesc = detailMarshall.resdesc;
            smallVideoWorksInfo.snapshotUrl = detailMarshall.snapshoturl;
            smallVideoWorksInfo.dpi = 1.778f;
            smallVideoWorksInfo.watchCount = detailMarshall.getWatchCount();
            smallVideoWorksInfo.resId = String.valueOf(detailMarshall.resId);
            smallVideoWorksInfo.resUrl = detailMarshall.resurl;
            data.add(smallVideoWorksInfo);
        }
        return data;
    }

    private void requestRefresh() {
        pageNo = 1;
        refreshing = true;
        // Clears the adapter only when it already reports zero items.
        if (adapter != null && adapter.getCount() == 0) {
            adapter.clearData();
        }
        Logger2.debug(logTag, "refreshRequestPageData anchorUid=" + anchorUid, new Object[0]);
        ICoreManagerBase.getCore(IShenquCore.class).requestUserShenqu(anchorUid, pageNo, pageSize);
        // The timeout is removed when a response arrives; otherwise it fires after 3000 ms.
        handler.postDelayed(requestTimeoutRunnable, 3000);
    }

    private void requestLoadMore() {
        loadingMore = true;
        if (adapter != null && adapter.getCount() == 0) {
            adapter.clearData();
        }

        // pageNo is advanced before the call, so the log line below shows the page being
        // requested.
        ICoreManagerBase.getCore(IShenquCore.class).requestUserShenqu(anchorUid, ++pageNo, pageSize);
        Logger2.debug(logTag, "loadMoreRequestPageData anchorUid=" + anchorUid + " mPageNo=" + pageNo, new Object[0]);
        handler.postDelayed(requestTimeoutRunnable, 3000);
    }

    /**
     * 当前登录用户查看自己的作品时，把草稿信息交给列表。
     */
    private void applySimpleSketch() {
        // Compares against the logged-in uid at call time, not against the isOwnProfile value
        // computed on load.
        if (anchorUid == LoginUtil.getCurrentUserId()) {
            SimpleSketchInfo ugcSketchInfo = ICoreManagerBase.getCore(ISimpleSketchCore.class).getSketch();

            if (adapter != null) {
                adapter.addSketchData(ugcSketchInfo);
            }
        }
    }

    /**
     * Bound to the main looper, so the runnables below touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ends both the pull indicator and the endless-scroll loading state; it is posted only by the
     * no-network pull-down path.
     */
    private Runnable stopRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (pullToRefreshGrid != null) {
                pullToRefreshGrid.onRefreshComplete();
            }
            if (endlessScrollListener != null) {
                endlessScrollListener.onLoadComplete();
            }
        }
    };
    /**
     * Ends only the pull indicator and shows a toast. It leaves refreshing and loadingMore set, so
     * a late response is still applied.
     */
    private Runnable requestTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (pullToRefreshGrid != null) {
                pullToRefreshGrid.onRefreshComplete();
            }
            toast("网络不给力", Toast.LENGTH_SHORT);
        }
    };
}
