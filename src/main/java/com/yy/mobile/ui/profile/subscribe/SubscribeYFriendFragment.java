/*
 * Shows one page after another of the accounts a given uid follows, requested from ISubscribeCore
 * and delivered back through the methods annotated with CoreEvent. Requests start from view
 * creation, the retry click, pull-to-refresh, the endless-scroll listener and the adapter's empty
 * callback. Each request arms requestTimeoutTask, which the result handler cancels. The fields
 * page, isRefreshing and noMoreData link each request to its result: a refresh replaces the
 * adapter contents, while a load-more appends rows and advances page. When the list belongs to the
 * signed-in user, rows get a more button that leads to a confirmation and then an unsubscribe, and
 * a successful result removes that row.
 */
package com.yy.mobile.ui.profile.subscribe;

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
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.AttentionFriendInfo;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.List;

public class SubscribeYFriendFragment extends PagerFragment {
    //request time out
    private static final int requestTimeoutMillis = 10 * 1000;
    public static final String extraUid = "extra_uid";

    private View rootView;
    private PullToRefreshListView listView;
    private SubscribeYFriendAdapter adapter;
    private DialogLinkManager linkDialogManager;
    private EndlessListScrollListener scrollListener;


    /**
     * current showing uid
     */
    private long uid;
    /**
     * showing current user himself or other users
     * true if showing current user himself
     * false otherwise
     */
    private boolean isSelf = false;
    /**
     * One Toast is kept, so a new message replaces the text of the one still showing instead of
     * queueing another.
     */
    private Toast toast = null;

    /**
     * Holds the next page to request. A load-more advances it only when its page arrives. A
     * refresh sends page 1 and leaves page at 2.
     */
    private int page = 1;
    private int pageSize = 20;

    // true once the server reports there are no more pages
    private boolean noMoreData = false;
    /**
     * Chooses replace over append in the result handler; set true by every page-1 request and
     * false only by load-more.
     */
    private boolean isRefreshing = false;
    /**
     * Gates the unsubscribe success toast so nothing is shown while the fragment is paused; the
     * row is removed either way.
     */
    private boolean isResumed = true;

