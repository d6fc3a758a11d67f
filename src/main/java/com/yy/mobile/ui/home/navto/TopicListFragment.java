/*
 * Shows a pull-to-refresh, endlessly scrolling list of topics that is fetched page by page from
 * ILiveCore. refreshData and loadMore set the page number and the refreshing flag, then
 * requestTopicList sends the request and arms a ten-second timeout. The reply arrives in
 * onTopicListInfo through the CoreEvent subscription. That method cancels the timeout, stops the
 * pull and scroll indicators, and then either shows an error or empty state or passes the items to
 * TopicListAdapter. The fields page, refreshing, requestPending and hasMore are shared across
 * these steps and decide whether the adapter replaces its rows or appends to them.
 */
package com.yy.mobile.ui.home.navto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.SpeItemInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends PagerFragment implements IRefreshToHead {
    /**
     * Builds the fragment with an empty arguments bundle; nothing is read from it later.
     */
    public static TopicListFragment newInstance() {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    private PullToRefreshListView listView;
    private EndlessListScrollListener endlessScrollListener;

    private TopicListAdapter adapter;
    /**
     * True from the moment a request is sent until its reply or its timeout arrives;
     * restorePageIfPending reads it to decide whether the page number must be rolled back.
     */
    private boolean requestPending;

    /**
     * Page number sent with the next request. refreshData resets it to firstPage and loadMore
     * increments it before sending. A failed or timed-out load-more lowers it again.
     */
    private int page = 1;

    private final int firstPage = 1;
    private int currentIndex = -1;
    /**
     * Set from endLast on each successful reply; when true, the adapter appends a footer row.
     */
    private boolean hasMore = false;
    /**
     * True when the pending request is a first-page reload. It is passed to the adapter as
     * isRefresh, so the old rows are cleared instead of appended to.
     */
    private boolean refreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_living_topic_list, container, false);
        listView = (PullToRefreshListView) root.findViewById(R.id.living_topic_list_view);
        // A pull-down gesture always reloads from firstPage.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });
        adapter = new TopicListAdapter(getActivity());

        listView.setAdapter(adapter);

        listView.getRefreshableView().setSelector(com.ixnofen.R.drawable.transparent);
        endlessScrollListener = new EndlessListScrollListener((StatusLayout) root.findViewById(R.id.living_topic_container));
        endlessScrollListener.setLoadThreshold(3);
        // The endless listener asks shouldLoadData whether to load, then calls onLoadData when the
        // scroll reaches the threshold.
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // When checkNetToast returns false, the listener and the pull indicator are reset
                // here so that the list is not left in a loading state with no request sent.
                if (checkNetToast()) {
                    loadMore();
                } else {
                    endlessScrollListener.reset();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                // Returns true only when checkNetToast returns true and hasMore is false.
                return checkNetToast() && !hasMore;
            }
        });
        listView.setOnScrollListener(endlessScrollListener);

        // The loading view stays up until onTopicListInfo calls hideStatus, or until the timeout
        // replaces it.
        showLoading(root);

        refreshData();
        return root;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageScrollComplete(int status) {
        super.onPageScrollComplete(status);
        // Retries when the page settles into view with an empty list and a network, which covers a
        // first request that failed or timed out.
        if (adapter != null && adapter.getCount() == 0 && isNetworkAvailable()) {
            refreshData();
        }
    }

    /**
     * The timeout is posted before the request so that a reply which never arrives still ends the
     * loading state; onTopicListInfo removes it. Handler.removeCallbacks drops every pending post
     * of this Runnable, so repeated requests do not leave stray timeouts behind after a reply.
     */
    private void requestTopicList() {
        getHandler().postDelayed(timeoutRunnable, 10 * 1000);
        requestPending = true;
        CoreFactory.getCore(ILiveCore.class).requestTopicList(page);
    }

    /**
     * Example: loadMore raised page from 2 to 3 and the request failed, so page drops back to 2
     * and the next scroll asks for page 3 again. During a refresh page is already firstPage and is
     * left as it is. requestPending is cleared in every case.
     */
    private void restorePageIfPending() {
        if (requestPending && !refreshing && page > firstPage) {
            page--;
        }
        requestPending = false;
    }

    private void refreshData() {
        refreshing = true;
        page = firstPage;
        requestTopicList();
    }

    private void loadMore() {
        // A load-more is ignored while a first-page reload is still waiting; otherwise page would
        // advance past a list that is about to be replaced.
        if (refreshing && requestPending) {
            return;
        }
        // Clearing refreshing makes the reply append to the existing rows.
        refreshing = false;
        page++;
        requestTopicList();
    }

    /**
     * When no reply comes within ten seconds, the page is rolled back and both indicators stop. A
     * toast is enough if rows are already shown; otherwise the full-page network error appears.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            restorePageIfPending();
            stopRefreshAndLoad();
            if (adapter != null && adapter.getCount() > 0) {
                checkNetToast();
            } else {
                showNetworkErr();
            }
        }
    };

    private void stopRefreshAndLoad() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
        if (endlessScrollListener != null) {
            endlessScrollListener.reset();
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
     * Shared by the load-failure and the no-data retry hooks; it shows the loading view again and
     * reloads from firstPage.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showLoading();
            refreshData();
        }
    };

    /**
     * A reply counts as failed when the list is null or pageIndex is -1. hideStatus runs first, so
     * the loading view is replaced by the error or no-data view, or by the list.
     */
    @CoreEvent(value = ILiveCoreClient.class)
    public void onTopicListInfo(int pageIndex, ArrayList<SpeItemInfo> speItemInfos, int mResult, int
            endLast) {
        if (speItemInfos == null || pageIndex == -1) {
            restorePageIfPending();
        }
        requestPending = false;
        getHandler().removeCallbacks(timeoutRunnable);
        endlessScrollListener.reset();
        listView.onRefreshComplete();
        hideStatus();
        if (speItemInfos == null || pageIndex == -1) {
            if (adapter != null && adapter.getCount() > 0) {
                checkNetToast();
            } else {

                showNetworkErr();
            }
        } else {
            hasMore = endLast == 1;
            // An empty list clears the rows and shows the no-data view only when mResult is 1;
            // with any other mResult, the current rows stay as they are.
            if (speItemInfos == null || speItemInfos.size() == 0) {
                if (mResult == 1) {
                    adapter.clearItems();
                    showNoData(com.ixnofen.R.drawable.mobile_live_personal_replay_no_data, "暂无专题，请稍后再来");

                }
            } else {
                // refreshing decides whether the adapter replaces or appends, and hasMore decides
                // whether it adds a footer row.
                adapter.updateItems(speItemInfos, refreshing, hasMore);
            }
        }
    }

    /**
     * Shows a loading view in the given footer if asked, then either requests firstPage with the
     * ten-second timeout or shows a reload view in the footer. It does not change requestPending
     * or refreshing.
     */
    private void requestWithNetworkCheck(boolean needLoadingView, View footer) {
        if (needLoadingView) {
            showLoading(footer, 0, 0);
        }

        boolean isNetWorkAvailable = isNetworkAvailable();
        if (isNetWorkAvailable) {
            getHandler().postDelayed(timeoutRunnable, 10 * 1000);
            LoginUtil.getCurrentUserId();
            page = firstPage;
            CoreFactory.getCore(ILiveCore.class).requestTopicList(page);
        } else {
            if (!isNetWorkAvailable) {
                showReload(footer, 0, 0);
            }
        }

    }

    /**
     * Holds the topic rows plus an optional footer entry, a SpeItemInfo whose viewType is 1, and
     * renders each kind with its own layout.
     */
    private class TopicListAdapter extends BaseAdapter {
        private List<SpeItemInfo> items = new ArrayList<>();
        private Context context;

        public TopicListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getTopicItem(position);
        }

        public SpeItemInfo getTopicItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * viewType 0 and 1 map to types 0 and 1; any other value yields -1.
         */
        @Override
        public int getItemViewType(int position) {
            int type = -1;
            if (getTopicItem(position).viewType == 0) {
                type = 0;
            } else if (getTopicItem(position).viewType == 1) {
                type = 1;
            }

            return type;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        private void openTopic(SpeItemInfo topic) {
            // The cast relies on the adapter being built with getActivity() in onCreateView.
            NavRestHandler.getInstance().navigateToPath((Activity) context, topic.url);
        }

        private ViewHolder holder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SpeItemInfo topicItem = getTopicItem(position);

            // viewType 0: topic item, viewType 1: footer
            if (topicItem.viewType == 0) {
            // Topic rows reuse convertView and keep their child views in a ViewHolder stored as
            // the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_mobile_lvbc_feature_list, parent, false);
                holder = new ViewHolder();
                holder.container=convertView.findViewById(R.id.mob_lvbc_container_l);
                holder.thumb = (RecycleImageView) convertView.findViewById(com.ixnofen.R.id.mob_lvbc_thumb_l);
                holder.titleView = (TextView) convertView.findViewById(R.id.mob_lvbc_topicname);
                holder.descView = (TextView) convertView.findViewById(R.id.mob_lvbc_topicdesc);

                // The thumbnail spans the screen width at a 16:9 ratio. Example: on a
                // 1080-pixel-wide screen the height is 1080 * 9 / 16 = 607, because integer
                // division drops the .5.
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int defaultWidth = dm.widthPixels;
                RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) holder.thumb.getLayoutParams();
                coverLayoutParams.width = dm.widthPixels;
                coverLayoutParams.height = defaultWidth * 9 / 16;
                holder.thumb.setLayoutParams(coverLayoutParams);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

                if (topicItem != null) {
                    ImageLoader.loadImage(topicItem.pic, holder.thumb, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.mobile_live_default_background);
                    holder.titleView.setText(topicItem.name);
                    holder.descView.setText(topicItem.desc);
                    // Each bind sets a new listener, so a recycled row opens the URL of the topic
                    // it currently shows.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTopic(topicItem);
                        }
                    });
                }
            } else if (topicItem.viewType == 1){
                // The footer is inflated fresh on every call; convertView is not reused for it.
                convertView = LayoutInflater.from(context).inflate(com.ixnofen.R.layout.item_mobile_broadcast_footer, parent, false);
            }

            return convertView;
        }

        private class ViewHolder {
            View container;
            RecycleImageView thumb;
            TextView titleView;
            TextView descView;
        }

        /**
         * With isRefresh the list is cleared before adding. The footer, when hasMoreData is true,
         * is appended after the new rows. A null list changes nothing and does not notify the
         * list.
         */
        public void updateItems(List<SpeItemInfo> topicList, boolean isRefresh, boolean hasMoreData) {
            if (topicList == null) {
                return;
            } else {
                if (isRefresh) {
                    items.clear();
                }
                items.addAll(topicList);
                if (hasMoreData) {
                    SpeItemInfo footer = new SpeItemInfo();
                    footer.viewType = 1;
                    items.add(footer);
                }
                notifyDataSetChanged();
            }
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The scroll to the top is posted ten milliseconds later, while the reload starts at once.
     * Nothing happens before onCreateView has created the list.
     */
    @Override
    public void refreshToHead() {
        if (listView != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(0);
                }
            }, 10L);
            refreshData();
        }
    }
}
