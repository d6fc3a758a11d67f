/*
 * Shows the anchors a user follows in a paged list with pull-to-refresh. For the signed-in user's
 * own list it also offers an edit mode for unfollowing. Requests go through the subscribe core,
 * and results come back as CoreEvent callbacks that filter on the shown uid and on
 * shouldHandleData, which is true from onResume until onStop. Each list request arms a ten-second
 * timeout on a main-thread handler, and a matching response cancels it. Count queries are chained:
 * the total-count result triggers a living-count query, and the two together fill the header as
 * living over total.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.subscribe.SubscribeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The uid to show comes only from the arguments built by newInstance. EXTRA_FROM decides whether
 * the title bar, and with it the edit buttons, exist at all.
 */
public class SubscribeFragment extends PagerFragment {

    public final static String EXTRA_UID = "extra_uid";
    /**
     * With FROM_HOST the fragment builds its own title bar and edit buttons. Any other value hides
     * the title bar, so deleteButton and doneButton stay null.
     */
    public final static String EXTRA_FROM = "from";


    public final static int FROM_HOST = 0;
    public final static int FROM_OTHER_PAGE = 1;

    /**
     * Delay before loadTimeoutTask ends the loading state when no list response has arrived.
     */
    private final static int RELOAD_TIMEOUT_MS = 10000;

    private SimpleTitleBar titleBar;
    private PullToRefreshListView listView;
    private SubscribeAdapter adapter;

    private EndlessListScrollListener endlessScrollListener;

    /**
     * Title-bar buttons that enter and leave edit mode. They are assigned only when initTitleBar
     * runs, which means only for FROM_HOST.
     */
    private View deleteButton;
    private View doneButton;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_EMPTY = 2;

    private ISubscribeCore subscribeCore;
    private DialogLinkManager linkDialogManager;

    private long targetUid;
    /**
     * True when the shown uid equals the signed-in user's id. It decides the texts, and whether
     * edit mode and unfollow actions are wired up at all.
     */
    private boolean isMySelf;
    private View tipView;
    private View statusView;
    private TextView floatNumberText;
    private TextView anchorNumberText;
    private View floatHeadNumberView;
    private View careHeadView;
    /**
     * The hosting activity, when it implements EditCallback. It is told about each edit-mode
     * toggle made from the title buttons or by long press.
     */
    private EditCallback editCallback;
    View rootView;

    /**
     * Index of the next page to fetch. A restart passes pageIndex++, so after a reset to 1 the
     * first request asks for page 1 and the next endless load asks for page 2. An endless load
     * advances it only when its page arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set from each accepted list response. It stops endless loading, and it makes adapter action
     * 0 show the no-data view instead of refetching.
     */
    private boolean isLastPage = false;
    /**
     * Decides how the next accepted response is applied. When true, it replaces the adapter's
     * entries. When false, it appends them and advances pageIndex.
     */
    private boolean shouldClearData = false;
    private long lastRequestTime = 0L;
    private long pendingRequestId = -1L;
    /**
     * Latest total follow count for targetUid. It is kept so the later living-count result can be
     * shown as living over total.
     */
    private long subscribeNum = 0L;

    /**
     * Cleared in onStop and set again in onResume. While it is false, list and unfollow results
     * are ignored.
     */
    private boolean shouldHandleData = true;

