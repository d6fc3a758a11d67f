/*
 * Shows the user's favourite channels in a pull-to-refresh list that loads more as the user
 * scrolls to the end. Requests go to the channel core, and results come back as core events: the
 * favourites list, living status, add or delete results and login. isRefreshing decides whether
 * the next list reply replaces or extends the adapter's list, and isEnd stops further paging. Each
 * request arms a watchdog that, if no list reply arrives in time, ends the loading indicators and
 * offers a reload or a login when the list is still empty. A successful, non-empty list reply
 * triggers a living-status query, whose reply reorders the rows.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.channel.model.ChannelKey;
import com.garvato.core.channel.channelout.IChannelOutClient;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.channel.favor.IFavorChannelClient;
import com.garvato.core.profile.MyChannelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavorChannelFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private FavorChannelAdapter adapter;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Taken from the last list reply; while true, shouldLoadData refuses further loads.
     */
    private boolean isEnd = false;
    /**
     * True makes the next list reply replace the adapter's list, false makes it append; it starts
     * true so the first reply replaces.
     */
    private boolean isRefreshing = true;
    private EndlessListScrollListener scrollListener;
    /**
     * Remembered so onLoginSucceed can tell a real account change from a repeat login of the same
     * user.
     */
    private long userId;
    private View rootView;

    public static FavorChannelFragment newInstance() {
        return new FavorChannelFragment();
    }

    public FavorChannelFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_favor_channel, container, false);

        initView(rootView);

        userId = LoginUtil.getCurrentUserId();
        showLoadingAndRequest(false, rootView);

        return rootView;
    }

    private void initView(final View rootView) {

        listView = (PullToRefreshListView) rootView.findViewById(R.id.favorChannellist);
        // Only pull-down is enabled, which is why onPullUpToRefresh is empty; paging is driven by
        // the scroll listener instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setScrollingWhileRefreshingEnabled(true);
        adapter = new FavorChannelAdapter(rootView.getContext());
        adapter.sortType = FavorChannelAdapter.SORT_FAVOR;
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When checkNetToast returns false, no request is made, but the pull indicator
                // still has to be ended, here after 500 ms.
                if (!checkNetToast()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    isRefreshing = true;
                    // A pull-down marks the next reply to replace the list.
                    page = 1;
                    requestChannels(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        scrollListener = new EndlessListScrollListener((StatusLayout) rootView
                .findViewById(R.id.status_container));
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public void onLoadData() {
                isRefreshing = false;
                page++;
                requestChannels(false);
            }

            @Override
            public boolean shouldLoadData() {
                // Declining still calls onLoadComplete, after 500 ms, so the scroll listener's
                // loading state is reset.
                if (isEnd || !isNetworkAvailable()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }
        });
        listView.setOnScrollListener(scrollListener);
    }

    private Handler handler;
    private Runnable reloadTask;

    /**
     * Watchdog for a pending list request. The first call creates the handler and task; later
     * calls cancel the pending task and post it again, so only the latest request's timer counts.
     * When logged in it waits 6000 ms for a reply, otherwise it runs at once.
     */
    private void checkEmptyState() {
        if (handler == null) {
            handler = new Handler();
            reloadTask = new Runnable() {
                @Override
                public void run() {

                    hideStatus();
                    scrollListener.onLoadComplete();
                    listView.onRefreshComplete();

                    // The reload prompt appears only if the list is still empty, with an error
                    // icon for a valid account and a login prompt otherwise.
                    if (adapter.getChannels().isEmpty()) {
                        if (LoginUtil.isAccountValid()) {
                            showReload(rootView, com.ixnofen.R.drawable.icon_error,
                                    com.ixnofen.R.string.click_screen_reload);
                        } else {
                            showReload(rootView, com.ixnofen.R.drawable.icon_neirongkong,
                                    R.string.click_login);
                        }
                    }
                }
            };
        } else {
            handler.removeCallbacks(reloadTask);
        }

        if (isLogined()) {
            handler.postDelayed(reloadTask, 6000);
        } else {
            reloadTask.run();
        }
    }

    private void requestChannels(boolean needRefresh) {
        boolean isRefresh = needRefresh;
        // While offline, false is passed to the core even if a refresh was asked for.
        if (!isNetworkAvailable()) {
            isRefresh = false;
        }

        CoreManager.getCore(IChannelOutCore.class).requestFavorChannelList(isRefresh);
        // Armed after every request, including those made while offline.
        checkEmptyState();
    }

    /**
     * Clears the adapter's list in place on a refresh, then appends the reply and ends both the
     * pull and the paging indicators.
     */
    private synchronized void appendChannels(final List<MyChannelInfo> channelFavors,
            boolean isEnd) {
        if (isRefreshing) {
            adapter.getChannels().clear();
        }
        this.isEnd = isEnd;
        adapter.getChannels().addAll(channelFavors);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        scrollListener.onLoadComplete();
    }

    @CoreEvent(value = IFavorChannelClient.class)
    public void onQueryChannelFavor(int code, List<MyChannelInfo> channelFavors, boolean isEnd) {
        // A reply cancels the watchdog and drops the handler, so the next request builds a fresh
        // one.
        hideStatus();
        if (handler != null) {
            handler.removeCallbacks(reloadTask);
            handler = null;
            reloadTask = null;
        }
        appendChannels(channelFavors, isEnd);
        // The received channels are already shown at this point, and a non-zero code adds the
        // reload prompt on top.
        if (code != 0) {
            showReload(rootView, com.ixnofen.R.drawable.icon_error,
                    com.ixnofen.R.string.click_screen_reload);
        } else {
            if (ValidUtils.isEmpty(channelFavors)) {
                showNoData(0, R.string.str_shenqu__favor_empty_tip);
            } else {
                // Each channel becomes a ChannelKey with its top and sub sid; the living-status
                // reply comes back in onQueryChannelLivingStatusRsp.
                List<ChannelKey> idList = new ArrayList<ChannelKey>();
                for (MyChannelInfo info : channelFavors) {
                    ChannelKey sidInfo = new ChannelKey();
                    sidInfo.setTopSid(info.getTopSid());
                    sidInfo.setSubSid(info.getSubSid());
                    idList.add(sidInfo);
                }
                if (!Logger2.isDebugDisabled()) {
                    Logger2.debug(this, "onQueryChannelFavor idList.size=" + idList.size());
                }
                CoreManager.getCore(IChannelOutCore.class).queryChannelLivingStatus(idList);
            }
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reload screen reloads with a refresh for a valid account, and otherwise asks
                // the user to log in.
                if (LoginUtil.isAccountValid()) {
                    reload(true);
                } else {
                    requestLogin();
                }
            }
        };
    }

    @CoreEvent(value = IFavorChannelClient.class)
    public void onDelChannelFavor(int error, long topId, long subId) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "onDelChannelFavor");
        }
        // After a successful delete the whole list is reloaded with a refresh, not edited locally.
        if (error == 0) {
            reload(true);
        }

    }

    @CoreEvent(value = IFavorChannelClient.class)
    public void onAddChannelFavor(int error, long topId, long subId) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "onAddChannelFavor");
        }
        if (error == 0) {
            reload(true);
        }
    }

    private void reload(boolean refresh) {
        // Forces the coming reply to replace the list rather than append.
        isRefreshing = true;
        showLoadingAndRequest(refresh, getView());
    }

    private void showLoadingAndRequest(boolean refresh, View view) {
        // The loading view is shown only when online, but the request and its watchdog go ahead
        // either way.
        if (isNetworkAvailable()) {
            showLoading(view);
        }
        requestChannels(refresh);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {

        // A login by the same user keeps the current list; a different user triggers a full
        // reload.
        if (userId != uid) {
            userId = uid;
            isRefreshing = true;
            reload(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a watchdog that no reply cancelled goes with the views it would update
        if (handler != null) {
            handler.removeCallbacks(reloadTask);
        }
    }

    @CoreEvent(value = IChannelOutClient.class)
    public void onQueryChannelLivingStatusRsp(int errorCode, Map<String, Boolean> chanelLiveStatus) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "onQueryChannelLivingStatusRsp result=" + errorCode + ",chanelLiveStatus="
                    + chanelLiveStatus);
        }
        // A failed status query is ignored, so rows keep their earlier living flags and order.
        if (errorCode == 0) {
            adapter.updateLivingStatus(chanelLiveStatus);
        }
    }
}
