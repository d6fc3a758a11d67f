/*
 * Shows a paged, vertically scrolling list of skill-provider cards for one category, whose id and
 * name arrive as intent extras, under a collapsing toolbar with a dismissible banner and filter
 * and sort tabs. Each list request is built by requestData from shared fields (page, sex,
 * distance, tagIds, sortType and location), and its reply is merged into an insertion-ordered set
 * so repeated cards are dropped before new rows reach the adapter. Pull-to-refresh, login, a new
 * sort choice and a filter event all reset the page, the set and the card counter before
 * requesting again. Scrolling near the end asks for the next page only while endFlag is 1. Tags
 * fetched at start are grouped by type into the map handed to the filter panel, and the filter and
 * sort panels close each other before opening.
 */
package com.yy.peiwan.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.Image.RoundAngleImageView;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.category.CategoryManager;
import com.yy.core.category.ICategoryApi;
import com.yy.core.category.bean.CategoryBannerBean;
import com.yy.core.category.bean.CategoryBannerRes;
import com.yy.core.category.bean.ICategoryFilterClient;
import com.yy.core.category.bean.TagEntity;
import com.yy.core.category.bean.TagListEntity;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.Env;
import com.yy.core.consts.UrlConstants;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.LocationInfo;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseCompatActivity;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.EndLessOnScrollListener;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.category.CategoryFiltterController;
import com.yy.peiwan.category.CategoryNewFiltterController;
import com.yy.peiwan.category.CategoryNewSortController;
import com.yy.peiwan.category.CategorySortItem;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.home.api.NewHomePageApi;
import com.yy.peiwan.home.module.CategoryPageResult;
import com.yy.peiwan.home.view.listitem.ICategoryView;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.location.LocationUtils;
import com.yy.peiwan.util.rest.CategoryDetailApiList;
import com.yy.peiwan.util.rest.NavRestHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 功能：以列表方式展示各个分类下的技能师
 */
public class CategoryNewActivity extends BaseCompatActivity implements View.OnClickListener, ICategoryView {
    private static final String TAG = CategoryNewActivity.class.getSimpleName();
    private ImageView backIv;
    /**
     * Starting values for the sex and distance request parameters; they are sent to the server
     * unchanged until notifyCategoryFilter replaces them.
     */
    private static final int SEX_NOLIMIT  = 2;
    private static final int DISTANCE_30  = 0;

    /***************滑动撑开后的action bar****************/
    private RelativeLayout titleLayout;
    private TextView titleTv;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private FrameLayout frameLayout;
    /*************************************/
    private LinearLayout categoryTabLayout;
    private TextView filterTv, sortTv;
    private ImageView topBgIv;
    private PeiClassicFrameLayout ptrFrameLayout;
    private RecyclerView serviceRecyclerView;
    private LinearLayoutManager layoutManager;
    private CategoryNewAdapter adapter;

    /**
     * Both panels are created lazily on the first tap of their tab, so either may be null when the
     * app bar listener or the other panel checks it.
     */
    private CategoryNewFiltterController filterController;
    private CategoryNewSortController   sortController;

    private int loadCount;
    private int retryCount;
    private RelativeLayout bannerLayout;
    private RoundAngleImageView bannerIv;
    private int sortType;

    public CoordinatorLayout rootLayout;

    View emptyView;

    /**
     * Read from the intent in onCreate with a default of -1, and sent with every list, tag and
     * banner request.
     */
    long categoryId;
    String categoryName;
    TextView loginTv;
    /**
     * Forwarded to every navigation call from this screen; initData may replace it with the
     * "cmd_restore_native" marker.
     */
    public String linkUrl;
    /**
     * Copied from each non-empty page reply: 1 lets the endless scroll listener request another
     * page, and 0 puts the footer into STATE_NO_MORE.
     */
    private int endFlag = 0;
    /**
     * Location fields start empty and are overwritten by onGetLocation; requestData reads them
     * each time it builds a request.
     */
    double longitude = 0d;
    double latitude = 0d;
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    public final int pageSize = 20;
    /**
     * 1-based page number for the next request; it is reset to 1 by every reload path and advanced
     * only inside the reply handler.
     */
    private int page = 1;
    /**
     * Insertion-ordered set of every card loaded since the last reset, so a card equal to one
     * already held (by MainBaseData equality) is not added twice.
     */
    private Set<MainBaseData> items = new LinkedHashSet<>();
    /**
     * Running 1-based position stamped on each new card and reported on click; it continues across
     * pages, so the first card of page 2 after 20 new cards on page 1 gets 21.
     */
    private int cardPosition = 1;
    int sex = SEX_NOLIMIT;
    int distance = DISTANCE_30;
    ArrayList<Integer> tagIds = new ArrayList<>();
    /**
     * Tags grouped by tagType in the order the types first appear; this map object is passed to
     * the filter panel when it is created.
     */
    private Map<String, ArrayList<TagEntity>> tagsByType = new LinkedHashMap<>();

