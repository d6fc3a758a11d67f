/*
 * Shows one anchor's live replays as a paged list with two replays per row, and lets the owner
 * delete them. Requests go to the mobile-live core with an offset and PAGE_SIZE. Results come back
 * later through the @CoreEvent handlers, which fill ReplayListAdapter and switch the base
 * fragment's empty, reload and footer views. Pull-down reloads from offset zero, scrolling to the
 * end loads further pages until the core reports the last one, and isRefresh tells the result
 * handler whether to replace rows or append them. replayList mirrors the replays on screen so that
 * a confirmed delete can re-pair the ones left, and visitors (anchorUid not the logged-in user)
 * get no delete buttons and send statistics events.
 */
package com.yy.mobile.ui.profile.anchor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras_view.DynamicHeightImageView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.mobilelive.AnchorReplayInfo;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each instance shows one order, fixed by anchorType; onQueryUserReplayList ignores successful
 * pages whose order doesn't match it.
 */
public class UserReplayFragment extends UserBaseFragment {

    /**
     * These keys are also reused for the saved instance state.
     */
    public final static String ARG_ANCHOR_UID = "bundle_anchor_uid";
    public final static String ARG_ANCHOR_TYPE = "bundle_anchor_type";//0：热门回放，1:最新回放

    private ReplayListAdapter adapter;

    private long anchorUid;
    private int anchorType;
    /**
     * Set from each applied page; once true, the endless listener stops asking for more, until
     * refreshFirstPage clears it.
     */
    private boolean lastPage = false;
    /**
     * When true, the next applied page clears every row before adding its own, so the list is
     * replaced rather than appended.
     */
    private boolean isRefresh = false;
    /**
     * True when the shown anchor is not the logged-in user; hides the delete buttons on every row.
     */
    private boolean viewingOthers = false;
    private Dialog deleteDialog; // 回放删除dialog
    /**
     * Flat list of the shown replays in arrival order, started afresh whenever a page arrives
     * while the adapter holds no rows.
     */
    private List<AnchorReplayInfo.AnchorReplayPageInfo> replayList;
    /**
     * Replay picked by the last delete-button tap; read when the delete is confirmed and again
     * when the core reports the result.
     */
    private AnchorReplayInfo.AnchorReplayPageInfo pendingDeleteInfo;
    /**
     * Incremented by loadNextPage and refreshFirstPage but not by reloadReplays; reported for
     * visitors in onDestroy, then zeroed.
     */
    private int requestCount;
    /**
     * Counts replays, not rows: 20 replays fill 10 rows.
     */
    private static final int PAGE_SIZE = 20;


