/*
 * Shows a user's works as a two-column paged list: requests go to IUserProductCore, and results
 * come back through the @CoreEvent handlers onQueryAnchorArtisticWorksRsp and
 * onQueryAnchorArtisticWorksError. Pull-down and the first resume call refreshData, which resets
 * paging and marks the next accepted reply to replace the list. Scrolling to the end calls
 * loadNextPage with the cursor saved from the last reply. The adapter folds each page into rows of
 * two works, and each cell's click listener opens the video and reports statistics. The request
 * methods and reply handlers share loadCount, needsReload, isRefreshing, isLastPage and
 * nextCursor.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.camera.ICameraClient;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.ShenquConstant;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.garvato.core.shenqu.ShenquUtils;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.userproduct.IUserProductCore;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list widgets, scroll listener, status views, footer and formatCount come from
 * UserBaseFragment; this class supplies the data flow and row binding.
 */
public class UserProductFragment extends UserBaseFragment {
    /**
     * Works asked for per request; a full page of 20 becomes 10 adapter rows.
     */
    private static final int PAGE_SIZE = 20;
    private ShenquListAdapter adapter;
    public static final String ANCHOR_UID_KEY = "bundle_anchor_uid";
    public static final String ANCHOR_TYPE_KEY = "bundle_anchor_type";
    private long anchorUid;
    private int anchorType;
    /**
     * Set from each accepted reply; while true, shouldLoadData refuses further page loads.
     */
    private boolean isLastPage = false;
    /**
     * Set by refreshData and cleared by the next accepted successful reply, which empties the
     * adapter before appending, so a refresh replaces the list rather than extending it.
     */
    private boolean isRefreshing = false;
    /**
     * refreshData clears this cursor, and each accepted reply replaces it with frontCursor, or
     * with an empty string on the last page.
     */
    private String nextCursor = "";
    /**
     * Cover height in pixels, computed once in onCreate and applied to both covers of every
     * inflated row.
     */
    private int itemImageHeight;
    /**
     * Counts every request from loadNextPage and refreshData; onDestroy reports it and resets it
     * to zero.
     */
    private int loadCount;

