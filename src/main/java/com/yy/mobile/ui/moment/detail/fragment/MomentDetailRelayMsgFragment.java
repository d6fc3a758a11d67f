/*
 * Shows a paged list of moments related to the moment passed in the arguments, inside one pager
 * tab. Each request goes through IMomentCore.generateMomentId, and the returned id is kept in
 * requestId. onQueryMomentDetailListRsp accepts only the response carrying that id and passes it
 * to handleListResult, which appends rows, moves the lastMid/lastTimeStamp cursor forward and
 * swaps the list footers. Later pages are requested by the listener registered on
 * MomentDetailFragment, once the last row scrolls into a band near the bottom of the screen. A
 * successful publish resets the cursor and sets refreshPending, so the next response is shown even
 * if this tab is hidden.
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
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.log.Logger2;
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

public class MomentDetailRelayMsgFragment extends PagerFragment {
    protected MomentInfo momentInfo;
    private EndlessListScrollListener scrollListener;
    ReMeasureListView listView;

    private StatusLayout statusLayout;
    private View loadingFooterView;
    private boolean loadingFlag = false;
    private boolean dataLoaded = false;
    private long lastTimeStamp = 0;
    private String lastMid = "0";

    private View footerView;
    private MomentCommentAdapter commentAdapter;
    private View commentView;

    private View placeholderView;
    private String requestId;
    private int tabPosition = 0;
    private MomentDetailFragment detailFragment;
    private boolean hasMore;
    private boolean footerAdded = false;
    private boolean refreshPending;

    private static final int PAGE_SIZE = 20;

    public static MomentDetailRelayMsgFragment newInstance(Bundle bundle) {
        MomentDetailRelayMsgFragment fragment = new MomentDetailRelayMsgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The moment whose related list is shown; later requests are made only when
        // ValidUtils.isEmpty reports it present.
        momentInfo = (MomentInfo) getArguments().getSerializable("bundle_data_moment_info");

        detailFragment = MomentDetailFragment.getInstance();
        // Broadcasts tab position 0 for this mid, so every MomentBodyListTabPosition handler
        // matching the mid, including this one, starts from the tab whose responses carry type 0.
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMomentClient.class, "MomentBodyListTabPosition", 0 , momentInfo.mid);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        commentView = inflater.inflate(R.layout.fragment_moment_comment, container, false);
        footerView = inflater.inflate(com.ixnofen.R.layout.item_home_footer, null, false);

        loadingFooterView = LayoutInflater.from(getContext()).inflate(R.layout.moment_layout_loading_more, null);

        setupListView(commentView);
        if (!ValidUtils.isEmpty(momentInfo)) {
            // First page: cursor "0"/0 and type 0, which matches the tabPosition set in onCreate.
            requestMomentList(momentInfo.mid, lastMid, lastTimeStamp, PAGE_SIZE, 0);
            showMomentTabLoading(commentView);

        } else {
            showReloadView();
        }

        // Screen height in pixels, used by the scroll listener to see where the last row sits on
        // screen.
        final DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(dm);

        if (detailFragment != null) {
            detailFragment.setOnLoadTabDataListener(new MomentDetailFragment.OnLoadTabDataListener() {
                @Override
                public void loadTabData(String mid, String lastid, long lastTimeStamp, int size, int tabType) {
                    /**根据listview的最后一个item，判断滑动到哪里开始加载数据*/
                    Logger2.info(this, "mid is " + mid +
                            "lastID is " + lastid +
                            "lastTimeStamp is " + lastTimeStamp +
                            "size is " + size +
                            "type is " + tabType);

                    // Needs at least two rows and a laid-out first child, whose height serves as
                    // the row unit for the band check below.
                    if (commentAdapter != null && commentAdapter.getCount() > 1 &&
                            listView != null && listView.getChildAt(0) != null) {
                        int itemHeight = listView.getChildAt(0).getHeight();

                        // The loading footer goes on only while the adapter holds exactly one full
                        // page; footerAdded stops it being added twice.
                        if (commentAdapter.getCount() == PAGE_SIZE &&
                                hasMore &&
                                !footerAdded) {
                            listView.addFooterView(loadingFooterView);
                            footerAdded = true;
                        }

                        int[] location = new int[2];
                        // If that child index has no view, location stays {0, 0}, and the band
                        // test below then usually fails, so no request is made.
                        if (listView.getChildAt(commentAdapter.getCount() - 1) != null) {
                            listView.getChildAt(commentAdapter.getCount() - 1).getLocationOnScreen(location);
                        }
                        int y = location[1];

                        // Requests the next page when the last row's top lies one to 2.5 row
                        // heights above the screen bottom; e.g. height 1920 and rows of 200 fire
                        // for y above 1420 and up to 1720.
                        if ((dm.heightPixels - y >= itemHeight) &&
                                (dm.heightPixels - y < itemHeight * 2.5)) {
                            if (hasMore) {
                                requestMomentList(momentInfo.mid, lastMid,
                                        MomentDetailRelayMsgFragment.this.lastTimeStamp, PAGE_SIZE, 0);

                                // Blocks further scroll requests until the next response sets
                                // hasMore back to true.
                                hasMore = false;
                            }

                        }
                    }
                }
            });
        }

        return commentView;
    }

    private void setupListView(View commentView) {
        listView = (ReMeasureListView) commentView.findViewById(R.id.comment_list);
        commentAdapter = new MomentCommentAdapter(getActivity());

        // Adding a footer before setAdapter lets ListView wrap the adapter for footers, which the
        // later addFooterView calls rely on in older platform versions; the footer is then removed
        // at once.
        listView.addFooterView(footerView);
        listView.setAdapter(commentAdapter);
        listView.removeFooterView(footerView);
    }

    public void requestMomentList(String moment, String lastMoment, long lastTimeStamp, int size, int type) {
        // Each request overwrites requestId, so a response to an earlier request no longer matches
        // and is ignored.
        requestId = CoreManager.getCore(IMomentCore.class).generateMomentId(moment, lastMoment, lastTimeStamp, size, type);
    }

    @CoreEvent(value = IMomentClient.class)
    public void MomentDetailListReqError(EntError error) {
        Logger2.error(this,"==MomentDetailListReqError==");
        // Existing rows stay on an error; the reload view appears only when nothing has been
        // loaded.
        if (commentAdapter.getCount() == 0) {
            Logger2.error(this," == MomentDetailListReqError showDataLoadFail() == ");
            showReloadView();
        }

        refreshPending = false;
    }

    @CoreEvent(value = IMomentClient.class)
    public void MomentBodyListTabPosition(int position, String moment){
        if(moment!=null && moment.equals(momentInfo.mid)){
            if(!Logger2.isLoggable()){
                Logger2.debug(this,"MomentBodyListTabPosition postion = "+position);
            }
            tabPosition = position;
        }
    }

    @CoreEvent(value = IMomentClient.class)
    public void onPublishMomentResult(long result, String momentId, String requestID) {
        // A result of 0 counts as success. The cursor is reset and the moment-open flag set, so
        // handleListResult clears the old rows before it appends the fresh first page.
        if (result == 0 && momentInfo != null) {
            refreshPending = true;
            lastTimeStamp = 0;
            lastMid = "0";
            CoreManager.getCore(IMomentCore.class).setMomentOpen(true);
            requestMomentList(momentInfo.mid, lastMid, lastTimeStamp, PAGE_SIZE, 0);
            CoreManager.getCore(IMomentCore.class).deleteMoment(momentInfo.mid);
        } else {
            refreshPending = false;
        }

    }

    @CoreEvent(value = IMomentClient.class)
    public void onQueryMomentDetailListRsp(int result, int type, List<MomentInfo> momentInfos, String requestId_) {
        // Set before the id check, so any response, matching or not, re-enables scroll loading.
        hasMore = true;
        if (!ValidUtils.isEmpty(requestId) && requestId.equals(requestId_)) {
            Logger2.info(this, "onQueryMomentDetailListRsp result = " + result +
                    " type = " + type +
                    " mTabPosition = " + tabPosition +
                    " momentInfo = " + momentInfos);
            if (!ValidUtils.isEmpty(momentInfos)) {
                Logger2.info(this, "momentInfo.size = " + momentInfos.size());

            }

            // A pending refresh is shown whatever the visibility; otherwise the page is shown only
            // when the fragment is visible and the response type equals the current tab position.
            if (refreshPending) {
                handleListResult(result, momentInfos);
            } else if (!isHidden() && tabPosition == type) {
                handleListResult(result, momentInfos);
            }
        }
    }

    private void handleListResult(int result, List<MomentInfo> momentInfos) {
        hideStatus();
        // Takes off the end-of-list footer first, so it is re-added only if this page ends the
        // list.
        if (footerView != null && listView.getFooterViewsCount() > 0 &&
                listView.getAdapter() != null) {
            listView.removeFooterView(footerView);
        }

        /**展示下拉刷新时的数据*/
        if (result == 0) {
            if (!ValidUtils.isEmpty(momentInfos)) {
                // The last item of the page becomes the cursor for the next request.
                lastTimeStamp = momentInfos.get(momentInfos.size() - 1).timeStamp;
                lastMid = momentInfos.get(momentInfos.size() - 1).mid;

                // While isMomentOpen() is true, the current rows are dropped, so the page replaces
                // the list instead of extending it. The flag is then cleared for later pages.
                if (CoreManager.getCore(IMomentCore.class).isMomentOpen()) {
                    commentAdapter.clearItems();
                    CoreManager.getCore(IMomentCore.class).setMomentOpen(false);
                }

                commentAdapter.appendItems(momentInfos);
                //处理数据为小于PAGE_SIZE条不请求页面数据
                if (momentInfos.size() < PAGE_SIZE && footerView != null) {
                    listView.removeFooterView(loadingFooterView);
                    listView.addFooterView(footerView);
                    footerAdded = false;
                }

            } else if (commentAdapter.getCount() == 0) {
                //显示没有数据的界面
                showNoMomentTabData(getString(com.ixnofen.R.string.moment_tab_no_relay_data));
            } else {
                // An empty page after rows were already loaded also marks the end of the list.
                if(footerView != null) {
                    listView.removeFooterView(loadingFooterView);
                    listView.addFooterView(footerView);
                    footerAdded = false;
                }
            }
        } else {
            /**请求数呗出错与数据为空统一处理*/
            if (commentAdapter.getCount() == 0) {
                // A failed request is handled like an empty one, and the reload view appears only
                // when the list is empty.
                showReloadView();
            }
        }

        // Cleared after every handled response, so only one page at a time bypasses the tab and
        // visibility check.
        refreshPending = false;
    }

    private void showReloadView() {
        showMomentTabReload();
    }

    /**
     * Holds rows in an in-memory list; MomentTabListManager builds a new row view or binds a
     * recycled one through the holder stored in its tag.
     */
    private class MomentCommentAdapter extends BaseAdapter {
        private List<MomentInfo> items = new ArrayList<>();
        private LayoutInflater inflater;


        private Context context;
        private MomentTabListManager listManager;

        public MomentCommentAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            listManager = new MomentTabListManager(this.context);
        }

        @Override
        public Object getItem(int positon) {
            return getItemAt(positon);
        }

        public void appendItems(List<MomentInfo> momentInfos) {
            items.addAll(momentInfos);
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

        public MomentInfo getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MomentInfo momentInfo = getItemAt(position);

            if (convertView == null) {
                // The getTag cast below requires createItemView to have stored a
                // MomentListItemmomentViewHolder as the view's tag.
                convertView = listManager.createItemView(momentInfo);
            } else {
                listManager.bindView((MomentTabListManager.MomentListItemmomentViewHolder) convertView.getTag(), momentInfo);
            }

            ((MomentTabListManager.MomentListItemmomentViewHolder)convertView.getTag()).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row click only prompts login when the user is logged out; otherwise it
                    // does nothing.
                    if (!isLogined()) {
                        showLoginDialog();
                    }
                }
            });

            return convertView;
        }
    }
    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current cursor, and with tabPosition as the type so the
                // response passes the tab check.
                if (!ValidUtils.isEmpty(momentInfo)) {
                    showMomentTabLoading(commentView);
                    requestMomentList(momentInfo.mid, lastMid, lastTimeStamp, PAGE_SIZE, tabPosition);

                }
            }
        };
    }
}
