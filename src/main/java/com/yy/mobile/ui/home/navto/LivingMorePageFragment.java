/*
 * Shows one paginated list of live-room rows for a nav item, sub-nav item and module id, requested
 * through ILiveCore.requestMorePage and delivered back asynchronously to the @CoreEvent handler
 * onRequestMorePage. Every request carries fragmentTag, and the event handlers ignore events that
 * carry a different key. Page one is loaded on view creation, pull-to-refresh, retry and
 * refreshToHead; later pages come from the endless-scroll listener, and pageNo tells the handler
 * whether a response replaces or appends rows. Each request arms a 10-second timeout that ends the
 * spinners, and an accepted response cancels it. The inner adapter turns each LineData into a
 * double, triple, footer, locate-tips or blank row.
 */
package com.yy.mobile.ui.home.navto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.LivingBaseAdapter;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.home.module.GetHomeAdapterView;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.core.live.livedata.TripleItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Build instances with newInstance so that onCreate finds the nav info, sub-nav item and module id
 * in the arguments; without navInfo every response is ignored.
 */
public class LivingMorePageFragment extends PagerFragment implements IRefreshToHead {

    public static final String KEY_NAV_INFO = "key_nav_info";
    public static final String KEY_SUB_NAV_INFO = "key_sub_nav_info";
    public static final String KEY_MODULE_ID = "key_module_id";
    public static final String KEY_PAGE_NO = "key_page_no";

    private PullToRefreshListView pullRefreshListView;
    private ListView listView;
    private LiveNavInfo navInfo;
    private SubLiveNavItem subNavItem;
    /**
     * Sent with every request; it is not written in onSaveInstanceState but comes back from the
     * arguments in onCreate.
     */
    private int moduleId;

    private EndlessListScrollListener endlessScrollListener;
    private LivingMorePageAdapter pageAdapter;
    /**
     * Page of the latest request: loadFirstPage sets it to 1, loadMore raises it before
     * requesting, and onRequestMorePage lowers it when page one comes back empty or a later page
     * comes back null, so that number is asked for again.
     */
    private int pageNo = 0;
    private int pageSize = 1000;
    /**
     * Taken from each accepted response's flag; while true, the endless listener stops loading
     * further pages.
     */
    private boolean isLastPage = false;

    /**
     * 标识请求数据的key
     */
    private String fragmentTag = "";

