/*
 * Runs the discover screen. A pull-to-refresh list of channels is loaded page by page from an HTTP
 * endpoint. A header holds a banner and an activity image, which the presenter fills through the
 * IDiscoverView callbacks. refreshAll resets the failure counter, reloads page 1 and asks the
 * presenter for header data, and scrolling to the end loads the next page. A Handler re-runs two
 * self-posting tasks: one asks the presenter to refresh the shown channels, and the other copies
 * cached audience avatars from DiscoverManager into the rows. failCount is shared by list, banner
 * and activity failures and decides when the empty view appears.
 */
package com.yy.peiwan.discover;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.PriceUtls;
import com.yy.core.auth.AuthCore;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.discover.DiscoverManager;
import com.yy.core.discover.api.DiscoverApi;
import com.yy.core.discover.bean.DiscoverBannerBeanRes;
import com.yy.core.discover.bean.DiscoverBeanRes;
import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.view.BiBaseListView;
import com.yy.peiwan.baseui.widget.view.BiListViewFooter;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.util.NavigationUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscoverFragment extends BaseMvpFragment implements View.OnClickListener,IDiscoverView {

    private static final String TAG = DiscoverFragment.class.getSimpleName();

    private PeiClassicFrameLayout ptrLayout;
    private BiBaseListView listView;
    private DiscoverChannelAdapter adapter;
    private View rootView;
    private RelativeLayout rootRly;
    private RelativeLayout topBannerRly;
    private RelativeLayout fragmentRly;
    private RelativeLayout midActivityRly;
    /**
     * Set from each successful non-empty page. The scroll listener requests another page only
     * while this is true.
     */
    private boolean hasMore;
    /**
     * True while a list request is in flight, which stops the scroll listener from starting a
     * second load-more.
     */
    private boolean loading;
    /**
     * The next page to request. Refresh resets it to 1, and it is incremented only after a
     * successful page with channels.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Incremented for every list request. A response whose captured number no longer matches is
     * dropped, so only the newest request updates the list.
     */
    private int requestSeq;
    private boolean viewCreated = false;
    /**
     * Counts list, banner and activity failures since the last refreshAll. handleFailure shows the
     * empty view when the count reaches 3.
     */
    private int failCount;

    /**
     * The fragment's own channel list. It is handed to the adapter and changed in place by paging,
     * presenter updates and the logo task.
     */
    List<DiscoverChannelBean> channelList = new ArrayList<>();
    /**
     * Schedules the two periodic tasks. All of its callbacks are removed in onDestroyView.
     */
    private Handler handler2 = new Handler();

    private RotateImageView stateImg;
    private View loadingLayout;
    private View divider;

    private TextView amountTv;
    private ImageView leftPortraitIv;
    private ImageView rightPortraitIv;
    private ImageView bannerBgIv;
    private RoundCornerImageView activityIv;
    private String bannerUrl;
    private String activityLink;
    private long activityId;
    /**
     * The avatar refresh period is 3000 ms, and the list data refresh period below is 30000 ms.
     */
    private static final int LOGO_REFRESH_INTERVAL = 3*1000;
    private static final int DATA_REFRESH_INTERVAL = 30*1000;

    @Override
    protected BasePresenter createPresenter() {
        return createDiscoverPresenter();
    }

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initListView already starts the first load and the periodic tasks before viewCreated is
        // set.
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        initViews();
        initListView();
        initListeners();
        viewCreated = true;
        return rootView;
    }

    private void initViews() {

        rootView.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        fragmentRly = (RelativeLayout) rootView.findViewById(R.id.fragment_discover_rly);
        rootRly = (RelativeLayout) rootView.findViewById(R.id.root_rly);
        ptrLayout = (PeiClassicFrameLayout) rootView.findViewById(R.id.ptr_frame_layout);
        listView = (BiBaseListView) rootView.findViewById(R.id.chat_room_listview);

        loadingLayout = rootView.findViewById(R.id.loading_layout);
        stateImg = (RotateImageView) rootView.findViewById(com.yy.core.R.id.state_img);
    }

    /**
     * The header is created first because it assigns the banner and activity fields that the
     * presenter callbacks, started by refreshAll, write to.
     */
    private void initListView() {
        adapter = new DiscoverChannelAdapter(getActivity());
        listView.addHeaderView(createHeaderView());
        listView.setAdapter(adapter);
        BiListViewFooter footer = new BiListViewFooter(getActivity());
        listView.addFooterView(footer);
        listView.setLoadMoreOffset(15);
        listView.setDataLoadDisplayer(footer);

        refreshAll();

        // Earlier callbacks are cleared so a recreated view does not run two copies of each task.
        // Then the first avatar refresh is scheduled after 3 s and the first data refresh after 30
        // s.
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            handler2.postDelayed(logoRefreshRunnable, LOGO_REFRESH_INTERVAL);
            handler2.postDelayed(refreshDataRunnable, DATA_REFRESH_INTERVAL);
        }
    }

    private void initListeners() {
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshAll();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Only an idle scroll that ends with the last list position visible counts
                        // as reaching the end.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            // With more pages and no request running, this shows the bottom
                            // spinner and fetches the next page. Without more pages, the
                            // end-of-list toast appears only when more than 8 channels are loaded.
                            if (hasMore) {
                                if (!loading) {
                                    showLoading();
                                    loadData();
                                }
                            } else if (adapter != null && adapter.getCount() > 8) {
                                showToastShort("没有更多了");
                            }
                        }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stored the row's record under item_tag_id, and a view without that
                // tag yields null and is ignored. A tap is reported with the channel id before
                // navigating by channel type, id and cid.
                DiscoverChannelBean channelItem = (DiscoverChannelBean) v.getTag(R.id.item_tag_id);
                if (channelItem != null) {
                    Property property = new Property();
                    property.putString("key1",String.valueOf(channelItem.channelId));
                    HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1501", "0001", property);

                    CoreApiManager.getInstance().getApi(NavigationChannelApi.class).toChannel(getActivity(),channelItem.channelType, channelItem.channelId, channelItem.channelCid);
                }
            }
        });
    }

    /**
     * Starts again from page 1. The page-1 response clears channelList before adding the new rows.
     */
    private void resetPage() {
        page = 1;
        loadData();
    }

    /**
     * Builds the page and pageSize query and picks the state view to show. It then sends the
     * request on the io scheduler and handles the result on the main thread.
     */
    public void loadData() {
        CommonParam commonParam = new CommonParam();
        commonParam.put("page", page);
        commonParam.put("pageSize", pageSize);
        MLog.debug(this, commonParam.toQueryString());

        // Offline with nothing loaded, this shows the no-network view and returns without a
        // request. Offline with rows already shown, the request is still sent. Online with nothing
        // loaded, the full-area loading view is shown first.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (adapter != null && adapter.getCount() == 0) {
                setWhiteBackground();
                showNoNetworkViewIn(rootRly);
                ptrLayout.refreshComplete();
                return;
            }
        } else {
            if (adapter != null && adapter.getCount() == 0) {
                setWhiteBackground();
                showLoadingViewIn(rootRly);
            }
        }

        loading = true;
        // Captures this request's number; any later refresh or page load increments requestSeq and
        // makes this response stale. Example: page 2 is requested as seq 4, then a pull-to-refresh
        // sends seq 5, so seq 4's reply is dropped when it arrives.
        final int seq = ++requestSeq;
        HttpApiFactory.getInstance().create(DiscoverApi.class)
                .getDiscover(UrlConstants.DISCOVER_LIST_URL + commonParam.toQueryString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<DiscoverBeanRes>() {
                    @Override
                    public void onSuccess(DiscoverBeanRes discoverBeanRes) {
                        MLog.debug(TAG, "discoverBeanRes = " + discoverBeanRes.toString());
                        if (seq != requestSeq) {
                            return;
                        }
                        loading = false;
                        // A page-1 reply replaces the list. The old rows are cleared, the
                        // pull-to-refresh header and state view are closed, and an unsuccessful
                        // body counts as one failure.
                        if (page == 1) {
                            channelList.clear();
                            ptrLayout.refreshComplete();
                            hideStateViewIn(rootRly);
                            if (discoverBeanRes == null || discoverBeanRes.data == null || !discoverBeanRes.data.isSuccess()) {
                                failCount++;
                                handleFailure(failCount);
                                return;
                            } else {
                                onDiscoverBean(discoverBeanRes.data);
                            }
                        }

                        hideLoading3();

                        // On a successful page with channels, each bean gets its avatar subset and
                        // is appended. Its audience logos are cached in DiscoverManager under its
                        // channel id for the logo task, and then page advances, for example from 1
                        // to 2. An empty channel list counts as a failure only on page 1.
                        if (discoverBeanRes != null && discoverBeanRes.data != null && discoverBeanRes.data.isSuccess()) {
                            if (discoverBeanRes.data != null && discoverBeanRes.data.channelList != null && discoverBeanRes.data.channelList.size() > 0) {
                                setDiscoverBackground();
                                hasMore = discoverBeanRes.data.hasMore();
                                for (DiscoverChannelBean bean : discoverBeanRes.data.channelList) {
                                    bean.threeLogos = bean.getThreeLogos(bean.audienceLogos);
                                    channelList.add(bean);
                                    DiscoverManager.getInstance().putChannelList(bean.channelId,bean.audienceLogos);
                                }

                                adapter.setItems(channelList);
                                adapter.notifyDataSetChanged();
                                page++;
                            } else {
                                if (page == 1) {
                                    failCount++;
                                    handleFailure(failCount);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.error(TAG, "getDiscoverInfo onError = " + e);
                        // Stale errors are ignored in the same way as stale successes.
                        if (seq != requestSeq) {
                            return;
                        }
                        loading = false;
                        if (page == 1) {
                            ptrLayout.refreshComplete();
                        }
                        // With no rows loaded, the error counts toward failCount; with rows, it
                        // only hides the bottom spinner.
                        if (adapter.getCount() <= 0) {
                            failCount++;
                            handleFailure(failCount);
                        } else {
                            hideLoading3();
                        }
                    }
                });
    }

    /**
     * Header data comes from the presenter, which reports back through showBanner and
     * showActivity.
     */
    private void requestPresenterData() {
        if (presenter != null) {
            ((DiscoverPresenter) presenter).loadDiscoverBanner();
        }
    }

    /**
     * Resetting failCount first lets this round's list, banner and activity failures add up from
     * zero.
     */
    private void refreshAll() {
        failCount = 0;
        resetPage();
        requestPresenterData();
    }

    /**
     * Only a count of exactly 3 switches to the white background with the empty view; every other
     * count sets the discover background. Example: after a refresh the list, banner and activity
     * all fail, giving counts 1, 2 and 3, and the third call shows the empty view.
     */
    private void handleFailure(int failCount) {
        if (failCount == 3) {
            setWhiteBackground();
            showEmptyViewIn(rootRly);
        } else {
            setDiscoverBackground();
        }
    }

    private void setWhiteBackground() {
        fragmentRly.setBackgroundResource(com.yy.core.R.color.white);
    }

    private void setDiscoverBackground() {
        fragmentRly.setBackgroundResource(R.drawable.p_discover_bg);
    }

    private void onDiscoverBean(DiscoverBeanRes.DiscoverBean discoverBean) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A tap on a state view of any type other than 1 retries with a full refresh.
     */
    @Override
    public void onStateViewClick(View v, int type) {
        if (type != 1) {
            refreshAll();
        }
    }

    public void showLoading() {
        stateImg.startRotate();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading3() {
        stateImg.stopRotate();
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    protected DiscoverPresenter createDiscoverPresenter() {
        return new DiscoverPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping both periodic tasks with the view also empties the shared avatar cache.
        // loadData refills that cache on the next successful page.
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            DiscoverManager.getInstance().clearChannelList();
        }
    }


    /**
     * Every 30 s this asks the presenter to refresh the channels currently shown, then reposts
     * itself. While the list is empty it skips the request but keeps rescheduling.
     */
    Runnable refreshDataRunnable = new Runnable() {
        public void run() {
            MLog.info(TAG, "getRefreshDataRunnable--->");
            if (presenter != null && channelList != null && channelList.size() > 0)
                ((DiscoverPresenter) presenter).refreshChatRoomList(channelList);
            if (handler2 != null)
                handler2.postDelayed(this, DATA_REFRESH_INTERVAL);
        }
    };

    /**
     * Every 3 s this replaces each row's audience logos with the ones cached in DiscoverManager
     * for its channel id. It then recomputes the avatar subset, redraws the list and reposts
     * itself.
     */
    Runnable logoRefreshRunnable = new Runnable() {
        public void run() {
            if (adapter != null && channelList != null && channelList.size() > 0) {
                for (DiscoverChannelBean bean : channelList) {
                    bean.audienceLogos = DiscoverManager.getInstance().getChannelList(bean.channelId);
                    bean.threeLogos = bean.getThreeLogos(bean.audienceLogos);
                }
                adapter.setItems(channelList);
                adapter.notifyDataSetChanged();
            }
            if (handler2 != null)
                handler2.postDelayed(this, LOGO_REFRESH_INTERVAL);
        }
    };

    @Override
    public void showChannels(Map<String,DiscoverChannelBean> channels) {
        // For each entry, every row whose channelId as a string equals the key takes the entry's
        // name, owner, count and logos. The new logos are also cached for the logo task. Entries
        // with no matching row are ignored, and the list is redrawn once after all entries.
        for (Map.Entry<String,DiscoverChannelBean> entry : channels.entrySet()) {
            if(channelList!=null&&channelList.size()>0) {
                for(DiscoverChannelBean bean: channelList) {
                    if(entry.getKey().equals(bean.channelId+"")) {
                        bean.channelName=entry.getValue().channelName;
                        bean.bossUid=entry.getValue().bossUid;
                        bean.bossNick=entry.getValue().bossNick;
                        bean.babyCount=entry.getValue().babyCount;
                        bean.audienceLogos=entry.getValue().audienceLogos;
                        DiscoverManager.getInstance().putChannelList(bean.channelId,bean.audienceLogos);
                        bean.threeLogos=bean.getThreeLogos(bean.audienceLogos);
                    }
                }
            }
        }

        if (adapter != null) {
            adapter.setItems(channelList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBanner(DiscoverBannerBeanRes.DiscoverBannerBean bean) {
        // A null banner, or one without url or logo, hides the banner and divider and counts as
        // one failure.
        if(bean!=null) {
            if(TextUtils.isEmpty(bean.url)||TextUtils.isEmpty(bean.logo)) {
                topBannerRly.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                failCount++;
                handleFailure(failCount);
            }else {
                bannerUrl=bean.url;
                topBannerRly.setVisibility(View.VISIBLE);
                // The divider under the banner appears only when channels are already loaded.
                if(adapter!=null&&adapter.getCount()>0) {
                    divider.setVisibility(View.VISIBLE);
                }else {
                    divider.setVisibility(View.GONE);
                }

                // A guardianValue of 0 hides the amount; any other value is shown formatted by
                // PriceUtls.formatGrouped.
                if(bean.guardianValue==0) {
                    amountTv.setVisibility(View.GONE);
                }else {
                    amountTv.setText("" + PriceUtls.formatGrouped(bean.guardianValue));
                }

                ImageManager.getInstance().loadImage(bean.logo, bannerBgIv
                        , ImageConfig.defaultConfig(), R.drawable.p_discover_banner_bg);
                ImageManager.getInstance().loadImageCircle(bean.partner1, leftPortraitIv
                        , ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);
                ImageManager.getInstance().loadImageCircle(bean.partner2, rightPortraitIv
                        , ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);
            }
        }else {
            topBannerRly.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            failCount++;
            handleFailure(failCount);
        }
    }

    @Override
    public void showActivity(DiscoverBannerBeanRes.DiscoverActivityBean bean) {
        // A null activity, or one missing link or logo, hides the activity area and counts as one
        // failure. Otherwise the link and id are kept for the click handler.
        if(bean!=null) {
            if(TextUtils.isEmpty(bean.link)||TextUtils.isEmpty(bean.logo)) {
                midActivityRly.setVisibility(View.GONE);
                failCount++;
                handleFailure(failCount);
            }else {
                activityLink=bean.link;
                activityId=bean.id;
                midActivityRly.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadImage(bean.logo, activityIv
                        , ImageConfig.defaultConfig(), R.drawable.shape_loading_bg);
            }
        }else {
            midActivityRly.setVisibility(View.GONE);
            failCount++;
            handleFailure(failCount);
        }
    }

    @Override
    public void onClick(View v) {
        // A banner tap reports a statistic and opens bannerUrl in a web view. An activity tap
        // reports the activity id and opens activityLink.
        if(v.getId()==R.id.top_banner_rly) {
            HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "1501", "0002");
            NavigationUtils.toWebView(getActivity(),bannerUrl);
        }else if(v.getId()==R.id.activity_iv) {
            reportActivityClick(activityId);
            NavigationUtils.toWebView(getActivity(),activityLink);
        }
    }

    private void reportActivityClick(long activityId) {
        Property property = new Property();
        property.putString("key1", activityId + "");
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1501", "0002", property);
    }

    private View createHeaderView() {
        // Assigns every header field that showBanner and showActivity later use, and registers
        // this fragment as the click handler for the banner and the activity image.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_discover_item_header_layout,null
                ,false);
        topBannerRly=(RelativeLayout) headerView.findViewById(R.id.top_banner_rly);
        bannerBgIv=(ImageView) headerView.findViewById(R.id.banner_bg_iv);
        leftPortraitIv=(ImageView)headerView.findViewById(R.id.left_portrait_iv);
        rightPortraitIv=(ImageView)headerView.findViewById(R.id.right_portrait_iv);
        amountTv=(TextView) headerView.findViewById(R.id.amount_tv);
        Typeface engTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Engschrift.otf");
        amountTv.setTypeface(engTypeface);
        divider=headerView.findViewById(R.id.divider);
        topBannerRly.setOnClickListener(this);

        activityIv=(RoundCornerImageView) headerView.findViewById(R.id.activity_iv);
        midActivityRly=(RelativeLayout) headerView.findViewById(R.id.mid_activity_rly);
        activityIv.setOnClickListener(this);
        return headerView;
    }
}