    public static UserReplayFragment newInstance(long anchorUid, int anchorType) {
        UserReplayFragment userReplayFragment = new UserReplayFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_ANCHOR_UID, anchorUid);
        arguments.putInt(ARG_ANCHOR_TYPE, anchorType);
        userReplayFragment.setArguments(arguments);
        return userReplayFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the uid and type both stay 0.
        if (getArguments() != null) {
            anchorUid = getArguments().getLong(ARG_ANCHOR_UID);
            anchorType = getArguments().getInt(ARG_ANCHOR_TYPE);
        }
        // Needs the attached activity for display metrics; getView reads the result when it sizes
        // each cover.
        computeThumbHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Saved state takes priority over the arguments, and falls back to the argument values
        // when a key is missing.
        if (savedInstanceState != null) {
            anchorUid = savedInstanceState.getLong(ARG_ANCHOR_UID, anchorUid);
            anchorType = savedInstanceState.getInt(ARG_ANCHOR_TYPE, anchorType);
        }
        // Checked only when the view is created, and never set back to false afterwards.
        if (anchorUid != LoginUtil.getCurrentUserId()){
            viewingOthers = true;
        }
        if (anchorType == 0){
            setSortTitle("最热");
        }else{
            setSortTitle("最新");
        }
        // initListView must run before loadNextPage, which reads the adapter's replay count as the
        // request offset and would hit a null adapter otherwise.
        initListView();
        // isRefresh is still false here, so the first page is appended to the empty adapter.
        loadNextPage();
        setHeaderTitle("所有回放");
        // Results stay hidden until the first matching page makes resultLayout visible again.
        resultLayout.setVisibility(View.GONE);
        return v;
    }

    private int thumbHeight;

    /**
     * Cover height: half the screen width less a 2dp gap, scaled by 10/11 using integer math.
     * Example: on a 1080px screen where 2dp is 6px, (1080-6)/2 = 537 px wide and 537*10/11 = 488
     * px high.
     */
    private void computeThumbHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        width -= DensityUtils.dip2px(getActivity(), 2);
        width /= 2;
        thumbHeight = width * 10 / 11;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only visitors report how many list requests this fragment sent; the counter is zeroed
        // after the report.
        if(anchorUid != LoginUtil.getCurrentUserId()){
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug(this, "loadDataCounts:"+requestCount);
            }
            Property property = new Property();
            property.putString("key1", requestCount + "");
            IHiidoStatisticCore hiidoStatisticCore = ICoreManagerBase.getCore(IHiidoStatisticCore.class);
            hiidoStatisticCore.reportEvent(LoginUtil.getCurrentUserId(), "52503"
                    , "0003",property);
            requestCount = 0;
        }
        // The delete sheet is closed and dropped so it doesn't outlive the fragment; ItemOnClick
        // builds a new one when it is null.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ARG_ANCHOR_UID, anchorUid);
        outState.putInt(ARG_ANCHOR_TYPE, anchorType);
    }

    /**
     * Both retry listeners set isRefresh so the response replaces the rows, but the offset sent is
     * still the adapter's current replay count.
     */
    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                isRefresh = true;
                loadNextPage();
            }
        };
    }

    /**
     * Same request path as the no-data listener above.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                isRefresh = true;
                loadNextPage();
            }
        };
    }


    /**
     * Example: after one full page of 20 replays the adapter holds 10 full rows, so the next call
     * asks for 20 replays from offset 20.
     */
    private void loadNextPage() {
        requestCount++;
        IMobileLiveCore mobileLiveCore = ICoreManagerBase.getCore(IMobileLiveCore.class);
        // The offset sent is the number of replays in the adapter; each row holds up to two.
        // requestCount is reported in onDestroy, so every request path increments it.
        mobileLiveCore.getUserReplayList(anchorUid, adapter.getListSize(), PAGE_SIZE,anchorType);
    }

    /**
     * Pull-down path: it always asks from offset 0, clears lastPage so paging can resume, and sets
     * isRefresh so the result replaces the rows.
     */
    private void refreshFirstPage() {
        requestCount++;
        isRefresh = true;
        lastPage = false;
        IMobileLiveCore mobileLiveCore = ICoreManagerBase.getCore(IMobileLiveCore.class);
        mobileLiveCore.getUserReplayList(anchorUid, 0, PAGE_SIZE,anchorType);
    }

    /**
     * Clears the rows at once and asks for the first page, leaving isRefresh and lastPage as they
     * were; because the adapter is empty when the page arrives, replayList is started afresh
     * there.
     */
    public void reloadReplays() {
        if (null != adapter) {
            adapter.getReplayList().clear();
            adapter.notifyDataSetChanged();
        }
        IMobileLiveCore mobileLiveCore = ICoreManagerBase.getCore(IMobileLiveCore.class);
        mobileLiveCore.getUserReplayList(anchorUid, 0, PAGE_SIZE,anchorType);
    }


    private void initListView() {
        adapter = new ReplayListAdapter(getContext());
        pullToRefreshListView.setAdapter(adapter);
        // Only pull-down does work here; pull-up stays empty because paging is driven by the
        // endless scroll listener.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshFirstPage();
                checkNetToast();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public boolean shouldLoadData() {
                // On the last page no request is made, but onLoadComplete still runs 500 ms later
                // through a Handler on the current thread's looper, so the listener leaves its
                // loading state.
                if (lastPage) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endlessScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }

            @Override
            public void onLoadData() {
                // Pages loaded by scrolling to the end are always appended.
                isRefresh = false;
                loadNextPage();
            }
        });
        // endlessScrollListener is passed into PauseOnScrollListener rather than set on the list
        // directly, because the list takes a single scroll listener here.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(true, true, endlessScrollListener));
    }

    /**
     * On kick-off, the delete sheet is hidden rather than dismissed, so the same instance can be
     * shown again, and any link-manager dialog is closed.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] reason, int loginStatus) {
        // dismiss all dialogs
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.hide();
        }
        if (getLinkDialogManager().isDialogShowing()) {
            getLinkDialogManager().dismissDialog();
        }
    }

    @CoreEvent(value = IMobileLiveClient.class)
    public void onDeleteMobileLiveReplayHistories(int result) {
        // Applied only on result 0, and only after a delete button has set pendingDeleteInfo and a
        // page has created replayList.
        if (result == 0 && null != replayList && null != pendingDeleteInfo) {
            // The whole adapter is rebuilt from replayList because removing one replay shifts the
            // pairing of every later one. Example: rows [a,b][c,d][e] become [a,c][d,e] after b is
            // deleted.
            if (replayList.contains(pendingDeleteInfo)) {
                replayList.remove(pendingDeleteInfo);
                adapter.getReplayList().clear();
                adapter.addReplays(replayList);
                adapter.notifyDataSetChanged();
                // Deleting the last replay switches to the empty state.
                if (adapter.getCount() == 0) {
                    showEmptyState(anchorUid, true);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @CoreEvent(value = IMobileLiveClient.class)
    public void onQueryUserReplayList(int result, AnchorReplayInfo anchorReplayInfo, Map<String, String> ext) {
        // While the fragment isn't resumed, results are ignored entirely, including the calls that
        // stop the loading indicators.
        if (!isResumed()) {
            return;
        }
        // The page's order: 0 (hot) when "hot" ends with the "order" extra, as for order "hot";
        // otherwise 1, including when ext or the key is missing.
        int type = 1;
        if (result == 0) {
            if (ext != null && ext.get("order") != null && "hot".endsWith(ext.get("order")) ) {
                type = 0;
            }
            // Pages for the other order are dropped and this fragment's loading state is left
            // unchanged.
            if ((type) == anchorType) {
                resultLayout.setVisibility(View.VISIBLE);
                hideStatus();
                // A refresh drops every row before the new page is added.
                if (isRefresh) {
                    adapter.getReplayList().clear();
                }
                // A null page counts as the end of the list and adds nothing.
                if (anchorReplayInfo == null) {
                    lastPage = true;
                } else {
                    lastPage = anchorReplayInfo.isLastPage();
                    // replayList keeps every replay currently shown. The delete handler
                    // rebuilds the adapter from this list.
                    if (this.replayList == null || adapter.getReplayList().isEmpty()) {
                        // A fresh mirror is started whenever the adapter holds no rows, which
                        // includes every refresh because the rows were just cleared above.
                        this.replayList = new ArrayList<>();
                    }
                    if (anchorReplayInfo.replayList != null) {
                        this.replayList.addAll(anchorReplayInfo.replayList);
                    }
                    // addReplays accepts null and then adds no rows.
                    adapter.addReplays(anchorReplayInfo.replayList);
                }
                // Both loading indicators are stopped on every applied page, whichever path sent
                // the request.
                endlessScrollListener.onLoadComplete();
                pullToRefreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    showEmptyState(anchorUid, true);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
                // The footer appears only below a non-empty list once the last page has arrived,
                // and it is added as non-selectable.
                if (lastPage && null != footerView && adapter.getCount() > 0) {
                    // remove first so the footer is never added twice
                    pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
                    pullToRefreshListView.getRefreshableView().addFooterView(footerView, null, false);
                } else {
                    // In every other case the footer is removed, so it disappears after a refresh
                    // reopens paging.
                    pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
                }
            }
        } else {
            // A non-zero result is handled whatever its order: loading stops, and the reload view
            // appears only when no rows are shown, so existing rows stay on screen.
            hideStatus();
            endlessScrollListener.onLoadComplete();
            pullToRefreshListView.onRefreshComplete();
            if (adapter.getReplayList().isEmpty()) {
                showReload();
            }
        }
    }

    @CoreEvent(value = IMobileLiveClient.class)
    public void onQueryUserReplayListError(EntError error) {
        MLog.error(this, " == onQueryUserReplayListError == " + error);
        endlessScrollListener.onLoadComplete();
        pullToRefreshListView.onRefreshComplete();
        if (adapter.getReplayList().isEmpty()) {
            showReload();
        }
    }

    /**
     * Each row holds up to two replays. getCount returns the number of rows, while getListSize
     * returns the number of replays, which is used as the paging offset.
     */
    private class ReplayListAdapter extends BaseAdapter {

        /**
         * The fragment clears this list directly through getReplayList.
         */
        private List<ReplayDataOfLayout> replayData = new ArrayList<>();

        private LayoutInflater inflater;
        private Context context;

        @Override
        public Object getItem(int position) {
            return getReplayData(position);
        }

        public ReplayListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return replayData.size();
        }

        /**
         * Returns null for an out-of-range position instead of throwing.
         */
        public ReplayDataOfLayout getReplayData(int position) {
            if (position < 0 || position >= replayData.size()) {
                return null;
            }
            return replayData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareViewHolder viewHolder;
            // addReplays always fills left from the data; right is null for a trailing odd replay.
            final ReplayDataOfLayout info = replayData.get(position);
            // The views and both column listeners are created only when a fresh view is inflated;
            // recycled views reuse them through their tags.
            if (convertView == null) {
                viewHolder = new SquareViewHolder();
                convertView = inflater.inflate(R.layout.user_replay_item, null);
                viewHolder.container1 = convertView.findViewById(com.ixnofen.R.id.container1);
                viewHolder.vrIcon1 = convertView.findViewById(R.id.iv_replay_vr_icon1);
                viewHolder.cover1 = (DynamicHeightImageView) convertView.findViewById(com.ixnofen.R.id.videoPicIv1);
                // A fixed cover height from computeThumbHeight gives both columns the same size.
                viewHolder.cover1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight));
                viewHolder.playCount1 = (TextView) convertView.findViewById(com.ixnofen.R.id.videoPlayCountsTv1);
                viewHolder.title1 = (TextView) convertView.findViewById(com.ixnofen.R.id.song_name1);
                viewHolder.startTime1 = (TextView) convertView.findViewById(R.id.song_start_time1);
                viewHolder.delete1 = convertView.findViewById(com.ixnofen.R.id.videoPicDel1);

                viewHolder.container2 = convertView.findViewById(com.ixnofen.R.id.container2);
                viewHolder.vrIcon2 = convertView.findViewById(R.id.iv_replay_vr_icon2);
                viewHolder.cover2 = (DynamicHeightImageView) convertView.findViewById(com.ixnofen.R.id.videoPicIv2);
                viewHolder.cover2.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight));
                viewHolder.playCount2 = (TextView) convertView.findViewById(com.ixnofen.R.id.videoPlayCountsTv2);
                viewHolder.title2 = (TextView) convertView.findViewById(com.ixnofen.R.id.song_name2);
                viewHolder.startTime2 = (TextView) convertView.findViewById(R.id.song_start_time2);
                viewHolder.delete2 = convertView.findViewById(com.ixnofen.R.id.videoPicDel2);

                // One listener per column; on each bind its replay is swapped instead of a new
                // listener being created.
                ItemOnClick itemClickListener1 = new ItemOnClick();
                viewHolder.container1.setOnClickListener(itemClickListener1);
                viewHolder.delete1.setOnClickListener(itemClickListener1);

                ItemOnClick itemClickListener2 = new ItemOnClick();
                viewHolder.container2.setOnClickListener(itemClickListener2);
                viewHolder.delete2.setOnClickListener(itemClickListener2);

                // The listeners are stored under the container resource ids, which setTag(int,
                // Object) needs as keys; the holder uses the plain tag.
                convertView.setTag(viewHolder.container1.getId(), itemClickListener1);
                convertView.setTag(viewHolder.container2.getId(), itemClickListener2);
                convertView.setTag(viewHolder);
            }
            // After this, each column's listener holds that row's replay. When a row has no right
            // replay, the second listener's info becomes null, so a tap there does nothing.
            viewHolder = (SquareViewHolder) convertView.getTag();
            ((ItemOnClick) convertView.getTag(viewHolder.container1.getId())).setInfo(info.left);
            ((ItemOnClick) convertView.getTag(viewHolder.container2.getId())).setInfo(info.right);
            // Delete buttons appear only on the logged-in user's own replays.
            if(viewingOthers){
                viewHolder.delete1.setVisibility(View.GONE);
                viewHolder.delete2.setVisibility(View.GONE);
            } else {
                viewHolder.delete1.setVisibility(View.VISIBLE);
                viewHolder.delete2.setVisibility(View.VISIBLE);
            }
            viewHolder.title1.setText(info.left.title);
            viewHolder.playCount1.setText(formatCount(info.left.record_viewer + info.left.guestCount) + "人");
            // startTime is in seconds and is turned into milliseconds before formatTime.
            viewHolder.startTime1.setText(formatTime(info.left.startTime * 1000L));
            // The VR badge shows only when vr is 1; INVISIBLE keeps its space in the layout.
            viewHolder.vrIcon1.setVisibility(info.left.vr == 1 ? View.VISIBLE : View.INVISIBLE);
            ImageLoader.loadImage(info.left.image_url, viewHolder.cover1, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_mob_live_drawable);
            // A missing right replay hides the second column with INVISIBLE, so its space is kept
            // and the older views' stale content isn't shown.
            if (info.right == null) {
                viewHolder.container2.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.container2.setVisibility(View.VISIBLE);
                viewHolder.title2.setText(info.right.title);
                viewHolder.startTime2.setText(formatTime(info.right.startTime * 1000L));
                viewHolder.vrIcon2.setVisibility(info.right.vr == 1 ? View.VISIBLE : View.INVISIBLE);
                viewHolder.playCount2.setText(formatCount((info.right.record_viewer + info.right.guestCount)) + "人");
                ImageLoader.loadImage(info.right.image_url, viewHolder.cover2, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_mob_live_drawable);
            }
            return convertView;
        }

        class SquareViewHolder {
            View container1;
            View container2;
            View delete1;
            View delete2;
            TextView startTime1;
            DynamicHeightImageView cover1;
            TextView playCount1;
            TextView title1;

            DynamicHeightImageView cover2;
            TextView playCount2;
            TextView title2;
            TextView startTime2;
            View vrIcon1;
            View vrIcon2;
        }

        /**
         * Two replays shown side by side in one list row.
         */
        private class ReplayDataOfLayout {
            public AnchorReplayInfo.AnchorReplayPageInfo left;
            public AnchorReplayInfo.AnchorReplayPageInfo right;
        }

        /**
         * Counts replays, not rows: a row whose right is null counts as 1. Example: 10 full rows
         * and one half row give 21.
         */
        public int getListSize() {
            if (replayData == null) {
                return 0;
            }
            int count = 0;
            for (ReplayDataOfLayout item : replayData) {
                count += item.right == null ? 1 : 2;
            }
            return count;
        }

        /**
         * Pairs consecutive items of one page into rows and appends them. Pairing starts over on
         * each call, so a page of 5 adds [1,2][3,4][5] and the next page begins a new row.
         */
        public void addReplays(List<AnchorReplayInfo.AnchorReplayPageInfo> data) {
            if (data != null) {
                int size = data.size();
                for (int i = 0; i < size; i += 2) {
                    ReplayDataOfLayout item = new ReplayDataOfLayout();
                    item.left = data.get(i);
                    if (i + 1 < size) {
                        item.right = data.get(i + 1);
                    } else {
                        item.right = null;
                    }
                    replayData.add(item);
                }
            }
        }

        /**
         * Returns the live row list, not a copy; a caller that clears it must then call
         * notifyDataSetChanged.
         */
        public List<ReplayDataOfLayout> getReplayList() {
            return replayData;
        }


        /*
        * listview item 点击事件
        */

        private class ItemOnClick implements View.OnClickListener {

            /**
             * The replay for this column, set on each bind; null for an empty right column.
             */
            AnchorReplayInfo.AnchorReplayPageInfo info;
            @Override
            public void onClick(View v) {

                if (null == info){
                    return;
                }
                //  删除按钮
                if (v.getId() == com.ixnofen.R.id.videoPicDel1 || v.getId() == com.ixnofen.R.id.videoPicDel2) {
                    // Kept for the confirmation and for the delete result handler; tapping another
                    // delete button before confirming replaces it.
                    pendingDeleteInfo = info;
                    // The bottom sheet is built on the first delete tap, and later taps only show
                    // it again because hide() keeps it alive.
                    if (deleteDialog == null) {
                        deleteDialog = new Dialog(getContext(), R.style.BottomDialog);
                        deleteDialog.setCancelable(false);
                        deleteDialog.setCanceledOnTouchOutside(true);
                        deleteDialog.show();
                        Window window = deleteDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.gravity = Gravity.BOTTOM;
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        window.setWindowAnimations(com.ixnofen.R.style.DialogAnimation);
                        window.setContentView(R.layout.layout_replay_del);
                        window.findViewById(R.id.replay_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                getLinkDialogManager().showClickableOkCancelDialog(
                                        "确认删除",
                                        "删除后无法找回，确定删除此回放?",
                                        "删除", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
                                    @Override
                                    public void onOk() {
                                        // Without a network nothing is sent and only a toast
                                        // appears. Otherwise the live_id is sent to the core, and
                                        // the outcome arrives in
                                        // onDeleteMobileLiveReplayHistories.
                                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                                            List<String> list = new ArrayList<String>();
                                            list.add(pendingDeleteInfo.live_id);
                                            ICoreManagerBase.getCore(IMobileLiveCore.class).deleteReplayHistories(list);
                                        } else {
                                            toast("网络不给力");
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });


                                // The sheet is hidden as soon as the confirmation dialog opens,
                                // whatever the user then chooses.
                                deleteDialog.hide();
                            }
                        });
                        window.findViewById(R.id.replay_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteDialog.hide();
                            }
                        });
                    } else {
                        deleteDialog.show();
                    }
                    return;
                }

                // Resolves the replay path from the hosting activity's intent extra. A failed cast
                // or a missing intent is logged and treated as 0.
                int liveType = 0;
                try {
                    Intent curIt = ((Activity)context).getIntent();
                    if(curIt.hasExtra("to_mobile_live_replay_path")){
                        liveType = curIt.getIntExtra("to_mobile_live_replay_path", MobileLiveConstant.REPLAY_PATH_DEFAULT);
                    }
                }catch (Exception e){
                    MLog.error(this, e.toString());
                    liveType = 0;
                }
                // When liveType is still 0, the cached profile decides: userType 1 selects the
                // anchor path, while any other type or no cached profile selects the user path.
                if(liveType == 0) {
                    EntUserInfo entUserInfo = ICoreManagerBase.getCore(IProfileCore.class).findCachedProfile(info.anchorUid);
                    if (entUserInfo == null) {
                        liveType = MobileLiveConstant.REPLAY_PATH_USER;
                    } else if (entUserInfo.userType == 1) {
                        liveType = MobileLiveConstant.REPLAY_PATH_ANCHOR;
                    } else {
                        liveType = MobileLiveConstant.REPLAY_PATH_USER;
                    }
                }
                NavigationUtils.toReplayWithTitle(context, info.live_id,info.anchorUid, info.video_url, info.image_url, info.title,liveType);
                // Only clicks on another user's replays are reported.
                if(anchorUid != LoginUtil.getCurrentUserId()) {
                    if (!MLog.isLogLevelAboveDebug()) {
                        MLog.debug(this, "EVENT_ID_PERSONALPAGE_REPLAY_CLICK");
                    }
                    ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52503"
                            , "0001");
                }
            }

            public void setInfo(AnchorReplayInfo.AnchorReplayPageInfo info) {
                this.info = info;
            }
        }
    }

}