    // scroll positions recorded while touching (first*) and otherwise (lastFirst*)
    private int lastFirstVisibleItem;
    private int firstVisibleItem;
    private int lastFirstChildTop;
    private int firstChildTop;
    /**
     * Upward scrolls counted since the last pull-to-refresh, which reports this number and resets
     * it to zero.
     */
    private int pendingScrollCount = 0;
    /**
     * Starts as TOUCH_SCROLL, so onScroll calls made before the first state change write the
     * touch-time fields rather than the lastFirst* ones.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;

    /**
     * Posted with a 10-second delay by each load. If no accepted response removes it first, it
     * stops the load-more and pull spinners and shows the no-data state only when the adapter
     * holds no rows, keeping any rows already shown.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            endlessScrollListener.onLoadComplete();
            pullRefreshListView.onRefreshComplete();
            if (pageAdapter == null || pageAdapter.getCount() == 0) {
                showNoMobileLiveData();
            }
        }
    };

    /**
     * Returned by both getLoadListener and getNoMobileLiveDataListener, so both error states retry
     * with a fresh page-one load that shows the loading status.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadFirstPage(true, getView());
        }
    };

    /**
     * The three values go into the argument bundle and are read back in onCreate.
     */
    public static LivingMorePageFragment newInstance(LiveNavInfo nav, SubLiveNavItem subNavItem, int moduleId) {
        LivingMorePageFragment fragment = new LivingMorePageFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_NAV_INFO, nav);
        args.putParcelable(KEY_SUB_NAV_INFO, subNavItem);
        args.putInt(KEY_MODULE_ID, moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments navInfo stays null, and onRequestMorePage then returns before touching
        // any data.
        Bundle args = getArguments();
        if (args != null) {
            navInfo = args.getParcelable(KEY_NAV_INFO);
            subNavItem = args.getParcelable(KEY_SUB_NAV_INFO);
            moduleId = args.getInt(KEY_MODULE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.layout_living_more_page, container, false);
        initViews(content);
        // Every instance uses the same constant tag; it is registered with the core before the
        // first request goes out.
        fragmentTag = "fragment_tag_more";
        CoreFactory.getCore(ILiveCore.class).registerLiveClient(fragmentTag);

        // After re-creation the nav items are read again from the saved state. Both branches load
        // page one with the loading status, and they pass content because getView() still returns
        // null until onCreateView returns.
        if (savedInstanceState != null) {
            navInfo = savedInstanceState.getParcelable(KEY_NAV_INFO);
            subNavItem = savedInstanceState.getParcelable(KEY_SUB_NAV_INFO);
            loadFirstPage(true, content);
        } else {
            loadFirstPage(true, content);
        }
        return content;
    }

    private void initViews(View content) {
        pullRefreshListView = (PullToRefreshListView) content.findViewById(R.id.living_more_page_list_view);
        // Drops the core's cached data for this tag and navInfo.biz, reports pendingScrollCount
        // with the entry statistic and resets it, then reloads page one without the loading
        // status, since the pull header already shows progress; navInfo must be non-null here.
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                CoreManager.getCore(ILiveCore.class).clearCache(fragmentTag, navInfo.biz);
                LivingStatisticUtils.reportEntryStatistic(navInfo.biz, true, pendingScrollCount);
                pendingScrollCount = 0;
                loadFirstPage(false, LivingMorePageFragment.this.getView());
            }
        });
        // The adapter is bound to navInfo and subNavItem as they stand now; on re-creation these
        // are the argument values, because the saved state is read only after initViews returns.
        pageAdapter = new LivingMorePageAdapter(getActivity());
        pageAdapter.bindNavInfo(navInfo, subNavItem);
        pullRefreshListView.setAdapter(pageAdapter);
        listView = pullRefreshListView.getRefreshableView();
        listView.setSelector(com.ixnofen.R.drawable.transparent);
        endlessScrollListener = new EndlessListScrollListener((StatusLayout) content.findViewById(R.id.living_more_page_container));
        endlessScrollListener.setLoadThreshold(3);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public boolean shouldLoadData() {
                // Loading is allowed only when checkNetToast passes and the last page has not yet
                // arrived.
                return checkNetToast() && !isLastPage;
            }

            @Override
            public void onLoadData() {
                // Checked again at load time. If it fails, no request or timeout is started, so
                // both spinners are ended right here.
                if (checkNetToast()) {
                    if (!isLastPage) {
                        loadMore(false, getView());
                    }
                } else {
                    endlessScrollListener.onLoadComplete();
                    pullRefreshListView.onRefreshComplete();
                }
            }
        });
        // This listener gets its events through endlessScrollListener and records first-visible
        // positions so that upward scrolls can be counted.
        endlessScrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                        LivingMorePageFragment.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        LivingMorePageFragment.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                        // Counts one scroll when the position seen during the touch lies above the
                        // one recorded outside it. For example, lastFirstVisibleItem 5 with
                        // firstVisibleItem 3 counts, and so do equal indices of 5 with
                        // lastFirstChildTop -40 and firstChildTop -10, because the first row now
                        // sits lower on the screen.
                        if (firstVisibleItem < lastFirstVisibleItem) {
                            pendingScrollCount ++;
                        } else if (firstVisibleItem == lastFirstVisibleItem) {
                            if (firstChildTop > lastFirstChildTop) {
                                pendingScrollCount ++;
                            }
                        }
                        break;
                    }
                    // Any other state, such as a fling, is stored as IDLE, so onScroll during a
                    // fling updates the lastFirst* fields.
                    default: {
                        LivingMorePageFragment.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    LivingMorePageFragment.this.firstVisibleItem = firstVisibleItem;
                    // getChildAt(0) is null when the list has no child views; the previous top
                    // value is then kept.
                    if (view.getChildAt(0) != null) {
                        firstChildTop = view.getChildAt(0).getTop();
                    }
                } else {
                    lastFirstVisibleItem = firstVisibleItem;
                    if (view.getChildAt(0) != null) {
                        lastFirstChildTop = view.getChildAt(0).getTop();
                    }
                }
            }
        });
        // This is the only scroll listener set on the list. It wraps endlessScrollListener, so
        // endless loading and scroll counting both receive events through it.
        pullRefreshListView.setOnScrollListener(new PauseOnScrollListener(true, true, endlessScrollListener));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_NAV_INFO, navInfo);
        outState.putParcelable(KEY_SUB_NAV_INFO, subNavItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerLiveClient in onCreateView and runs when the view goes away.
        CoreFactory.getCore(ILiveCore.class).unregisterLiveClient(null);
        if (getHandler() != null) {
            // removeCallbacks drops every pending post of the timeout, so the timeout cannot reach
            // views that are being destroyed.
            getHandler().removeCallbacks(loadTimeoutTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends a pull-to-refresh that is still spinning when the page pauses.
        if (pullRefreshListView.isRefreshing()) {
            pullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Raises pageNo before requesting, so the handler treats the result as an append; the endless
     * listener calls this with showStatus false.
     */
    private void loadMore(boolean showStatus, View current) {
        pageNo = pageNo + 1;
        if (showStatus) {
            showLoading(current, 0, 0);
        }
        // Each call posts another copy of the timeout; the removeCallbacks call in
        // onRequestMorePage clears all of them.
        getHandler().postDelayed(loadTimeoutTask, 10000);
        CoreFactory.getCore(ILiveCore.class).requestMorePage(navInfo, subNavItem, moduleId, pageNo, pageSize,
                fragmentTag);
    }

    private void loadFirstPage(boolean showStatus, View current) {
        // A pageNo of 1 makes the response replace the adapter contents instead of appending to
        // them.
        pageNo = 1;
        if (showStatus) {
            showLoading(current, 0, 0);
        }
        getHandler().postDelayed(loadTimeoutTask, 10000);
        CoreFactory.getCore(ILiveCore.class).requestMorePage(navInfo, subNavItem, moduleId, pageNo, pageSize,
                fragmentTag);
    }

    /**
     * Called by the core with the rows, a last-page flag where 1 means last, and the request key.
     * It filters the event, ends loading, then replaces rows, appends rows or shows an empty or
     * error state, depending on pageNo and whether lineDatas is null.
     */
    @CoreEvent(value = ILiveCoreClient.class)
    public void onRequestMorePage(List<LineData> lineDatas, int isLastPage, String key) {
        Logger2.info(this, "onRequestMorePage data.size()=" + (lineDatas == null ? 0 : lineDatas.size())+",isLast = "+isLastPage+",tag = "+key);
        if (navInfo == null) {
            return;
        }
        if (pageSize == -1) {
            return;
        }
        if (!fragmentTag.equals(key)) {
            return;
        }
        if (isLastPage == 1) {
            this.isLastPage = true;
        } else {
            this.isLastPage = false;
        }
        // The timeout is cancelled and both spinners are ended before the data is examined, so
        // every accepted response, even a null one, stops loading.
        getHandler().removeCallbacks(loadTimeoutTask);
        endlessScrollListener.onLoadComplete();
        pullRefreshListView.onRefreshComplete();
        hideStatus();

        if (lineDatas != null) {
            if (pageNo == 1) {

                // For page one, the adapter's page id is set and a near-tab tip may be shown as a
                // toast.
                pageAdapter.setFragmentTag(fragmentTag);
                showLocateTips();
                getHandler().removeCallbacks(loadTimeoutTask);
                // An empty page one sets pageNo to 0, so the next loadMore asks for page 1 again,
                // and clears any rows still shown.
                if (StringUtils2.isListEmpty(lineDatas)){
                    pageNo--;

                    pageAdapter.clearData();
                    showNoMobileLiveData();
                } else {
                    if (this.isLastPage) {

                        // On the last page a LineData built from 109 is appended to the list
                        // passed in; getView turns 109 into the footer layout. indexOf returns -1
                        // when 109 is missing from SUPPORTED_TYPES, which makes the third argument
                        // 0.
                        lineDatas.add(new LineData(0, 109, DataParser.SUPPORTED_TYPES.indexOf(109) + 1));
                    }
                    pageAdapter.setData(lineDatas, true);
                }
            } else {
                if (this.isLastPage) {
                    lineDatas.add(new LineData(0, 109, DataParser.SUPPORTED_TYPES.indexOf(109) + 1));
                }
                // Appends the rows. setData ignores an empty list, so an empty page that is not
                // the last adds nothing and leaves pageNo raised.
                pageAdapter.setData(lineDatas, false);
            }
        } else {
            // A null page one keeps any existing rows and only runs checkNetToast; with no rows it
            // shows no-data when the network is available and the network error otherwise.
            if (pageNo == 1) {
                getHandler().removeCallbacks(loadTimeoutTask);
                if (pageAdapter != null && pageAdapter.getCount() > 0) {
                    checkNetToast();
                } else if(isNetworkAvailable()){
                    showNoMobileLiveData();
                }else {
                    showNetworkErr();
                }
            } else {
                // A null later page lowers pageNo again, so the next loadMore retries the same
                // page number.
                pageNo--;
                checkNetToast();
            }
        }
    }


    /**
     * Runs only for near or discover navs, and shows the core's near-tab tip for this tag as a
     * toast when the tip is not empty.
     */
    void showLocateTips(){
        if(LivingCoreConstant.isNearOrDiscoverNav(navInfo, subNavItem)){
            NearTabInfo nearTabInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(fragmentTag);
            if(nearTabInfo != null && !StringUtils2.isStringEmpty(nearTabInfo.tip)){
                Toast.makeText(getContext(), nearTabInfo.tip, Toast.LENGTH_SHORT).show();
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

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
    }

    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
    }

    /**
     * Reloads page one without the loading status and moves the list to the top 10 ms later
     * through the handler; nothing happens before initViews has set pullRefreshListView.
     */
    @Override
    public void refreshToHead() {
        if (pullRefreshListView != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                }
            }, 10);
            loadFirstPage(false, getView());
        }
    }

    /**
     * Fired by a click on the locate-tips row through notifyClientsInMainThread. It puts a
     * ChooseLocateDialog into the activity's choose_locate container, replacing the fragment that
     * was there, or only logs an error when that view is missing; commitAllowingStateLoss lets the
     * transaction run even after the activity has saved its state.
     */
    @CoreEvent(value = ILiveCoreClient.class)
    public void showChooseLocateDialog(String locateKey){
        if(getActivity() == null){
            return;
        }
        if(!fragmentTag.equals(locateKey)){
            return;
        }
        View container = getActivity().findViewById(R.id.choose_locate);
        if(container == null || container.getId() <= 0){
            Logger2.error(this, "had not set showChooseLocateDialog layout id ");
        }else{
            ChooseLocateDialog chooseLocateDialog = ChooseLocateDialog.newInstance();
            chooseLocateDialog.setLocateKey(fragmentTag);
            getActivity().getSupportFragmentManager().beginTransaction().replace(container.getId(), chooseLocateDialog, "choose_locate").commitAllowingStateLoss();
        }

    }

    /**
     * For near or discover navs with a matching key, this puts the list into its pull-to-refresh
     * state.
     */
    @CoreEvent(value = ILiveCoreClient.class)
    public void onRefreshNearPage(String locateKey){
        if(LivingCoreConstant.isNearOrDiscoverNav(navInfo, subNavItem)){
            if(pullRefreshListView != null && fragmentTag.equals(locateKey)){
                pullRefreshListView.setRefreshing(true);
            }
        }
    }

    /**
     * Keeps its rows in items. getItemViewType reads LineData.viewType while getView chooses the
     * layout by moduleType, and ListView hands back recycled views by view type, so each view type
     * must always map to the same layout family for the tag casts to hold.
     */
    private class LivingMorePageAdapter extends LivingBaseAdapter {

        private int viewType;
        private GetHomeAdapterView homeAdapterView;
        private int doubleItemWidth;
        private int tripleItemWidth;
        /**
         * Every LineData.viewType must lie in 0 to 29, because the ListView adapter contract
         * requires view types below getViewTypeCount.
         */
        private int viewTypeCount = 30;
        private Context context;
        private List<LineData> items = new ArrayList<>();

        public LivingMorePageAdapter(Context context) {
            this.context = context;
            homeAdapterView = new GetHomeAdapterView(this.context);
            initSizes();
        }

        @Override
        public Object getItem(int position) {
            return getLineData(position);
        }


        /**
         * Item widths in pixels, using integer math: double is (width - 2dp) / 2 and triple is
         * (width - 4dp) / 3, each then scaled by 10/11. For example, at 1080 px with 2dp equal to
         * 6 px, double is 537 and then 488, and triple is 356 and then 323. The context must be an
         * Activity for the cast to work.
         */
        void initSizes() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            doubleItemWidth = (displayMetrics.widthPixels - DensityUtils.dipToPx(context, 2)) / 2;
            doubleItemWidth = doubleItemWidth * 10 / 11;
            tripleItemWidth = (displayMetrics.widthPixels - DensityUtils.dipToPx(context, 2)
                    - DensityUtils.dipToPx(context, 2)) / 3;
            tripleItemWidth = tripleItemWidth * 10 / 11;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public LineData getLineData(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id of 0.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            LineData lineData = getLineData(position);
            return lineData.viewType;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LineData lineData = getLineData(position);
            viewType = lineData.moduleType;
            View view = null;
            switch (viewType) {
                case 1005:
                case 1007:
                case 1008:
                case 1118:
                case 2005:

                    // The holder is created once for each newly inflated view and stored as its
                    // tag; a recycled view is only bound again.
                    DoubleItemInfo doubleItemInfo = (DoubleItemInfo) lineData.data;
                    if (convertView == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_living_double_live_style, parent, false);
                        GetHomeAdapterView.DoubleLiveVHolder doubleLiveVHolder = homeAdapterView.createDoubleLiveHolder(view, doubleItemWidth, doubleItemInfo);
                        view.setTag(doubleLiveVHolder);
                    } else {
                        view = convertView;
                    }
                    GetHomeAdapterView.DoubleLiveVHolder doubleLiveVHolder = (GetHomeAdapterView.DoubleLiveVHolder) view.getTag();
                    homeAdapterView.bindDoubleLiveView(doubleLiveVHolder, doubleItemInfo);
                    break;
                case 1110:
                case 2007:
                    TripleItemInfo tripleItemInfo = (TripleItemInfo) lineData.data;
                    if (convertView == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_living_triple_live_style, parent, false);
                        GetHomeAdapterView.TripleLiveVHolder tripleLiveVHolder = homeAdapterView.createTripleLiveHolder(view, tripleItemWidth);
                        view.setTag(tripleLiveVHolder);
                    } else {
                        view = convertView;
                    }

                    GetHomeAdapterView.TripleLiveVHolder tripleLiveVHolder = (GetHomeAdapterView.TripleLiveVHolder) view.getTag();
                    homeAdapterView.bindTripleLiveView(tripleLiveVHolder, tripleItemInfo);
                    break;
                // The footer is inflated fresh on every call and never reuses convertView.
                case 109://footer
                    view = LayoutInflater.from(context).inflate(com.ixnofen.R.layout.item_mobile_broadcast_footer, parent, false);
                    break;
                case 105:
                    // The near-tab info is read again on each bind and the click listener is
                    // replaced. A click shows the tips and broadcasts showChooseLocateDialog with
                    // fragmentTag on the main thread, which this fragment's handler then picks up.
                    final NearTabInfo tabInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(fragmentTag);
                    final TextView tipsText;
                    if(convertView == null){
                        view = LayoutInflater.from(context).inflate(R.layout.item_living_near_locate_tips, parent, false);
                        tipsText = (TextView) view.findViewById(R.id.txt_locate_tips);
                        view.setTag(tipsText);
                    }else{
                        view = convertView;
                        tipsText = (TextView)convertView.getTag();
                    }
                    if(tabInfo != null && tipsText != null){
                        tipsText.setText(tabInfo.tipsNearbyAfterLocated);
                        tipsText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LivingClientConstant.showLocateTips(context, tabInfo);
                                CoreFactory.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "showChooseLocateDialog", fragmentTag);
                            }
                        });

                    }
                    break;

                // Module types not listed above get a blank View, so the list never receives a
                // null view.
                default:
                    //add empty View
                    view = new View(context);
                    break;
            }

            return view;
        }


        /**
         * Ignores an empty list, so an empty refresh never clears the rows already shown.
         * isRefresh clears the rows before the new ones are added. The log line reads data.size()
         * before this check.
         */
        public void setData(List<LineData> data, boolean isRefresh) {
            Logger2.info(this,"[setData] + data.size() ="+data.size()+",clear = "+isRefresh);
            if (StringUtils2.isListEmpty(data)) {
                return;
            }

            if (isRefresh) {
                items.clear();
            }

            items.addAll(data);

            notifyDataSetChanged();
        }

        /**
         * Passes the tag on to the view helper as its page id.
         */
        public void setFragmentTag(String fragmentTag) {
            homeAdapterView.setPageId(fragmentTag);
        }

        public void clearData() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Passes the nav items to the view helper together with this page's name.
         */
        public void bindNavInfo(LiveNavInfo navInfo, SubLiveNavItem subNavItem) {
            homeAdapterView.setNavInfo(navInfo, subNavItem, "LivingMorePageFragment");
        }
    }

}
