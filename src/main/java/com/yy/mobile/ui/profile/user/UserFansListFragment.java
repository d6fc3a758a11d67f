/*
 * Shows a paged list of the fans of one user id taken from the fragment arguments. requestFansList
 * asks IArtistCore for a page and arms a ten second timeout. onUserFansListRsp, for a matching
 * uid, advances the page, splits each entry into uid, anchor flag and fan count, and asks
 * IUserCore for those users' basic info. onRequestBasicUserInfo then passes the UserInfo list to
 * the adapter, where isRefreshing decides between replacing and appending rows. Pull-down reloads
 * from page 1, and scrolling to the end loads the next page until a short page sets noMoreData.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.ent.artist.IPQueryUserFansListRsp;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFansListFragment extends PagerFragment {

    /**超时未响应的时机*/
    private static final int REQUEST_TIMEOUT_MS = 10 * 1000;

    /**
     * Bundle key for the user id whose fans are listed; newInstance writes it and onCreate reads
     * it.
     */
    public static final String EXTRA_UID = "extra_uid";

    private PullToRefreshListView listView;
    private UserFansListAdapter adapter;
    private EndlessListScrollListener scrollListener;
    /**
     * The next page to request, starting at 1. It advances on every successful response for this uid.
     */
    private int page = 1;
    /**
     * Also marks the last page: a response with fewer entries than this sets noMoreData.
     */
    private int pageSize = 20;
    private boolean noMoreData = false;
    /**
     * True while a reload from page 1 is in progress, so the next user info response replaces the
     * rows instead of appending to them.
     */
    private boolean isRefreshing = false;
    /**
     * Nothing in this class changes it, so onResume always shows the reload screen when offline.
     */
    private boolean reloadOnResume = true;

    /**
     * User ids whose basic info was requested but not yet applied; onResume requests them again,
     * and onRequestBasicUserInfo removes them once they are answered.
     */
    private List<Long> pendingUids = new ArrayList<Long>();
    private Map<Long, Uint32> fansNumMap = new HashMap<Long, Uint32>();
    /**
     * Anchor flags per uid gathered from list responses; the adapter is given this same map, so
     * later responses update it in place.
     */
    private Map<Long, Integer> anchorFlagMap = new HashMap<Long, Integer>();
    private long uid;
    private View rootView;

    public static UserFansListFragment newInstance(long uid) {
        UserFansListFragment fragment = new UserFansListFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tapping the reload screen restarts from page 1 with isRefreshing set, so the result replaces
     * any rows already shown.
     */
    private View.OnClickListener loadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideStatus();
            showLoading(rootView, 0,0);
            isRefreshing = true;
            page = 1;
            requestFansList(uid, page, pageSize);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The uid must have been supplied through newInstance; without arguments getArguments()
        // returns null and this line throws.
        uid = getArguments().getLong(EXTRA_UID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.fragment_user_fanslist_layout, container, false);
        // Offline, the reload screen is shown. Online, the loading state is shown and a refresh is
        // marked, but the request itself is sent from onResume.
        if (!isNetworkAvailable()) {
            showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
        } else {
            showLoading(rootView, 0, 0);
            isRefreshing = true;
        }

        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isNetworkAvailable()) {
            if (reloadOnResume) {
                showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
            }
        } else {
            // The current page is requested on each resume. Basic info is also requested again for
            // ids whose responses were skipped while the fragment was not resumed.
            requestFansList(uid, page, pageSize);
            if (!pendingUids.isEmpty()) {
                CoreManager.getCore(IUserCore.class).requestBasicUserInfo(new ArrayList<Long>(pendingUids), false);
            }
        }
    }

    @CoreEvent(value = IArtistClient.class)
    public void onUserFansListRsp(int resultCode, long uid,
                                  List<Map<Uint32, String>> userInfoList, int page1, int totalSize) {
        MLog.info(this, "tester result:" + resultCode + " uid:" + uid + " userlist:" + userInfoList + " offset:" + page1 + " listSize:" + totalSize);
        // Responses for any other uid are ignored.
        if (this.uid == uid) {
            hideStatus();
            // The page advances only when resultCode reports success.
            if (resultCode == 0) {
                page++;
            }
            // A first-page response keeps isRefreshing set, so the user info that follows replaces
            // the list; a later page clears it so its rows are appended.
            if (page1 != 1) {
                isRefreshing = false;
            }
            listView.onRefreshComplete();
            scrollListener.onLoadComplete();

            // A response arrived, so the pending timeout is cancelled.
            getHandler().removeCallbacks(timeoutRunnable);

            if (resultCode == 0) {
                if (ValidUtils.isListEmpty(userInfoList) && page1 == 1) {//查询第一页并且返回为0
                    showNoData(R.drawable.icon_no_anchors, com.yy.mobile.plugin.main.R.string.str_my_no_fans);
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // For example, with pageSize 20, a page of 13 entries sets noMoreData and the
                    // scroll listener stops loading more.
                    if (userInfoList.size() < pageSize) {
                        noMoreData = true;
                    }
                    List<Long> uids = new ArrayList<Long>();
                    List<Uint32> fansuids = new ArrayList<Uint32>();
                    for (int i = 0; i < userInfoList.size(); i++) {
                        String uidStr = userInfoList.get(i).get(IPQueryUserFansListRsp.KEY_UID);
                        String anchorFlagStr = userInfoList.get(i).get(IPQueryUserFansListRsp.KEY_ANCHOR_FLAG);
                        String fansNumStr = userInfoList.get(i).get(IPQueryUserFansListRsp.KEY_FANS_NUM);
                        // A missing anchor flag counts as 0, so that user is not shown as an
                        // anchor.
                        int anchorFlag = 0;
                        if(!StringUtils.isNullOrEmpty(anchorFlagStr)){
                            anchorFlag = Integer.parseInt(anchorFlagStr);
                        }

                        // Each entry adds exactly one id to pendingUids, uids and fansuids, so an
                        // entry without a uid is recorded as 0 to keep them in step with the
                        // response.
                        if (StringUtils.isNullOrEmpty(uidStr)) {
                            pendingUids.add(0L);
                            uids.add(0L);
                            anchorFlagMap.put(0L, anchorFlag);
                            fansuids.add(new Uint32(0));
                        } else {
                            pendingUids.add(Long.parseLong(uidStr));
                            uids.add(Long.parseLong(uidStr));
                            anchorFlagMap.put(Long.parseLong(uidStr), anchorFlag);
                            fansuids.add(new Uint32(uidStr));
                        }
                        // A fan count is stored only when both the count and the uid are present.
                        if (!StringUtils.isNullOrEmpty(fansNumStr) && !StringUtils.isNullOrEmpty(uidStr)) {
                            fansNumMap.put(Long.parseLong(uidStr), new Uint32(fansNumStr));
                        }
                    }
                    if (!MLog.isVerboseDisabled()) {
                        MLog.verbose(this, "onUserFansListRsp uids = " + uids.size());
                    }
                    // These ids stay in pendingUids until onRequestBasicUserInfo applies their
                    // info.
                    CoreManager.getCore(IUserCore.class).requestBasicUserInfo(uids, false);
                    CoreManager.getCore(IArtistCore.class).saveFansList(this.uid, fansuids);
                }
            } else {
                // A failed request shows the reload prompt only when nothing is listed yet; rows
                // already shown stay visible.
                if (adapter == null || adapter.getCount() <= 0) {
                    showReload(R.drawable.icon_error, R.string.click_screen_reload);
                }
            }
        }
    }

    @CoreEvent(value = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> userIdList, List<UserInfo> userInfoList, boolean cached, CoreError error, String msg) {
        if (!MLog.isVerboseDisabled()) {
            MLog.verbose(this, "onRequestBasicUserInfo userIdList = " + userIdList.size() + " userInfoList = " + userInfoList.size());
        }
        // A response is applied only when all its ids are still pending, which ties it to this
        // fragment's own requests. While the fragment is not resumed the ids stay pending, and
        // onResume asks for them again.
        if (error == null && isResumed() && pendingUids.containsAll(userIdList)) {
            pendingUids.removeAll(userIdList);
            updateUserInfos(userInfoList);
        } else if (error != null && pendingUids.containsAll(userIdList) && adapter.getCount() <= 0) {
            showReload(R.drawable.icon_error, R.string.click_screen_reload);
        }
    }

    @CoreEvent(value = IArtistClient.class)
    public void onBatchQueryFansNumRsp(int errorCode, long uid, Map<Uint32, Uint32> fansNumMap2) {
        if (!MLog.isVerboseDisabled()) {
            MLog.verbose(this, "onBatchQueryFansNumRsp uid = " + uid + " fansnumlist = " + fansNumMap2.toString());
        }
        // Counts for another uid, or any nonzero error code, are dropped.
        if (this.uid == uid && errorCode == 0) {
            adapter.updateFansNums(fansNumMap2);
        }
    }

    /**
     * The adapter is pointed at the fragment's maps before rows are added, so the rebind that
     * replaceData or appendData triggers reads the current values.
     */
    private synchronized void updateUserInfos(List<UserInfo> userInfoList) {
        adapter.anchorFlags = anchorFlagMap;
        adapter.authLevels = fansNumMap;
        if (isRefreshing) {
            adapter.replaceData(userInfoList);
        } else {
            adapter.appendData(userInfoList);
        }

        listView.onRefreshComplete();
        scrollListener.onLoadComplete();
    }

    private void initView() {

        listView = (PullToRefreshListView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.lv_list);

        // Only pull-down is enabled; further pages are loaded by the scroll listener instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setScrollingWhileRefreshingEnabled(true);
        adapter = new UserFansListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(itemClickListener);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without network, posting the timeout runnable at once ends the pull-down spinner
                // instead of sending a request.
                if (!checkNetToast()) {
                    getHandler().post(timeoutRunnable);
                } else {
                    // Paging and noMoreData are reset so that endless scrolling can load again
                    // after the refresh.
                    isRefreshing = true;
                    page = 1;
                    noMoreData = false;
                    requestFansList(uid, page, pageSize);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        scrollListener = new EndlessListScrollListener((StatusLayout) rootView.findViewById(R.id.status_layout));
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // Later pages are appended, so isRefreshing is cleared before the current page
                // value is requested.
                isRefreshing = false;
                requestFansList(uid, page, pageSize);
            }

            @Override
            public boolean shouldLoadData() {
                // When no load will happen, the listener is told the load is complete after 500 ms
                // so its loading indicator does not stay.
                boolean ret = !noMoreData && isNetworkAvailable();
                if (!ret) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                        }
                    }, 500);
                }
                return ret;
            }
        });
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Each request restarts the ten second timer; removing the earlier callback first keeps at
     * most one timeout pending.
     */
    private void requestFansList(long uid, int page, int pageSize) {
        CoreManager.getCore(IArtistCore.class).queryFansList(uid, page, pageSize);

        getHandler().removeCallbacks(timeoutRunnable);
        getHandler().postDelayed(timeoutRunnable, REQUEST_TIMEOUT_MS);
    }

    /**
     * Runs when no list response arrived within REQUEST_TIMEOUT_MS. It stops every spinner and
     * offers the reload screen only when the list is empty.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideStatus();
            listView.onRefreshComplete();
            scrollListener.onLoadComplete();

            if (CollectionUtils.isEmpty(adapter.getData())) {
                showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
            }
        }
    };

    @Override
    public View.OnClickListener getLoadListener() {
        return loadClickListener;
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (!MLog.isDebugDisabled()) {
                MLog.debug("UserFansListFragment", "position = " + position);
            }

            try {
                // The click position includes the list's header views, so their count is
                // subtracted to get the adapter index. For example, with one header, tapping the
                // first fan gives position 1 and index 0.
                if (adapter != null && listView != null && adapter.getCount() > 0 && position > 0 && position - (listView.getRefreshableView()).getHeaderViewsCount() >= 0) {
                    openUserPage((position - (listView.getRefreshableView()).getHeaderViewsCount()), "正在处理");
                }
            } catch (Throwable t) {
                MLog.error(this, t);
            }
        }
    };

    /**
     * An anchor opens the checked person page and any other user opens the profile page; a row
     * with a user id of 0 or less opens nothing.
     */
    public void openUserPage(int position, String loadingMsg){
        if(checkNetToast() && checkActivityValid()){
            UserInfo role = adapter.getUserInfo(position);
            if (role != null && role.userId > 0) {
                if(adapter.isAnchor(role.userId)){
                    NavigationUtils.toPersonPageChecked(getActivity(), role.userId);
                }else{
                    NavigationUtils.toMeProfile(getActivity(), role.userId);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