    /**
     * Setup order matters: initTitleBar finds backIv and initListView finds loginTv before
     * updateLoginView uses both, initListeners needs ptrFrameLayout and loginTv, and initData
     * needs the adapter that requestData touches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_new);

        rootLayout = findViewById(R.id.root_view);
        topBgIv = findViewById(R.id.top_bg);
        categoryId = getIntent().getLongExtra("extra_category_id", -1);
        categoryName = getIntent().getStringExtra("extra_category_name");
        initTitleBar(categoryName);
        initListView();
        initBannerView();
        initListeners();
        initData();
        // Applied last because it writes to topBgIv and rootLayout, which are looked up at the
        // start of onCreate.
        setCategoryBackground((int)categoryId);
    }

    /**
     * With auto-login enabled the back arrow is shown and the login prompt hidden; otherwise the
     * prompt replaces the back arrow.
     */
    public void updateLoginView() {
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            backIv.setVisibility(View.VISIBLE);
            loginTv.setVisibility(View.GONE);
        } else {
            backIv.setVisibility(View.GONE);
            loginTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap on the image opens its link through onClick, while the close icon only hides the
     * banner.
     */
    private void initBannerView() {
        bannerLayout = findViewById(R.id.banner_rly);
        bannerLayout.setOnClickListener(this);
        bannerIv = findViewById(R.id.banner_iv);
        bannerIv.setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBanner();
            }
        });
    }

    /**
     * Builds the collapsing header: a pinned toolbar whose background and title fade in as the app
     * bar collapses, plus a swipe refresh that reloads page one and refreshes coupons.
     */
    private void initTitleBar(String title) {
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv = findViewById(com.yy.core.R.id.title_tv);
        titleTv.setText(title);
        titleLayout = findViewById(R.id.title_layout);
        toolbar = findViewById(com.yy.core.R.id.toolbar);
        toolbar.setTitle(categoryName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        frameLayout = findViewById(R.id.frame_layout);
        // Hands frameLayout to the inherited stateContainer field.
        stateContainer = frameLayout;

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
                CouponManager.getInstance().refreshCoupons();
            }
        });
        collapsingToolbar = findViewById(R.id.collapsing);

        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha grows with the collapsed fraction; for example an offset of -150 with a
                // total scroll range of 300 gives a ratio of 0.5, so an opaque color's alpha of
                // 255 becomes 127.
                toolbar.setBackgroundColor(blendColor(Color.parseColor("#120c06"), Math.abs(verticalOffset*1.0f)/appBarLayout.getTotalScrollRange()));
                titleTv.setTextColor(blendColor(Color.parseColor("#ffffff"), Math.abs(verticalOffset*1.0f)/appBarLayout.getTotalScrollRange()));

                // When the offset is above 1, an open filter panel is hidden and the method
                // returns early, leaving the sort panel as it is; otherwise the filter panel is
                // still reset and the sort panel dismissed.
                if (verticalOffset > 1) {
                    //进行状态转换
                    if (filterController != null) {
                        if (filterController.isShowing()) {
                            filterController.hideAndRestore();
                            return;
                        } else {
                            filterController.hideAndRestore();
                        }
                    }

                    if (sortController != null) {
                        if (sortController.isShowing()) {
                            sortController.dismiss();
                        } else {
                            sortController.dismiss();
                        }
                    }
                }
            }
        });
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
        // SCROLL with EXIT_UNTIL_COLLAPSED lets the collapsing header scroll away until only its
        // minimum height, the pinned toolbar, remains.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);

        CoordinatorLayout.LayoutParams paramss = (CoordinatorLayout.LayoutParams) frameLayout.getLayoutParams();
        // ScrollingViewBehavior places frameLayout below the app bar and moves it as the bar
        // collapses.
        paramss.setBehavior(new AppBarLayout.ScrollingViewBehavior());

        CollapsingToolbarLayout.LayoutParams paramsss = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // Pin mode keeps the toolbar fixed at the top while the rest of the header collapses
        // behind it.
        paramsss.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        toolbar.setLayoutParams(paramsss);
        toolbar.setContentInsetsRelative(0, 0);
    }

    /**
     * initTabs runs first so categoryTabLayout exists for computeTopOffset, and loginTv is found
     * here before updateLoginView at the end of this method needs it.
     */
    private void initListView() {
        initTabs();
        loginTv = (TextView) findView(R.id.login_tv);
        ptrFrameLayout = findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setBackgroundColor(getResources().getColor(com.yy.core.R.color.transparent));
        ptrFrameLayout.disableWhenHorizontalMove(true);
        serviceRecyclerView = findViewById(R.id.service_listview);

        adapter = new CategoryNewAdapter(this);
        // Chat taps read the card from the view's plain tag, while item taps in skillClickListener
        // read it from the R.id.item_tag_id tag.
        adapter.setChatClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    NewHomeConfig.UserInfoCardData babyInfo = (NewHomeConfig.UserInfoCardData) view.getTag();
                    NavigationUtils.toSkillVideoLink(
                        CategoryNewActivity.this,
                        babyInfo.uid,
                        babyInfo.categoryId,
                        -1,
                        linkUrl,
                        3
                    );
                }

            }
        });
        adapter.setItemClickListener(skillClickListener);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // A zero-height transparent divider, so cards sit directly against each other.
        serviceRecyclerView.addItemDecoration(new CategoryRecycleViewDivider(getContext(), 0, DensityUtil.dip2px(getContext(), 0), getContext().getResources().getColor(com.yy.core.R.color.transparent), false));
        serviceRecyclerView.setItemViewCacheSize(15);
        serviceRecyclerView.setLayoutManager(layoutManager);
        serviceRecyclerView.setAdapter(adapter);
        serviceRecyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager, 3) {
            @Override
            public void onLoadMore() {
                // Setting STATE_LOADING before the request makes hasMoreData return false, so
                // further scrolling does not fire a second request for the same page.
                adapter.setLoadState(BaseRecycleAdapter.STATE_LOADING);
                adapter.setFooterVisibility(View.VISIBLE);
                requestData(categoryId, sex, distance, tagIds, sortType);
            }

            @Override
            public boolean hasMoreData() {
                // Loading is allowed again only after the reply handler moves the footer to a
                // state other than LOADING or NO_MORE, and only while the server reports endFlag
                // 1.
                if (adapter.getLoadState() != BaseRecycleAdapter.STATE_LOADING && adapter.getLoadState() != BaseRecycleAdapter.STATE_NO_MORE) {
                    return endFlag == 1;
                }
                return false;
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
        //更新登录状态
        updateLoginView();
    }

    /**
     * 登录成功
     */
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLoginSucceed(long uid) {
        // A fresh login refreshes the login views and reloads page one, so the list is fetched
        // again with the new uid.
        updateLoginView();
        reloadFirstPage();
    }

    private void initTabs() {
        categoryTabLayout = (LinearLayout) findViewById(R.id.category_tab_lly);
        topBgIv = (ImageView) findViewById(R.id.top_bg);
        filterTv = (TextView) findViewById(R.id.filter_tv);
        filterTv.setOnClickListener(this);
        sortTv = (TextView) findViewById(R.id.sort_tv);
        sortTv.setOnClickListener(this);
    }

    /**
     * The pull-down refresh runs the same steps as the swipe refresh in initTitleBar;
     * finishRefresh stops both indicators.
     */
    public void initListeners() {
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadFirstPage();
                CouponManager.getInstance().refreshCoupons();
            }
        });
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.toLoginWithData(CategoryNewActivity.this, false, linkUrl);
            }
        });
    }

    /**
     * Links containing the detail URL prefix are replaced with the "cmd_restore_native" marker
     * before being passed on to navigation.
     */
    private void initData() {
        linkUrl = getIntent().getStringExtra("link");
        if (linkUrl != null && linkUrl.contains(CategoryDetailApiList.getDetailUrlPrefix())) {
            linkUrl = "cmd_restore_native";
        }
        // The location fields are read only when a request is built, so a location that reaches
        // onGetLocation after this point affects only later requests.
        LocationUtils.getInstance().notifyCachedLocation();
        loadBanner();
        reloadFirstPage();
        requestTags(categoryId);
    }

    //首页或者发生变化了
    public void reloadFirstPage() {
        // The set and card counter are cleared together with the page, so the reply for page 1 is
        // treated as entirely new and numbered from 1.
        page = 1;
        items.clear();
        cardPosition = 1;
        requestData(categoryId, sex, distance, tagIds, sortType);
    }

    /**
     * Builds the list query from the arguments, the current page and location and the user and
     * device ids, then fetches it on an IO thread and handles the reply on the main thread.
     */
    public void requestData(long categoryId, int userSexType, int serviceScope, ArrayList<Integer> gameSkillIds, int sortType) {
        MLog.info(TAG, "request page=" +  page + ",categoryId=" + categoryId);
        CommonParam commonParam = new CommonParam();
        commonParam.putLong("categoryId", categoryId);
        commonParam.putInt("sex", userSexType);
        commonParam.putInt("distance", serviceScope);
        // tagId is always sent as a JSON array, empty when no tags are chosen; for example tags 5
        // and 9 become [5,9].
        if(gameSkillIds != null && gameSkillIds.size() != 0){
            JSONArray forwardIds = new JSONArray();
            for(int i : gameSkillIds){
                forwardIds.put(i);
            }
            commonParam.putJsonArray("tagId", forwardIds);
        }else {
            commonParam.putJsonArray("tagId", new JSONArray());
        }
        commonParam.putInt("sorttype", sortType);
        commonParam.putDouble("longitude", longitude);
        commonParam.putDouble("latitude", latitude);

        // Location strings that are null are left out of the query rather than sent.
        if (country != null) {
            commonParam.putString("country", country);
        }
        if (province != null) {
            commonParam.putString("province", province);
        }
        if (city != null) {
            commonParam.putString("city", city);
        }
        if (district != null) {
            commonParam.putString("district", district);
        }
        //分页
        commonParam.putInt("page", page);
        commonParam.putInt("pageSize", pageSize);
        commonParam.putLong("uid", AuthCore.getInstance().getUid());
        commonParam.putString("deviceId", HiidoSDK.instance().getDeviceId(AppContextHolder.getInstance().getContext()));
        MLog.info(this, commonParam.toParamString());

        // With no network and nothing shown, the no-network view replaces the list and no request
        // is made; with rows already shown the request is still sent.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (adapter != null && adapter.getItemCount() == 0) {
                showNoNetworkView();
                finishRefresh();
                return;
            }
        } else {
            // The full-screen loading state is used only when the list is empty; otherwise the
            // footer shows progress.
            if (adapter != null && adapter.getItemCount() == 0) {
                showLoadingState2();
            }
        }

        HttpApiFactory.getInstance().createApi(NewHomePageApi.class)
                .fetchCategoryPage(UrlConstants.CATEGORY_PAGE_URL + commonParam.toParamString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<CategoryPageResult>() {
                    @Override
                    public void onSuccess(CategoryPageResult o) {
                        handleResult(o);
                    }

                    // A non-empty page is merged into items, and only cards not already held
                    // become new rows; an empty or missing page ends paging in the footer and may
                    // show the empty state.
                    public void handleResult(CategoryPageResult typePageResult) {
                        MLog.info(TAG, "typePageResult = " + typePageResult.toString());
                        finishRefresh();
                        if(typePageResult != null && typePageResult.data != null && !FP.isEmpty(typePageResult.data.babys)) {
                            // Cards are tagged with the category, its name and the page's unit
                            // before merging, so each row and click handler can read them from the
                            // card itself.
                            endFlag = typePageResult.data.endFlag;

                            int isNewer = typePageResult.data.isNewer;//是否是新人(0:否,1是)
                            adapter.setHighlighted(isNewer == 1);

                            MLog.info(CategoryTabFragment.class, "return size = " + typePageResult.data.babys.size() + " mEndFlag=" + endFlag);
                            for(int position=0; position<typePageResult.data.babys.size(); position++){
                                typePageResult.data.babys.get(position).uiType = 104;
                                typePageResult.data.babys.get(position).categoryId = categoryId;
                                typePageResult.data.babys.get(position).categoryName = categoryName;
                                typePageResult.data.babys.get(position).unit = typePageResult.data.unit;
                                String logo = typePageResult.data.babys.get(position).logo;//图片地址以逗号分割(只取一张图片地址)
                                // Only the first address of a comma-separated logo is kept, for
                                // example "a.jpg,b.jpg" becomes "a.jpg"; a logo without a comma is
                                // used as it is.
                                if (!TextUtils.isEmpty(logo) && logo.contains(",")) {
                                    typePageResult.data.babys.get(position).imgUrl = logo.split(",")[0];
                                } else {
                                    typePageResult.data.babys.get(position).imgUrl = typePageResult.data.babys.get(position).logo;
                                }
                            }

                            int preSize = items.size();
                            items.addAll(typePageResult.data.babys);
                            // If a page brings only cards already held, the adapter is untouched
                            // and only the footer state and page are updated below.
                            if(preSize < items.size()){
                                // Because the set keeps insertion order, the range from preSize to
                                // the new size of a list copy holds exactly the newly added cards;
                                // for example preSize 20 plus 20 returned cards of which 5 were
                                // held gives size 35 and the 15 cards from 20 to 35.
                                List<MainBaseData> feedsSubList = new ArrayList<>(items).subList(preSize, items.size());
                                List<NewHomeConfig.UserInfoCardData> itemsData = new ArrayList<>();
                                for(MainBaseData data : feedsSubList){
                                    if(data instanceof NewHomeConfig.UserInfoCardData){
                                        ((NewHomeConfig.UserInfoCardData)data).user_info_card_pos = cardPosition++;
                                        itemsData.add((NewHomeConfig.UserInfoCardData)data);
                                    }
                                }

                                // endFlag 0 shows the no-more footer; otherwise STATE_FAILED is
                                // set, which hasMoreData accepts, and the footer is hidden, using
                                // setFooterVisibilityQuiet when there are new rows.
                                if(endFlag == 0){
                                    adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
                                    adapter.setFooterVisibility(View.VISIBLE);
                                }else {
                                    adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                                    if(FP.isEmpty(feedsSubList)){
                                        adapter.setFooterVisibility(View.GONE);
                                    }else {
                                        adapter.setFooterVisibilityQuiet(View.GONE);
                                    }
                                }

                                // Page 1 replaces the adapter's data and later pages append, so a
                                // reload discards the rows shown before it.
                                if(page == 1){
                                    adapter.setData(itemsData);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    adapter.appendData(itemsData);
                                    adapter.notifyDataSetChanged();
                                }

                                if(adapter.getItemCount() > 0){
                                    showListContent();
                                }else {
                                    //网络数据出错
                                    showEmptyState();
                                }
                                // page advances, so the next requestData asks for the following
                                // page.
                                page++;
                            } else {
                                // When every returned card was already held, no rows are added,
                                // but the footer and page advance the same way as when new cards
                                // arrive.
                                adapter.setLoadState(endFlag == 0
                                        ? BaseRecycleAdapter.STATE_NO_MORE
                                        : BaseRecycleAdapter.STATE_FAILED);
                                adapter.setFooterVisibility(
                                        endFlag == 0 ? View.VISIBLE : View.GONE);
                                page++;
                            }

                        }else {
                            // An empty or missing page stops further loading through the hidden
                            // failed footer; on page 1 it shows the empty state, and on later
                            // pages it keeps the list if rows exist.
                            adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                            adapter.setFooterVisibility(View.GONE);
                            if(page == 1 && (typePageResult.data == null || FP.isEmpty(typePageResult.data.babys))){
                                showEmptyState();
                            }else {
                                if(adapter.getItemCount() > 0){
                                    showListContent();
                                }else {
                                    //网络数据出错
                                    showEmptyState();
                                }
                                page++;
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.error(TAG, "HomePageData error = " + e);
                        // A failed first page, or a failure while nothing is shown, switches to
                        // the no-network view; otherwise the loaded rows stay visible and page is
                        // not advanced, so the next attempt asks for the same page.
                        adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                        adapter.setFooterVisibility(View.GONE);
                        if (adapter.getItemCount() <= 0 || page == 1) {
                            showNoNetworkView();
                        }else {
                            showListContent();
                        }
                        finishRefresh();
                    }
                });
    }

    /**
     * Fetches the category's tags and appends each one to the list for its tagType in tagsByType;
     * a reply with a non-zero result adds nothing.
     */
    public void requestTags(long categoryId) {
        SmartFlyper.getInstance().createProxy(ICategoryApi.class)
                .getTagList(categoryId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        handleTags((TagListEntity)o);
                    }

                    public void handleTags(@Nullable TagListEntity tagListEntity) {
                        if (tagListEntity != null ) {
                            if (tagListEntity.result == 0) {
                                MLog.info(TAG, tagListEntity.tag.size() + "");
                                ArrayList<TagEntity> cloneTags = new ArrayList<>();
                                cloneTags.addAll(tagListEntity.tag);
                                for (int i = 0; i < cloneTags.size(); i++) {
                                    TagEntity tagEntity = cloneTags.get(i);
                                    if (tagsByType.get(tagEntity.tagType) != null) {
                                        tagsByType.get(tagEntity.tagType).add(tagEntity);
                                    } else {
                                        ArrayList<TagEntity> tls = new ArrayList<>();
                                        tls.add(tagEntity);
                                        tagsByType.put(tagEntity.tagType, tls);
                                    }
                                }
                                MLog.info(TAG, "total size=" + tagsByType.size());
                            } else {
                                MLog.info(TAG, "tagListEntity is null!");
                            }
                        }
                    }
                });
    }

    /**
     * Stops both refresh indicators; ptrFrameLayout is checked for null while swipeRefreshLayout
     * is used directly.
     */
    public void finishRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Only replies for request id 0 update the stored coordinates and address parts used by later
     * requests.
     */
    @CoreEvent(IProfileClient.class)
    public void onGetLocation(int requestId, LocationInfo info) {
        if (requestId == 0) {
            latitude = info.lag;
            longitude = info.lng;

            country = info.country;
            province = info.province;
            city = info.city;
            district = info.district;
        }
    }

    /**
     * Keeps the color's red, green and blue and scales only its alpha by ratio, which here runs
     * from 0 when expanded to 1 when fully collapsed.
     */
    public int blendColor(int color1, float ratio) {
        int a1 = Color.alpha(color1);
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        a1 = (int)(a1 * ratio);
        return Color.argb(a1, r1, g1, b1);
    }

    /**
     * Reports the card click and the current filter and sort selection to analytics before opening
     * the skill video page for the tapped card.
     */
    CategoryNewAdapter.SkillClickListener skillClickListener = new CategoryNewAdapter.SkillClickListener() {
        @Override
        public void onItemClick(View view) {
            NewHomeConfig.UserInfoCardData info =  (NewHomeConfig.UserInfoCardData) view.getTag(R.id.item_tag_id);
            if(info != null){
                reportCardClick(info.user_info_card_pos, info.uid, info.categoryId);
                CategoryFiltterController.reportFilter(sex, distance, tagIds, categoryId, sortType, "0004");

                NavigationUtils.toSkillVideoLink(
                    CategoryNewActivity.this,
                    info.uid,
                    info.categoryId,
                    -1,
                    linkUrl,
                    3
                );
            }
        }
    };

    /**
     * Sends the category id, the 1-based card position and the uid as string properties under the
     * given event ids.
     */
    private void reportCardClick(int position, long uid, long categoryId){
        Property property = new Property();
        property.putString("key1", "" + categoryId);
        property.putString("key2", "" + position);
        property.putString("key3", "" + uid);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),
            "0111",
            "0002",
            property);
    }

    @Override
    public void onClick(View view) {
        // The filter and sort tabs match either their text view or their surrounding layout id.
        if (view == filterTv || view.getId() == R.id.filter_rly) {
            showFilter();
        } else if (view == sortTv || view.getId() == R.id.sort_rly) {
            showSort();
        } else if (view == bannerIv) {
            hideBanner();
            String url = (String) bannerIv.getTag(R.id.item_tag_id);
            if (!TextUtils.isEmpty(url)) {
                //跳转
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("www.")) {
                    NavigationUtils.toWebView(CategoryNewActivity.this, url);
                } else {
                    NavRestHandler.getInstance().navigate(this, Uri.parse(url));
                }
            }
        }
    }

    /**
     * If the sort panel is open, this tap only closes it and returns, so a second tap is needed to
     * open the filter panel; the panel is placed at the offset from computeTopOffset.
     */
    private void showFilter() {
        //先检查是否需要关闭sort
        if (sortController != null) {
            if (sortController.isShowing()) {
                sortController.dismiss();
                return;
            } else {
                sortController.dismiss();
            }
        }
        if (filterController == null) {
            filterController = new CategoryNewFiltterController(getContext(), rootLayout, categoryId, tagsByType, this);
        }
        filterController.show(computeTopOffset(), sortType);
    }

    /**
     * Mirrors showFilter: an open filter panel is closed and the tap ends there, and the sort
     * panel is built once with a listener that applies the chosen sort.
     */
    private void showSort() {
        //先检查是否需要关闭filter
        if (filterController != null) {
            if (filterController.isShowing()) {
                filterController.hideAndRestore();
                return;
            } else {
                filterController.hideAndRestore();
            }
        }

        if (sortController == null) {
            sortController = new CategoryNewSortController(this, rootLayout, this);
            sortController.setItemClickListener(new CategoryNewSortController.ItemClickListener() {
                @Override
                public void onItemSelected(CategorySortItem item) {
                    // A new sort resets paging, the set and the card counter exactly as
                    // reloadFirstPage does, but also shows the full-screen loading state before
                    // requesting.
                    sortTv.setText(item.sortName);
                    sortController.dismiss();
                    sortType = item.sortId;
                    page = 1;
                    items.clear();
                    cardPosition = 1;
                    showLoadingState2();
                    requestData(categoryId, sex, distance, tagIds, sortType);
                }
            });
        }
        sortController.show(computeTopOffset());
    }

    /**
     技能师筛选通知
     */
    @CoreEvent(ICategoryFilterClient.class)
    public void notifyCategoryFilter(int sex, int serviceScope, ArrayList<Integer> gameSkillsId) {
        // The new sex, distance and tag ids are stored before requesting, so later pages and the
        // analytics in skillClickListener use the same filter; sortType is kept.
        page = 1;
        items.clear();
        cardPosition = 1;
        this.sex = sex;
        this.distance = serviceScope;
        this.tagIds = gameSkillsId;
        showLoadingState2();
        requestData(categoryId, sex, distance, tagIds, sortType);
    }

    /**
     * Bounds are set explicitly because setCompoundDrawables draws nothing for a drawable without
     * bounds; showFlag picks the up arrow, otherwise the down arrow.
     */
    private void setArrowDrawable(TextView textView, boolean showFlag) {
        Drawable drawable;
        if (showFlag) {
            drawable = getResources().getDrawable(R.drawable.category_up_arrow);
        } else {
            drawable = getResources().getDrawable(R.drawable.category_down_arrow);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private void setSortTextYellow() {
        sortTv.setTextColor(Color.parseColor("#f4d301"));
    }

    private void setFilterTextYellow() {
        filterTv.setTextColor(Color.parseColor("#f4d301"));
    }

    private void setSortTextWhite() {
        sortTv.setTextColor(Color.parseColor("#ffffff"));
    }

    private void setFilterTextWhite() {
        filterTv.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * This activity is passed to both panel controllers at construction; these ICategoryView
     * methods only change the arrows and text colors of the two tabs.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        // Here visible chooses the up or down arrow on the sort tab.
        setArrowDrawable(sortTv, visible);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // Here visible chooses the up or down arrow on the filter tab.
        setArrowDrawable(filterTv, visible);
    }

    @Override
    public void showNetworkError() {
        // Turns the sort tab's text white.
        setSortTextWhite();
    }

    @Override
    public void showContent() {
        // Turns the filter tab's text white.
        setFilterTextWhite();
    }

    @Override
    public void showRetry() {
        // Turns the sort tab's text yellow.
        setSortTextYellow();
    }

    @Override
    public void hideAll() {
        // Turns the filter tab's text yellow.
        setFilterTextYellow();
    }

    /**
     * Picks a header image and page background by category id, using a different set of ids when
     * the Test URI setting is active; any id not listed keeps the layout's default images.
     */
    private void setCategoryBackground(int categoryId){
        if(Env.getInstance().getUriSetting() == Env.UriSetting.Test){
            switch (categoryId){
                case 310:
                    topBgIv.setImageResource(R.drawable.category_yxlm_top);
                    rootLayout.setBackgroundResource(R.drawable.category_yxlm_bg);
                    break;
                case 312:
                    topBgIv.setImageResource(R.drawable.category_tlzy_top);
                    rootLayout.setBackgroundResource(R.drawable.category_tlzy_bg);
                    break;
                case 388:
                    topBgIv.setImageResource(R.drawable.category_jdqs_top);
                    rootLayout.setBackgroundResource(R.drawable.category_jdqs_bg);
                    break;
            }
        }else {
            switch (categoryId){
                case 382:
                    topBgIv.setImageResource(R.drawable.category_jdqs_top);
                    rootLayout.setBackgroundResource(R.drawable.category_jdqs_bg);
                    break;
                case 383:
                    topBgIv.setImageResource(R.drawable.category_yxlm_top);
                    rootLayout.setBackgroundResource(R.drawable.category_yxlm_bg);
                    break;
                case 384:
                    topBgIv.setImageResource(R.drawable.category_wzry_top);
                    rootLayout.setBackgroundResource(R.drawable.category_wzry_bg);
                    break;
                case 385:
                    topBgIv.setImageResource(R.drawable.category_hyxd_top);
                    rootLayout.setBackgroundResource(R.drawable.category_hyxd_bg);
                    break;
                case 386:
                    topBgIv.setImageResource(R.drawable.category_cjzc_top);
                    rootLayout.setBackgroundResource(R.drawable.category_cjzc_bg);
                    break;
                case 387:
                    topBgIv.setImageResource(R.drawable.category_qjcj_top);
                    rootLayout.setBackgroundResource(R.drawable.category_qjcj_bg);
                    break;
                case 388:
                    topBgIv.setImageResource(R.drawable.category_tlzy_top);
                    rootLayout.setBackgroundResource(R.drawable.category_tlzy_bg);
                    break;
                case 390:
                    topBgIv.setImageResource(R.drawable.category_yyjy_top);
                    rootLayout.setBackgroundResource(R.drawable.category_yyjy_bg);
                    break;
            }
        }
    }

    /**
     * Gives the window y just below the toolbar for placing the panels; for example a tab row at
     * window y 400 with a 72 px status bar and a 168 px toolbar gives 400 - 72 + 168 = 496.
     */
    private int computeTopOffset() {
        int y = 0;
        int[] location = new int[2];
        categoryTabLayout.getLocationInWindow(location);

        // If the platform status_bar_height dimension is not found, -1 is subtracted, which adds 1
        // pixel instead.
        int statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        y = location[1] - statusBarHeight + toolbar.getHeight();
        return y;
    }

    private void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * Requests the category banner tied to this activity's lifecycle and shows only the first
     * entry; an empty reply or an error hides the banner.
     */
    private void loadBanner() {
        SmartFlyper.getInstance().createProxy(ICategoryApi.class)
                .getCategoryBanner(categoryId)
                .compose(bindToLifecycle()) //依托生命线
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        handleBanner((CategoryBannerRes)o);
                    }

                    public void handleBanner(@Nullable CategoryBannerRes categoryBannerRes) {
                        if (categoryBannerRes != null && categoryBannerRes.isSuccess() && categoryBannerRes.data != null && categoryBannerRes.data.size() > 0) {
                            MLog.info(TAG, "reqBannerData categoryBannerRes = " + categoryBannerRes.data.toString());
                            CategoryBannerBean bannerBean = categoryBannerRes.data.get(0);
                            // After the banner is shown, its id is passed to setCategoryEnabled
                            // with false, and that id is checked through isCategoryEnabled before
                            // any later banner for it is shown.
                            if (CategoryManager.getInstance().isCategoryEnabled(bannerBean.id)) {
                                bannerLayout.setVisibility(View.VISIBLE);
                                bannerIv.setTag(R.id.item_tag_id, bannerBean.link);
                                ImageManager.getInstance().loadImageWithError(
                                        bannerBean.imageLink,
                                        bannerIv,
                                        ImageConfig.defaultConfig(),
                                        R.drawable.shape_loading_bg,
                                        com.yy.core.R.drawable.default_portrait
                                );
                                CategoryManager.getInstance().setCategoryEnabled(bannerBean.id, false);
                            }
                        } else {
                            hideBanner();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        MLog.info(TAG, "reqBannerData e =" + throwable.getMessage());
                        hideBanner();
                    }
                });
    }

    /**
     * While the banner is visible, the first back press only hides it and the next one leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (bannerLayout.getVisibility() == View.VISIBLE) {
            hideBanner();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the list and shows the inherited loading view on a fully transparent background, so
     * the page background stays visible.
     */
    private void showLoadingState2() {
        serviceRecyclerView.setVisibility(View.GONE);
        showLoadingStateWithBg(Color.parseColor("#00000000"));
    }

    /**
     * Uses the inherited net-fail view as the empty state for both an empty reply and a reply that
     * adds no rows.
     */
    private void showEmptyState(){
        showNetFailView();
        serviceRecyclerView.setVisibility(View.GONE);
    }

    private void showListContent(){
        serviceRecyclerView.setVisibility(View.VISIBLE);
        removeStateView();
    }

    /**
     * Releases the ICategoryApi proxy that requestTags and loadBanner create through SmartFlyper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmartFlyper.getInstance().removeProxy(ICategoryApi.class);
    }
}