    /**
     * Builds the fragment with its arguments. onCreate and onCreateView read them back, so the
     * fragment needs to be created through here or with an equal bundle.
     */
    public static SubscribeFragment newInstance(long uid, int from) {
        SubscribeFragment f = new SubscribeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        bundle.putInt(EXTRA_FROM, from);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetUid = getArguments().getLong(EXTRA_UID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_subscribe_layout, container, false);

        // Decided here, before initTitleBar, initListView and initHeadView run, because all three
        // read it.
        isMySelf = targetUid == LoginUtil.getCurrentUserId();
        Logger2.info(this,"mira, isMySelf = "+isMySelf+", uid = "+targetUid+", login uid = "+LoginUtil.getCurrentUserId());
        TextView textView =  rootView.findViewById(R.id.tv_ta_care);
        if (isMySelf){
            textView.setText(R.string.str_my_subscribe_anchor);
        } else {
            textView.setText(R.string.str_its_subscribe_anchor);
        }

        // Only a host page gets the title bar. The DataSetObserver in initListView is guarded by
        // the same check, because it touches the buttons created here.
        if (getArguments().getInt(EXTRA_FROM)==FROM_HOST) {
            initTitleBar();
        } else {
            rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
        }

        floatHeadNumberView = rootView.findViewById(R.id.float_head_number);
        anchorNumberText = rootView.findViewById(R.id.anchor_number);

        initListView(inflater, container, savedInstanceState);

        initHeadView();

        // The core is fetched before the first request, which needs it. The adapter callbacks set
        // up earlier only reach subscribeCore later, when they fire.
        subscribeCore = CoreFactory.getCore(ISubscribeCore.class);
        // With no network, the reload view is shown and no request is sent. loadListener starts
        // the first load later.
        if (!isNetworkAvailable()) {
            showReload(rootView, com.ixnofen.R.drawable.icon_error, com.ixnofen.R.string.click_screen_reload);
        } else {
            showLoading(rootView, 0, 0);
            // Starts a fresh load. pageIndex goes from 1 to 2, page 1 is requested, and the
            // response replaces any entries.
            shouldClearData = true;
            pageIndex = 1;
            requestSubscribeList(targetUid, pageIndex++, pageSize);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // editCallback stays null for activities that do not implement EditCallback, and
        // notifyEditStateChanged then does nothing.
        if (activity instanceof EditCallback) {
            editCallback = (EditCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        editCallback = null;
    }
    /**
     * Adds a header row into the friend container that opens the followed-friends page for
     * targetUid. The header starts hidden, and updateData hides it again whenever the list has
     * entries.
     */
    private void initHeadView() {
        LinearLayout llyFriendContainer =  rootView.findViewById(R.id.layout_subscribe_yyfriend);
        llyFriendContainer.setVisibility(View.VISIBLE);

        careHeadView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_subscribe_head_layout,null,false);

        TextView textView= careHeadView.findViewById(R.id.head_care_tv);
        // The label text depends on whether the list belongs to the signed-in user.
        textView.setText(isMySelf?"我关注的Y友":"TA关注的Y友");

        careHeadView.findViewById(R.id.head_care_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toSubscribeFriendPage(getActivity(), targetUid);
            }
        });

        llyFriendContainer.addView(careHeadView);
        careHeadView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables result handling that onStop turned off. Results that arrived while stopped
        // were dropped, so the count query below refreshes the header.
        shouldHandleData = true;
        //每次恢复时查询订阅数
        subscribeCore.queryBookAnchorCount(targetUid);
    }

    @Override
    public void onStop() {
        super.onStop();
        shouldHandleData = false;
    }

