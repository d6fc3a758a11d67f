/*
 * Shows the home tab as a pull-to-refresh grid of home items under a search bar whose style
 * follows the scroll distance. onCreateView inflates the layout, wires the views and the pull
 * handler, then requests data. Pull-to-refresh and the state-view retry both go through
 * loadHomeData, which fetches the page on an IO thread and handles the reply on the main thread.
 * Each reply's components are flattened into one list, with title rows and a closing padding row,
 * and that list replaces the adapter contents. The adapter decides each item's span width and
 * padding, so the grid layout manager and the item decoration both read from it, and video
 * start/stop is forwarded to a listener set through setStateChangeListener.
 */
package com.yy.peiwan.home;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.recyle.RecycleViewMoreScrollListener;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.HomeConfig;
import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.core.home.NewHomeRes;
import com.yy.core.network.IConnectivityClient;
import com.yy.core.network.IConnectivityCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.adapter.ServiceRecyleAdapter;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.EndLessOnScrollListener;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.baseui.widget.view.VideoBannerView;
import com.yy.peiwan.home.api.NewHomePageApi;
import com.yy.peiwan.home.module.PaddingInfoData;
import com.yy.peiwan.home.module.SubImgData;
import com.yy.peiwan.home.view.IMainFragment1;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.home.view.ViewItemDispatcher;
import com.yy.peiwan.home.view.listitem.VideoViewHandler;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Passed to ServiceRecyleAdapter as its IParent, so the adapter can reach the pull container, set
 * the video state listener and trigger retries through this fragment.
 */
public class HomeTabFragment extends BaseMainFragment implements IParent {

    public static final String CATEGORY_TAG = "HomeTabFragment";
    private ViewGroup rootView;
    private PeiClassicFrameLayout ptrFrameLayout;
    private RecyclerView serviceListView;
    private ServiceRecyleAdapter serviceAdapter;
    private GridLayoutManager gridLayoutManager;
    private IMainFragment1 mainFragment;
    private int currentPosition;

    /**
     * Running sum of every dy reported by onScrolled; updateSearchBarStyle compares it against
     * 30dp to pick the search bar look.
     */
    private int scrollOffset;//滚动距离
    private RelativeLayout searchLayout;
    private View searchBg;
    private ImageView searchIcon;
    private TextView searchText;

    /**
     * Video state listener supplied by setStateChangeListener; started, stopped or told of Wi-Fi
     * from the lifecycle and connectivity callbacks below.
     */
    RecycleViewMoreScrollListener moreScrollListener ;
    VideoViewHandler.onStateChangeLisnter stateChangeListener ;

