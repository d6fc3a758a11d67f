/*
 * Shows a pull-to-refresh grid of user info cards fetched page by page from the hot-recommend HTTP
 * endpoint. onCreateView wires the views, pull-to-refresh and the endless-scroll listener, then
 * resetAndReload starts the first request; pulling down and tapping a state view also go through
 * resetAndReload. Each requestHotList call sends the current offset, merges the returned cards
 * into the ordered set cardSet to drop repeats, numbers only the newly added cards and hands them
 * to the adapter. offset, hasMore, cardSet and cardPosition are shared by the request path, the
 * scroll listener and the reset. resetAndReload must clear them before a fresh first page so that
 * the success path replaces the list instead of appending.
 */
package com.yy.peiwan.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.recyle.RecycleViewMoreScrollListener;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.adapter.ServiceRecyleAdapter;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.EndLessOnScrollListener;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.home.api.NewHomePageApi;
import com.yy.peiwan.home.module.HotRecommendResult;
import com.yy.peiwan.home.module.SubImgData;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.home.view.ViewItemDispatcher;
import com.yy.peiwan.home.view.listitem.VideoViewHandler;
import com.yy.peiwan.util.location.LocationUtils;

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
 * Several IParent methods near the end are empty or return fixed values, and setRefreshing is the
 * one that drives the pull-to-refresh view.
 */
public class CategoryHotFragment extends BaseMainFragment implements IParent {
    public static final String TAG = "CategoryHotFragment";
    private PeiClassicFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private ServiceRecyleAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Offset sent with the next request. While it is 0 a successful page replaces the adapter list
     * rather than appending to it.
     */
    private int offset;
    private static final int PAGE_SIZE = 20;
    private LinearLayout containerRoot;
    /**
     * Copied from each non-empty response. The scroll listener only loads more while it is 0, and
     * a value of 1 puts the footer into the no-more state.
     */
    private int hasMore = 0;
    /**
     * LinkedHashSet keeps insertion order and ignores cards equal to ones already held, so the
     * cards a page adds are exactly the tail past the previous size.
     */
    private Set<MainBaseData> cardSet = new LinkedHashSet<>();
    /**
     * Next 1-based number given to a newly added card; it keeps counting across pages until
     * resetAndReload sets it back to 1.
     */
    private int cardPosition = 1;
    RecycleViewMoreScrollListener scrollListener;

    ViewGroup rootView;
    NewHomeConfig.UserInfoCardData userInfoCardData = null;


    public static CategoryHotFragment newInstance() {
        return new CategoryHotFragment();
    }

    /**
     * Id and name go into the fragment arguments under these two keys; getCategoryId in this class
     * still returns 0.
     */
    public static CategoryHotFragment newInstanceWithCategory(long categoryId, String categoryName){
        CategoryHotFragment fragment = new CategoryHotFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_category_id",categoryId);
        bundle.putString("extra_category_name",categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_hot_recommend, container, false);
        containerRoot = (LinearLayout) rootView.findViewById(R.id.container_root);
        initViews(rootView);
        setupPullToRefresh();
        // Order matters: initViews assigns ptrFrameLayout and adapter, which setupPullToRefresh
        // and the first request both use.
        requestLocationAndRefresh();
        return rootView;
    }

