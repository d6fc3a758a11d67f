/*
 * Shows one category's service cards in a pull-to-refresh RecyclerView. The adapter header holds a
 * banner carousel and a filter/sort tab bar, and a second copy of that tab bar is pinned above the
 * list. refreshList resets the paging state and then fires requestBanners and requestPage.
 * requestPage builds a query from the shared filter fields, the location and the current
 * pageIndex, and its callback dedupes cards through loadedItems before replacing or appending
 * adapter rows. Filter events, sort selection, pull-to-refresh and the endless scroll listener all
 * lead to requestPage, so pageIndex, loadedItems and cardPosition must be reset together before
 * any fresh first page. Half-card audio clips play through the shared MediaRecorderManager,
 * guarded by a 3-second timeout task on the activity handler.
 */
package com.yy.peiwan.home;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.audio.IMediaRecordClient;
import com.yy.common.audio.MediaRecorderManager;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.recyle.RecycleViewMoreScrollListener;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.category.ICategoryApi;
import com.yy.core.category.bean.CategoryBannerBean;
import com.yy.core.category.bean.CategoryBannerRes;
import com.yy.core.category.bean.ICategoryFilterClient;
import com.yy.core.category.bean.TagEntity;
import com.yy.core.category.bean.TagListEntity;
import com.yy.core.common.CommonParam;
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
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.adapter.ServiceRecyleAdapter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.EndLessOnScrollListener;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.category.CategoryFiltterController;
import com.yy.peiwan.category.CategorySortController;
import com.yy.peiwan.category.CategorySortItem;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.home.api.NewHomePageApi;
import com.yy.peiwan.home.module.CategoryPageResult;
import com.yy.peiwan.home.module.SubImgData;
import com.yy.peiwan.home.view.AudioListener;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.home.view.ViewItemDispatcher;
import com.yy.peiwan.home.view.listitem.HalfViewHandler;
import com.yy.peiwan.home.view.listitem.IBaseItemHandler;
import com.yy.peiwan.home.view.listitem.ICategoryView;
import com.yy.peiwan.home.view.listitem.VideoViewHandler;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.location.LocationUtils;
import com.yy.peiwan.util.rest.NavRestHandler;
import com.yy.peiwan.widget.FocusPicView.Animations.DescriptionAnimation;
import com.yy.peiwan.widget.FocusPicView.SliderLayout;
import com.yy.peiwan.widget.FocusPicView.SliderTypes.BaseSliderView;
import com.yy.peiwan.widget.FocusPicView.SliderTypes.ImageSliderView;
import com.yy.peiwan.widget.FocusPicView.Tricks.ViewPagerEx;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Listens for clicks on both copies of the tab bar, for item and panel callbacks through IParent
 * and ICategoryView, and for carousel page changes so the indicator dots can follow the visible
 * banner.
 */