    /**
     * Sets the title and back button. Click handlers for the edit buttons are added only for the
     * signed-in user's own list. Both buttons start hidden, and the DataSetObserver in
     * initListView sets their visibility after each data change.
     */
    private void initTitleBar() {
        titleBar = (SimpleTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitlte(isMySelf ? "我的关注" : getString(R.string.str_its_subscribe));
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        titleBar.setRightLayout(R.layout.layout_title_bar_right_subscribe_list);
        deleteButton = titleBar.findViewById(R.id.iv_delete);
        deleteButton.setVisibility(View.GONE);

        doneButton = titleBar.findViewById(R.id.btn_done);
        doneButton.setVisibility(View.GONE);

        if (isMySelf) {
            // Entering edit mode swaps the delete button for the done button, tells editCallback,
            // and redraws rows so they show their edit state.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.setEditMode(true);
                    notifyEditStateChanged();
                    adapter.notifyDataSetChanged();
                    deleteButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.setEditMode(false);
                    notifyEditStateChanged();
                    adapter.notifyDataSetChanged();
                    deleteButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Wires the pull-to-refresh list, the adapter callbacks, item clicks, edit mode for the user's
     * own list, and endless paging. The final scroll listener is the endless one, which wraps a
     * pause-on-scroll listener and replaces the one set first.
     */
    private void initListView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnScrollListener(new PauseOnScrollListener(true, true));

        adapter = new SubscribeAdapter(getActivity(), targetUid);
        // The adapter's unfollow button goes through cancelClickAction, which asks for
        // confirmation first.
        adapter.setClickAction(cancelClickAction);
        adapter.setCallback(new UniversalCallback() {
            @Override
            public void onAction(Object o, Object t) {
                handleAction((Integer) o, t);
            }

            // Action codes come from the adapter. 0 refetches from page 1 unless the last page was
            // already reached. 1 re-queries the follow count. 2 opens a one-item popup that leads
            // to an unfollow confirmation.
            public void handleAction(Integer action, Object obj) {
                switch (action) {
                    case 0: {
                        if (isLastPage) {
                            showNoData(com.ixnofen.R.drawable.icon_no_anchors, isMySelf ? R.string.str_my_subscribe_no_data : R.string.str_its_subscribe_no_data);
                        } else {
                            shouldClearData = true;
                            pageIndex = 1;
                            requestSubscribeList(targetUid, pageIndex++, pageSize);
                        }
                        break;
                    }
                    case 1: {
                        subscribeCore.queryBookAnchorCount(targetUid);
                        break;
                    }
                    case 2: {
                        final SubscribeInfo info = (SubscribeInfo) obj;
                        List<ButtonItem> list = new ArrayList<ButtonItem>(1);
                        list.add(new ButtonItem("取消关注", new ButtonItem.OnClickListener() {
                            @Override
                            public void onClick() {
                                getDialogManager().dismissDialog();
                                // The link dialog manager is created lazily and shared with
                                // cancelClickAction.
                                if (linkDialogManager == null) {
                                    linkDialogManager = getLinkDialogManager();
                                }

                                linkDialogManager.showCustomDialog(new OkCancelDialog(getString(R.string.str_subscribe_cancel_confirm),
                                        false, new OkCancelDialogListener() {

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onOk() {
                                        // The unfollow is sent only when checkNetToast reports a
                                        // network. The list changes later, in onUnSubscribeResult,
                                        // and not here.
                                        if (checkNetToast()) {
                                            unsubscribeAnchor(info.anchorUid);
                                            CoreFactory.getCore(IHiidoStatisticCore.class)
                                                    .reportEvent(LoginUtil.getCurrentUserId(), "50202", "0002");
                                        }
                                    }
                                }));
                            }
                        }));
                        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogWithListTitle(list, getString(R.string.cancel), true, true);
                        CoreFactory.getCore(IHiidoStatisticCore.class)
                                .reportEvent(LoginUtil.getCurrentUserId(), "50202", "0001");
                        break;
                    }
                }
            }
        });

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Without a network no request is made. Posting the timeout task right away still
                // ends the pull-to-refresh animation.
                if (!checkNetToast()) {
                    mainHandler.post(loadTimeoutTask);
                } else {
                    shouldClearData = true;
                    pageIndex = 1;
                    requestSubscribeList(targetUid, pageIndex++, pageSize);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getAdapter().getItem(position);
                if (obj != null && obj instanceof SubscribeInfo) {
                    SubscribeInfo info = (SubscribeInfo) obj;
                    // In edit mode, a tap does not open the anchor page. For another user's list,
                    // a statistics event is reported first.
                    if (!adapter.isEditMode()) {
                        if (!isMySelf) {
                            CoreFactory.getCore(IHiidoStatisticCore.class)
                                    .reportEvent(LoginUtil.getCurrentUserId(), "TaInfo", "ClickAnchor");
                        }
                        NavigationUtils.toPersonPageSubscribed(getActivity(), info.anchorUid, isMySelf);
                    }
                }
            }
        });

        if (isMySelf) {

            // Registered only when the title buttons exist. After every notifyDataSetChanged it
            // shows neither button for an empty list, done in edit mode, and delete otherwise.
            if (getArguments().getInt(EXTRA_FROM)==FROM_HOST) {
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        if (adapter.getCount() == 0) {
                            deleteButton.setVisibility(View.GONE);
                            doneButton.setVisibility(View.GONE);
                        } else if (adapter.isEditMode()) {
                            deleteButton.setVisibility(View.GONE);
                            doneButton.setVisibility(View.VISIBLE);
                        } else {
                            deleteButton.setVisibility(View.VISIBLE);
                            doneButton.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // A long press toggles edit mode. Redrawing through notifyDataSetChanged also runs the
            // observer above, which updates the title buttons.
            listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setEditMode(!adapter.isEditMode());
                    notifyEditStateChanged();
                    adapter.notifyDataSetChanged();
                    return true;
                }
            });
        }