    /**
     * Set only by setHidden; onResume restarts playback only while this is false.
     */
    private boolean hidden;

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    /**
     * Stores the category id in the arguments bundle under "extra_category_id".
     */
    public static HomeTabFragment newInstance(long categoryId) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_category_id", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final int spanCount = 24;
    private int retryCount = 0;
    private int pageIndex = 0;
    private MainBaseData currentData;
    private long refreshIntervalMs = 5 * 60 * 1000;//ms
    private NewHomeConfig.HomeTopicData topicData;
    private long lastRequestTime = -1;
    /**
     * LinkedHashSet keeps insertion order and drops items equal to ones already added; it is
     * cleared and refilled on every successful load.
     */
    private Set<MainBaseData> parsedDataSet = new LinkedHashSet<>();
    private int loadState = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_home_tab_layout1, container, false);
        initViews(rootView);
        initPtrHandler();
        // Requesting here means every view recreation fetches the page again, not only the first
        // one.
        refreshData();
        return rootView;
    }

    /**
     * Nothing to scroll before the views exist or while the list is empty, so those cases return
     * early.
     */
    public void scrollToTop() {
        if(serviceListView == null || serviceAdapter == null || serviceAdapter.getItemCount()<= 0){
            return;
        }
        serviceListView.scrollToPosition(0);
    }
    private void initSearchBar(View rootView){
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_rly);
        // A tap on the bar opens channel search and reports a statistic event.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toChannelSearch(getActivity());
                HiidoStatisticCore.getInstance().reportStringValue("0113", "0001");
            }
        });
        searchBg = rootView.findViewById(R.id.search_bg);

        searchIcon = (ImageView) rootView.findViewById(R.id.search_iv);
        searchText = (TextView) rootView.findViewById(R.id.search_tv);
    }

    public void initViews(View rootView) {
        initSearchBar(rootView);
        ptrFrameLayout = (PeiClassicFrameLayout) rootView.findViewById(R.id.ptr_frame_layout);
        // Horizontal drags inside the content do not start a pull, so sideways swipes in list
        // items are not taken over by the refresh gesture.
        ptrFrameLayout.disableWhenHorizontalMove(true);

        serviceListView = (RecyclerView) rootView.findViewById(R.id.service_listview);
        serviceAdapter = new ServiceRecyleAdapter(getActivity(), this);
        // The grid has 30 columns and each item's width in columns comes from getDividerType; a
        // span size of 15 puts two items per row, 10 puts three, 30 fills the row.
        gridLayoutManager = new GridLayoutManager(getContext(), 30, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return serviceAdapter.getDividerType(position);
            }
        });
         /*divider*/
        serviceListView.addItemDecoration(new HomeGridSpacingItemDecoration());
        // Keeps up to 15 off-screen item views bound, so scrolling back over them needs no
        // rebinding.
        serviceListView.setItemViewCacheSize(15);

        serviceListView.setLayoutManager(gridLayoutManager);
        serviceListView.setAdapter(serviceAdapter);
        // This subclass reports no more data and does nothing on load more; it is used for
        // onScrolled, which feeds the search bar style.
        serviceListView.addOnScrollListener(new EndLessOnScrollListener(gridLayoutManager, 3) {

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public boolean hasMoreData() {
                return false;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when the content moves up, so the sum grows as the user scrolls
                // down the list.
                scrollOffset = scrollOffset + dy;
                updateSearchBarStyle(scrollOffset);
            }

        });
    }

    /**
     * Acts only when the first attached child is a VideoBannerView; visible=true hides the
     * banner's yellow background view and false shows it, and the same flag is passed to
     * setLoading.
     */
    private void setBannerYellowBgVisible(boolean visible) {
        if(serviceListView == null || serviceListView.getChildCount() <=0 || serviceListView.getChildAt(0) == null){
            return;
        }
        View headerView = serviceListView.getChildAt(0);
        if (headerView instanceof VideoBannerView) {
            if (visible) {
                ((VideoBannerView) headerView).setYellowBgViewVisiable(View.GONE);
            } else {
                ((VideoBannerView) headerView).setYellowBgViewVisiable(View.VISIBLE);
            }
            if (mainFragment != null)
                mainFragment.setLoading(visible);
        }
    }

    @Override
    public void onStateViewClick(View view, int tag) {
        // Any state-view tag other than 1 retries the request.
        if (tag != 1) {
            refreshData();
        }
    }


    public void refreshData() {
        loadHomeData();
    }

    public void initPtrHandler() {
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll up any further, so pulling
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mainFragment != null) {
                    mainFragment.setRefreshEnabled(false);
                }
                // A pull restarts from the first page before reloading.
                pageIndex = 0;
                loadHomeData();
            }
        });
    }

    /**
     * Ends the pull header animation; every exit of loadHomeData and its callbacks calls it, so
     * the header never stays stuck in the refreshing state.
     */
    public void stopRefresh() {
        if (ptrFrameLayout != null)
            ptrFrameLayout.refreshComplete();
    }

    public void loadHomeData() {
        MLog.debug(CATEGORY_TAG," reqData home");

        // Offline with an empty list shows the no-network view and skips the request; offline with
        // items already shown still sends it, so its error path can keep the current list on
        // screen.
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            if(serviceAdapter != null && serviceAdapter.getItemCount()<=0) {
                showNoNetworkViewIn(rootView);
                stopRefresh();
                return;
            }
        }else {
            // The loading view appears only when there is nothing to show yet; a refresh over
            // existing items keeps them visible.
            if(serviceAdapter != null && serviceAdapter.getItemCount()<=0) {
                showLoadingViewIn(rootView);
            }
        }

        CommonParam commonParam = new CommonParam();
        // The uid is the only query parameter and is appended to HOME_PAGE_URL through
        // toParamString.
        commonParam.put("uid", AuthCore.getInstance().getUid());
        NewHomePageApi newHomePageApi = HttpApiFactory.getInstance().create(NewHomePageApi.class);
        // Work runs on the IO scheduler and results are observed on the main thread, so the
        // callbacks below can touch views directly.
        newHomePageApi.fetchNewHome(UrlConstants.HOME_PAGE_URL + commonParam.toParamString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<NewHomeRes>() {
                    @Override
                    public void onSuccess(NewHomeRes newHomeRes) {
                        MLog.debug(CATEGORY_TAG,"==onResponse===="+newHomeRes.toString());
                        if(newHomeRes == null){
                            stopRefresh();
                            showEmptyView();
                            return;
                        }
                        HomeConfig data = newHomeRes.data;
                        // A reply with no config or no components marks the adapter failed and
                        // hides its footer; existing items stay, and the empty view shows only
                        // when nothing is listed.
                        if(data == null || FP.empty(data.component)){
                            serviceAdapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                            serviceAdapter.setFooterVisibility(View.GONE);
                            stopRefresh();
                            if(serviceAdapter.getItemCount() <= 0) {
                                showEmptyView();
                            }else {
                                hideStateView();
                            }
                            return;
                        }


                        List<MainBaseData> list = new ArrayList<>();

                        // Per-load state is reset before rebuilding, so the set reflects only this
                        // reply.
                        parsedDataSet.clear();
                        currentData = null;
                        loadState = 1;
                        // For each component, its parsed items are filled from getParsedData, an
                        // optional title row goes first, then its items are added to both the set
                        // and the flat list.
                        for(int i = 0; i < data.component.size();) {
                            data.component.get(i).parsedData.addAll(data.getParsedData(data.component.get(i)));

                            // Component types 103, 104, 107 and 108 get a TitleData row (first
                            // argument 1, 2, 3 and 4 respectively, type 1203) ahead of their
                            // items; other types are listed without a title.
                            if(data.component.get(i).componentType == 103){
                                list.add(new NewHomeConfig.TitleData(1,1203,data.component.get(i).categoryId,data.component.get(i).title));
                            }
                            if(data.component.get(i).componentType == 107){
                                list.add(new NewHomeConfig.TitleData(3,1203,data.component.get(i).categoryId,data.component.get(i).title));
                            }
                            if(data.component.get(i).componentType == 108){
                                list.add(new NewHomeConfig.TitleData(4,1203,data.component.get(i).categoryId,data.component.get(i).title));
                            }
                            if(data.component.get(i).componentType == 104){
                                list.add(new NewHomeConfig.TitleData(2,1203,data.component.get(i).categoryId ,data.component.get(i).title));
                            }

                            parsedDataSet.addAll(data.component.get(i).parsedData);
                            list.addAll(data.component.get(i).parsedData);
                            // After the last component an 11dp white padding row of type 1202 is
                            // appended; it is added only while attached to an activity, because
                            // the dp conversion needs one.
                            if(i == (data.component.size() -1)){
                                if(getActivity() != null) {
                                    list.add(new PaddingInfoData(PaddingInfoData.TYPE_PADDING_WHITE, 1202, DensityUtil.dip2px(getActivity(), 11f)));
                                }
                            }

                            // The index advances before logging, so the log reads i-1; with three
                            // components, after index 2 is handled i becomes 3 and the log
                            // describes component 2.
                            i++;
                            MLog.debug(CATEGORY_TAG,"home-kdata type="+data.component.get(i-1).componentType+",size="+data.component.get(i-1).parsedData.size()+",data="+data.component.get(i-1).parsedData.toString());
                        }

                        if (list != null) {
                            // Replaces the whole adapter list; a refresh rebuilds rather than
                            // appends.
                            serviceAdapter.setList(list);
                        }

                        stopRefresh();

                        // The state view is hidden only when the rebuilt list has items.
                        if (serviceAdapter.getItemCount() > 0) {
                            hideStateView();
                        } else {
                            showEmptyView();
                        }
                    }



                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request marks the adapter failed and hides its footer, but the
                        // items from an earlier load stay on screen.
                        serviceAdapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                        serviceAdapter.setFooterVisibility(View.GONE);
                        MLog.error(CATEGORY_TAG,"error-home-kdata error = "+e);

                        if (serviceAdapter.getItemCount() > 0) {
                            hideStateView();
                        } else {
                            showEmptyView();
                        }
                        stopRefresh();
                    }


                });
    }


    @Override
    public void setSubImgList(List<SubImgData> subImgDataList, int position, int subPosition) {

    }

    @Override
    public void setItemVisible(int position, boolean hidden) {

    }

    @Override
    public void setCategoryId(long categoryId) {

    }

    @Override
    public long getCategoryId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(ViewItemDispatcher.getInstance() != null){
            // Clears the dispatcher's static instance when the fragment is destroyed, so it is not
            // held past this fragment's life.
            ViewItemDispatcher.instance = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getPosition() {
        // Always reports position 1.
        return 1;
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onResume() {
        super.onResume();

        MLog.info(CATEGORY_TAG,"onResume mIsHidden  --> " + hidden);

        // Playback restarts on resume only when the tab is not hidden.
        if (stateChangeListener != null && !hidden) {
            stateChangeListener.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops on every pause, whether or not the tab is hidden, and topic data is
        // dropped.
        if (stateChangeListener != null) {
            stateChangeListener.onStop();
        }
        topicData = null;
    }
    /**
     * Showing the tab (false) restarts playback at once; hiding it only records the flag and does
     * not stop playback here.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (stateChangeListener != null && !this.hidden) {
            stateChangeListener.onStart();
        }
    }

    @Override
    public void setStateChangeListener(VideoViewHandler.onStateChangeLisnter stateChangeLisnter) {
        this.stateChangeListener = stateChangeLisnter;
    }

    @Override
    public PeiClassicFrameLayout getContainer() {
        return ptrFrameLayout;
    }
    @Override
    @CoreEvent(IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {
        MLog.info("ChannelActivity","->onConnectivityChange"+newState);
        if(newState == IConnectivityCore.ConnectivityState.ConnectedViaWifi){
            if(stateChangeListener != null){
                stateChangeListener.onStateChanged(1);
            }
        }
    }

    /*滑动悬浮栏颜色*/
    private void updateSearchBarStyle(int scrollOffset){
        // Past 30dp of scroll the bar turns solid yellow with a rounded white field and grey hint
        // text; at or below it, the bar drawable and white text return, e.g. on a density-3 screen
        // the switch is at 90px.
        if(scrollOffset > DensityUtil.dip2px(getActivity(), 30)){
            searchLayout.setBackgroundColor(Color.parseColor("#ffdd00"));
            searchIcon.setImageResource(R.drawable.icon_search_up);
            searchBg.setBackgroundResource(R.drawable.corner_white_bg);
            searchText.setTextColor(Color.parseColor("#bbbbbb"));
        }else {
            searchLayout.setBackgroundResource(R.drawable.icon_search_bar_bg);
            searchIcon.setImageResource(R.drawable.icon_search_normal);
            searchBg.setBackgroundResource(R.drawable.corner_36_white_bg);
            searchText.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Gives each item the padding returned by getPaddingRect, using the item's column index in the
     * 30-column grid.
     */
    public class HomeGridSpacingItemDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition returns -1 for views being removed, and such views get no
            // offset.
            if(position < serviceAdapter.getItemCount() && position >= 0){
                outRect.set(serviceAdapter.getPaddingRect(position,gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, 30)));
            }
        }
    }
}
