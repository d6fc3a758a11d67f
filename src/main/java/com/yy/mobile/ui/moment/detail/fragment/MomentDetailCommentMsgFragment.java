/*
 * Shows the comments of one moment as a paged list. onCreate reads the moment from the arguments
 * and posts a tab-position event for tab 1. onCreateView builds the list and asks the moment core
 * for the first page, keeping the returned request id. onQueryMomentDetailListRsp drops any
 * response whose id differs from the last request and passes accepted pages to handleListResult,
 * which appends the items and moves the lastId/lastTimeStamp cursor. Later pages are requested
 * when the parent fragment calls the loadTabData listener and the last row is near the bottom of
 * the screen; a successful comment post resets the cursor, and the core's open flag makes the next
 * page replace the list.
 */
package com.yy.mobile.ui.moment.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.moment.detail.MomentDetailFragment;
import com.yy.mobile.ui.moment.msgParser.MomentTabListManager;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.log.LogUtils;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情评论列表的Fragment.
 */
public class MomentDetailCommentMsgFragment extends PagerFragment {
    ReMeasureListView listView;
    private View footerView, rootView;
    private MomentCommentAdapter adapter;
    private boolean loading = false;
    private boolean pending = false;
    /**
     * Together with lastId this is the paging cursor: the timestamp and mid of the last item of
     * the latest page. The values 0 and "0" ask for the first page.
     */
    private long lastTimeStamp = 0;
    private String lastId = "0";
    private MomentDetailFragment parentFragment;
    // 当前tab的位置
    private int tabPosition = 0;
    private EndlessListScrollListener scrollListener;