public class CategoryTabFragment extends BaseMainFragment implements View.OnClickListener,
        IParent, ICategoryView, ViewPagerEx.OnPageChangeListener {

    public static final String TAG = "CategoryTabFragment";

    ViewGroup rootView;

    private PeiClassicFrameLayout ptrFrameLayout;
    private LinearLayout rootContainer;
    private RecyclerView recyclerView;
    private ServiceRecyleAdapter adapter;
    private LinearLayoutManager layoutManager;

    private SliderLayout sliderLayout;
    private RelativeLayout focusLayout;
    private LinearLayout circleContainer;
    private RelativeLayout topTabLayout;
    private RelativeLayout midTabLayout;
    private TextView topFilterText;
    private TextView topSortText;
    private TextView midFilterText;
    private TextView midSortText;

    /**
     * Starts at 40dp and is replaced by the pinned bar's measured height on every scroll-state
     * change; updateTopTabVisibility compares the first card's top against it.
     */
    private int headerHeight;

    RecycleViewMoreScrollListener scrollListener;
    View bannerView;

    /**
     * Every request asks for this many cards per page.
     */
    public final int pageSize = 20;
    /**
     * Copied from each non-empty page response. hasMoreData lets load-more fire only while it is
     * 1, and 0 switches the footer to the no-more state.
     */
    private int endFlag = 0;;
    /**
     * 1-based page number for the next request. Refresh, filter and sort reset it to 1;
     * handlePageResult advances it, and onError leaves it alone so the next load-more retries the
     * same page.
     */
    private int pageIndex = 1;
    private int sortType;
    private int itemOffset;

    /**
     * Stays -1 when the fragment was built without arguments.
     */
    private long categoryId = -1;
    private String categoryName;
    /**
     * A LinkedHashSet keeps arrival order and drops any card equal to one already held, so
     * overlapping pages add no duplicate rows; equality comes from MainBaseData's equals and
     * hashCode.
     */
    private Set<MainBaseData> loadedItems = new LinkedHashSet<>();
    private MainBaseData baseData;
    /**
     * Running 1-based position stamped onto each newly added card and reset together with the
     * list, so numbering restarts at 1 for every fresh first page.
     */
    private int cardPosition = 1;

    private CategoryFiltterController filterController;
    private CategorySortController sortController;

    // 筛选条件
    int sex = 2;
    /**
     * These filter values go into every page request; notifyCategoryFilter replaces sex, distance
     * and tagIds. The location fields are filled by onGetLocation and otherwise stay zero or
     * empty.
     */
    int distance = 0;
    double longitude = 0, latitude = 0;
    String country = "", province = "", city = "", district = "";

    /**
     * Selected tag ids, sent as the JSON array "tagId". The filter callback swaps in the list it
     * receives instead of copying it.
     */
    ArrayList<Integer> tagIds = new ArrayList<>();
    /**
     * Tags grouped by tagType in order of first appearance; the filter controller receives this
     * same map when it is first created.
     */
    private Map<String, ArrayList<TagEntity>> tagMap = new LinkedHashMap<>();

    // 技能半卡音频
    private ImageView audioIcon;
    private TextView audioTimeText;
    private AnimationDrawable audioAnimation;
    /**
     * Card whose clip was last started. The completion, error and timeout paths read its
     * audioLength to restore the duration label, and a second tap on the same card only stops
     * playback.
     */
    NewHomeConfig.UserInfoCardData currentAudioCard = null;

    public static CategoryTabFragment newInstance() {
        return new CategoryTabFragment();
    }

    /**
     * initData reads these two argument keys back; without them categoryId stays -1 and
     * categoryName null.
     */
    public static CategoryTabFragment newInstanceWithArgs(long categoryId, String categoryName) {
        Bundle args = new Bundle();
        args.putLong("extra_category_id", categoryId);
        args.putString("extra_category_name", categoryName);
        CategoryTabFragment fragment = new CategoryTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initViews must run before initData, because the requests that initData starts expect the
        // adapter, the header views and midTabLayout to already exist.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_tab_second, container, false);
        rootContainer = (LinearLayout) rootView.findViewById(R.id.container_root);
        headerHeight = DensityUtil.dip2px(getActivity(), 40);
        initViews(rootView);
        initPullToRefresh();
        initData();
        return rootView;
    }

    public void initViews(View view) {
        topTabLayout = (RelativeLayout) view.findViewById(R.id.categoryTopTabRly);
        topFilterText = (TextView) view.findViewById(R.id.filter_tv);
        topFilterText.setOnClickListener(this);

        topSortText = (TextView) view.findViewById(R.id.sort_tv);
        topSortText.setOnClickListener(this);

        view.findViewById(R.id.sort_rly).setOnClickListener(this);

        view.findViewById(R.id.filter_rly).setOnClickListener(this);

        ptrFrameLayout = (PeiClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setBackgroundColor(getResources().getColor(com.yy.core.R.color.transparent));

        // Horizontal drags, such as swiping the banner, are not taken as a pull-down.
        ptrFrameLayout.disableWhenHorizontalMove(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.service_listview);
        adapter = new ServiceRecyleAdapter(getActivity(), this);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemViewCacheSize(15);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // INVISIBLE rather than GONE keeps the pinned bar laid out, so its getHeight is real when
        // the panels compute their offsets.
        topTabLayout.setVisibility(View.INVISIBLE);

        // Setting the footer to loading before the request also makes hasMoreData return false, so
        // scrolling cannot start a second request for the same page while one is in flight.
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager, 3) {
            @Override
            public void onLoadMore() {

                adapter.setLoadState(BaseRecycleAdapter.STATE_LOADING);
                adapter.setFooterVisibility(View.VISIBLE);

                requestPage(categoryId, sex, distance, tagIds, sortType);
            }

            @Override
            public boolean hasMoreData() {
                // For example, after a successful page the state is FAILED and endFlag is 1, so
                // this returns true and the next page may load; STATE_NO_MORE or endFlag 0 stops
                // paging.
                return adapter.getLoadState() != BaseRecycleAdapter.STATE_LOADING
                        && adapter.getLoadState() != BaseRecycleAdapter.STATE_NO_MORE
                        && endFlag == 1;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step rechecks whether the in-list tab bar has reached the top and
                // the pinned copy should show.
                updateTopTabVisibility();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Re-measures the pinned bar once scrolling changes state, replacing the initial
                // 40dp guess.
                headerHeight = topTabLayout.getHeight();
            }
        });

        // 104 is the uiType that handlePageResult stamps on every card, so this is the handler
        // that draws those cards.
        IBaseItemHandler baseItemHandler = adapter.getItemHandler(104);
        if (baseItemHandler instanceof HalfViewHandler) {
            ((HalfViewHandler) baseItemHandler).setAudioListener(new AudioListener() {
                @Override
                public void onAudioSwitch(View audioIcon, View audioTime) {
                    // The half-card handler stores the card data on the icon view under this tag
                    // id.
                    final NewHomeConfig.UserInfoCardData data = (NewHomeConfig.UserInfoCardData)
                            audioIcon.getTag(R.id.icon_vidoe_or_record);

                    // Anything already playing is stopped first, so at most one clip plays at a
                    // time.
                    if (MediaRecorderManager.getInstance().isPlaying()) {
                        stopAudioRecording();
                        // 如果当前正在播放，再次点击，视为暂停播放
                        if (currentAudioCard != null && currentAudioCard == data) {
                            return;
                        }
                    }

                    // A null tag keeps the previous card, whose audio startAudioPlayback would
                    // then replay.
                    if (data != null) {
                        currentAudioCard = data;
                    }
                    // The views are stored so the completion, error and timeout callbacks can
                    // update the card that was tapped.
                    CategoryTabFragment.this.audioIcon = (ImageView) audioIcon;
                    CategoryTabFragment.this.audioTimeText = (TextView) audioTime;

                    // When offline the views are remembered but nothing plays and the icon is not
                    // animated.
                    if (isNetworkAvailable()) {
                        // currentAudioCard must already be set here, because startAudioPlayback
                        // reads its audio field.
                        startAudioPlayback();
                        CategoryTabFragment.this.audioIcon
                                .setImageResource(R.drawable.skill_audio_animated_drawable);
                        CategoryTabFragment.this.audioAnimation =
                                (AnimationDrawable) CategoryTabFragment.this
                                        .audioIcon.getDrawable();
                        if (CategoryTabFragment.this.audioAnimation != null) {
                            CategoryTabFragment.this.audioAnimation.start();
                        }
                    }
                }

                @Override
                public void onAudioStop() {

                }
            });
            ((HalfViewHandler) baseItemHandler).setSkillClickListener(
                    new HalfViewHandler.SkillClickListener() {
                        @Override
                        public void onSkillClick(View view) {
                            CategoryFiltterController.
                                    reportFilter(sex, distance, tagIds, categoryId, sortType, "0004");
                        }
                    }
            );
        }

        initHeaderBanner();
    }

    /**
     * Does nothing before the first tap, when no duration label has been stored yet.
     */
    public void setAudioTime(String t) {
        if (audioTimeText != null) {
            audioTimeText.setText(t);
        }
    }

    /**
     * Restores the clip's full length, written with a trailing '' (for example 15''), and the
     * static icon.
     */
    @CoreEvent(IMediaRecordClient.class)
    public void onCompletionListener() {
        //已播放完毕, 停止播放音频
        setAudioTime(currentAudioCard.audioLength + "''");
        resetAudioIcon();
    }

    @CoreEvent(IMediaRecordClient.class)
    public void onErrorListener() {
        setAudioTime(currentAudioCard.audioLength + "''");
        CommonToast.showText("播放失败");
        resetAudioIcon();
    }

    /**
     * Runs on the UI thread. Once the player is ready the pending 3-second timeout is cancelled
     * and playback is moved to the start.
     */
    @CoreEvent(value = IMediaRecordClient.class, threadMode = ThreadMode.UI)
    public void onPreparedListener() {
        ((BaseActivity) getActivity()).getHandler().removeCallbacks(audioTimeoutTask);
        MediaRecorderManager.getInstance().seekPlayer(0);
    }

    /**
     * Returns without playing if the fragment is detached or the activity has no handler.
     */
    public void startAudioPlayback() {
        if (getActivity() == null || ((BaseActivity) getActivity()).getHandler() == null) {
            return;
        }
        // 开始请求之前先移除超时
        ((BaseActivity) getActivity()).getHandler().removeCallbacks(audioTimeoutTask);
        // 重新发送3s超时
        ((BaseActivity) getActivity()).getHandler().postDelayed(audioTimeoutTask, 3000);

        MediaRecorderManager.getInstance().initRemotePlayer(currentAudioCard.audio);
    }

    /**
     * Releasing the player and then restoring the icon is the shared stop path for a re-tap and
     * for onPause.
     */
    public void stopAudioRecording() {
        MediaRecorderManager.getInstance().releasePlayer();
        resetAudioIcon();
    }

    public void resetAudioIcon() {
        if (audioAnimation != null) {
            audioAnimation.stop();
        }
        if (audioIcon != null) {
            audioIcon.setImageResource(R.drawable.skill_audio);
        }
    }

    // 音频3秒内未准备好则视为获取失败
    private Runnable audioTimeoutTask = new Runnable() {
        @Override
        public void run() {
            MediaRecorderManager.getInstance().resetPlayer();
            // 更新计时，更新播放图标
            setAudioTime(currentAudioCard.audioLength + "''");
            resetAudioIcon();
            CommonToast.showText("获取音频失败");
        }
    };

    // 每秒更新一次语音播放时长
    private Runnable audioTimerTask = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                // 更新计时
                String time = (MediaRecorderManager.getInstance().getCurrentPosition() / 1000L)
                        + "''";
                setAudioTime(time);

                if (MediaRecorderManager.getInstance().isPlaying()) {
                    ((BaseActivity) getActivity()).getHandler().postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        // Stops any clip when the fragment leaves the foreground.
        stopAudioRecording();
    }

    /**
     * 筛选回调
     */
    @CoreEvent(ICategoryFilterClient.class)
    public void notifyCategoryFilter(int gender, int distance, ArrayList<Integer> tagIds) {
        pageIndex = 1;
        loadedItems.clear();
        cardPosition = 1;
        baseData = null;

        this.sex = gender;
        this.distance = distance;
        this.tagIds = tagIds;
        requestPage(categoryId, sex, distance, tagIds, sortType);
    }

    @Override
    public void onStateViewClick(View view, int stateView) {
        if (stateView != 1) {

            refreshList();
        }
    }

    /**
     * The reset must come before the requests, because requestPage sends pageIndex and
     * handlePageResult replaces the whole list only when pageIndex is 1.
     */
    public void refreshList() {
        pageIndex = 1;
        loadedItems.clear();
        cardPosition = 1;
        baseData = null;

        requestBanners();
        requestPage(categoryId, sex, distance, tagIds, sortType);
    }

    /**
     * Category id and name are read from the arguments before the first requests, which use them.
     */
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getLong("extra_category_id", -1);
            categoryName = bundle.getString("extra_category_name", "");
        }

        // The cached location, if any, comes back through onGetLocation and is stored for page
        // requests.
        LocationUtils.getInstance().notifyCachedLocation();

        refreshList();
        requestTags(categoryId);
    }

    public void initPullToRefresh() {
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list content can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the banners and page 1, and refreshes coupons as well.
                refreshList();
                CouponManager.getInstance().refreshCoupons();
            }
        });
    }

    private void initHeaderBanner() {
        // The banner layout, which also holds the in-list tab bar, becomes the adapter header at
        // position 0.
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(createBannerHeader());
        adapter.setHeaderVisibility(View.VISIBLE);
        adapter.setHeaderViewHolder(headerViewHolder);
    }

    public void stopRefreshing() {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Page 1 replaces the list and later pages are appended; which one happens depends on
     * pageIndex at the time the response arrives.
     */
    public void requestPage(long categoryId, int sex, int distance, ArrayList<Integer> tagIds, int sorttype) {
        MLog.info(TAG, "request page=" + pageIndex + ",categoryId=" + categoryId);

        CommonParam param = new CommonParam();
        param.putLong("categoryId", categoryId);
        param.putInt("sex", sex);
        param.putInt("distance", distance);

        // An empty or null tag list is still sent as [], while ids 3 and 7 are sent as [3,7].
        if (tagIds != null && tagIds.size() != 0) {
            JSONArray arrayTagIds = new JSONArray();
            for (Integer tagId : tagIds) {
                arrayTagIds.put(tagId.intValue());
            }
            param.putJsonArray("tagId", arrayTagIds);
        } else {
            param.putJsonArray("tagId", new JSONArray());
        }
        param.putInt("sorttype", sorttype);
        param.putDouble("longitude", longitude);
        param.putDouble("latitude", latitude);
        // Null location strings are left out of the query; empty strings are sent.
        if (country != null) {
            param.putString("country", country);
        }
        if (province != null) {
            param.putString("province", province);
        }
        if (city != null) {
            param.putString("city", city);
        }
        if (district != null) {
            param.putString("district", district);
        }
        param.putInt("page", pageIndex);
        param.putInt("pageSize", pageSize);
        param.putLong("uid", AuthCore.getInstance().getUid());
        param.putString("deviceId", HiidoSDK.getInstance().getDeviceId(AppContextHolder.getInstance().getAppContext()));
        MLog.info(this, param.toQuery());

        // Offline with an empty list, a no-network view is shown and no request is made. Offline
        // with rows already shown, the request still goes out and its failure goes to onError.
        // Online with an empty list, a loading view covers the container.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (adapter != null && adapter.getItemCount() == 0) {
                showNoNetworkView();
                stopRefreshing();
                return;
            }
        } else if (adapter != null && adapter.getItemCount() == 0) {
            showLoadingViewIn(rootContainer);
        }

        // The request runs on the IO scheduler and is delivered on the main thread, because the
        // callbacks update views.
        HttpApiFactory.getInstance().createApi(NewHomePageApi.class).fetchCategoryPage(UrlConstants.CATEGORY_PAGE_URL + param.toQuery())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<CategoryPageResult>() {
                    @Override
                    public void onSuccess(CategoryPageResult categoryPageResult) {
                        handlePageResult(categoryPageResult);
                    }

                    public void handlePageResult(CategoryPageResult typePageResult) {
                        MLog.info(TAG, "typePageResult = " + typePageResult.toString());

                        // An empty page ends the load attempt without touching the rows already
                        // shown.
                        if (typePageResult == null || typePageResult.data == null
                                || FP.isEmpty(typePageResult.data.babys)) {

                            stopRefreshing();
                            adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                            adapter.setFooterVisibility(View.GONE);

                            // An empty first page shows the empty view. For later pages the
                            // existing rows stay, and pageIndex still advances past the empty
                            // page.
                            if (pageIndex == 1 && (typePageResult.data == null
                                    || FP.isEmpty(typePageResult.data.babys))) {
                                showEmptyViewIn(rootContainer);
                            } else {
                                if (adapter.getItemCount() <= 0) {
                                    showEmptyViewIn(rootContainer);
                                } else {
                                    hideStateViewIn(rootContainer);
                                }
                                pageIndex++;
                            }

                            return;
                        }

                        // Each page's endFlag replaces the last one, so only the newest response
                        // decides whether paging continues.
                        endFlag = typePageResult.data.endFlag;
                        MLog.info(CategoryTabFragment.class, "return size = " + typePageResult.data.babys.size() + " mEndFlag=" + endFlag);
                        for (int i = 0; i < typePageResult.data.babys.size(); i++) {
                            // Each card gets the half-card uiType and this fragment's category.
                            // When the logo holds several comma-separated URLs, only the first is
                            // used, so "a.jpg,b.jpg" gives "a.jpg".
                            typePageResult.data.babys.get(i).uiType = 104;
                            typePageResult.data.babys.get(i)
                                    .categoryId = categoryId;
                            typePageResult.data.babys.get(i).categoryName = categoryName;
                            typePageResult.data.babys.get(i).unit = typePageResult.data.unit;

                            String logo = typePageResult.data.babys.get(i).logo;
                            if (!TextUtils.isEmpty(logo) && logo.contains(",")) {
                                typePageResult.data.babys.get(i).imgUrl = logo
                                        .split(",")[0];
                            } else {
                                typePageResult.data.babys.get(i).imgUrl =
                                        typePageResult.data.babys.get(i).logo;
                            }
                        }

                        // Set size before merging; how much it grows is the number of truly new
                        // cards.
                        int size = loadedItems.size();
                        loadedItems.addAll(typePageResult.data.babys);
                        // If every card on the page was already loaded, the list stays as it was.
                        // Only the footer state and pageIndex move on.
                        if (size < loadedItems.size()) {
                            // The new cards are the tail of the ordered set. With 20 held and 18
                            // new out of 20 returned, subList(20, 38) yields just those 18.
                            List<MainBaseData> dataList = new ArrayList<>(loadedItems);
                            dataList = dataList.subList(size, loadedItems.size());

                            // Positions continue from the last page, so those 18 cards become 21
                            // through 38.
                            for (MainBaseData data : dataList) {
                                if (data instanceof NewHomeConfig.UserInfoCardData) {
                                    ((NewHomeConfig.UserInfoCardData) data)
                                            .user_info_card_pos = cardPosition++;
                                }
                            }

                            if (endFlag == 0) {
                                adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
                                adapter.setFooterVisibility(View.VISIBLE);
                            } else {
                                // FAILED here leaves the adapter out of both the loading and
                                // no-more states, which lets hasMoreData trigger the next page.
                                adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                                if (FP.isEmpty(dataList)) {
                                    adapter.setFooterVisibility(View.GONE);
                                } else {
                                    adapter.setFooterVisibilityQuiet(View.GONE);
                                }
                            }
                            // The in-list tab bar is shown once cards are present.
                            midTabLayout.setVisibility(View.VISIBLE);
                            if (pageIndex == 1) {
                                adapter.setList(dataList);
                            } else {
                                adapter.loadMore(dataList);
                            }

                           // Ends the pull-to-refresh animation once the rows are in place.
                           ptrFrameLayout.refreshComplete();

                            if (adapter.getItemCount() <= 0) {
                                showEmptyViewIn(rootContainer);
                            } else {
                                hideStateViewIn(rootContainer);
                            }

                            // Advances only after a response has been handled, so a page number is
                            // never skipped while a request is pending.
                            pageIndex++;
                        } else {
                            if (endFlag == 0) {
                                adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
                                adapter.setFooterVisibility(View.VISIBLE);
                            } else {
                                adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                                adapter.setFooterVisibility(View.GONE);
                            }
                            stopRefreshing();
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        MLog.error(TAG, "HomePageData error = " + error);

                        adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
                        adapter.setFooterVisibility(View.GONE);

                        if (adapter.getItemCount() <= 0) {
                            showEmptyViewIn(rootContainer);
                        } else {
                            hideStateViewIn(rootContainer);
                        }

                        ptrFrameLayout.refreshComplete();
                    }
                });
    }

    /**
     * On success (result 0), each returned tag is added to the list for its tagType in tagMap, and
     * a new list is created the first time a type appears.
     */
    public void requestTags(long categoryId) {
        SmartFlyper.getInstance().createProxy(ICategoryApi.class)
                .getTagList(categoryId, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        handleTagList((TagListEntity) o);
                    }

                    public void handleTagList(@io.reactivex.annotations.Nullable TagListEntity tagListEntity) {
                        if (tagListEntity != null) {
                            if (tagListEntity.result == 0) {
                                MLog.info(TAG, "" + tagListEntity.tag.size());

                                ArrayList<TagEntity> tags = new ArrayList<>();
                                tags.addAll(tagListEntity.tag);

                                for (int i = 0; i < tags.size(); i++) {
                                    TagEntity tagEntity = tags.get(i);
                                    // Tags are added to the existing group, so a category whose
                                    // tags arrive in two batches builds one combined list per
                                    // type.
                                    if (tagMap.get(tagEntity.tagType) != null) {
                                        tagMap.get(tagEntity.tagType).add(tagEntity);
                                    } else {
                                        ArrayList<TagEntity> otherTags = new ArrayList<>();
                                        otherTags.add(tagEntity);
                                        tagMap.put(tagEntity.tagType, otherTags);
                                    }
                                }

                                MLog.info(TAG, "total size=" + tagMap.size());
                            } else {
                                MLog.info(TAG, "tagListEntity is null!");
                            }
                        }
                    }
                });
    }

    @Override
    public void setItemVisible(int resid, boolean visible) {

    }

    @Override
    public void setSubImgList(List<SubImgData> subImgList, int height, int width) {

    }

    @Override
    public void setCategoryId(long categoryId) {

    }

    @Override
    public PeiClassicFrameLayout getContainer() {
        return null;
    }

    @Override
    public int getPosition() {
        return 2;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Arrows on both sort labels point up when visible is true and down otherwise, keeping the
        // two tab bars in step.
        setArrowIcon(midSortText, visible);
        setArrowIcon(topSortText, visible);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size first.
     */
    private void setArrowIcon(TextView textView, boolean up) {
        Drawable drawable = null;
        if (up) {
            drawable = getActivity().getResources().getDrawable(R.drawable.category_up_arrow);
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.category_down_arrow);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // Same arrow switch for both filter labels.
        setArrowIcon(midFilterText, visible);
        setArrowIcon(topFilterText, visible);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Returns the sort labels to grey and rechecks whether the pinned tab bar should show.
     */
    @Override
    public void showNetworkError() {
        resetSortTexts();
        updateTopTabVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared item dispatcher instance, stops the carousel, and removes a pending
        // audio timeout so it cannot run after the fragment is destroyed.
        if (ViewItemDispatcher.getInstance() != null) {
            ViewItemDispatcher.instance = null;
        }
        if (sliderLayout != null) {
            sliderLayout.release();
        }

        if (((BaseActivity) getActivity()).getHandler() != null) {
            ((BaseActivity) getActivity()).getHandler().removeCallbacks(audioTimeoutTask);
        }
    }

    /**
     * Returns the filter labels to grey and rechecks the pinned bar.
     */
    @Override
    public void showContent() {
        resetFilterTexts();
        updateTopTabVisibility();
    }

    @Override
    public void showRetry() {
        highlightSortTexts();
    }

    @Override
    public void hideAll() {
        highlightFilterTexts();
    }

    private void highlightFilterTexts() {
        // Both the in-list and the pinned label are recolored so the two bars always match.
        midFilterText.setTextColor(Color.parseColor("#fac200"));
        topFilterText.setTextColor(Color.parseColor("#fac200"));
    }

    private void highlightSortTexts() {
        midSortText.setTextColor(Color.parseColor("#fac200"));
        topSortText.setTextColor(Color.parseColor("#fac200"));
    }

    private void resetFilterTexts() {
        midFilterText.setTextColor(Color.parseColor("#666666"));
        topFilterText.setTextColor(Color.parseColor("#666666"));
    }

    private void resetSortTexts() {
        midSortText.setTextColor(Color.parseColor("#666666"));
        topSortText.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public long getCategoryId() {
        return 0L;
    }

    /**
     * Position 0 is the banner header, so position 1 is the first card. With headerHeight 120 and
     * the card's top at 80, the pinned bar shows; at 200 it hides. When position 1 is not laid
     * out, the visibility stays as it was.
     */
    private void updateTopTabVisibility() {
        View itemView = layoutManager.findViewByPosition(1);
        if (itemView != null) {
            if (itemView.getTop() < headerHeight) {
                topTabLayout.setVisibility(View.VISIBLE);
            } else {
                topTabLayout.setVisibility(View.GONE);
            }
        }
    }

    @CoreEvent(IProfileClient.class)
    public void onGetLocation(int errorCode, LocationInfo locationInfo) {
        if (errorCode == 0) {
            latitude = locationInfo.lag;
            longitude = locationInfo.lng;
            country = locationInfo.country;
            province = locationInfo.province;
            city = locationInfo.city;
            district = locationInfo.district;
        }
    }

    @Override
    public void setStateChangeListener(VideoViewHandler.onStateChangeLisnter stLisnter) {

    }

    @Override
    public void onClick(View view) {
        // The filter_rly and sort_rly containers are looked up only in the pinned bar, while text
        // clicks can come from either copy.
        if (view == midFilterText || view == topFilterText || view.getId() == R.id.filter_rly) {
            showFilterPanel();
        } else if (view == midSortText || view == topSortText || view.getId() == R.id.sort_rly) {
            showSortPanel();
        }
    }

    /**
     * When the sort panel is open, this tap only closes it and the filter panel stays shut.
     */
    private void showFilterPanel() {
        if (sortController != null) {
            if (sortController.isShowing()) {
                sortController.dismiss();
                return;
            } else {
                sortController.dismiss();
            }
        }

        // Built once, on the first tap. Because it receives the tagMap reference, tags that arrive
        // later still appear in it.
        if (filterController == null) {
            filterController = new CategoryFiltterController(getContext(),
                    ((CategoryActivity) getActivity()).contentView, categoryId, tagMap, this);
        }

        if (adapter != null) {
            // Scrolls so the first card lines up at the top and shows the pinned bar, so the panel
            // opens just below the tabs. An item count of 1 means only the header row exists.
            if (layoutManager.findViewByPosition(1) != null || adapter.getItemCount() == 1) {
                if (layoutManager.findViewByPosition(1) != null) {
                    recyclerView.scrollBy(0, layoutManager.findViewByPosition(1).getTop());
                }
                topTabLayout.setVisibility(View.VISIBLE);
            }
            // The panel's top offset is the activity title bar height plus the pinned tab bar
            // height. The host activity must be a CategoryActivity, or this cast fails.
            filterController.show(((CategoryActivity) getActivity()).titleBar.getHeight() +
                    topTabLayout.getHeight(), sortType);
        }
    }

    private void showSortPanel() {
        if (filterController != null) {
            if (filterController.isShowing()) {
                filterController.dismiss();
                return;
            } else {
                filterController.dismiss();
            }
        }

        // Built once. A selected sort updates both labels, closes the panel and reloads from page
        // 1 with the new sortType.
        if (sortController == null) {
            sortController = new CategorySortController(getContext(),
                    ((CategoryActivity) getActivity()).contentView, this);
            sortController.setItemClickListener(new CategorySortController.ItemClickListener() {
                @Override
                public void onItemSelected(CategorySortItem itemEntity) {
                    // 排序方式有更新
                    midSortText.setText(itemEntity.sortName);
                    topSortText.setText(itemEntity.sortName);

                    sortController.dismiss();

                    // Resetting pageIndex, loadedItems and cardPosition before the request makes
                    // the response replace the list rather than append to it.
                    sortType = itemEntity.sortId;
                    pageIndex = 1;
                    loadedItems.clear();
                    cardPosition = 1;
                    baseData = null;
                    requestPage(categoryId, sex, distance, tagIds, sortType);
                }
            });
        }

        if (adapter != null) {
            // Here emptiness is judged by loadedItems, not by the adapter's item count as in the
            // filter panel.
            if (layoutManager.findViewByPosition(1) != null || loadedItems.size() < 1) {
                if (layoutManager.findViewByPosition(1) != null) {
                    recyclerView.scrollBy(0, layoutManager.findViewByPosition(1).getTop());
                }
                topTabLayout.setVisibility(View.VISIBLE);
            }

            sortController.show(((CategoryActivity) getActivity()).titleBar.getHeight() +
                    topTabLayout.getHeight());
        }
    }

    /**
     * 下面是轮播图头布局
     */
    private View createBannerHeader() {
        // The header carries the in-list copy of the tab bar, whose views use the same filter_tv
        // and sort_tv ids as the pinned bar found under rootView.
        bannerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.category_banner_layout, null, false);

        sliderLayout = (SliderLayout) bannerView.findViewById(R.id.focusPicView);
        focusLayout = (RelativeLayout) bannerView.findViewById(R.id.focus_rly);
        midTabLayout = (RelativeLayout) bannerView.findViewById(R.id.categoryMidTabRly);

        midFilterText = (TextView) bannerView.findViewById(R.id.filter_tv);
        midFilterText.setOnClickListener(this);

        midSortText = (TextView) bannerView.findViewById(R.id.sort_tv);
        midSortText.setOnClickListener(this);

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setPeiClassicFrameLayout(ptrFrameLayout);
        // Auto-cycle interval of 3000 ms per banner.
        sliderLayout.setDuration(3000);
        sliderLayout.addOnPageChangeListener(this);

        circleContainer = (LinearLayout) bannerView.findViewById(R.id.circle_container);

        // The carousel stays hidden until banner data arrives; only the in-list tab bar shows.
        hideBanner();
        return bannerView;
    }

    /**
     * Once any sliders exist this returns at once, so refreshes do not rebuild or duplicate the
     * carousel.
     */
    private void fillBanners(List<CategoryBannerBean> categoryBannerBeanList) {
        if (sliderLayout.getFocusViewCount() > 0) {
            return;
        }

        if (categoryBannerBeanList != null && categoryBannerBeanList.size() != 0) {
            adapter.setHeaderVisibility(View.VISIBLE);

            sliderLayout.removeAllSliders();
            sliderLayout.stopAutoCycle();
            LinearLayout.LayoutParams layoutParams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = layoutParams.leftMargin = DensityUtil
                    .dip2px(getActivity(), 4f);

            for (int i = 0; i < categoryBannerBeanList.size(); i++) {
                CategoryBannerBean item = categoryBannerBeanList.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("link", item.link);
                bundle.putLong("bannerId", item.id);

                ImageSliderView sliderView = new ImageSliderView(getActivity());
                sliderView
                        .image(item.imageLink)
                        .setScaleType(ImageView.ScaleType.FIT_XY)
                        .setOnSliderClickListener(sliderClickListener);

                sliderView.setBundle(bundle);
                sliderLayout.addSlider(sliderView);

                // Indicator dots are added only when there are two or more banners, and the first
                // one starts out white.
                if (categoryBannerBeanList.size() > 1) {
                    ImageView tip = new ImageView(getActivity());
                    tip.setLayoutParams(layoutParams);
                    if (i == 0) {
                        tip.setImageResource(R.drawable.circle_white_small);
                    } else {
                        tip.setImageResource(R.drawable.circle_gray_small);
                    }
                    circleContainer.addView(tip);
                }
            }

            sliderLayout.startAutoCycle();
            // The banner header is adapter position 0.
            adapter.notifyItemChanged(0);
        } else {
            // With no banner data and no existing sliders, the whole header row is hidden,
            // including the in-list tab bar.
            if (sliderLayout.getFocusViewCount() == 0) {
                adapter.setHeaderVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The subscription is bound to the fragment lifecycle, and results are delivered on the main
     * thread because they change views.
     */
    private void requestBanners() {
        SmartFlyper.getInstance().createProxy(ICategoryApi.class)
                .getCategoryBanner(categoryId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        handleBannerResult((CategoryBannerRes) o);
                    }

                    public void handleBannerResult( @io.reactivex.annotations.Nullable CategoryBannerRes categoryBannerRes) {
                        if (categoryBannerRes != null && categoryBannerRes.isSuccess()
                                && categoryBannerRes.data != null && categoryBannerRes.data.size() > 0) {
                            MLog.info(TAG, "reqBannerData categoryBannerRes = "
                                    + categoryBannerRes.data.toString());
                            showBanner();
                            fillBanners(categoryBannerRes.data);
                        } else {
                            hideBanner();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable err) {
                        super.onError(err);
                        // A failed banner request is only logged; the header keeps its current
                        // state.
                        MLog.info(TAG, "reqBannerData e =" + err.getMessage());
                    }
                });
    }

    /**
     * The in-list tab bar stays visible so filter and sort remain reachable without banners.
     */
    private void hideBanner() {
        focusLayout.setVisibility(View.GONE);
        sliderLayout.setVisibility(View.GONE);
        circleContainer.setVisibility(View.GONE);
        midTabLayout.setVisibility(View.VISIBLE);
    }

    private void showBanner() {
        focusLayout.setVisibility(View.VISIBLE);
        sliderLayout.setVisibility(View.VISIBLE);
        circleContainer.setVisibility(View.VISIBLE);
        midTabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (circleContainer.getChildCount() > 0) {
            for (int j = 0; j < circleContainer.getChildCount(); j++) {
                if (j == i) {
                    ((ImageView) circleContainer.getChildAt(j))
                            .setImageResource(R.drawable.circle_white_small);
                } else {
                    ((ImageView) circleContainer.getChildAt(j))
                            .setImageResource(R.drawable.circle_gray_small);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Link and banner id come from the bundle set in fillBanners. Links with a web prefix open in
     * a web view; anything else is parsed as a Uri and handed to the in-app router. The click is
     * reported even when the link is empty.
     */
    BaseSliderView.OnSliderClickListener sliderClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            Bundle bundle = slider.getBundle();
            String link = bundle.getString("link");
            long id = bundle.getLong("bannerId");
            MLog.info(TAG, "onSliderClickListener link : " + link);
            reportBannerClick(id);

            if (!TextUtils.isEmpty(link)) {
                if (link.startsWith("http") || link.startsWith("https")
                        || link.startsWith("www.")) {
                    NavigationUtils.toWebView(getActivity(), link);
                } else {
                    NavRestHandler.getInstance().navigate(getActivity(), Uri.parse(link));
                }
            }
        }
    };

    // 统计点击
    private void reportBannerClick(long id) {
        // Reports the clicked banner id and the current category id as string properties of a
        // statistics event.
        Property property = new Property();
        property.putString("key1", "" + id);      // 点击banner id
        property.putString("key2", "" + categoryId);    // 当前类别 id
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0111", "0005", property);
    }

    /**
     * Plain holder wrapping the banner header view, with no click behavior of its own.
     */
    public static class HeaderViewHolder extends BaseViewHolder implements View.OnClickListener {
        public HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
