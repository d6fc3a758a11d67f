/*
 * Shows a paged list of live-stream lines for one label, fetched from the live core and shown in a
 * pull-to-refresh list. newInstance packs the navigation info into arguments, onCreate reads them
 * and reports a statistic event, and onCreateView builds the list and requests page 1. Each
 * request posts a 10-second timeout and calls requestLabelPage with this fragment's tag; the
 * answer comes back through onRequestLabelPage, which cancels the timeout, updates the end flag
 * and page counter, and replaces or extends the adapter's lines. Pull-to-refresh, retry clicks and
 * refreshToHead restart at page 1, while the endless scroll listener asks for further pages until
 * the core reports the end.
 */
package com.yy.mobile.ui.home.label;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.ixnofen.R;

import java.util.List;

public class LivingLabelPageFragment extends PagerFragment implements IRefreshToHead {
    public static final String KEY_NAV_INFO = "key_nav_info";
    public static final String KEY_PAGE_NO = "key_page_no";
    public static final String KEY_SUB_NAV_INFO = "key_sub_nav_info";
    public static final String KEY_MODULE_ID = "key_module_id";
    public static final String KEY_LABEL = "key_label";
    public static final String KEY_FROM = "key_from";

    private EndlessListScrollListener scrollListener;

    /**
     * Number of the last requested page: loadFirstPage sets it to 1, loadNextPage increments it,
     * and onRequestLabelPage steps it back when a page comes back empty or null.
     */
    private int pageNo = 0;
    /**
     * onRequestLabelPage handles results only while this is not -1.
     */
    private int pageLimit = 1000;
    /**
     * Set from the reason of each result (reason 1 means the end); while true, scrolling asks for
     * no further pages.
     */
    private boolean isEnd = false;

    private LiveNavInfo navInfo;
    private SubLiveNavItem subNavItem;
    private String from;

    /**
     * Sent with every request and used to match results to this fragment, so it must be set before
     * the first load in onCreateView; it is also the cache key for clearCache and the adapter's
     * header text.
     */
    private String fragmentTag = "";

    /**
     * Counts scrolls that kept moving down the list after the finger lifted; it is reported on
     * pull-to-refresh and then reset to 0.
     */
    private int scrollLoadCount = 0;
    /**
     * Only SCROLL_STATE_TOUCH_SCROLL and SCROLL_STATE_IDLE are stored here; a fling is stored as
     * idle, so onScroll records fling positions into the idle fields.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    private int idleFirstItem;
    private int scrollFirstItem;
    private int idleFirstTop;
    private int scrollFirstTop;

    private int moduleId;
    private String label;
    /**
     * Created once and reused, so each report overwrites key1 and key2 of the same Property.
     */
    private Property statProperty;

    /**
     * With a null navInfo the bundle stays empty, so onCreate leaves label and from null and
     * moduleId 0.
     */
    public static LivingLabelPageFragment newInstance(LabelNavInfo navInfo) {
        LivingLabelPageFragment fragment = new LivingLabelPageFragment();
        Bundle bundle = new Bundle();
        if (navInfo != null) {
            bundle.putParcelable(LivingLabelPageFragment.KEY_NAV_INFO, navInfo.liveNavInfo);
            bundle.putParcelable(LivingLabelPageFragment.KEY_SUB_NAV_INFO, navInfo.subLiveNavItem);
            bundle.putInt(LivingLabelPageFragment.KEY_MODULE_ID, navInfo.moduleId);
            bundle.putString(LivingLabelPageFragment.KEY_LABEL, navInfo.label);
            bundle.putString(LivingLabelPageFragment.KEY_FROM, navInfo.from);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            navInfo = bundle.getParcelable(KEY_NAV_INFO);
            subNavItem = bundle.getParcelable(KEY_SUB_NAV_INFO);
            moduleId = bundle.getInt(KEY_MODULE_ID);
            label = bundle.getString(KEY_LABEL);
            from = bundle.getString(KEY_FROM);
        }
        // Runs in onCreate, so it reports once per fragment instance, not each time the view is
        // rebuilt.
        reportStatistic(label, from);
    }