    protected MomentInfo momentInfo;
    /**
     * Set true by every response, even a stale one, and set false right after a scroll-triggered
     * request. This allows at most one such request until the next response arrives.
     */
    private boolean hasMore;
    private View loadMoreView;
    private StatusLayout statusLayout;
    /**
     * A page with fewer than this many items is taken to mean that no more comments exist.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * True while a reload started by a new comment is in flight. While it is true, responses are
     * applied even when this fragment is hidden or on another tab.
     */
    private boolean refreshing;
    /**
     * Records whether loadMoreView is attached as a footer, so that it is never added twice.
     */
    private boolean footerAdded = false;
    /**
     * Id returned by the core for the latest request. Only the response that carries this id is
     * applied.
     */
    private String requestId;
    public static MomentDetailCommentMsgFragment newInstance(Bundle bundle) {
        MomentDetailCommentMsgFragment fragment = new MomentDetailCommentMsgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container passes its own arguments, so the moment must be stored under this same
        // key.
        momentInfo = (MomentInfo) getArguments().getSerializable("bundle_data_moment_info");

        // May be null; in that case no paging listener is installed and only the first page loads.
        parentFragment = MomentDetailFragment.getInstance();

        // Position 1 is the comment tab. The container handles this event by storing the position
        // and selecting that tab.
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMomentClient.class, "MomentBodyListTabPosition", 1, momentInfo.mid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_moment_comment, container, false);
        // footerView marks the end of the list, while loadMoreView is the loading indicator shown
        // while more pages may come.
        footerView = inflater.inflate(com.ixnofen.R.layout.item_home_footer, null, false);
        loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.moment_layout_loading_more, null);

        initList(rootView);
        if (!ValidUtils.isNull(momentInfo)) {
            // Tab type 1 is used here, while the retry listener passes the current tabPosition
            // instead.
            requestCommentList(momentInfo.mid, lastId, lastTimeStamp, PAGE_SIZE, 1);
            showMomentTabLoading(rootView);
        }else{
            showReloadView();
        }

        // The screen height read here is captured by the listener below and compared with the last
        // row's position.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        if(null != parentFragment) {
            parentFragment.setOnLoadTabDataListener(new MomentDetailFragment.OnLoadTabDataListener() {
                @Override
                public void loadTabData(String mid, String lastID, long lastTimeStamp, int size, int type) {
                    LogUtils.info(this, "mid is " + mid + "lastID is " + lastID + "lastTimeStamp is " + lastTimeStamp + "size is " + size + "type is " + type);
                    // Runs only when the list holds more than one comment and at least one row is
                    // laid out; that first row's height is the unit of distance.
                    if(null != adapter && adapter.getCount() > 1) {
                        if(null != listView && null != listView.getChildAt(0)) {
                            int itemViewHeight = listView.getChildAt(0).getHeight();
                            // The loading footer is added only when the list holds exactly one
                            // full page.
                            if(adapter.getCount() == PAGE_SIZE && hasMore && !footerAdded) {
                                listView.addFooterView(loadMoreView);
                                footerAdded = true;
                            }
                            int[] location = new int[2];
                            // getChildAt indexes the visible rows, so this may be null; location
                            // then stays at zero.
                            if(null != listView.getChildAt(adapter.getCount() - 1))
                                listView.getChildAt(adapter.getCount() - 1).getLocationOnScreen(location);
                            int viewLocationTop = location[1];
                            // Requests the next page when the last row's top lies between 1 and
                            // 2.5 row heights above the screen bottom. With a screen of 1920 px
                            // and rows of 200 px, that means a top in (1420, 1720].
                            if(displayMetrics.heightPixels - viewLocationTop >= itemViewHeight && displayMetrics.heightPixels - viewLocationTop < itemViewHeight * 2.5 && hasMore) {
                                requestCommentList(momentInfo.mid,MomentDetailCommentMsgFragment.this.lastId,MomentDetailCommentMsgFragment.this.lastTimeStamp,PAGE_SIZE, 1);
                                hasMore = false;
                            }
                        }
                    }
                }
            });
        }

        return rootView;
    }

    /**
     * Adding a footer before setAdapter and then removing it makes the list wrap the adapter, so
     * that footers can still be added after setAdapter on older Android versions.
     */
    private void initList(View rootView) {
        listView = (ReMeasureListView) rootView.findViewById(R.id.comment_list);
        adapter = new MomentCommentAdapter(getActivity());
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
    }

    /**
     * Does not return data. The page arrives later through onQueryMomentDetailListRsp and is
     * matched by the stored requestId. Callers pass the moment's mid as the first argument.
     */
    public void requestCommentList(String uid, String lastId, long lastTimeStamp, int pageSize, int tabType) {
        requestId = CoreManager.getCore(IMomentCore.class).generateMomentId(uid, lastId, lastTimeStamp, pageSize, tabType);
    }

    /**
     * 发评论消息之后，需要刷新评论列表
     *
     * @param error
     * @param message
     */
    @CoreEvent(IMomentClient.class)
    public void onCommentNotify(int error, String message) {
        // On success, resets the cursor to the first page and sets the core's open flag, so that
        // handleListResult clears the old comments before adding the new page.
        if (error == 0 && null != momentInfo) {
            refreshing = true;
            lastTimeStamp = 0;
            lastId = "0";
            CoreManager.getCore(IMomentCore.class).setMomentOpen(true);
            requestCommentList(momentInfo.mid, lastId, lastTimeStamp, PAGE_SIZE, 1);
            CoreManager.getCore(IMomentCore.class).deleteMoment(momentInfo.mid);
        }else{
            refreshing = false;
        }
    }

    @CoreEvent(IMomentClient.class)
    public void MomentDetailListReqError(EntError error) {
        LogUtils.warn(this, "==MomentDetailListReqError==");
        // The list is replaced by the reload view only when it is empty, so comments already shown
        // stay on screen.
        refreshing = false;
        if (adapter.getCount() == 0) {
            LogUtils.warn(this, " == MomentDetailListReqError showDataLoadFail() == ");
            showReloadView();
        }
    }

    @CoreEvent(IMomentClient.class)
    public void MomentBodyListTabPosition(int postion, String mid) {
        // Events for other moments are ignored.
        if(null != mid && mid.equals(momentInfo.mid)) {
            if (!LogUtils.isDebug())  LogUtils.debug(this, "MomentBodyListTabPosition postion = " +postion);
            tabPosition = postion;
        }
    }

    /**
     * 获取评论数据的listener
     */
    @CoreEvent(IMomentClient.class)
    public void onQueryMomentDetailListRsp(int error, int tabType, List<MomentInfo> momentInfo,String thisRequestId) {
        hasMore = true;
        // Ignores the response when no request was made or when a newer request replaced this one.
        if(ValidUtils.isEmpty(requestId) || !requestId.equals(thisRequestId))
            return;
        LogUtils.info(this, "onQueryMomentDetailListRsp result = " + error + " type = " + tabType + " mTabPosition = " + tabPosition
                + " momentInfo = " + momentInfo);
        if (!ValidUtils.isListEmpty(momentInfo)) {
            LogUtils.info(this, "momentInfo.size = " + momentInfo.size());
        }
        // A refresh is applied exactly once. When hidden with a different tab, it is handled here,
        // and handleListResult clears refreshing so the return below fires. In any other refresh
        // case, the check below applies it. Without a refresh, a hidden fragment drops the page
        // and a visible one applies it only when tabType equals tabPosition.
        if(refreshing && isHidden() && tabPosition != tabType){
            handleListResult(error, momentInfo);
        }
        if(isHidden() && !refreshing){
            return;
        }
        if (tabPosition == tabType || refreshing) {
            handleListResult(error, momentInfo);
        }
    }

    private void handleListResult(int error, List<MomentInfo> momentInfo) {
        hideStatus();
        // Removes the end footer so that it is not duplicated if it is added again below.
        if(footerView!=null && listView.getFooterViewsCount()>0 && listView.getAdapter()!=null) {
            listView.removeFooterView(footerView);
        }
        if (error == 0) {
            if (!ValidUtils.isListEmpty(momentInfo)) {
                // The last item becomes the cursor for the next request.
                lastTimeStamp = momentInfo.get(momentInfo.size() - 1).timeStamp;
                lastId = momentInfo.get(momentInfo.size() - 1).mid;
                // While the core reports the moment as open, the page replaces the list rather
                // than being added to it. The flag is then cleared, so later pages extend it.
                if (CoreManager.getCore(IMomentCore.class).isMomentOpen()) {
                    adapter.clearItems();
                    CoreManager.getCore(IMomentCore.class).setMomentOpen(false);
                }
                adapter.appendItems(momentInfo);
                // A short page, for example 7 items after a full page of 20, swaps the loading
                // footer for the end footer.
                if(momentInfo.size() < PAGE_SIZE) {
                    // 没有更多数据了
                    if(footerView!=null) {
                        listView.removeFooterView(loadMoreView);
                        listView.addFooterView(footerView);
                        footerAdded = false;
                    }
                }
            } else {
                // An empty page shows the no-comment message only when nothing is listed;
                // otherwise it marks the end of the list.
                if (adapter.getCount() == 0) {
                    showNoMomentTabData(getString(com.ixnofen.R.string.moment_tab_no_comment_data));
                }else{
                    if(footerView!=null) {
                        listView.removeFooterView(loadMoreView);
                        listView.addFooterView(footerView);
                        footerAdded = false;
                    }
                }
            }
        } else {
            // A failed page shows the reload view only when there is nothing to keep on screen.
            if (adapter.getCount() == 0) {
                showReloadView();
            }
        }
        // Cleared on every path, so the next response goes through the normal visibility checks.
        refreshing = false;
    }

    private void showReloadView() {
        showMomentTabReload();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidUtils.isNull(momentInfo)) {
                    // 假如这里没有momentInfo就不加载
                } else {
                    showMomentTabLoading(rootView);
                    requestCommentList(momentInfo.mid, lastId, lastTimeStamp, PAGE_SIZE, tabPosition);
                }
            }
        };
    }

    /**
     * Holds the comments in arrival order. Rows are created and bound by MomentTabListManager, and
     * the holder of each row is read back from the view's tag.
     */
    private class MomentCommentAdapter extends BaseAdapter {
        private List<MomentInfo> items = new ArrayList<MomentInfo>();
        private LayoutInflater inflater;
        private Context context;
        private MomentTabListManager tabListManager;

        @Override
        public Object getItem(int position) {
            return getMomentAt(position);
        }

        public MomentCommentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            tabListManager = new MomentTabListManager(this.context);
        }

        public void appendItems(List<MomentInfo> listItems) {
            items.addAll(listItems);
            notifyDataSetChanged();
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public MomentInfo getMomentAt(int postion) {
            return items.get(postion);
        }

        @Override
        public long getItemId(int postion) {
            // The position is used as the id, so ids change when the list is cleared.
            return postion;
        }

        @Override
        public View getView(final int location, View oldView, ViewGroup parent) {
            final MomentInfo item = getMomentAt(location);
            if (oldView == null) {
                oldView = tabListManager.createItemView(item);
            } else {
                // A recycled row is rebound to the new item through the holder stored in its tag,
                // rather than inflated again.
                tabListManager.bindView((MomentTabListManager.MomentListItemmomentViewHolder) oldView.getTag(), item);
            }
            MomentTabListManager.MomentListItemmomentViewHolder damometHolder = (MomentTabListManager.MomentListItemmomentViewHolder) oldView.getTag();
            // The click listener is set on every bind, so it always refers to the item now shown
            // in the row.
            damometHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replying requires a login; without one, only the login dialog appears.
                    if(!isLogined()) {
                        showLoginDialog();
                        return;
                    }
                    // The reply targets this page's moment while addressing the tapped comment's
                    // author.
                    NavigationUtils.toMomentCommentReply(context, momentInfo.mid, item.uid, item.name);
                }
            });
            return oldView;
        }
    }

}