    /**
     * Retries loading after a failure
     */
    private View.OnClickListener loadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideStatus();
            showLoading(rootView, 0, 0);
            isRefreshing = true;
            page = 1;
            // page++ sends page 1 and leaves page at 2 for the next load-more.
            requestFriendList(uid, page++, pageSize);
        }
    };

    /**
     * Asks for confirmation, then unsubscribes only if the network check passes.
     */
    private SubscribeYFriendAdapter.UnSubscribeBtnClickAction unSubscribeBtnClickAction = new SubscribeYFriendAdapter.UnSubscribeBtnClickAction() {
        @Override
        public void onUnsubscribeClick(final long friendUid) {
            if (linkDialogManager == null) {
                linkDialogManager = getLinkDialogManager();
            }
            linkDialogManager.showCustomDialog(new OkCancelDialog("是否取消关注", false, new OkCancelDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onOk() {
                    if (checkNetToast()) {
                        unsubscribe(friendUid);
                    }
                }
            }));
        }
    };

    public static SubscribeYFriendFragment newInstance(long uid) {
        SubscribeYFriendFragment fragment = new SubscribeYFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(extraUid, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // uid is read from the arguments set in newInstance before super.onCreate runs.
        uid = getArguments().getLong(extraUid);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.fragment_subscribe_yfriend_layout, container, false);
        // Owner check: the more buttons and the wording of the empty-state text depend on it.
        isSelf = uid == LoginUtil.getCurrentUserId();
        // With no network the reload screen is shown and no request is sent; setupList still runs,
        // so pull-to-refresh stays available.
        if (!isNetworkAvailable()) {
            showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
        } else {
            showLoading(rootView, 0, 0);
            isRefreshing = true;
            page = 1;
            requestFriendList(uid, page++, pageSize);
        }

        setupList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryAttentionFriendListInfoResult(long nUid, List<AttentionFriendInfo> lstFriendCards, int nPage, int nPageSize, boolean noMoreData) {
        // Results for a different uid are ignored and leave the timeout armed.
        if (nUid != uid) {
            return;
        }
        // Cancels the pending timeout first so it cannot later show the reload screen over the
        // data that has arrived.
        getHandler().removeCallbacks(requestTimeoutTask);
        hideStatus();
        this.noMoreData = noMoreData;
        listView.onRefreshComplete();
        // Resets the endless listener so it can trigger the next load-more.
        scrollListener.reset();

        if (nUid == uid && lstFriendCards != null) {
            // Trace: a refresh leaves page at 2. A load-more then requests page 2, and when it
            // arrives page becomes 3. The page++ here is the only place a load-more advances page.
            if (isRefreshing || page == 1) {
                adapter.replaceFriends(lstFriendCards);
            } else {
                page++;
                // The append is skipped when containsAll finds every returned entry already in the
                // list, as with a repeated delivery of the same page.
                if (!adapter.getFriends().containsAll(lstFriendCards)) {
                    adapter.appendFriends(lstFriendCards);
                }
            }
        }
        // No data
        if (StringUtils2.isEmpty(lstFriendCards) && adapter != null && adapter.getFriends().size() <= 0) {
            showNoData(R.drawable.icon_neirongkong,
                    isSelf ? com.yy.mobile.plugin.main.R.string.str_my_subscribe_general_no_data
                            : com.yy.mobile.plugin.main.R.string.str_its_subscribe_general_no_data);
        }
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long id, boolean success) {
        if (success) {
            if (isResumed) {
                // Subscribe Canceled
                // 取消关注成功
                showToast(getString(R.string.str_unsubscribe_succ));
            }
            adapter.removeFriend(id);
        } else {
            // Subscribe Canceled Failed
            showToast(getString(R.string.str_unsubscribe_fail));
        }
    }

    private void setupList() {
        listView = (PullToRefreshListView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.lv_list);
        // Only pulling down from the top refreshes; loading more comes from the endless-scroll
        // listener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setScrollingWhileRefreshingEnabled(true);

        adapter = new SubscribeYFriendAdapter(getActivity(), uid);
        adapter.setShowMoreButton(isSelf);
        listView.setAdapter(adapter);
        adapter.setCallback(new UniversalCallback() {
            @Override
            public void onAction(Object obj1, Object obj2) {
                // Action codes come from the adapter: 0 means the list became empty after a
                // removal, and 1 means a row's more button was tapped, with its info in obj2.
                Integer action = (Integer) obj1;
                switch (action.intValue()) {
                    // no data
                    case 0:
                        // Rows remaining on the server are refetched from page 1; the empty state
                        // is shown only when the server has already reported no more pages.
                        if (noMoreData) {
                            showNoData(R.drawable.icon_neirongkong,
                                    isSelf ? com.yy.mobile.plugin.main.R.string.str_my_subscribe_general_no_data
                                            : com.yy.mobile.plugin.main.R.string.str_its_subscribe_general_no_data);
                        } else {
                            isRefreshing = true;
                            page = 1;
                            requestFriendList(uid, page++, pageSize);
                        }
                        break;
                    case 1:
                        final AttentionFriendInfo info = (AttentionFriendInfo) obj2;
                        // A single-item popup: tapping it closes the popup and opens the
                        // unsubscribe confirmation for that row's uid.
                        List<ButtonItem> buttons = new ArrayList<ButtonItem>(1);

                        // Cancel subscribe
                        // 取消关注
                        buttons.add(new ButtonItem("取消关注", new ButtonItem.OnClickListener() {
                            @Override
                            public void onClick() {
                                getDialogManager().dismissDialog();
                                if (linkDialogManager == null) {
                                    linkDialogManager = getLinkDialogManager();
                                }

                                linkDialogManager.showCustomDialog(new OkCancelDialog("是否取消关注？", false, new OkCancelDialogListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onOk() {
                                        if (checkNetToast()) {
                                            // The outcome comes back asynchronously through
                                            // onUnSubscribeResult, which removes the row.
                                            unsubscribe(info.uid);
                                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                                                    LoginUtil.getCurrentUserId(), "50202", "0002");
                                        }
                                    }
                                }));
                            }
                        }));
                        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogWithListTitle(buttons, getString(com.yy.mobile.plugin.main.R.string.cancel), true, true);
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50202", "0001");
                        break;
                    default:
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the timeout task is posted at once, ending the refresh spinner
                // and showing the reload screen if the list is empty.
                if (!checkNetToast()) {
                    getHandler().post(requestTimeoutTask);
                } else {
                    isRefreshing = true;
                    page = 1;
                    requestFriendList(uid, page++, pageSize);
                }
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null || listView.getRefreshableView() == null || adapter == null) {
                    return;
                }
                // ListView positions count header views, so they are subtracted before indexing
                // the adapter.
                int pos = position - listView.getRefreshableView().getHeaderViewsCount();
                if (pos < adapter.getCount()) {
                    AttentionFriendInfo info = (AttentionFriendInfo) adapter.getItem(pos);
                    if (info != null) {
                        NavigationUtils.toMePage(getActivity(), info.uid);
                    }
                }
            }
        });
        scrollListener = new EndlessListScrollListener((StatusLayout) rootView.findViewById(R.id.status_layout));
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // Requests the current page without incrementing it; the result handler advances
                // page only when this page arrives, so a timed-out load-more asks for the same
                // page again.
                isRefreshing = false;
                requestFriendList(uid, page, pageSize);
            }

            @Override
            public boolean shouldLoadData() {
                // With no more pages, load-more is refused and the refresh indicator is completed
                // after 500 ms.
                if (noMoreData) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }
        });
        // The endless listener receives scroll events through PauseOnScrollListener.
        listView.setOnScrollListener(new PauseOnScrollListener(true, true, scrollListener));
    }

    private void requestFriendList(long nUid, int nPage, int nPageSize) {
        CoreManager.getCore(ISubscribeCore.class).queryAttentionFriendListInfo(nUid, nPage, nPageSize);
        // Removing before posting keeps only one timeout pending, timed from the latest request.
        getHandler().removeCallbacks(requestTimeoutTask);
        getHandler().postDelayed(requestTimeoutTask, requestTimeoutMillis);
    }

    private void unsubscribe(long uid) {
        CoreManager.getCore(ISubscribeCore.class).unSubscribe(uid);
    }

    /**
     * Runs when a request times out
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!Logger2.isEnabled()) {
                Logger2.debug(this, "[kaede][subscribeyfriend]checkRequestTimeoutTask ");
            }
            hideStatus();
            listView.onRefreshComplete();
            scrollListener.reset();
            if (StringUtils2.isEmpty(adapter.getFriends())) {
                showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
            }
        }
    };

    private void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return loadClickListener;
    }

}