    public void initViews(View contentView) {
        ptrFrameLayout = contentView.findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setBackgroundColor(getResources().getColor(com.yy.core.R.color.transparent));
        ptrFrameLayout.disableWhenHorizontalMove(true);
        recyclerView = contentView.findViewById(R.id.service_listview);

        adapter = new ServiceRecyleAdapter(getActivity(), this);
        // The grid has 30 spans, and each item's width in spans comes from adapter.getDividerType;
        // an item returning 15 takes half a row, one returning 30 the full row.
        layoutManager = new GridLayoutManager(this.getContext(), 30, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getDividerType(position);
            }
        });
        // The decoration reads the adapter and layoutManager fields, so both must be set before
        // any layout pass.
        recyclerView.addItemDecoration(new HomeGridSpacingItemDecoration());
        recyclerView.setItemViewCacheSize(15);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager, 3) {
            @Override
            public void onLoadMore() {
                // Entering STATE_LOADING before the request makes hasMoreData return false, so
                // further scroll events fire no second request while this one is pending.
                adapter.setLoadState(BaseRecycleAdapter.STATE_LOADING);
                adapter.setFooterVisibility(View.VISIBLE);
                requestHotList();
            }
            @Override
            public boolean hasMoreData() {
                // More is loaded only when no load is in flight, the footer is not in the no-more
                // state, and the last response reported hasMore 0.
                return adapter.getLoadState() != BaseRecycleAdapter.STATE_LOADING
                        && adapter.getLoadState() != BaseRecycleAdapter.STATE_NO_MORE
                        && hasMore == 0;
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStateViewClick(View view, int state) {
        // State 1 is ignored; any other state starts a full reload from offset 0.
        if (state != 1) {
            resetAndReload();
        }
    }

    /**
     * Clearing the set is needed because otherwise the first page's cards would all count as
     * duplicates and nothing would be shown; offset 0 makes the success path call setList.
     */
    public void resetAndReload() {
        offset = 0;
        offset = 0;
        //清除set
        cardSet.clear();
        //清除序号
        cardPosition = 1;

        requestHotList();
    }

    /**
     * 获取定位信息 -> 刷新列表
     */
    public void requestLocationAndRefresh() {
        LocationUtils.getInstance().notifyCachedLocation();
        resetAndReload();
    }

    public void setupPullToRefresh() {
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the content cannot scroll further up, so pulling in
                // the middle of the list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetAndReload();
            }
        });
    }

    /**
     * 完成停止下拉刷新动画
     */
    public void refreshComplete() {
        // Guards calls made before initViews has assigned the layout.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Builds the query from the platform code, app version name, offset, page size 20 and user id,
     * then fetches one page and updates the adapter, footer and state views from the result.
     */
    public void requestHotList() {
        CommonParam commonParam = new CommonParam();
        commonParam.putInt("pf", 2);
        commonParam.putString("version", VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).getVersionName());
        commonParam.putInt("offset", this.offset);
        commonParam.putInt("limit", PAGE_SIZE);

        commonParam.putLong("uid", AuthCore.getInstance().getUid());
        //如果是第一次加载loading
        if (!NetworkUtils.isNetworkAvailable(this.getContext())) {
            if (adapter != null) {
                if (adapter.getItemCount() == 0) {
                    showNoNetworkView();
                    refreshComplete();
                    return;
                }
            }
        } else {
            if (adapter != null) {
                if (adapter.getItemCount() == 0) {
                    // The full loading view covers only an empty list; later pages rely on the
                    // footer instead.
                    showLoadingViewIn(containerRoot);
                }
            }
        }

        // The HTTP call runs on the io scheduler and the callback on the main thread, where the
        // adapter and views are updated.
        HttpApiFactory.getInstance().createApi
                (NewHomePageApi.class).fetchHotRecommend(UrlConstants.HOT_RECOMMEND_URL + commonParam.toQueryString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<HotRecommendResult>() {
                    @Override
                    public void onSuccess(final HotRecommendResult typePageResult) {
                        MLog.info(TAG, "typePageResult = " + typePageResult.toString());
                        // A missing or empty page ends loading with the footer hidden and offset
                        // left as it was. The empty view appears on the first page or when the
                        // adapter has no items, otherwise the state view is hidden over the
                        // existing list.
                        if (typePageResult == null || typePageResult.data == null ||
                                typePageResult.data.data == null || typePageResult.data.data.size() == 0) {
                            refreshComplete();
                            adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                            adapter.setFooterVisibility(View.GONE);
                            if (typePageResult.data == null) {
                                showEmptyViewIn(containerRoot);
                            } else if (offset == 0 && (typePageResult.data.data == null || typePageResult.data.data.size() == 0)) {
                                showEmptyViewIn(containerRoot);
                            } else {
                                if (adapter.getItemCount() <= 0) {
                                    showEmptyViewIn(containerRoot);
                                } else {
                                    hideStateViewIn(containerRoot);
                                }
                            }
                            return;
                        }

                        hasMore = typePageResult.data.hasMore;
                        MLog.info(TAG, "return size = " + typePageResult.data.data.size() + " mHasMore=" + hasMore);

                        // Size before merging; everything at or past this index after the merge is
                        // new. Example: 20 cards held, a page of 20 with 2 repeats gives size 38,
                        // so subList(20, 38) holds the 18 new cards.
                        final int preLoadSize = cardSet.size();
                        //更新set
                        for (NewHomeConfig.UserInfoCardData cardData : typePageResult.data.data) {
                            cardData.uiType = 104;
                            cardSet.add(cardData);
                        }
                        // When every card in the page was already present, the list stays as it
                        // was; the load and refresh are ended and offset moves past the page.
                        if (preLoadSize < cardSet.size()) {
                            //获得新加的数据
                            List<MainBaseData> newDataList = new ArrayList<>(cardSet).subList
                                    (preLoadSize, cardSet.size());

                            // Numbering continues from cardPosition, so after 20 cards the first
                            // new one gets 21.
                            statCardPositionForDataList(newDataList);
                            if (hasMore == 1) {
                                adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
                                adapter.setFooterVisibility(View.VISIBLE);
                            } else {
                                adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                                if (FP.isEmpty(newDataList)) {
                                    adapter.setFooterVisibility(View.GONE);
                                } else {
                                    adapter.setFooterVisibilityQuiet(View.GONE);
                                }
                            }

                            // offset is still 0 only for the first page after a reset, so that
                            // page replaces the list and later pages are appended.
                            if (offset == 0) {
                                adapter.setList(newDataList);
                            } else {
                                adapter.loadMore(newDataList);
                            }
                            refreshComplete();
                            if (adapter.getItemCount() <= 0) {
                                showEmptyViewIn(containerRoot);
                            } else {
                                hideStateViewIn(containerRoot);
                            }
                            // The next request starts at the adapter's item count. With 20
                            // items the next offset is 20.
                            offset = adapter.getItemCount();
                        } else {
                            refreshComplete();
                            if (hasMore == 1) {
                                adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
                                adapter.setFooterVisibility(View.VISIBLE);
                            } else {
                                adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                                adapter.setFooterVisibility(View.GONE);
                            }
                            if (adapter.getItemCount() <= 0) {
                                showEmptyViewIn(containerRoot);
                            } else {
                                hideStateViewIn(containerRoot);
                            }
                            // With no new cards the offset still moves past the page, e.g. 40 plus
                            // a page of 20 gives 60, so the next scroll asks for the following
                            // page instead of the same one.
                            offset += typePageResult.data.data.size();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // offset, hasMore and cardSet stay unchanged, so the next load asks for
                        // the same page again.
                        MLog.error(TAG, "CategoryHotFragment error = " + error);
                        adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                        adapter.setFooterVisibility(View.GONE);
                        if (adapter.getItemCount() <= 0) {
                            showEmptyViewIn(containerRoot);
                        } else {
                            hideStateViewIn(containerRoot);
                        }
                        ptrFrameLayout.refreshComplete();
                    }
                });
    }


    // 根据数据列表给服务卡片标号
    void statCardPositionForDataList(List<MainBaseData> dataList) {
        for (MainBaseData data : dataList) {
            if (data instanceof NewHomeConfig.UserInfoCardData) {
                NewHomeConfig.UserInfoCardData userInfoCardData = (NewHomeConfig.UserInfoCardData) data;
                //给服务卡片增加标号, 1开始递增
                userInfoCardData.user_info_card_pos = cardPosition++;
            }
        }
    }


    @Override
    public void setRefreshing(boolean refresh) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setRefreshing(refresh);
        }
    }

    @Override
    public PeiClassicFrameLayout getContainer() {
        return null;
    }

    @Override
    public void setStateChangeListener(VideoViewHandler.onStateChangeLisnter stateChangeListener) {

    }

    @Override
    public long getCategoryId() {
        return 0;
    }

    @Override
    public void setSubImgList(List<SubImgData> subImgList, int start, int offset) {

    }

    @Override
    public void setItemVisible(int i, boolean b) {

    }

    @Override
    public void setCategoryId(long categoryId) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ViewItemDispatcher.getInstance() != null) {
            ViewItemDispatcher.instance = null;
        }
    }

    @Override
    public int getPosition() {
        return 3;
    }

    /**
     * Asks the adapter for each item's padding, given its position and its column index within the
     * 30-span row.
     */
    public class HomeGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // getChildAdapterPosition yields -1 for a view not bound to an adapter item, and such
            // views keep zero offsets.
            if (position < adapter.getItemCount() && position >= 0) {
                int index = layoutManager.getSpanSizeLookup().getSpanIndex(position, 30);
                outRect.set(adapter.getPaddingRect(position, index));
            }
        }
    }
}