    private void reportStatistic(String label, String from) {
        if (statProperty == null) {
            statProperty = new Property();
        }
        // The label is URI-encoded before reporting; from is sent as it is.
        statProperty.putString("key1", Uri.encode(label));
        statProperty.putString("key2", from);
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52201", "0001", statProperty);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.yy.mobile.plugin.main.R.layout.layout_living_more_page, container, false);
        initViews(view);
        fragmentTag = "fragment_tag_label";
        // Saved state overrides the values read from the arguments; both branches then request
        // page 1 with the loading view shown.
        if (savedInstanceState != null) {
            navInfo = savedInstanceState.getParcelable(KEY_NAV_INFO);
            subNavItem = savedInstanceState.getParcelable(KEY_SUB_NAV_INFO);
            moduleId = savedInstanceState.getInt(KEY_MODULE_ID);
            label = savedInstanceState.getString(KEY_LABEL);
            from = savedInstanceState.getString(KEY_FROM);
            loadFirstPage(true, view);
        } else {
            loadFirstPage(true, view);
        }
        return view;
    }

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private LivingLabelPageAdapter adapter;

    private void initViews(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(com.yy.mobile.plugin.main.R.id.living_more_page_list_view);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the core's cache for this tag and biz makes the reload fetch page 1
                // again rather than reuse earlier data; the scroll count is reported with it
                // before being reset.
                if (navInfo != null) {
                    CoreManager.getCore(ILiveCore.class).clearCache(fragmentTag, navInfo.biz);
                    LivingStatisticUtils.reportEntryStatistic(navInfo.biz, true, scrollLoadCount);
                }
                scrollLoadCount = 0;
                loadFirstPage(false, getView());
            }
        });
        adapter = new LivingLabelPageAdapter(getActivity());
        adapter.bindNavInfo(navInfo, subNavItem);
        pullToRefreshListView.setAdapter(adapter);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setSelector(R.drawable.transparent);
        scrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(com.yy.mobile.plugin.main.R.id.living_more_page_container));
        scrollListener.setLoadThreshold(3);
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // When the network check fails, the listener is reset and the refresh indicator
                // stopped so a later scroll can try again.
                if (checkNetToast()) {
                    if (!isEnd) {
                        loadNextPage(false, getView());
                    }
                } else {
                    scrollListener.reset();
                    pullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                return checkNetToast() && !isEnd;
            }
        });
        scrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        LivingLabelPageFragment.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                        // The list has moved further down than where touch scrolling ended, for
                        // example touch ends with item 4 first and the fling settles on item 7, so
                        // 4 < 7 counts one scroll.
                        if (scrollFirstItem < idleFirstItem) {
                            scrollLoadCount++;
                        } else if (scrollFirstItem == idleFirstItem) {
                            // Same first item: a larger top at touch end than when settled means
                            // the item moved further up, which also counts.
                            if (scrollFirstTop > idleFirstTop) {
                                scrollLoadCount++;
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        LivingLabelPageFragment.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                        break;
                    default:
                        LivingLabelPageFragment.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // During touch scrolling the first visible item and its top go into the scroll
                // fields; otherwise (fling or idle) into the idle fields that onScrollStateChanged
                // compares against.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    scrollFirstItem = firstVisibleItem;
                    if (view.getChildAt(0) != null) {
                        scrollFirstTop = view.getChildAt(0).getTop();
                    }
                } else {
                    idleFirstItem = firstVisibleItem;
                    if (view.getChildAt(0) != null) {
                        idleFirstTop = view.getChildAt(0).getTop();
                    }
                }
            }
        });
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(true, true, scrollListener));
    }

    /**
     * Saves the same keys the arguments use so onCreateView can restore them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_NAV_INFO, navInfo);
        outState.putParcelable(KEY_SUB_NAV_INFO, subNavItem);
        outState.putInt(KEY_MODULE_ID, moduleId);
        outState.putString(KEY_LABEL, label);
        outState.putString(KEY_FROM, from);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending timeout so it doesn't act on this fragment's list after the view is
        // gone.
        if (getHandler() != null) {
            getHandler().removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a running pull-to-refresh animation when the page is paused.
        if (pullToRefreshListView.isRefreshing()) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * pageNo is incremented before the request; if the result is null onRequestLabelPage steps it
     * back, e.g. pages 1 and 2 loaded, request 3, null result, pageNo returns to 2 and the next
     * scroll asks for 3 again.
     */
    private void loadNextPage(boolean showLoading, View view) {
        pageNo += 1;
        if (showLoading) {
            showLoading(view, 0, 0);
        }
        // Fallback if no result arrives within 10 seconds; onRequestLabelPage removes it when the
        // answer comes.
        getHandler().postDelayed(timeoutRunnable, 10000);
        CoreFactory.getCore(ILiveCore.class).requestLabelPage(label, pageNo, moduleId, fragmentTag);
    }

    private void loadFirstPage(boolean showLoading, View view) {
        // Resets paging to the start; the result for page 1 replaces the adapter's lines instead
        // of appending.
        pageNo = 1;
        if (showLoading) {
            showLoading(view, 0, 0);
        }
        getHandler().postDelayed(timeoutRunnable, 10000);
        CoreFactory.getCore(ILiveCore.class).requestLabelPage(label, pageNo, moduleId, fragmentTag);
    }

    /**
     * Core event delivered for every label page request; results whose tag differs from
     * fragmentTag are ignored.
     */
    @CoreEvent(value = ILiveCoreClient.class)
    public void onRequestLabelPage(List<LineData> lineDatas, int reason, String tag) {
        if (pageLimit != -1 && fragmentTag.equals(tag)) {
            if (reason == 1) {
                isEnd = true;
            } else {
                isEnd = false;
            }
            // Before looking at the data, every matching result cancels the timeout, resets the
            // endless listener, stops the refresh animation and hides any status view.
            getHandler().removeCallbacks(timeoutRunnable);
            scrollListener.reset();
            pullToRefreshListView.onRefreshComplete();
            hideStatus();
            if (lineDatas != null) {
                if (pageNo == 1) {
                    adapter.setHeaderText(fragmentTag);
                    getHandler().removeCallbacks(timeoutRunnable);
                    // An empty first page sets pageNo back to 0, clears the list and shows the
                    // no-data view.
                    if (StringUtils2.isEmpty(lineDatas)) {
                        pageNo--;
                        adapter.clearLines();
                        showNoData(R.drawable.icon_no_anchors, com.yy.mobile.plugin.main.R.string.str_no_label_data_mesaage);
                    } else {
                        // the last page ends with a line of type 109
                        if (isEnd) {
                            // The extra line is appended to the list the core passed in, before it
                            // reaches the adapter.
                            LineData lineData = new LineData(0, 109,
                                    DataParser.SUPPORTED_TYPES.indexOf(109) + 1);
                            lineDatas.add(lineData);
                        }
                        adapter.updateLines(lineDatas, true);
                    }
                } else {
                    if (isEnd) {
                        LineData lineData = new LineData(0, 109,
                                DataParser.SUPPORTED_TYPES.indexOf(109) + 1);
                        lineDatas.add(lineData);
                    }
                    // Later pages are appended to the existing lines.
                    adapter.updateLines(lineDatas, false);
                }
            } else {
                // A null first page keeps any rows already shown and only runs the network toast
                // check; with an empty list it shows no-data when the network is up and the
                // network error view otherwise.
                if (pageNo == 1) {
                    getHandler().removeCallbacks(timeoutRunnable);
                    if (adapter != null && adapter.getCount() > 0) {
                        checkNetToast();
                    } else {
                        if (isNetworkAvailable()) {
                            showNoData(R.drawable.icon_no_anchors, com.yy.mobile.plugin.main.R.string.str_no_label_data_mesaage);
                        } else {
                            showNetworkErr();
                        }
                    }
                } else {
                    // A null later page undoes the increment from loadNextPage.
                    pageNo--;
                    checkNetToast();
                }
            }
        }
    }

    /**
     * Runs 10 seconds after a request that got no result: it stops the loading indicators and
     * shows the no-data view only when the list has nothing to show.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            scrollListener.reset();
            pullToRefreshListView.onRefreshComplete();
            if (adapter == null || adapter.getCount() == 0) {
                showNoData(R.drawable.icon_no_anchors, com.yy.mobile.plugin.main.R.string.str_no_label_data_mesaage);
            }
        }
    };

    @Override
    public View.OnClickListener getLoadListener() {
        return retryListener;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return retryListener;
    }

    /**
     * Shared by the load-error and no-data views; it restarts from page 1 with the loading view
     * shown.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadFirstPage(true, getView());
        }
    };

    @Override
    public void onSelected(final int pageIndex) {
        super.onSelected(pageIndex);
    }

    @Override
    public void onUnSelected(final int pageIndex) {
        super.onUnSelected(pageIndex);
    }

    /**
     * Ignored while a pull-to-refresh is running; it jumps to the top and reloads page 1 without
     * the loading view, and unlike pull-to-refresh it does not clear the core's cache.
     */
    @Override
    public void refreshToHead() {
        if (pullToRefreshListView != null && !pullToRefreshListView.isRefreshing()) {
            listView.setSelection(0);
            loadFirstPage(false, getView());
        }
    }
}
