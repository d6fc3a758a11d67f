/*
 * Shows one category's discounted offers as a paged list with pull-to-refresh. onCreateView reads
 * the category id from the arguments, builds the RecyclerView with a CategoryNewAdapter, wires
 * pull-to-refresh and end-of-list loading, then starts the first load. refresh resets paging and
 * the collected set, and loadData sends a page request to DiscountAreaManager with this fragment
 * as the listener. The onSuccess and onFailure callbacks then update the adapter, the footer
 * state, the state views and the page counter. Location fields filled by onGetLocation go with
 * every request, and only onSuccess advances the page counter.
 */
package com.yy.peiwan.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.core.home.NewHomeConfig.UserInfoCardData;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.LocationInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.EndLessOnScrollListener;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.home.manager.DiscountAreaManager;
import com.yy.peiwan.home.module.CategoryPageResult;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.location.LocationUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CategoryDiscountBFragment extends BaseMainFragment implements DiscountAreaManager.DiscountDataListener {

    private static final String TAG = CategoryDiscountBFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    public CoordinatorLayout coordinatorLayout;
    private PeiClassicFrameLayout ptrFrameLayout;
    private LinearLayoutManager layoutManager;
    private CategoryNewAdapter adapter;
    /**
     * Copied from each non-empty response. A value of 1 lets hasMoreData trigger another load; 0
     * marks the end of the list.
     */
    private int endFlag = 0;

    /**
     * Sent with each request. These stay at 0 and empty until onGetLocation receives a status 0
     * event.
     */
    double longitude = 0;
    double latitude = 0;
    String country = "";
    String province = "";
    String city = "";
    String district = "";

    public final int PAGE_SIZE = 20;
    /**
     * Page numbers start at 1, and each request asks for PAGE_SIZE entries of the current page.
     */
    private int page = 1;

    /**
     * Holds every entry received since the last refresh, in arrival order. The set drops entries
     * equal to ones it already holds, so only new entries reach the adapter.
     */
    private Set<MainBaseData> items = new LinkedHashSet<>();
    private ViewGroup rootView;
    /**
     * Next position stamped on a card. It counts from 1 across all pages and is reset by refresh.
     */
    private int cardPosition = 1;
    private boolean viewCreated;
    long categoryId;
    String categoryName;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_category_discount_b, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only the id is read from the arguments, and it is -1 if absent.
            categoryId = bundle.getLong("extra_category_id", -1);
        }
        initRecyclerView();
        initRefresh();
        initData();
        viewCreated = true;
        return rootView;

    }

    private void initRecyclerView() {
        ptrFrameLayout = rootView.findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setBackgroundColor(getResources().getColor(com.yy.core.R.color.transparent));
        ptrFrameLayout.disableWhenHorizontalMove(true);
        recyclerView = rootView.findViewById(R.id.service_listview);
        adapter = new CategoryNewAdapter(getActivity());
        adapter.setIconMode(1);
        // Chat taps expect the card data in the view's plain tag; views without a tag are ignored.
        adapter.setChatClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    UserInfoCardData userInfoCardData = (UserInfoCardData) v.getTag();
                    NavigationUtils.toSkill(getActivity(), userInfoCardData.uid, userInfoCardData.categoryId);
                }
            }
        });
        adapter.setItemClickListener(skillClickListener);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new CategoryRecycleViewDivider(getContext(), 0, DensityUtil.dpToPx(getContext(), 0), getContext().getResources().getColor(com.yy.core.R.color.transparent), false));
        recyclerView.setItemViewCacheSize(15);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Near the end of the list, the footer switches to loading and the next page is requested.
        // hasMoreData blocks this while a load is in progress, after the end has been reached, or
        // when endFlag isn't 1.
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager, 3) {
            @Override
            public void onLoadMore() {
                adapter.setLoadState(BaseRecycleAdapter.STATE_LOADING);
                adapter.setFooterVisibility(View.VISIBLE);

                loadData();
            }

            @Override
            public boolean hasMoreData() {
                if (adapter.getLoadState() == BaseRecycleAdapter.STATE_LOADING || adapter.getLoadState() == BaseRecycleAdapter.STATE_NO_MORE) {
                    return false;
                }

                return endFlag == 1;
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void initRefresh() {
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
               refresh();
               CouponManager.getInstance().refreshCoupons();
            }
        });
    }

    private void initData() {
        // Asks for the cached location to be delivered before the first load; onGetLocation stores
        // it only when the status is 0.
        LocationUtils.getInstance().notifyCachedLocation();
        refresh();
    }


    /**
     * Resetting page, the set and cardPosition together makes the next response replace the list
     * rather than add to it, because onSuccess uses setData only when page is 1.
     */
    public void refresh() {
        page = 1;
        items.clear();
        cardPosition = 1;
        loadData();
    }

    public void stopRefresh() {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

    @CoreEvent(IProfileClient.class)
    public void onGetLocation(int status, LocationInfo info) {
        if (status == 0) {
            latitude = info.lag;
            longitude = info.lng;
            country = info.country;
            province = info.province;
            city = info.city;
            district = info.district;
        }
    }

    /**
     * With no network and an empty list, the no-network view is shown and no request is sent. With
     * no network but items already shown, the request is still sent. When online with an empty
     * list, the loading view is shown first.
     */
    public void loadData() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (adapter != null && adapter.getItemCount() == 0) {
                showNoNetworkViewIn(rootView);
                stopRefresh();
                return;
            }
        } else if (adapter != null && adapter.getItemCount() == 0) {
            showLoadingViewIn(rootView);
        }
        DiscountAreaManager.getInstance().requestDiscountData(categoryId, longitude, latitude, country, province, city, district, page, PAGE_SIZE, this);
    }

    @Override
    public void onStateViewClick(View v, int state) {
        // Any state other than 1 restarts from page 1; state 1 does nothing.
        if (state != 1) {
            refresh();
        }
    }

    @Override
    public void onSuccess(CategoryPageResult typePageResult) {
        MLog.info(TAG, categoryName + ", typePageResult = " + typePageResult);
        stopRefresh();
        // A response counts as data only when it and its data are non-null and babys is non-empty;
        // every other response goes to the last branch.
        if (typePageResult != null && (typePageResult.data != null && !FP.isEmpty(typePageResult.data.babys))) {
            endFlag = typePageResult.data.endFlag;
            int isNewer = typePageResult.data.isNewer;
            adapter.setHighlighted(isNewer == 1);
            MLog.info(CategoryTabFragment.class, "return size = " + typePageResult.data.babys.size() + " mEndFlag=" + endFlag);
            // Each entry gets this fragment's category and a fixed uiType. imgUrl takes the first
            // comma-separated part of logo, so "a.jpg,b.jpg" gives "a.jpg"; a logo that is empty
            // or has no comma is copied unchanged.
            for (int i = 0; i < typePageResult.data.babys.size(); i++) {
                typePageResult.data.babys.get(i).uiType = 104;
                typePageResult.data.babys.get(i).categoryId = categoryId;
                typePageResult.data.babys.get(i).categoryName = categoryName;
                String logo = typePageResult.data.babys.get(i).logo;
                if (!TextUtils.isEmpty(logo) && logo.contains(",")) {
                    typePageResult.data.babys.get(i).imgUrl = logo.split(",")[0];
                } else {
                    typePageResult.data.babys.get(i).imgUrl = typePageResult.data.babys.get(i).logo;
                }
            }
            // Comparing the set's size before and after addAll finds the new entries. For example,
            // 20 held and 25 after adding means positions 20 to 24 are new.
            int old_size = items.size();
            items.addAll(typePageResult.data.babys);

            // If every item was already held, nothing is shown, but the load state is reset and
            // the page still advances.
            if (old_size < items.size()) {
                // Only the new tail of the set is taken. The list copy keeps insertion order, so
                // the sublist matches what was just added.
                List<MainBaseData> demoDatas = new ArrayList<>(items).subList(old_size, items.size());
                List<NewHomeConfig.UserInfoCardData> demoDataList = new ArrayList<>();
                for (MainBaseData userInfoCardData : demoDatas) {
                    // Only UserInfoCardData entries are shown. Each gets the next card position
                    // and a fixed discount type value, so with cardPosition at 21, five new cards
                    // get 21 to 25.
                    if (userInfoCardData instanceof UserInfoCardData) {
                        ((UserInfoCardData) userInfoCardData).user_info_card_pos = cardPosition++;
                        ((UserInfoCardData) userInfoCardData).disCountType = 107;
                        demoDataList.add((UserInfoCardData) userInfoCardData);
                    }
                }

                // endFlag 0 shows the no-more footer. Otherwise the footer is hidden with a failed
                // state, and hasMoreData still allows another load when endFlag is 1.
                if (endFlag == 0) {
                    adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
                    adapter.setFooterVisibility(View.VISIBLE);
                } else {
                    adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                    if (FP.isEmpty(demoDatas)) {
                        adapter.setFooterVisibility(View.GONE);
                    } else {
                        adapter.setFooterVisibilityQuiet(View.GONE);
                    }
                }
                // The first page replaces the adapter's data; later pages are appended.
                if (page == 1) {
                    adapter.setData(demoDataList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.appendData(demoDataList);
                    adapter.notifyDataSetChanged();
                }
                if (adapter.getItemCount() <= 0) {
                    showEmptyView();
                } else {
                    hideStateView();
                }
                // Reached only when the response added new items, so the next load asks for the
                // following page.
                page++;
            } else {
                adapter.setLoadState(endFlag == 0 ? BaseRecycleAdapter.STATE_NO_MORE
                        : BaseRecycleAdapter.STATE_FAILED);
                adapter.setFooterVisibility(endFlag == 0 ? View.VISIBLE : View.GONE);
                page++;
            }
        } else { //如果上一次拉取数据是空的，则显示空数据页面，或者不显示
            adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
            adapter.setFooterVisibility(View.GONE);
            // This branch is reached only with a null or empty result, so the test reduces to page
            // == 1. A first page shows the empty view and keeps page at 1. A later page keeps the
            // list if it has items and still advances.
            if (page == 1 && (typePageResult == null || typePageResult.data == null || FP.isEmpty(typePageResult.data.babys))) {
                showEmptyViewIn(rootView);
            } else {
                if (adapter.getItemCount() <= 0) {
                    showEmptyViewIn(rootView);
                } else {
                    hideStateViewIn(rootView);
                }
                page++;
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        MLog.error(TAG, "HomePageData error = " + throwable);
        adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
        adapter.setFooterVisibility(View.GONE);
        if (adapter.getItemCount() > 0 && page != 1) {
            hideStateViewIn(rootView);
        } else {
            showEmptyViewIn(rootView);
        }
        stopRefresh();
    }

    CategoryNewAdapter.SkillClickListener skillClickListener = new CategoryNewAdapter.SkillClickListener() {
        @Override
        public void onItemClick(View v) {
            // Item taps read the card from the item_tag_id tag, unlike chat taps, which use the
            // plain tag. The tap reports an event and then opens the skill page.
            UserInfoCardData userInfoCardData = (UserInfoCardData) v.getTag(R.id.item_tag_id);
            if (userInfoCardData != null) {
                DiscountAreaManager.reportEvent(0, "0003");
                NavigationUtils.toSkillWithType(getActivity(), userInfoCardData.uid, userInfoCardData.categoryId, 5, 0, null);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideStateView();
    }
}