        endlessScrollListener = new EndlessListScrollListener((StatusLayout) rootView.findViewById(com.ixnofen.R.id.status_layout));
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // Appends the next page. pageIndex is not increased here; updateData does that
                // only after the page has arrived.
                shouldClearData = false;
                requestSubscribeList(targetUid, pageIndex, pageSize);
            }

            @Override
            public boolean shouldLoadData() {
                // At the last page no load starts. Any refresh indicator is ended after 500 ms on
                // the main handler.
                if (isLastPage) {
                    mainHandler.postDelayed(new Runnable() {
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
        endlessScrollListener.setOnScrollListener(new PauseOnScrollListener(true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }));
        listView.setOnScrollListener(endlessScrollListener);
    }

    /**
     * Leaves edit mode and redraws. Unlike the title buttons, it does not notify editCallback.
     */
    public void exitEditMode() {
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    private void notifyEditStateChanged() {
        if (editCallback != null) {
            editCallback.onEditStateChanged(adapter.isEditMode());
        }
    }

    //---------------------------------
    // request
    //---------------------------------
    private void requestSubscribeList(long uid, int pageIndex, int pageSize) {
        subscribeCore.requestSubscribeList(uid, pageIndex, pageSize);
        // 超时未收到响应时结束加载状态
        mainHandler.removeCallbacks(loadTimeoutTask);
        mainHandler.postDelayed(loadTimeoutTask, RELOAD_TIMEOUT_MS);

        //同步查询订阅数
        subscribeCore.queryBookAnchorCount(uid);

    }

    private void unsubscribeAnchor(long anchorUid) {
        subscribeCore.unSubscribe(anchorUid);
    }

    //---------------------------------
    // callback
    //---------------------------------
    private SubscribeAdapter.SubscribeBtnClickAction cancelClickAction = new SubscribeAdapter.SubscribeBtnClickAction() {

        // Asks for confirmation, then sends the unfollow for the row's anchor uid when a network
        // is present.
        @Override
        public void onSubscribeAction(final long uid) {

            if (linkDialogManager == null) {
                linkDialogManager = getLinkDialogManager();
            }

            linkDialogManager.showCustomDialog(new OkCancelDialog(getString(R.string.str_subscribe_cancel_confirm),
                    false, new OkCancelDialogListener() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    if (checkNetToast()) {
                        unsubscribeAnchor(uid);
                    }
                }
            }));
        }
    };

    /**
     * Restarts from page 1 behind a loading view. getLoadListener hands it to the PagerFragment
     * base.
     */
    private View.OnClickListener loadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideStatus();
            showLoading(rootView, 0, 0);
            shouldClearData = true;
            pageIndex = 1;
            requestSubscribeList(targetUid, pageIndex++, pageSize);
        }
    };

    /**
     * Posts to the main looper, so timeout and delayed refresh-complete tasks touch the views on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single Toast is reused, so repeated failures replace the text instead of queueing new
     * toasts.
     */
    private Toast toast = null;

    /**
     * Ends the status view, the pull-to-refresh and the endless-load indicator. The reload view is
     * shown only when the adapter holds no entries; otherwise the rows already shown stay.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            hideStatus();
            listView.onRefreshComplete();
            endlessScrollListener.onLoadComplete();
            if (StringUtils2.isEmpty(adapter.getSubscribeInfos())) {
                showReload(rootView, com.ixnofen.R.drawable.icon_error, com.ixnofen.R.string.click_screen_reload);
            }
        }
    };

    //---------------------------------
    // response
    //---------------------------------
    @CoreEvent(value = ISubscribeClient.class)
    public void onGetSubscribeList(long uid, List<SubscribeInfo> list, boolean isLastPage) {
        // Responses for another uid, or responses that arrive while stopped, are only logged. In
        // that case the pending timeout is not removed and still fires.
        if (uid == targetUid && shouldHandleData) {
            mainHandler.removeCallbacks(loadTimeoutTask);

            Logger2.info(SubscribeFragment.this,
                    "[rowan][subscribe][onGetSubscribeList][ui] uid = " + uid + ", SubscribeInfo list = " + (list == null ? null : list.size()), new Object[0]);

            hideStatus();
            listView.onRefreshComplete();
            endlessScrollListener.onLoadComplete();
            if (uid == targetUid) {
                // uid没变才更新
                if (list != null) {
                    updateData(list, isLastPage);
                }
            }

            // The no-data view appears only when this response brought no entries and the adapter
            // is empty too.
            if (StringUtils2.isEmpty(list) && adapter != null && adapter.getSubscribeInfos().size() <= 0) {
                showNoData(com.ixnofen.R.drawable.icon_no_anchors, isMySelf ? R.string.str_my_subscribe_no_data : R.string.str_its_subscribe_no_data);
            }

        } else {
            Logger2.info(SubscribeFragment.this,
                    "[rowan][subscribe][onGetSubscribeList] uid = " + uid + ", loginUid = " + targetUid + ", shouldHandleData = " + shouldHandleData, new Object[0]);
        }
    }

    @Override
    public void showNoData(int resId, int hintResId) {
        super.showNoData(resId, hintResId);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return loadListener;
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long uid, boolean success) {
        if (shouldHandleData) {
            if (success) {
                adapter.removeSubscribe(uid);
            } else {
                showToast(getString(com.ixnofen.R.string.str_unsubscribe_fail));
            }
        }
    }


    @CoreEvent(value = ISubscribeClient.class)
    public void onQuerySubscribeNumResult(long uid, long subscribeNum) {
        // Stores the total and chains the living-count query. The header is then updated by
        // onQueryBookAnchorLivingNumResult, with the total stored here.
        if (uid == targetUid) {
            if (!Logger2.isReleaseBuild())
                Logger2.debug(SubscribeFragment.this, "[rowan] onQuerySubscribeNumResult uid=" + uid + " count=" + subscribeNum);

            this.subscribeNum = subscribeNum;

            if (!Logger2.isReleaseBuild())
                Logger2.debug(SubscribeFragment.this, "[rowan] queryBookAnchorLivingNumReq 查询正在主播的主播数");
            CoreFactory.getCore(ISubscribeCore.class).queryBookAnchorLivingNum(uid);
        }

    }

    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryBookAnchorLivingNumResult(long uid, long livingNum) {
        if (!Logger2.isReleaseBuild())
            Logger2.debug(SubscribeFragment.this, "[rowan] onQueryBookAnchorLivingNumResult uid=" + uid + " count=" + livingNum);

        // Updates only for the shown user, while attached, and when the anchor count text view
        // exists.
        if (uid == targetUid && getActivity() != null && anchorNumberText != null) {
            if (floatNumberText != null) {
                // For example, a living count of 3 and a stored total of 12 give "(3/12)". The
                // total is the last one stored, which can predate this living count.
                floatNumberText.setText("(" + livingNum + "/" + subscribeNum + ")");
            }
            anchorNumberText.setText("(" + livingNum + "/" + subscribeNum + ")");
        }
    }

    /**
     * After a refresh (pageIndex 2 when page 1 arrives), the entries are replaced and pageIndex
     * stays 2. When an endless load's page 2 arrives, it is appended and pageIndex becomes 3. The
     * entries list is changed in place and then redrawn, which also runs the title-button
     * observer.
     */
    private synchronized void updateData(List<SubscribeInfo> list, boolean isLastPageSync) {
        if (shouldClearData) {
            adapter.getSubscribeInfos().clear();
        }

        if (!Logger2.isReleaseBuild())
            Logger2.debug(SubscribeFragment.this, "[rowan] updateData shouldClear=" + shouldClearData);

        isLastPage = isLastPageSync;
        if (!shouldClearData) {
            pageIndex++;
        }

        if (list != null) {
            adapter.getSubscribeInfos().addAll(list);
        }
        adapter.notifyDataSetChanged();
        if(adapter.getCount()>0){
            careHeadView.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by a hosting activity to learn when edit mode turns on or off.
     */
    public interface EditCallback {
        void onEditStateChanged(boolean inEditMode);
    }

    /**
     * Needs an attached activity for the first toast, because getActivity() supplies the context.
     */
    private void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    @Override
    public void onDestroyView() {
        // Clears every pending task on the handler, including the timeout and the 500 ms
        // refresh-complete, so none of them touch views after they are destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removes the timeout again for the case where a request was armed after the view was
        // destroyed.
        mainHandler.removeCallbacks(loadTimeoutTask);
        super.onDestroy();
    }


}