    /**
     * The uid and sort type go into the arguments bundle so they survive fragment recreation;
     * onCreate reads them back.
     */
    public static UserProductFragment newInstance(long anchorUid, int anchorType) {
        UserProductFragment fragment = new UserProductFragment();
        Bundle args = new Bundle();
        args.putLong(ANCHOR_UID_KEY, anchorUid);
        args.putInt(ANCHOR_TYPE_KEY, anchorType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, uid and type stay 0, and type 0 selects the first sort title.
        if (getArguments() != null) {
            anchorUid = getArguments().getLong(ANCHOR_UID_KEY);
            anchorType = getArguments().getInt(ANCHOR_TYPE_KEY);
        }
        // Needs the attached activity to read display metrics.
        calculateItemImageHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Saved state overrides the values read from arguments, and the current values are the
        // fallbacks when a key is missing.
        if(savedInstanceState != null){
            anchorUid = savedInstanceState.getLong(ANCHOR_UID_KEY, anchorUid);
            anchorType = savedInstanceState.getInt(ANCHOR_TYPE_KEY, anchorType);
        }
        // Type 0 gets one sort title, and every other value gets the other.
        if(anchorType == 0){
            setSortTitle("最热");
        }else{
            setSortTitle("最新");
        }
        setupListView();
        // Stays hidden until a successful reply for this sort type shows it.
        resultLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsReload starts true, so the first resume loads the list. Only an accepted successful
        // reply clears it, so a reply dropped while paused leads to another refresh here.
        if(needsReload) {
            refreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports only when the page belongs to someone other than the logged-in user; the request
        // count is sent under key1 and then reset.
        if (anchorUid != LoginUtil.getCurrentUserId()) {
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug(this,"loadDataCounts:" + loadCount);
            }
            Property prop = new Property();
            prop.putString("key1", "" + loadCount);
            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                    "52504",
                    "0003", prop);
            loadCount = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ANCHOR_UID_KEY,anchorUid);
        outState.putInt(ANCHOR_TYPE_KEY,anchorType);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Used by the reload view: it requests with the current cursor instead of restarting from
        // the top.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadNextPage();
            }
        };
    }

    /**
     * Splits the screen width, less 2 dp, between two columns and scales by 10/11 with integer
     * arithmetic evaluated left to right: for a 1080 px screen where 2 dp is 6 px, (1080 - 6) / 2
     * = 537, then 537 * 10 / 11 = 488 px.
     */
    private void calculateItemImageHeight(){
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //Item图片按照 11:10的比例
        itemImageHeight = (metrics.widthPixels - DensityUtils.dipToPx(getActivity(),2))/2 * 10/11;
    }

    /**
     * Leaves isRefreshing untouched, so the reply is appended to the current rows.
     */
    private void loadNextPage(){
        loadCount++;
        IUserProductCore service = CoreManager.getCore(IUserProductCore.class);
        if(service != null){
            service.requestAnchorArtisticWorks(anchorUid,PAGE_SIZE,anchorType,nextCursor);
        }
    }

    private void refreshData(){
        loadCount++;
        isRefreshing = true;
        // Cursor and last-page flag are reset before the request so the reply starts paging over;
        // the old rows stay on screen until that reply clears them.
        nextCursor = null;
        isLastPage = false;
        IUserProductCore service = CoreManager.getCore(IUserProductCore.class);
        if(service != null){
            service.requestAnchorArtisticWorks(anchorUid,PAGE_SIZE,anchorType,nextCursor);
        }
    }

    private void setupListView(){
        adapter = new ShenquListAdapter(getContext());
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                refreshData();
                checkNetToast();
            }
            // Pull-up does nothing; loading more is driven by the endless scroll listener.
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }
        });


        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                loadNextPage();
            }

            @Override
            public boolean shouldLoadData() {
                // On the last page no request is made; onLoadComplete is still posted half a
                // second later through a Handler on the calling thread's looper, so the listener
                // is told the load finished.
                if (isLastPage) {
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endlessScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }
        });
        // The endless listener is handed to PauseOnScrollListener, so end-of-list loading still
        // receives scroll events.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(true, true, endlessScrollListener));

    }

    @CoreEvent(value = IShenquClient.class)
    public void onQueryAnchorArtisticWorksRsp(int resCode, long uid , int listVideoCount, String frontCursor, List<ShenquDetailMarshall> result, Map<String, String> properties) {
        // Replies arriving while not resumed are dropped without changing any state, failures
        // included.
        if(!isResumed()){
            return;
        }

        // On a failure code the load indicators stop, and the reload view appears only when
        // nothing is listed, so an existing list stays visible.
        if(resCode != 0){
            hideStatus();
            endlessScrollListener.onLoadComplete();
            pullToRefreshListView.onRefreshComplete();
            if(adapter.getItems().isEmpty()){
                showReload();
            }
            return;
        }
        // Replies whose sortType property differs from anchorType are ignored, so the other sort
        // order never lands in this list.
        int type = StringUtils3.parseInt(properties.get("sortType"));
        if( type != anchorType){
            return;
        }
        needsReload = false;
        resultLayout.setVisibility(View.VISIBLE);
        hideStatus();
        // Clearing here rather than in refreshData keeps the old rows visible until new data
        // arrives.
        if(isRefreshing){
            adapter.getItems().clear();
            isRefreshing = false;
        }
        // Only a listVideoCount of exactly 1 marks the last page; any other value keeps paging
        // from frontCursor.
        isLastPage = listVideoCount == 1;
        if(isLastPage){
            nextCursor = "";
        }else{
            nextCursor = frontCursor;
        }
        // Each page is paired on its own: a page with an odd count ends in a half row, and the
        // next page starts a new row.
        adapter.addItems(result);
        endlessScrollListener.onLoadComplete();
        pullToRefreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();

        // The empty message depends on whether the page belongs to the logged-in user.
        if (adapter.getCount() == 0) {
            showEmptyView(R.drawable.img_no_live_data, anchorUid == LoginUtil.getCurrentUserId() ? com.yy.mobile.plugin.main.R.string.my_no_production_yet : com.yy.mobile.plugin.main.R.string.his_no_production_yet);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }

        // Removing before adding keeps a single, non-selectable footer when several last-page
        // replies arrive; the footer comes off whenever more pages remain or the list is empty.
        if(isLastPage && footerView != null && adapter.getCount()>0) {
            pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
            pullToRefreshListView.getRefreshableView().addFooterView(footerView, null, false);
        }else{
            pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
        }

    }

    @CoreEvent(value = IShenquClient.class)
    public void onQueryAnchorArtisticWorksError(EntError error) {
        MLog.info(this," == onQueryAnchorArtisticWorksError == " + error);
        // Views may not exist when the event arrives; this handler does not check isResumed.
        if(pullToRefreshListView == null || endlessScrollListener == null){
            return;
        }
        endlessScrollListener.onLoadComplete();
        pullToRefreshListView.onRefreshComplete();
        if(adapter.getItems().isEmpty()) {
            showReload();
        }
    }

    /**
     * Each row holds two works, so getCount is the row count, not the work count.
     */
    private class ShenquListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ShenquDataOfLayout> items = new ArrayList<>();

        class SquareViewHolder {
            View leftContainer;
            DynamicHeightImageView leftCover;
            TextView leftPlayCount;
            TextView leftSongName;

            View rightContainer;
            DynamicHeightImageView rightCover;
            TextView rightPlayCount;
            TextView rightSongName;
        }

        public ShenquListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(final int position) {
            return getItemAt(position);
        }

        /**
         * Returns null outside the row range instead of throwing; getView indexes items directly.
         */
        public ShenquDataOfLayout getItemAt(int position) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ShenquDataOfLayout data = items.get(position);

            SquareViewHolder viewHolder;
            // Each new row gets its own pair of click listeners, stored as view tags keyed by the
            // container ids, so a recycled row only rebinds them to new data.
            if (view == null) {
                viewHolder = new SquareViewHolder();

                view = inflater.inflate(com.yy.mobile.plugin.main.R.layout.item_product_user_info, null);
                viewHolder.leftContainer = view.findViewById(R.id.container1);
                viewHolder.leftCover = view.findViewById(R.id.videoPicIv1);
                // Both covers get the fixed height from calculateItemImageHeight, so the two
                // columns line up.
                viewHolder.leftCover.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemImageHeight));
                viewHolder.leftPlayCount = view.findViewById(R.id.videoPlayCountsTv1);
                viewHolder.leftSongName = view.findViewById(R.id.song_name1);
                viewHolder.rightContainer = view.findViewById(R.id.container2);
                viewHolder.rightCover = view.findViewById(R.id.videoPicIv2);
                viewHolder.rightCover.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemImageHeight));
                viewHolder.rightPlayCount = view.findViewById(R.id.videoPlayCountsTv2);
                viewHolder.rightSongName = view.findViewById(R.id.song_name2);

                ItemOnClick leftClick = new ItemOnClick();
                viewHolder.leftContainer.setOnClickListener(leftClick);

                ItemOnClick rightClick = new ItemOnClick();
                viewHolder.rightContainer.setOnClickListener(rightClick);

                view.setTag(viewHolder.leftContainer.getId(), leftClick);
                view.setTag(viewHolder.rightContainer.getId(), rightClick);
                view.setTag(viewHolder);
            }

            // addItems fills left for every row, so only right can be null.
            viewHolder = (SquareViewHolder) view.getTag();
            ((ItemOnClick) view.getTag(viewHolder.leftContainer.getId())).setDetail(data.left);
            ((ItemOnClick) view.getTag(viewHolder.rightContainer.getId())).setDetail(data.right);

            viewHolder.leftSongName.setText(data.left.songname);

            // Blank or non-digit counts show nothing; the digit check keeps Integer.parseInt from
            // throwing on text.
            if(StringUtils2.isEmpty(data.left.getWatchCount()) || !TextUtils.isDigitsOnly(data.left.getWatchCount())){
                viewHolder.leftPlayCount.setText("");
            }else{
                viewHolder.leftPlayCount.setText(formatCount(Integer.parseInt(data.left.getWatchCount()))+"次");
            }
            ImageLoader.displayImage(data.left.snapshoturl, viewHolder.leftCover,
                    ImageOptions.getDefault(), R.drawable.icon_default_shenqu);


            // A half row hides the right cell with INVISIBLE, so it still takes its space; the
            // other branch makes it visible again, because a recycled row may have hidden it.
            if (data.right == null) {
                viewHolder.rightContainer.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.rightContainer.setVisibility(View.VISIBLE);
                viewHolder.rightSongName.setText(data.right.songname);
                if(StringUtils2.isEmpty(data.right.getWatchCount()) || !TextUtils.isDigitsOnly(data.right.getWatchCount())){
                    viewHolder.rightPlayCount.setText("");
                }else{
                    viewHolder.rightPlayCount.setText(formatCount(Integer.parseInt(data.right.getWatchCount())) +"次");
                }
                ImageLoader.displayImage(data.right.snapshoturl, viewHolder.rightCover,
                        ImageOptions.getDefault(), R.drawable.icon_default_shenqu);
            }

            return view;
        }

        public void addItems(List<ShenquDetailMarshall> items) {
            // A null list adds nothing.
            if (items != null) {
                final int size = items.size();
                // Works are grouped two at a time: 5 works become rows (0,1), (2,3) and (4, null),
                // so 3 rows are appended.
                for (int i = 0; i < size; i += 2) {
                    ShenquDataOfLayout data = new ShenquDataOfLayout();
                    data.left = items.get(i);
                    if ((i + 1) < size) {
                        data.right = items.get(i + 1);
                    } else {
                        data.right = null;
                    }
                    this.items.add(data);
                }
            }
        }

        /**
         * Returns the live list, which the reply handlers clear and test for emptiness.
         */
        public List<ShenquDataOfLayout> getItems() {
            return items;
        }

        private class ShenquDataOfLayout {
            ShenquDetailMarshall left;
            ShenquDetailMarshall right;
        }

        private class ItemOnClick implements View.OnClickListener {
            ShenquDetailMarshall detail;
            @Override
            public void onClick(View v) {
                // Detail is null for the hidden right cell of a half row, and there the click is
                // ignored.
                if (detail != null) {
                    HashMap<String,Object> props = new HashMap<String,Object>();
                    props.put("extra_key_play_snapshort_url",detail.getOriginalSnapshotUrl());
                    props.put("extra_key_play_from",3);
                    NavigationUtils.toShortVideoDisplay(context, detail.resId,detail.resurl,detail.getHeightRatio(),props);
                    // Click statistics are sent only on another user's page, with a second event
                    // when the work's resId is classified as a short video.
                    if (anchorUid != LoginUtil.getCurrentUserId()) {
                        if (!MLog.isLogLevelAboveDebug()) {
                            MLog.debug(this, "EVENT_ID_PERSONALPAGE_PRODUCT_CLICK");
                        }
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                                "52504",
                                "0001");

                        if (ShenquUtils.getShenquType(detail.resId) == ShenquConstant.Type.ShortVideo) {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                                                                                       "50207",
                                                                                       "0020");
                        }
                    }
                }
            }
            public void setDetail(ShenquDetailMarshall detail) {
                this.detail = detail;
            }
        }
    }


    /**
     * Starts true so the first onResume loads the list.
     */
    private boolean needsReload = true;
    @CoreEvent(value = ICameraClient.class)
    public void onPTinyVideoDeleteReq(int resultCode, long videoId) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(this,"onPTinyVideoDeleteReq " + resultCode + "  " + videoId);
        }
        // Refreshes now if resumed; otherwise the next onResume refreshes through needsReload.
        needsReload = true;
        if(isResumed()){
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug(this,"isResumed");
            }
            refreshData();
        }
    }


}
