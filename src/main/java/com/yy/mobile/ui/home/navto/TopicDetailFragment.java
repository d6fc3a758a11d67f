/*
 * Shows a paged list of live items for one feature id, with the feature's banner, title and
 * description above it. loadTopicData and the load-more listener both arm a ten-second timeout and
 * call ILiveCore.requestTopicDetail. The reply comes back through the onTopicDetailInfo core
 * event, which cancels the timeout, keeps the items in topicDetail, pairs them into rows with
 * pairHomeItems and hands the rows to TopicDetailAdapter. The adapter puts a header row first and
 * a footer row last once the last page is reached. Paging and banner state go into the
 * saved-instance bundle, and onCreateView rebuilds the rows from it without a new request.
 */
package com.yy.mobile.ui.home.navto;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.IRefreshTitle;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegateImpl;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegate;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.TopicDetailInfo;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.slipchannel.ISlipChannelCore;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailFragment extends PagerFragment implements ScrollableListener<AbsListView> {

    /**
     * Public bundle keys that onSaveInstanceState writes and onCreateView reads back when the
     * fragment is recreated.
     */
    public static final String KEY_IS_LAST_PAGE = "KEY_IS_LAST_PAGE";
    public static final String KEY_BANNER_URL = "KEY_BANNER_URL";
    public static final String KEY_TOPIC_NAME = "KEY_TOPIC_NAME";
    public static final String KEY_TOPIC_DESC = "KEY_TOPIC_DESC";
    public static final String KEY_PAGE_NO = "KEY_PAGE_NO";

    /**
     * Holds the parcel of every item received so far, so that a recreated fragment can rebuild its
     * rows without going to the network.
     */
    private static final String FEATURE_INFO_KEY = "mobile_live_feature_info";
    /**
     * Argument key written by newInstance and read in onCreateView.
     */
    private static final String FEATURE_ID_KEY = "KEY_FEATURE_ID";
    private static final String DATA_LIST_KEY = "DATA_LIST";
    /**
     * moduleType of the row that appendLineData puts at position 0 whenever the adapter starts
     * from an empty list.
     */
    private static final int TOPIC_HEADER_TYPE = 1003;

    private PullToRefreshListView listView;
    private TopicDetailAdapter adapter;
    private EndlessListScrollListener scrollListener;
    /**
     * Read from the arguments and sent with every requestTopicDetail call.
     */
    private int featureId;
    private ScrollDelegateImpl scrollHelper = new ScrollDelegateImpl();
    /**
     * Page of the latest request. Every reload sets it back to 1, load-more increments it, and a
     * failed later page decrements it again.
     */
    private int pageNo = 1;
    /**
     * Copied from each successful reply. While it is true, shouldLoadData stops the endless
     * listener from asking for more.
     */
    private boolean isLastPage = false;
    /**
     * Lets only one of onCreateView and onPageScrollComplete start the first load of a new
     * fragment.
     */
    private boolean firstLoad = true;
    /**
     * Lets the banner be pushed to refreshTitle at most once per fragment instance, on the first
     * successful reply.
     */
    private boolean bannerPending = true;
    private FeatureBannerHolder bannerHolder = new FeatureBannerHolder();
    private IRefreshTitle refreshTitle;
    /**
     * Scratch list of rows, filled by pairHomeItems and then appended to the adapter.
     */
    private List<LineData> lineDataList = new ArrayList<>();
    /**
     * Accumulates the items of all pages for saving state. The adapter's header also reads the
     * topic name and description from it.
     */
    private TopicDetailInfo topicDetail = new TopicDetailInfo();
    /**
     * Posted ten seconds ahead of each request and removed when any reply arrives. If it runs, no
     * reply came, so it stops both loading indicators and shows the no-data state when the list is
     * empty.
     */
    private Runnable refreshTimeoutTask = new Runnable() {
        @Override
        public void run() {
            scrollListener.reset();
            listView.onRefreshComplete();

            if (adapter == null || adapter.getCount() == 0) {
                showNoMobileLiveData();
            }
        }
    };
    /**
     * Hands the scroll delegate the inner ListView rather than the pull-to-refresh wrapper.
     */
    @Override
    public View getDelegateView() {
        return getListView();
    }

    /**
     * Payload passed to IRefreshTitle.refreshTitle. It is filled from the first successful reply
     * or from saved state.
     */
    public class FeatureBannerHolder {
        String topicName;
        String topicDesc;
        String bannerUrl;
        String bannerStatus;
    }

    /**
     * Stores featureId in the arguments so that it survives recreation; onCreateView reads it
     * back.
     */
    public static TopicDetailFragment newInstance(int featureId) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FEATURE_ID_KEY, featureId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be set before the first successful reply. bannerPending is cleared even when no
     * listener is set, so a later listener never gets the banner.
     */
    public void setRefreshTitle(IRefreshTitle refreshTitle){
        this.refreshTitle = refreshTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the list and its listeners. It then either restores rows from savedInstanceState or
     * starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            featureId = bundle.getInt(FEATURE_ID_KEY);
        }
        View contentView = inflater.inflate(R.layout.fragment_lvbc_hot, container, false);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.lvbc_listview_h);
        // A pull-down reloads page 1 without showing the full loading status.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                loadTopicData(false, getView());
            }
        });

        adapter = new TopicDetailAdapter(getActivity());
        adapter.setFeatureId(featureId);
        listView.setAdapter(adapter);

        listView.getRefreshableView().setSelector(com.ixnofen.R.drawable.transparent);
        scrollListener = new EndlessListScrollListener((StatusLayout)contentView.findViewById(R.id.lvbc_container_h));
        scrollListener.setLoadThreshold(3);
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // When the network check passes, it asks for the next page and arms the timeout.
                // onTopicDetailInfo handles the reply in its pageNo greater than 1 branch.
                if (checkNetToast()) {
                    pageNo++;

                    getHandler().postDelayed(refreshTimeoutTask,10 * 1000);
                    CoreFactory.getCore(ILiveCore.class)
                            .requestTopicDetail(pageNo, featureId);

                } else {
                    scrollListener.reset();
                    // Call onRefreshComplete when the list has been refreshed.
                        listView.onRefreshComplete();
                }
            }
            @Override
            public boolean shouldLoadData() {
                // Load-more is allowed only while the network check passes and the last page has
                // not been reached.
                return checkNetToast() && !isLastPage ;
            }
        });
        scrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // PauseOnScrollListener wraps scrollListener, so scroll events reach the endless-load
        // logic through it.
        listView.setOnScrollListener(new PauseOnScrollListener(false, true, scrollListener));
        // Restore path: no request is made, and the rows come only from the saved parcel and
        // flags.
        if (savedInstanceState != null) {
            firstLoad = false;
            pageNo = savedInstanceState.getInt(KEY_PAGE_NO, 1);
            isLastPage = savedInstanceState.getBoolean(KEY_IS_LAST_PAGE, false);
            bannerHolder.bannerUrl = savedInstanceState.getString(KEY_BANNER_URL);
            bannerHolder.topicName = savedInstanceState.getString(KEY_TOPIC_NAME);
            bannerHolder.topicDesc = savedInstanceState.getString(KEY_TOPIC_DESC);

            topicDetail = savedInstanceState.getParcelable(FEATURE_INFO_KEY);
            // Copies the restored parcel field by field into a new TopicDetailInfo. A null or
            // empty parcel leaves it at its defaults.
            TopicDetailInfo detailInfo = new TopicDetailInfo();
            if (topicDetail != null && !StringUtils2.isListEmpty(topicDetail.dataList)) {
                detailInfo.dataList.addAll(topicDetail.dataList);
            }
            if(topicDetail != null ){
                detailInfo.isLastPage = topicDetail.isLastPage;
                detailInfo.bannerUrl = topicDetail.bannerUrl;
                detailInfo.topicName = topicDetail.topicName;
                detailInfo.topicDesc = topicDetail.topicDesc;
            }

            // Pairs the restored items into rows, then refreshes the adapter. It adds a header,
            // plus a footer when the restored isLastPage is true.
            CoreFactory.getCore(ILiveCore.class).pairHomeItems(detailInfo.dataList, lineDataList);
            adapter.appendLineData(lineDataList, true, isLastPage);
        } else {
            // firstLoad is cleared here, so the following onPageScrollComplete does not request
            // the same page a second time.
            if (firstLoad) {
                firstLoad = false;
                loadTopicData(true, contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_LAST_PAGE, isLastPage);
        outState.putString(KEY_TOPIC_NAME, bannerHolder.topicName);
        outState.putString(KEY_TOPIC_DESC, bannerHolder.topicDesc);
        outState.putString(KEY_BANNER_URL, bannerHolder.bannerUrl);
        outState.putInt(KEY_PAGE_NO, pageNo);
        outState.putParcelable(FEATURE_INFO_KEY,topicDetail);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (getHandler() != null) {
            getHandler().removeCallbacks(refreshTimeoutTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrollComplete(int state) {
        super.onPageScrollComplete(state);
        if ((firstLoad || (adapter != null && adapter.getCount() == 0)) && isNetworkAvailable()) {
            loadTopicData(true, getView());
        }
        firstLoad = false;
    }

    /**
     * Every load through here restarts at page 1. The loading status is shown only when first is
     * true, as it is for retry and initial loads but not for pull-down.
     */
    private void loadTopicData(boolean first, View contentView) {
        pageNo = 1;
        if (first) {
            showLoading(contentView, 0, 0);
        }
        getHandler().postDelayed(refreshTimeoutTask,10 * 1000);
        CoreFactory.getCore(ILiveCore.class).requestTopicDetail(pageNo, featureId);
    }



    /**
     * A reply counts as a success only when result is 0 and info is non-null. Any reply first ends
     * the timeout, the endless-load state, the pull spinner and the status view.
     */
    @CoreEvent(value = ILiveCoreClient.class)
    public void onTopicDetailInfo(int result, TopicDetailInfo info) {
        getHandler().removeCallbacks(refreshTimeoutTask);
        scrollListener.reset();
        listView.onRefreshComplete();
        hideStatus();
        if (result != 0 || info == null) {
            // On a failed page 1, a list that already has rows only gets the network toast. An
            // empty list shows no-data when online and a network error when offline.
            if (pageNo == 1) {

                getHandler().removeCallbacks(refreshTimeoutTask);

                if(adapter != null && adapter.getCount()>0){
                    checkNetToast();
                }else if (isNetworkAvailable()) {
                    showNoMobileLiveData();
                } else {
                    showNetworkErr();
                }
            } else {
                // A failed later page rolls pageNo back, so the next load-more asks for the same
                // page again. For example, a failed page 3 leaves pageNo at 2, and the next
                // onLoadData requests 3.
                pageNo--;
                checkNetToast();
            }
        } else {
            // A successful page 1 replaces all rows. An empty page 1 clears the adapter and shows
            // the no-data state.
            if (pageNo == 1) {
                getHandler().removeCallbacks(refreshTimeoutTask);
                if (StringUtils2.isListEmpty(info.dataList)) {
                    adapter.clearItems();
                    showNoMobileLiveData();
                } else {
                    // lineDataList is cleared before each page is converted, so it holds only the
                    // rows of the page being handed to the adapter.
                    lineDataList.clear();
                    mergeTopicDetail(info, true);
                    CoreFactory.getCore(ILiveCore.class).pairHomeItems(info.dataList, lineDataList);
                    adapter.appendLineData(lineDataList, true, info.isLastPage());
                }
            } else {
                // Later pages are appended. The adapter keeps its existing header and adds a
                // footer only if this page is the last.
                mergeTopicDetail(info, false);
                lineDataList.clear();
                CoreFactory.getCore(ILiveCore.class).pairHomeItems(info.dataList, lineDataList);
                adapter.appendLineData(lineDataList, false, info.isLastPage());
            }
            isLastPage = info.isLastPage();
            // The banner fields come only from the first successful reply. Later pages never
            // update the title.
            if (bannerPending) {
                if(refreshTitle != null){
                    bannerHolder.topicName = info.topicName;
                    bannerHolder.topicDesc = info.topicDesc;
                    bannerHolder.bannerStatus = "0";
                    bannerHolder.bannerUrl = info.bannerUrl;
                    refreshTitle.refreshTitle(bannerHolder);
                }
                bannerPending = false;
            }
        }
    }

    /**
     * Replies without items are ignored, so their banner fields are not stored either. Page 1
     * replaces the saved items and later pages append to them. For example, two pages of 10 items
     * leave 20 saved.
     */
    private void mergeTopicDetail(TopicDetailInfo detailInfo, boolean isFirstPage) {
        if (!StringUtils2.isListEmpty(detailInfo.dataList)) {
            if (isFirstPage) {
                topicDetail.dataList.clear();
            }
            topicDetail.isLastPage = detailInfo.isLastPage;
            topicDetail.bannerUrl = detailInfo.bannerUrl;
            topicDetail.topicName = detailInfo.topicName;
            topicDetail.topicDesc = detailInfo.topicDesc;
            topicDetail.dataList.addAll(detailInfo.dataList);
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return retryListener;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return retryListener;
    }

    /**
     * Clicking either the loading status or the no-data status reloads page 1 with the loading
     * status.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadTopicData(true, getView());
        }
    };

    @Override
    public ScrollDelegate<AbsListView> getViewDelegate() {
        return scrollHelper;
    }

    public AbsListView getListView() {
        return  listView.getRefreshableView();
    }

    /**
     * Rows are one header, then the paired item rows in order, then an optional footer.
     * slipChannels gathers the live channels of all rows for item clicks.
     */
    private class TopicDetailAdapter extends BaseAdapter {

        private List<LineData> lineItems = new ArrayList<>();
        /**
         * Returned as the view type count. getItemViewType only yields values from 0 to 3, which
         * must stay below it.
         */
        private int maxViewTypes = 30;
        /**
         * Grows with each appended page, is cleared on refresh, and is passed to startSlipChannel
         * on click.
         */
        private List<SlipChannelInfo> slipChannels = new ArrayList<SlipChannelInfo>();
        private Context context;

        public TopicDetailAdapter(Context cx) {
            this.context = cx;
        }

        @Override
        public int getCount() {
            return lineItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getLineData(position);
        }

        public LineData getLineData(int index) {
            return lineItems.get(index);
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Maps the header to type 0, moduleType 1005 to type 1 and the footer's 109 to type 2.
         * Every other moduleType shares type 3.
         */
        @Override
        public int getItemViewType(int position) {
            switch (getLineData(position).moduleType) {
                case TOPIC_HEADER_TYPE:
                    return 0;
                case 1005:
                    return 1;
                case 109:
                    return 2;
                default:
                    return 3;
            }
        }

        @Override
        public int getViewTypeCount() {
            return maxViewTypes;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            LineData lineData = getLineData(position);
            // Rows are chosen by moduleType, as getItemViewType keys recycling, so the 1005 branch
            // gets a convertView that was built for a double item.
            switch (lineData.moduleType) {
                // The header is inflated fresh on every call and not recycled. Its text comes from
                // topicDetail, and its banner image comes from bannerHolder.
                case TOPIC_HEADER_TYPE:
                    view = LayoutInflater.from(context).inflate(R.layout.item_living_topic_detail_header, parent, false);
                    TopicTitleHeader headerViews = new TopicTitleHeader();
                    headerViews.titleView = (TextView) view.findViewById(R.id.mobile_feature_title);
                    headerViews.bannerView = (RecycleImageView) view.findViewById(R.id.mobile_live_feature_banner);
                    headerViews.descView = (TextView) view.findViewById(R.id.mobile_feature_description);

                    if (headerViews != null && topicDetail != null) {
                        if (!StringUtils3.isBlank(topicDetail.topicName)) {
                            headerViews.titleView.setText(topicDetail.topicName);
                        }

                        if (!StringUtils3.isBlank(topicDetail.topicDesc)) {
                            headerViews.descView.setText(topicDetail.topicDesc);
                        }

                        RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) headerViews.bannerView.getLayoutParams();
                        DisplayMetrics dm1 = getResources().getDisplayMetrics();
                        bannerLayoutParams.width = dm1.widthPixels;
                        // The banner keeps a 16:9 ratio at full screen width. For example, 1080 px
                        // wide gives 1080 * 9 / 16 = 607 px high after integer division.
                        bannerLayoutParams.height = bannerLayoutParams.width * 9 / 16;
                        headerViews.bannerView.setLayoutParams(bannerLayoutParams);

                        // bannerHolder.bannerUrl is set only by the first successful reply or by
                        // restored state. Until then the default drawable is used.
                        ImageLoader.loadImage(bannerHolder.bannerUrl, headerViews.bannerView, ImageOptions.getDefaultOptions(),
                                R.drawable.mbl_feature_default);
                    }
                    break;
                case 1005:
                    // Rows with moduleType 1005 carry a DoubleItemInfo in data, as built by
                    // pairHomeItems.
                    DoubleItemInfo doubleItemInfo = (DoubleItemInfo) lineData.data;
                    // A recycled view is reused only through its tag, which createDoubleViewHolder
                    // set when the view was first inflated.
                    if (convertView == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_living_topic_detail_style, parent, false);
                        doubleHolder = new DoubleLiveViewHolder();
                        doubleHolder = createDoubleViewHolder(view);
                        view.setTag(doubleHolder);
                    } else {
                        doubleHolder = (DoubleLiveViewHolder) view.getTag();
                    }
                    bindDoubleItem(doubleHolder, doubleItemInfo);
                    break;
                // The footer is inflated fresh each time, like the header.
                case 109:
                    // footer
                    view = LayoutInflater.from(context).inflate(com.ixnofen.R.layout.item_mobile_broadcast_footer, parent, false);
                    break;
                // For any other moduleType, convertView is returned unchanged.
                default:
                    break;
            }
            return view;
        }

        private class TopicTitleHeader {
            TextView titleView;
            RecycleImageView bannerView;
            TextView descView;
        }

        /**
         * Update data.
         *
         * @param newLines 	lines to add; null leaves the list unchanged.
         * @param refresh	refresh or merge.
         * @param isLastPage	appends a footer when true.
         */
        public void appendLineData(List<LineData> newLines, boolean refresh, boolean isLastPage) {
            // A null list leaves everything unchanged. With refresh set, rows and slip channels
            // are cleared first. For example, refreshing with 5 rows on the last page yields 7
            // rows: header, 5 rows and footer.
            if (newLines != null) {
                if (refresh) {
                    lineItems.clear();
                    slipChannels.clear();
                }

                // Adds the header only when the list is empty, so it is always at position 0.
                // Appending to a non-empty list never adds a second header.
                if (lineItems.size() == 0) {
                    LineData data = new LineData();
                    data.moduleType = TOPIC_HEADER_TYPE;
                    lineItems.add(data);
                }

                lineItems.addAll(newLines);

                // Only the new lines are scanned, so channels from earlier pages stay in the list
                // and the new ones follow them.
                collectSlipChannels(newLines);

                if (isLastPage) {
                    // last page, set as footer
                    LineData data = new LineData();
                    data.moduleType = 109;
                    lineItems.add(data);
                }

                notifyDataSetChanged();
            }
        }

        /**
         * Removes the header too but keeps slipChannels. The next appendLineData adds a header
         * again because the list is empty.
         */
        public void clearItems() {
            lineItems.clear();
            notifyDataSetChanged();
        }

        /**
         * Writes the enclosing fragment's featureId, the same field that requestTopicDetail uses.
         */
        public void setFeatureId(int featureId) {
            TopicDetailFragment.this.featureId = featureId;
        }

        /**
         * Holder of the row being bound, reassigned on every getView call for a moduleType 1005
         * row.
         */
        private DoubleLiveViewHolder doubleHolder;

        /**
         * Creates the holder for an item that shows two single live views (left and right).
         */
        private DoubleLiveViewHolder createDoubleViewHolder(View view) {
            // Looks up only the container, thumb, liveTag, tagView, descView and viewerCount for
            // each half. subtitleView, avatar and badgeIcon stay null.
            DoubleLiveViewHolder viewHolder = new DoubleLiveViewHolder();
            viewHolder.left.container = view.findViewById(R.id.topic_detail_container_left);
            viewHolder.left.thumb = (PressedRecycleImageView) view.findViewById(R.id.topic_detail_thumb_asl);
            viewHolder.left.liveTag = (TextView) view.findViewById(R.id.topic_detail_live_asl);
            viewHolder.left.tagView = (TextView) view.findViewById(R.id.topic_detail_tag_asl);
            viewHolder.left.descView = (TextView) view.findViewById(R.id.topic_detail_livedesc_asl);
            viewHolder.left.viewerCount = (TextView) view.findViewById(R.id.topic_detail_ever_seen_asl);

            viewHolder.right.container = view.findViewById(R.id.topic_detail_container_right);
            viewHolder.right.thumb = (PressedRecycleImageView) view.findViewById(R.id.topic_detail_thumb_asr);
            viewHolder.right.liveTag = (TextView) view.findViewById(R.id.topic_detail_live_asr);
            viewHolder.right.tagView = (TextView) view.findViewById(R.id.topic_detail_tag_asr);
            viewHolder.right.descView = (TextView) view.findViewById(R.id.topic_detail_livedesc_asr);
            viewHolder.right.viewerCount = (TextView) view.findViewById(R.id.topic_detail_ever_seen_asr);
            return viewHolder;
        }

        /**
         * Binds both halves of a double item; the right half is hidden when it has no data.
         */
        private void bindDoubleItem(DoubleLiveViewHolder doubleHolder, DoubleItemInfo item) {

            if (doubleHolder == null || item == null)
                return;

            bindSingleItem(doubleHolder.left, item.leftItem);

            // INVISIBLE rather than GONE keeps the right half's space in the layout, so a lone
            // left item keeps its width.
            if (item.rightItem == null) {
                doubleHolder.right.container.setVisibility(View.INVISIBLE);
            } else {
                doubleHolder.right.container.setVisibility(View.VISIBLE);
                bindSingleItem(doubleHolder.right, item.rightItem);
            }
        }

        public class SingleLiveViewHolder {
            View container;
            PressedRecycleImageView thumb;
            TextView liveTag;
            TextView subtitleView;
            TextView tagView;
            TextView descView;
            CircleImageView avatar;
            ImageView badgeIcon;
            TextView viewerCount;

        }

        private class DoubleLiveViewHolder {
            SingleLiveViewHolder left = new SingleLiveViewHolder();
            SingleLiveViewHolder right = new SingleLiveViewHolder();
        }

        /**
         * Binds a single item according to its type.
         */
        private void bindSingleItem(SingleLiveViewHolder viewHolder, final HomeItemInfo item) {
            // Types 1, 4 and 8 hide the live tag, and type 2 shows the replay tag. Any other type
            // binds nothing, so a recycled view keeps its previous content.
            if (viewHolder == null || item == null)
                return;
            switch(item.type){
                case 1:{
                    fillSingleItem(viewHolder, item);
                    viewHolder.liveTag.setVisibility(View.GONE);
                    break;
                }
                case 2:{
                    // replay
                    fillSingleItem(viewHolder, item);
                    viewHolder.liveTag.setVisibility(View.VISIBLE);
                    viewHolder.liveTag.setText(getResources().getString(R.string.living_replay));
                    viewHolder.liveTag.setBackgroundResource(R.drawable.living_tag_replay_bg);
                    // Horizontal padding is 8 dp, converted to pixels, while the 4 and 5 vertical
                    // values are used as raw pixels.
                    viewHolder.liveTag.setPadding(DensityUtils.dp2px(context, 8f), 4, DensityUtils.dp2px(context, 8f),5);
                    break;
                }
                case 4:
                case 8:{
                    fillSingleItem(viewHolder, item);
                    viewHolder.liveTag.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }

        private void fillSingleItem(SingleLiveViewHolder viewHolder,final HomeItemInfo item){
            viewHolder.descView.setText(item.desc);
            // A tagStyle of 0 hides the tag. Any other value shows item.tag on the gray
            // background.
            if (item.tagStyle == 0) {
                viewHolder.tagView.setVisibility(View.GONE);
            } else {
                viewHolder.tagView.setVisibility(View.VISIBLE);
                viewHolder.tagView.setBackgroundResource(R.drawable.live_tag_bg_gray);
                viewHolder.tagView.setText(item.tag);
                viewHolder.tagView.setPadding(DensityUtils.dp2px(context, 5f), 0, DensityUtils.dp2px(context, 7f), 0);
            }

            ImageLoader.loadImage(item.thumb2, viewHolder.thumb, ImageOptions.getDefaultOptions(), R.drawable.living_default_bg);
            viewHolder.viewerCount.setText(LivingClientConstant.formatCount(item.users));

            // A new listener is set on each bind, so a recycled container always opens the item it
            // currently shows.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        }

        /**
         * Opens the clicked item; channel items pass the collected slip channels along.
         */
        private void onItemClick(HomeItemInfo data) {
            // Channel types 1, 4 and 8 first start channel sliding over the collected slipChannels
            // and then join the item's channel. Type 1 also passes uid and thumb. Type 2 opens the
            // replay instead.
            switch(data.type){
                case 1:{
                    // Reuses the core's current SlipParam when there is one and otherwise makes a
                    // new one. Either way it carries this adapter's slipChannels.
                    SlipParam slipParam = CoreFactory.getCore(ILiveCore.class).getSlipParam();
                    if(slipParam == null){
                        slipParam = new SlipParam();
                    }
                    slipParam.setSlipChannels(slipChannels);
                    ICoreManagerBase.getCore(ISlipChannelCore.class).startSlipChannel(15, slipParam);
                    // When the live plugin core is absent, no channel is joined, but sliding has
                    // already been started.
                    if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                        ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(this.context, data.sid, data.ssid, data.uid, "homePage", String.valueOf(data.tpl), data.thumb2, 0, null);
                    }
                    break;
                }
                case 2:{
                    NavigationUtils.toReplayWithTitle(this.context,data.pid,data.uid,data.url,data.thumb2,data.desc,MobileLiveConstant.SOURCE_HOME_PAGE);
                    break;
                }
                case 4:
                case 8:{
                    SlipParam slipParam = CoreFactory.getCore(ILiveCore.class).getSlipParam();
                    if(slipParam == null){
                        slipParam = new SlipParam();
                    }
                    slipParam.setSlipChannels(slipChannels);
                    ICoreManagerBase.getCore(ISlipChannelCore.class).startSlipChannel(15, slipParam);
                    if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                        ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(this.context, data.sid, data.ssid, "homePage", String.valueOf(data.tpl), null);
                    }
                    break;
                }
                default:
                    break;
            }

        }

        /**
         * Collects the live channels of the given lines for channel sliding.
         */
        private void collectSlipChannels(List<LineData> newLines) {
            // Null lines and rows whose data is not a DoubleItemInfo are skipped. For the rest,
            // the left item and then the right item are added when their type passes
            // isCoreServType. Duplicates across pages are kept.
            for (int i = 0; i < newLines.size(); i++) {
                LineData data = newLines.get(i);
                if (data == null)
                    continue;
                if (data.data instanceof DoubleItemInfo) {
                    HomeItemInfo singleItem = ((DoubleItemInfo) data.data).leftItem;
                    if (singleItem != null && LivingCoreConstant.isCoreServType(singleItem.type)) {
                        slipChannels.add(new SlipChannelInfo(singleItem.uid, singleItem.sid, singleItem.ssid, singleItem.tpl));
                    }
                    singleItem = ((DoubleItemInfo) data.data).rightItem;
                    if (singleItem != null  && LivingCoreConstant.isCoreServType(singleItem.type)) {
                        slipChannels.add(new SlipChannelInfo(singleItem.uid, singleItem.sid, singleItem.ssid, singleItem.tpl));
                    }
                }
            }
        }
    }
}
