/*
 * Shows the users that two ids (uid and objectUid) both subscribe to, one page at a time, with
 * pull-down refresh and endless scroll. A page request goes to the subscribe core. Its response
 * yields user ids with live state and auth level, then triggers two more requests: basic user info
 * and fan counts. The user-info reply reaches the adapter through updateUserList, which replaces
 * the rows on a refresh and appends them on a scroll load, based on the shared refreshing flag.
 * The fan-count reply is merged into the adapter separately. A timeout task, rearmed on every
 * request, ends the loading indicators if no reply arrives in time.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.commonsubscribe.CommonsubscribeProtocol;
import com.garvato.core.commonsubscribe.ICommonsubscribeClient;
import com.garvato.core.commonsubscribe.ICommonsubscribeCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonPointFragment extends BaseLinkFragment {

    private View rootView;
    private SimpleTitleBar titleBar;
    private StatusLayout statusLayout;
    private PullToRefreshListView listView;
    private CommonPointAdapter adapter;
    private long uid;
    private long objectUid;
    private EndlessListScrollListener scrollListener;
    /**
     * Ids from page responses that still wait for their basic user info. A user-info reply is
     * applied only if all of its ids are here.
     */
    private List<Long> pendingUserIds = new ArrayList<>();
    /**
     * Set when a page comes back shorter than pageSize. It stops endless scroll until a pull-down
     * refresh clears it.
     */
    private boolean noMoreData = false;
    private int pageSize = 20;
    /**
     * Auth level per user id, filled from each page's ext field. This same map is handed to the
     * adapter as authLevels.
     */
    private Map<Long, Uint32> extraInfoMap = new HashMap<>();
    /**
     * Live state per user id, accumulated across pages. It is shared with the adapter by reference
     * in updateUserList.
     */
    private Map<Long, Integer> liveStateMap = new HashMap<>();
    /**
     * 10 000 ms between a request and the timeout fallback.
     */
    private static final int LOAD_TIMEOUT_MS = 10 * 1000;
    /**
     * True for a first load or a pull-down refresh, so the user list is replaced; false for an
     * endless-scroll load, so it is appended.
     */
    private boolean refreshing = false;
    /**
     * Page of the last successful response. The refresh paths reset it to 0, and an endless-scroll
     * load asks for page + 1.
     */
    private int page = 1 ;
    /**
     * Page of the latest request. It becomes page once that request succeeds.
     */
    private int requestedPage = 1;


    /**
     * Runs 10 s after the latest request if no page response cancels it, and right away on a
     * pull-down without network. It stops both spinners.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            hideStatus();
            listView.onRefreshComplete();
           scrollListener.onLoadComplete();
            // The error screen appears only when nothing is listed yet, so rows that are already
            // loaded stay visible.
            if (StringUtils2.isEmpty(adapter.getUsers())) {
                showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
            }
        }
    };

    public static CommonPointFragment newInstance() {
        return new CommonPointFragment();
    }

    /**
     * Builds the fragment with the same argument keys that onCreate reads.
     */
    public static CommonPointFragment newInstanceForUids(long uid, long objectUid) {
        CommonPointFragment fragment = new CommonPointFragment();
        Bundle args = new Bundle();
        args.putLong(CommonPointActivity.UID_ARG, uid);
        args.putLong(CommonPointActivity.OBJECT_UID_ARG, objectUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong(CommonPointActivity.UID_ARG, 0);
            objectUid = bundle.getLong(CommonPointActivity.OBJECT_UID_ARG, 0);
        }

        // A missing argument reads as 0, so the host activity closes unless both ids are positive.
        if (uid <= 0 || objectUid <= 0) {
            getActivity().finish();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.fragment_common_point, container, false);

        // Without network, page stays 1 and refreshing stays false, yet the request below is still
        // sent. When online, the first request asks for page 0.
        if (!isNetworkAvailable()) {
            showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
        }else {
            showLoading(rootView, 0, 0);
            refreshing = true;
            page = 0;
        }

        initViews();
        // Sent whether or not the network is available. The timeout task it arms covers the case
        // where no response arrives.
        requestCommonSubscribeList(uid,objectUid,page,pageSize);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    void initViews() {
        titleBar = (SimpleTitleBar) rootView.findViewById(com.yy.mobile.plugin.main.R.id.title_bar);
        titleBar.setTitlte("共同关注");
        titleBar.setLeftButton(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        statusLayout = (StatusLayout) rootView.findViewById(R.id.status_layout);
        listView = (PullToRefreshListView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.lv_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setScrollingWhileRefreshingEnabled(true);
        adapter = new CommonPointAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(itemClickListener);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Without network, the timeout task runs at once to end the pull-down spinner
                // instead of waiting 10 s.
                if (!checkNetToast()) {
                    getHandler().post(loadTimeoutTask);
                } else {
                    refreshing = true;
                    page = 0 ;
                    noMoreData = false ;
                    requestCommonSubscribeList(uid, objectUid, page, pageSize);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        scrollListener = new EndlessListScrollListener((StatusLayout) rootView.findViewById(R.id.status_layout));

        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public boolean shouldLoadData() {
                // Endless loading stops once a short page has arrived or the network is down.
                boolean shouldLoad = !noMoreData && isNetworkAvailable();
                if (!shouldLoad) {
                    // When loading is refused, the listener is told the load finished after 500
                    // ms, so it does not stay in its loading state.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                        }
                    },500);
                }
                return shouldLoad;
            }

            @Override
            public void onLoadData() {
               // Clearing the flag makes updateUserList append this page. The next page is page +
               // 1, so after page 0 succeeds, scrolling asks for page 1.
               refreshing = false;
                requestCommonSubscribeList(uid,objectUid,page + 1,pageSize);
            }
        });
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * 请求共同关注列表
     */
    private void requestCommonSubscribeList(long uid, long objectUid, int page, int pageSize) {
        // Stored here and copied to page only on a successful response, so a failed request leaves
        // page unchanged and a later scroll asks for the same page again.
        requestedPage = page;
        CoreManager.getCore(ICommonsubscribeCore.class).queryCommonSubscribeList(uid,objectUid,page,pageSize);

        // Only one timeout stays pending: a new request cancels the previous one before rearming.
        getHandler().removeCallbacks(loadTimeoutTask);
        getHandler().postDelayed(loadTimeoutTask, LOAD_TIMEOUT_MS);
    }


    @CoreEvent(value = ICommonsubscribeClient.class)
    public void onQueryCommonSubscribeListRsp(int dwResult, long uid, long objectUid, int pageNum, int comSubNum, List<Map<Uint32, String>> contentInfo,int pageSize, Map<String, String> basicInfo) {
        if (!Logger2.isInfoDisabled()) {
            Logger2.info("yangnanqing", "onQueryCommonSubscribeListRsp", new Object[0]);
        }

        // Responses for another pair of ids are ignored, and they leave the loading state and the
        // timeout untouched.
        if (uid != this.uid || objectUid != this.objectUid)
            return;

        hideStatus();
        listView.onRefreshComplete();
        scrollListener.onLoadComplete();
        getHandler().removeCallbacks(loadTimeoutTask);

        // A failed result shows the reload screen only if the list is still empty; rows already
        // shown are kept.
        if (dwResult != 0) {
            if (adapter == null || adapter.getCount() <= 0) {
                showReload(R.drawable.icon_error, R.string.click_screen_reload);
            }
        } else {
            page = requestedPage;
            if (!ValidUtils.isEmpty(contentInfo)) {
                // With pageSize 20, a page of 13 entries sets noMoreData, while a full page of 20
                // keeps scrolling enabled.
                if (contentInfo.size() < this.pageSize) {
                    noMoreData = true;
                }

                List<Long> userIds = new ArrayList<Long>();
                List<Uint32> uids = new ArrayList<Uint32>();
                for (int i = 0; i < contentInfo.size(); ++i) {
                    String faceUid = contentInfo.get(i).get(CommonsubscribeProtocol.PCommonSubscribeRsp.PROTO_TYPE_1);
                    String ext = contentInfo.get(i).get(CommonsubscribeProtocol.PCommonSubscribeRsp.PROTO_TYPE_13);
                    Integer state = Integer.parseInt(contentInfo.get(i).get(CommonsubscribeProtocol.PCommonSubscribeRsp.PROTO_TYPE_6));
                    // An entry with no user id is still listed, under the id 0.
                    if (StringUtils3.isEmpty(faceUid)) {
                        pendingUserIds.add(0L);
                        userIds.add(0L);
                        liveStateMap.put(0L,state);
                        uids.add(new Uint32(0));
                    } else {
                        pendingUserIds.add(Long.parseLong(faceUid));
                        userIds.add(Long.parseLong(faceUid));
                        liveStateMap.put(Long.parseLong(faceUid),state);
                        uids.add(new Uint32(faceUid));
                    }
                    // The auth level is stored under the id just added to userIds, which is 0 for
                    // an entry with an empty id.
                    if (!StringUtils3.isEmpty(ext)) {
                        extraInfoMap.put(userIds.get(userIds.size() - 1),new Uint32(ext));
                    }
                }
                // Basic info and fan counts are requested in parallel. Their replies arrive
                // through onRequestBasicUserInfo and onBatchQueryFansNumRsp in either order.
                CoreManager.getCore(IUserCore.class).requestBasicUserInfo(userIds, false);
                CoreManager.getCore(IArtistCore.class).queryFansNumList(uid,uids);
            } else {
                if (adapter.getUsers().size() == 0) {
                    showNoData(R.drawable.icon_no_anchors, "你们没有共同关注");
                }
            }
        }
    }


    @CoreEvent(value = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> userIdList, List<UserInfo> userInfo, boolean isServerSuccess, CoreError coreError, String s) {
        if (!Logger2.isInfoDisabled()) {
            Logger2.info(this, "onRequestBasicUserInfo userIdList = " + userIdList.size() + " userInfoList = " + userInfo.size(), new Object[0]);
        }

        // Replies that carry an error, or that arrive while the fragment is not resumed, are
        // dropped. Their ids then stay in pendingUserIds.
        if (coreError != null || !isResumed())
            return;

        // A reply with ids this fragment never requested is ignored. Otherwise its ids are
        // cleared, so the same batch is applied only once.
        if (pendingUserIds.containsAll(userIdList)) {
            pendingUserIds.removeAll(userIdList);
            updateUserList(userInfo);
        }
    }

    @CoreEvent(value = IArtistClient.class)
    public void onBatchQueryFansNumRsp(int result, long uid, Map<Uint32, Uint32> fansnum){
        if (!Logger2.isInfoDisabled()){
            Logger2.info(this, "onBatchQueryFansNumRsp uid = " + uid + " fansnumlist = " + fansnum.toString(), new Object[0]);
        }

       // Only successful replies for this fragment's uid are applied.
       if (this.uid != uid || result != 0)
           return;

        // This batch is merged with the counts of earlier ones.
        adapter.fansNumMap.putAll(fansnum);
        adapter.notifyDataSetChanged();
    }

    private synchronized void updateUserList(List<UserInfo> userInfo) {
        // The adapter receives the fragment's own maps rather than copies, so later pages that add
        // to them show up on the next redraw.
        adapter.liveStates = liveStateMap;
        adapter.authLevels = extraInfoMap;
        // A refresh or first load replaces the rows; a scroll load appends them after the existing
        // ones.
        if (refreshing) {
            adapter.setUsers(userInfo);
        } else {
            adapter.appendUsers(userInfo);
        }
                listView.onRefreshComplete();
        scrollListener.onLoadComplete();

    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug("UserFansListFragment", "position = " + position, new Object[0]);
            }
            try {
                // Positions count the list's header views. A click on a header or on the first
                // slot is ignored, and the rest are shifted by the header count to index the
                // adapter.
                if (adapter == null || listView == null || adapter.getCount() <= 0 || position <= 0 || position - listView.getRefreshableView().getHeaderViewsCount() < 0)
                    return;
                openUserProfile(position - listView.getRefreshableView().getHeaderViewsCount(), "正在处理");
            } catch (Throwable e) {
                Logger2.error(this, e);
            }
        }
    };

    /**
     * Opens the person page of the user at this adapter index. It does nothing when there is no
     * network or the activity is not valid.
     */
    public void openUserProfile(int position, String from) {
        if (!checkNetToast() || !checkActivityValid())
            return;
        UserInfo item = adapter.getUser(position);
        if (item != null) {
            NavigationUtils.toPersonPageChecked(getActivity(),item.userId);
        }
    }
}
