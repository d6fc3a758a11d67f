/*
 * Shows a paged list of recommended items fetched over HTTP, under a collapsing toolbar whose
 * background and title fade in as the app bar collapses. onCreate wires the title bar, then the
 * refresh controls and list, then the listeners, and finally initData, which reads the "link"
 * extra and starts the first load. refreshList resets pageIndex to 1 and clears recommendList
 * before calling loadRecommendData; each non-empty response appends to recommendList and advances
 * pageIndex. The response's hasMore and the adapter's load state together decide whether the
 * endless-scroll listener may request another page. Login state switches between the back arrow
 * and the login text, and a successful login reloads from page 1.
 */
package com.yy.peiwan.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.TelephonyUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.category.bean.TagEntity;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.Env;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseCompatActivity;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.EndLessOnScrollListener;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.home.api.NewHomePageApi;
import com.yy.peiwan.home.module.RecommendPeiItem;
import com.yy.peiwan.home.module.RecommendPeiRsp;
import com.yy.peiwan.home.view.RecommendAdapter;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.location.LocationUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecommendActivity extends BaseCompatActivity implements View.OnClickListener{
    private static final String logTag = RecommendActivity.class.getSimpleName();
    private ImageView backImage;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private FrameLayout frameLayout;
    private Toolbar toolbar;
    /**
     * Copied from each non-empty response; 1 lets the scroll listener load more, and 0 makes the
     * footer show the no-more state.
     */
    private int hasMore = 0;
    private ImageView topBgImage;
    private AppBarLayout appBarLayout;
    /**
     * Next page to request, starting at 1; it is reset by refreshList and advanced only in the
     * success callback.
     */
    private int pageIndex = 1;
    long sourceId;
    private RecyclerView serviceListView;
    private RecommendAdapter adapter;
    private LinearLayoutManager layoutManager;
    TextView loginText;
    private SwipeRefreshLayout swipeRefreshLayout;
    public String linkUrl;
    private PeiClassicFrameLayout ptrFrameLayout;
    public CoordinatorLayout coordinatorLayout;
    private Map<String, ArrayList<TagEntity>> tagMap = new LinkedHashMap<>();
    String title;
    /**
     * Accumulates every page loaded since the last refresh; the first page hands this same list to
     * the adapter.
     */
    List<RecommendPeiItem> recommendList = new ArrayList<>();
    private int pendingCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        coordinatorLayout = findViewById(R.id.root_view);
        topBgImage = findViewById(R.id.top_bg);
        sourceId = 382;
        title = "绝地求生" ;
        // initTitleBar must run before initRefreshAndList, because updateLoginState uses backImage
        // and loginText, which are set here; initData needs the adapter that initRefreshAndList
        // creates.
        initTitleBar(title);
        initRefreshAndList();
        bindListeners();
        initData();
    }

    private void initTitleBar(String name) {
        loginText = findView(R.id.login_tv);
        backImage = findViewById(R.id.back_iv);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        titleText = findViewById(com.yy.core.R.id.title_tv);
        titleText.setText(name);
        titleLayout = findViewById(R.id.title_layout);
        toolbar = findViewById(com.yy.core.R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        frameLayout = findViewById(R.id.frame_layout);
        stateContainer = frameLayout;
        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The ratio is |offset| divided by the scroll range, so it is 0 when expanded and
                // 1 when collapsed; with a range of 300 and an offset of -150 it is 0.5, and
                // blendColor gives an alpha of 127.
                toolbar.setBackgroundColor(blendColor(Color.parseColor("#0c0704"),Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                titleText.setTextColor(blendColor(Color.parseColor("#ffffff"),Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0)
                .getLayoutParams();
        // The app bar's first child scrolls away but stops at its collapsed height, so the pinned
        // toolbar stays visible.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) frameLayout.getLayoutParams();
        // Places the list container below the app bar and links its scrolling to the app bar's
        // collapse.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());

        CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        toolbar.setLayoutParams(toolbarParams);
        toolbar.setContentInsetsRelative(0,0);

    }


    private void initRefreshAndList() {
        initTopBg();
        updateLoginState();
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // This handler and the PtrHandler in bindListeners do the same two things, and
        // finishRefresh stops both indicators.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
                CouponManager.getInstance().refreshCoupons();
            }
        });

        ptrFrameLayout = findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setBackgroundColor(getResources().getColor(com.yy.core.R.color.transparent));
        ptrFrameLayout.disableWhenHorizontalMove(true);

        serviceListView = findViewById(R.id.service_listview);
        adapter = new RecommendAdapter(this);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        serviceListView.addItemDecoration(new CategoryRecycleViewDivider(getContext(), 0, DensityUtil.dip2px(getContext(),19.0f),getContext().getResources().getColor(com.yy.core.R.color.transparent),false));
        serviceListView.setItemViewCacheSize(15);
        serviceListView.setLayoutManager(layoutManager);
        serviceListView.setAdapter(adapter);

        // Setting STATE_LOADING in onLoadMore makes hasMoreData return false until the response
        // arrives, which blocks a second request for the same page.
        serviceListView.addOnScrollListener(new EndLessOnScrollListener(layoutManager,3) {
            @Override
            public void onLoadMore() {
                adapter.setLoadState(BaseRecycleAdapter.STATE_LOADING);
                adapter.setFooterVisibility(View.VISIBLE);
                loadRecommendData();
            }

            @Override
            public boolean hasMoreData() {
                if (adapter.getLoadState() == BaseRecycleAdapter.STATE_LOADING ||
                        adapter.getLoadState() == BaseRecycleAdapter.STATE_NO_MORE) {
                    return false;
                } else {
                    // After a page with hasMore != 0, the success callback sets STATE_FAILED, and
                    // this branch then allows the next load.
                    return hasMore == 1;
                }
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

    private void initTopBg() {
        topBgImage = findViewById(R.id.top_bg);
    }

    /**
     * A logged-in user sees the back arrow; otherwise the login text replaces it.
     */
    public void updateLoginState() {
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            backImage.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
        } else {
            backImage.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
        }
    }

    public void bindListeners() {
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes linkUrl, which is null when the intent had no "link" extra, on to the
                // login flow.
                NavigationUtils.toLoginWithData(RecommendActivity.this, false, linkUrl);
            }
        });

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
                CouponManager.getInstance().refreshCoupons();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a "link" extra, linkUrl stays null and the adapter is not given a source.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("link") != null) {
                linkUrl = getIntent().getStringExtra("link");
                adapter.setFromSource(linkUrl);
            }
        }
        MLog.info(logTag, "mlink = " + linkUrl);
        LocationUtils.getInstance().notifyCachedLocation();

        refreshList();
    }


    /**
     * Starts over from page 1; onLoginSucceed and both pull-to-refresh handlers go through here.
     */
    public void refreshList() {
        pageIndex = 1;
        recommendList.clear();
        loadRecommendData();
    }

    @Override
    public void onClick(View v) {

    }

    public long getCurrentUid() {
        // Sends 0 as the uid when the user is not logged in.
        return AuthCore.getInstance().isAutoLoginEnabled() ? AuthCore.getInstance().getUid() : 0;
    }

    public boolean shouldShowNew(boolean isNew) {
        // Called with isNewer == 0, so the discount shows when the user is logged out or the
        // server reports isNewer as 0.
        return !AuthCore.getInstance().isAutoLoginEnabled() || isNew;
    }

    public boolean isTestEnv() {
        // Any setting other than Product selects the test host.
        return Env.getInstance().getSvcSetting() != Env.SvcSetting.Product;
    }


    public void loadRecommendData() {
        String url = isTestEnv() ? "http://test-api.example/web/popularizeActivity/ambiguous/queryBabyList"
                : "https://api.example/web/popularizeActivity/ambiguous/queryBabyList";
        CommonParam params = new CommonParam();
        params.putInt("page",pageIndex);
        params.putInt("pageSize",10);
        params.putString("deviceId", TelephonyUtils.getDeviceId(this));
        params.putLong("uid", getCurrentUid());
        // When offline with nothing shown, the network error view replaces the list and no request
        // is made; when offline with items already shown, the request is still sent.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (adapter != null && adapter.getItemCount() == 0) {
                showNetworkErrorFragment();
                return;
            }
        } else {
            if(adapter != null && adapter.getItemCount() == 0) {
                // The loading state is shown only for an empty list, on a fully transparent
                // background.
                showLoadingStateWithBg(Color.parseColor("#00000000"));
            }
        }
        // The request runs on the io scheduler and the callbacks run on the main thread, where
        // they change the adapter and the views.
        HttpApiFactory.getInstance().createApi(NewHomePageApi.class).
                fetchRecommendPei(url + params.toQueryString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResponseCallback<RecommendPeiRsp>() {
                    @Override
                    public void onSuccess(RecommendPeiRsp recommendPeiRsp) {
                        // Runs first so both refresh indicators stop whichever branch follows.
                        finishRefresh();
                        if (recommendPeiRsp != null && recommendPeiRsp.data != null && recommendPeiRsp.data.size() != 0) {
                            int isNewer = recommendPeiRsp.isNewer;
                            hasMore = recommendPeiRsp.hasMore;
                            List<RecommendPeiItem> data = recommendPeiRsp.data;
                            recommendList.addAll(data);
                            adapter.setShowDiscount(shouldShowNew(isNewer == 0));
                            // With hasMore 0, the footer stays visible in the no-more state;
                            // otherwise it is hidden in STATE_FAILED, which hasMoreData treats as
                            // ready to load.
                            if(hasMore==0){
                                adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
                                adapter.setFooterVisibility(View.VISIBLE);
                            }else{
                                adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                                adapter.setFooterVisibility(View.GONE);
                            }
                            // After a refresh, page 1 gives the adapter recommendList and
                            // pageIndex then becomes 2, so the next scroll load requests page 2.
                            if(pageIndex==1){
                                adapter.setItems(recommendList);
                                adapter.notifyDataSetChanged();
                            }else{
                                // The adapter holds recommendList, which already has this page.
                                adapter.notifyDataSetChanged();
                            }

                            if (adapter.getItemCount() <= 0) {
                                showNoDataView();
                            } else {
                                removeStateView();
                            }                                    pageIndex++;
                        }else{
                            // An empty data list leaves hasMore unchanged from the previous
                            // response.
                            adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                            adapter.setFooterVisibility(View.GONE);
                            // An empty first page shows the no-data view and leaves pageIndex at
                            // 1; an empty later page still advances pageIndex.
                            if(pageIndex==1 && FP.isEmpty(recommendPeiRsp.data)){
                                showNoDataView();
                            }else{
                                if (adapter.getItemCount() <= 0) {
                                    showNoDataView();
                                } else {
                                    removeStateView();
                                }
                                pageIndex++;
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // pageIndex is not advanced, so the next load asks for the same page
                        // again.
                        super.onError(e);
                        MLog.error(logTag, "getRecommendPeiData error = " + e);
                        adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                        adapter.setFooterVisibility(View.GONE);
                        if (adapter.getItemCount() <= 0) {
                            showNoDataView();
                        } else {
                            removeStateView();
                        }
                        finishRefresh();
                    }
                });
    }


    /**
     * Ends both the swipe refresh and the pull-to-refresh; only the latter is null-checked.
     */
    public void finishRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Keeps the RGB of color1 and scales its alpha by ratio, which callers pass in the range 0 to
     * 1; for an opaque color and a ratio of 0.5, the alpha is (int) 127.5 = 127.
     */
    public int blendColor(int color1, float ratio) {
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        int a1 = Color.alpha(color1);
        return Color.argb((int) (a1 * ratio), r1, g1, b1);
    }


    RecommendAdapter.SkillClickListener skillClickListener = new RecommendAdapter.SkillClickListener() {
        @Override
        public void onSkillClick(View view) {
            // Reads the item stored in the clicked view's item_tag_id tag and navigates only when
            // that tag holds an item.
            RecommendPeiItem item = (RecommendPeiItem) view.getTag(R.id.item_tag_id);
            if (item != null) {
                NavigationUtils.toSkillVideo(RecommendActivity.this,item.uid,item.categoryId,-1,3);
            }
        }
    };



    /**
     * Delivered on the UI thread; the list reloads only for a positive uid, so the request then
     * carries the new login's uid.
     */
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLoginSucceed(long currentUid){
        updateLoginState();
        if (currentUid > 0){
            refreshList();
        }
    }

    /**
     * Puts the target id, the page and the uid into the property as strings, but reports them
     * under AuthCore's current uid rather than the uid argument.
     */
    private void reportStatistic(int page, long uid, long targetId) {
        Property p = new Property();
        p.putString("key1", "" + targetId);
        p.putString("key2", "" + page);
        p.putString("key3", "" + uid);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0111", "0002", p);
    }

}
