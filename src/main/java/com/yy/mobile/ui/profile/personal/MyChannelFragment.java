/*
 * Shows the channels a user created or administers as a pull-to-refresh list with section title
 * rows, for either the logged-in user or another uid passed in the arguments. Views are built in
 * onCreateView, then reloadChannels asks the channel core for the list and arms a 6-second
 * timeout. The core answers through the @CoreEvent callbacks, which funnel into onQueryMyChannel
 * and then updateChannelList, and then request live status for the returned channels. The
 * isRefreshing flag, shared between the pull, load-more and cache paths, decides whether a
 * response replaces the rows or is appended to them.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.common.NoDataFragmentWithBtn;
import com.yy.mobile.ui.utils.HiidoStatisticUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.yy.core.channel.ChannelState;
import com.garvato.core.channel.model.ChannelKey;
import com.garvato.core.channel.channelout.IChannelOutClient;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.profile.MyChannelTitltInfo;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyChannelFragment extends BaseFragment {
    private static final String TAG = "MyChannelFragment";
    private static final String UID_ARG = "uid";
    public static final String STATISTIC_ID_ARG = "statisticID";
    private View contentView;
    private long uid;
    private String statisticId;
    private PullToRefreshListView listView;
    private MyChannelAdapter adapter;
    private UserInfo userInfo;
    private boolean isMyself;
    private EndlessListScrollListener scrollListener;
    private boolean hasMore = false;
    private boolean isRefreshing = true;

    public static MyChannelFragment newInstance(long uid, String statisticID) {
        MyChannelFragment fragment = new MyChannelFragment();
        Bundle args = new Bundle();
        args.putLong(UID_ARG, uid);
        args.putString(STATISTIC_ID_ARG, statisticID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.fragment_my_channel, container, false);
        uid = getArguments().getLong(UID_ARG);
        statisticId = getArguments().getString(STATISTIC_ID_ARG);
        // isMyself is fixed here and picks everything that follows: the request method, the empty
        // and error messages, caching and the adapter's manage mode.
        isMyself = uid == LoginUtil.getCurrentUserId();

        // For another user, cached info is used when present; otherwise a detail request is sent
        // and its answer arrives in onRequestDetailUserInfo. A non-positive uid that is not the
        // current user loads no user info at all.
        if (!isMyself && uid > 0) {
            userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
            if (userInfo == null) {
                CoreManager.getUserCore().requestDetailUserInfo(uid, false);
            }
        } else if (isMyself) {
            userInfo = CoreManager.getUserCore().getCurrentUserInfo();
        }
        initViews(contentView);
        reloadChannels(contentView);
        return contentView;
    }

    private void initViews(View container) {
        listView = (PullToRefreshListView) container.findViewById(com.yy.mobile.plugin.main.R.id.list_my_channel);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setScrollingWhileRefreshingEnabled(true);
        adapter = new MyChannelAdapter(getActivity());
        adapter.setManageMode(isMyself);
        listView.setAdapter(adapter);
        if (userInfo != null) {
            adapter.setUserInfo(userInfo);
        }

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), R.string.str_network_not_capable,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // List positions include header views, so the header count is subtracted to get
                // the adapter index; title rows and indexes with no channel are ignored.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                MyChannelInfo myChannelInfo = adapter.getChannel(index);
                if (myChannelInfo instanceof MyChannelTitltInfo || myChannelInfo == null) {
                    return;
                }
                Logger2.info(TAG, "toChannel getTopSid = " + myChannelInfo.getTopSid() + " info.getSubSid() = "
                        + myChannelInfo.getSubSid(), new Object[0]);
                HashMap<String, String> map = new HashMap<>();
                map.put("src", "3");
                NavigationUtils.toLivePluginWithIds(getContext(), myChannelInfo.getTopSid(),
                        myChannelInfo.getSubSid(), statisticId, map);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network the pull indicator is closed after 500 ms instead of at once, so
                // the pull gesture does not end abruptly.
                if (!checkNetToast()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 500);
                    return;
                }
                // A pull-down replaces the current rows rather than appending to them.
                isRefreshing = true;
                requestChannels();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        scrollListener = new EndlessListScrollListener((StatusLayout) container.findViewById(com.yy.mobile.plugin.main.R.id.status_container));
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // Load-more keeps the existing rows and appends the next response.
                isRefreshing = false;
                requestChannels();
            }

            @Override
            public boolean shouldLoadData() {
                // Returning false skips loading; the footer indicator is still closed after 500
                // ms.
                if (hasMore || !isNetworkAvailable()) {
                    getHandler().postDelayed(new Runnable() {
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

    // Runs when no response arrived in time; shows a reload prompt if the list is still empty
    private Runnable loadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideStatus();
            scrollListener.onLoadComplete();
            listView.onRefreshComplete();
            if (adapter.getChannels() == null || adapter.getChannels().isEmpty()) {
                if (!isMyself) {
                    showReload(contentView,  R.drawable.icon_error, R.string.click_screen_reload);
                } else {
                    if (LoginUtil.isAccountValid()) {
                        showReload(contentView, R.drawable.icon_error, R.string.click_screen_reload);
                    } else {
                        showReload(contentView, R.drawable.icon_neirongkong, com.yy.mobile.plugin.main.R.string.click_login);
                    }
                }
            }
        }
    };

    /**
     * Removing first keeps at most one pending timeout, so repeated requests restart the 6000 ms
     * window instead of stacking runnables.
     */
    private void startLoadTimeout() {
        getHandler().removeCallbacks(loadTimeoutRunnable);
        getHandler().postDelayed(loadTimeoutRunnable, 6000);
    }

    /**
     * Offline, the current user's list is served from MyChannelCache through the normal response
     * path, with isRefreshing forced true so the cached rows replace what is shown. Another user's
     * list just shows the retry prompt, and an offline current user with no cache shows nothing
     * until the timeout fires.
     */
    private void requestChannels() {
        if (!isNetworkAvailable()) {
            if (isMyself && MyChannelCache.getInstance().getChannels() != null) {
                isRefreshing = true;
                onQueryMyChannel(0, LoginUtil.getCurrentUserId(), MyChannelCache.getInstance().getChannels(), false);
            } else if (!isMyself){
                showReload(contentView, R.drawable.icon_error, R.string.click_screen_reload);
            }
        } else {
            if (isMyself) {
                CoreManager.getCore(IChannelOutCore.class).reqMyChannelList2();
            } else {
                CoreManager.getCore(IChannelOutCore.class).reqChannelListById2(uid);
            }
        }
        // The timeout is armed on every path, the cache path included; it shows a prompt only if
        // the list is still empty when it fires.
        startLoadTimeout();
    }

    /**
     * Turns a response into adapter rows: it sorts by role, then inserts title rows into the same
     * list before appending. For example, roles 255, 255, 100 give adminCount 2, so the admin
     * title goes in at index 2 and the creator title at index 0: creator title, 255, 255, admin
     * title, 100.
     */
    private synchronized void updateChannelList(List<MyChannelInfo> channels, boolean hasMore) {
        if (channels == null) {
            return;
        }
        // On refresh the old rows are dropped; on load-more they are kept and the new rows follow
        // them.
        if (isRefreshing) {
            adapter.getChannels().clear();
        }
        this.hasMore = hasMore;

        // Sorts by role in descending order, so role-255 entries come before lower roles.
        Collections.sort(channels, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByRole((MyChannelInfo) o1, (MyChannelInfo) o2);
            }

            public int compareByRole(MyChannelInfo first, MyChannelInfo second) {
                return first.getRole() > second.getRole() ? -1 : (first.getRole() == second.getRole() ? 0 : 1);
            }
        });


        int adminCount = 0;
        boolean hasCreator = false;
        boolean hasAdmin = false;
        for (MyChannelInfo info : channels) {
            if (info.getRole() == 255) {
                hasCreator = true;
                adminCount++;
            } else {
                hasAdmin = true;
            }
        }
        if (isMyself) {
            MyChannelCache.getInstance().setChannels(channels);
        }
        if (hasAdmin) {
            MyChannelTitltInfo titltInfo = new MyChannelTitltInfo();
            titltInfo.setShowTitle(isMyself ? getString(com.yy.mobile.plugin.main.R.string.my_channel_admin) : getString(com.yy.mobile.plugin.main.R.string.he_channel_admin));
            // The admin title is inserted before the creator title so that adminCount still points
            // just past the role-255 block; inserting at 0 first would shift that index.
            channels.add(adminCount, titltInfo);
        }
        if (hasCreator) {
            MyChannelTitltInfo titltInfo = new MyChannelTitltInfo();
            titltInfo.setShowTitle(isMyself ? getString(com.yy.mobile.plugin.main.R.string.my_channel_creator) : getString(com.yy.mobile.plugin.main.R.string.he_channel_creator));
            channels.add(0, titltInfo);
        }
        adapter.getChannels().addAll(channels);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        scrollListener.onLoadComplete();

    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry reloads first, then sends a logged-out current user to login.
                reloadChannels(getView());
                if (!isMyself) return;
                if (!isLogined()) {
                    requestLogin();
                }
            }
        };
    }

    private void reloadChannels(View container) {
        if (isNetworkAvailable()) {
            showLoading(container);
        }
        requestChannels();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long myUid) {
        // Only acts when the fragment was opened with uid 0; it adopts the logged-in uid and
        // reloads with a full refresh.
        if (uid != myUid && uid == 0) {
            uid = myUid;
            isRefreshing = true;
            userInfo = CoreManager.getUserCore().getCurrentUserInfo();
            reloadChannels(getView());
        }
    }

    @CoreEvent(value = IChannelOutClient.class)
    public void onQueryChannelLivingStatusRsp(int result, Map<String, Boolean> channelLiveStatus) {
        if (!Logger2.isLogDisabled()) {
            Logger2.debug(TAG, "onQueryChannelLivingStatusRsp result=" + result + ",chanelLiveStatus=" + channelLiveStatus, new Object[0]);
        }
        // A result of 0 means success; any other result leaves the live badges unchanged.
        if (result == 0) {
            adapter.updateLivingStatus(channelLiveStatus);
        }
    }

    @CoreEvent(value = IChannelOutClient.class)
    public void onQueryMyChannel(int result, long userId, List<MyChannelInfo> channelInfos, final boolean hasMore) {
        // Cancelling the timeout here stops a late timeout from overwriting the status this method
        // shows.
        hideStatus();
        getHandler().removeCallbacks(loadTimeoutRunnable);
        // The rows are copied because updateChannelList sorts this list and inserts title rows
        // into it, which must not change the caller's list or the cached list it came from.
        final List<MyChannelInfo> channelList = new ArrayList<>();
        channelList.addAll(channelInfos);
        updateChannelList(channelList, hasMore);
        // Rows are applied before the result check, so a failed response with data still fills the
        // list and then shows the retry prompt over it.
        if (result != 0) {
            showReload(contentView, R.drawable.icon_error, R.string.click_screen_reload);
            return;
        }
        // An empty list stays empty after updateChannelList, since title rows are added only when
        // channels exist; the message depends on whose list it is and on login state.
        if (ValidUtils.isEmpty(channelList)) {
            if (isMyself) {
                if (isLogined()) {
                    showNoDataView(0, com.yy.mobile.plugin.main.R.string.str_mychannel_no_channel, com.yy.mobile.plugin.main.R.string.str_mychannel_create_immediately);
                } else {
                    showNoData(0, com.yy.mobile.plugin.main.R.string.click_login);
                }
            } else {
                showNoData(0, com.yy.mobile.plugin.main.R.string.no_ta_channel);
            }
            return;
        }

        // Each row's top and sub ids become a ChannelKey, and the keys are sent in one live-status
        // query whose answer comes back in onQueryChannelLivingStatusRsp.
        List<ChannelKey> idList = new ArrayList<>();
        for (MyChannelInfo info : channelList) {
            ChannelKey infoId = new ChannelKey();
            infoId.setTopSid(info.getTopSid());
            infoId.setSubSid(info.getSubSid());
            idList.add(infoId);
        }
        if (!Logger2.isLogDisabled()) {
            Logger2.debug(TAG, "onQueryMyChannel idList.size=" + idList.size(), new Object[0]);
        }
        CoreManager.getCore(IChannelOutCore.class).queryChannelLivingStatus(idList);
    }

    @CoreEvent(value = IChannelOutClient.class)
    public void onQueryChannelListById(int result, long userId, List<MyChannelInfo> channelInfos) {
        // The uid check drops responses for other users; this response type has no paging flag, so
        // true is passed as hasMore.
        if(uid == userId) {
            onQueryMyChannel(result, userId, channelInfos, true);
        }
    }

    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo userInfo, boolean fromCache, CoreError coreError) {
        // Null user info is ignored, and the adapter may not exist yet if the response arrives
        // before initViews.
        if (uid == userId && userInfo != null) {
            this.userInfo = userInfo;
            if (adapter != null) {
                adapter.setUserInfo(this.userInfo);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending timeout keeps it from touching list views after they are destroyed.
        getHandler().removeCallbacks(loadTimeoutRunnable);
    }

    /**
     * Puts an empty-state fragment with an action button into the status_layout container. The
     * button checks network and login, records a statistic, leaves any joined media channel, then
     * opens camera preview.
     */
    public void showNoDataView(int noDataResId, int stringResNoData, int strResBtn) {
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            Logger2.warn(this, "jordan, showNoMobileLiveData view is NULL", new Object[0]);
            return;
        }

        View container = getView().findViewById(R.id.status_layout);
        if (container.getId() <= 0) {
            Logger2.warn(this, "jordan, had not set layout id ", new Object[0]);
            return;
        }
        NoDataFragmentWithBtn fragment = NoDataFragmentWithBtn.newInstance(noDataResId, getString(stringResNoData));
        fragment.setListener(getNoMobileLiveDataListener());
        fragment.setButton(getString(strResBtn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNetToast()) {
                    return;
                }
                if (!LoginUtil.isLoggedIn()) {
                    NavigationUtils.toLoginWithTag(getContext(),
                            "MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE");
                    return;
                }
                HiidoStatisticUtils.reportStatistic("50209", "0001", null);
                if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
                    CoreManager.getChannelLinkCore().leaveMediaChannel();
                }
                NavigationUtils.toCameraPreviewFrom(getContext(), "live_entrance", "5");
            }
        });
        // commitAllowingStateLoss lets the status view be replaced even after the host's state was
        // saved, at the cost of the change not being restored.
        getChildFragmentManager().beginTransaction().replace(container.getId(), fragment,
                "STATUS_TAG").commitAllowingStateLoss();
    }
}
