/*
 * Shows one user's short videos as a paged, two-column list. The uid comes from the arguments or
 * from saved state. Requests go out through IShenquCore.requestUserShenqu with the current page,
 * and results come back as core events to onProductionListRsp, which pairs the videos into rows in
 * DuanpaiListAdapter. Paging depends on four shared fields: page, endReached, resetList and
 * needRefresh. refreshList resets the first three before asking for page 1, and the response
 * handler advances page and records endReached; pull-down, endless scroll, the reload action and
 * delete events all lead into these two request paths.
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
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.camera.ICameraClient;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDuanpaiFragment extends UserBaseFragment {

    /**
     * Key used both in the arguments bundle and in saved instance state.
     */
    public static final String ANCHOR_UID_KEY = "bundle_anchor_uid";
    private long anchorUid;
    private int imageHeight;

    private static final int PAGE_SIZE = 20;
    /**
     * 1-based page that the next request asks for; it is advanced only after a successful,
     * non-empty response that is not the last page.
     */
    private int page = 1;
    /**
     * Taken from the last non-empty response; while it is true, endless scroll refuses to load
     * more.
     */
    private boolean endReached = false;
    //是否需要重置页码，在重新刷新数据的时候需要重置
    private boolean resetList = false;
    /**
     * Starts true so the first onResume loads page 1; a successful response clears it and a delete
     * event sets it again.
     */
    private boolean needRefresh = true;
    private DuanpaiListAdapter adapter;

    public static UserDuanpaiFragment newInstance(long anchorUid) {
        UserDuanpaiFragment fragment = new UserDuanpaiFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ANCHOR_UID_KEY, anchorUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if(bundle != null){
            anchorUid = bundle.getLong(ANCHOR_UID_KEY);
        }
        // Reads the display through getActivity(), so the fragment must already be attached when
        // this runs.
        calcImageHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if(savedInstanceState != null){
            // Saved state takes precedence over the arguments, and the value from the arguments is
            // the fallback when the key is absent.
            anchorUid = savedInstanceState.getLong(ANCHOR_UID_KEY, anchorUid);
        }
        setHeaderTitle(getString(R.string.small_video));
        initListView();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only while a load is still owed, so returning to the screen after a successful
        // load keeps the existing rows and page.
        if(needRefresh){
            refreshList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ANCHOR_UID_KEY, anchorUid);
    }


    @Override
    public View.OnClickListener getLoadListener() {
        // Used for the reload action: it shows loading and requests the current page, which after
        // a failed first load is still page 1.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadVideoList();
            }
        };
    }

    private void calcImageHeight() {
        // 高宽比为10:11
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each cell is half the screen width after a 2dp gap is taken off. For example, a 1080px
        // screen where 2dp is 6px gives (1080 - 6) / 2 = 537, and then 537 * 10 / 11 = 488 with
        // integer division.
        int width = (metrics.widthPixels - DensityUtils.dip2px(getActivity(), 2.0F)) / 2;
        imageHeight = width * 10 / 11;
    }

    private void loadVideoList() {
        final IShenquCore core = CoreManager.getCore(IShenquCore.class);
        // Asks for the current page without setting resetList, so the response is appended to the
        // existing rows.
        core.requestUserShenqu(anchorUid, page, PAGE_SIZE);
    }

    private void refreshList() {
        // resetList makes the next successful response replace the rows (or clear them when
        // empty) instead of appending to them.
        page = 1;
        resetList = true;
        // Clearing endReached lets endless scrolling load again after a list that had reached its
        // end.
        endReached = false;
        IShenquCore core = CoreManager.getCore(IShenquCore.class);
        if (null != core) {
            core.requestUserShenqu(anchorUid, page, PAGE_SIZE);
        }
    }
    
    private void initListView() {
        adapter = new DuanpaiListAdapter(getContext());

        pullToRefreshListView.setAdapter(adapter);
        // Only pull-down is handled; pull-up does nothing because loading more is left to the
        // endless scroll listener.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();

                checkNetToast();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                loadVideoList();
            }

            @Override
            public boolean shouldLoadData() {
                // At the end the load is refused, but the listener is still told after 500 ms that
                // its load is complete so it leaves its loading state; the Handler posts to the
                // looper of the calling thread.
                boolean canLoad = true;
                if (endReached) {
                    canLoad = false;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endlessScrollListener.onLoadComplete();
                        }
                    }, 500);
                }
                return canLoad;
            }
        });
        // The endless listener is passed into PauseOnScrollListener rather than set directly, so
        // it gets its scroll events through that wrapper.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(true, true, endlessScrollListener));
    }

    @CoreEvent(value = IShenquClient.class)
    public void onProductionListRsp(int resultCode, List<ShenquDetailMarshall> productionList, boolean end, EntContextV2 contextV2) {

            // Responses that arrive while the fragment is not resumed are dropped after the
            // load-more state is ended. needRefresh is not cleared in that case, so a pending
            // refresh still runs in onResume.
            endlessScrollListener.onLoadComplete();
            if (isResumed()) {
                hideStatus();
                // Both progress indicators end before the result code is checked, so a failed
                // response also stops them.
                pullToRefreshListView.onRefreshComplete();

                if (resultCode == 0) {
                    needRefresh = false;
                    // Rows are replaced only when refreshList set resetList; otherwise the page is
                    // appended. For example, if page 1 returns 20 videos with end false, 10 rows
                    // are shown and page becomes 2 for the next scroll load; with end true, page
                    // stays at 1.
                    if (productionList.size() > 0) {
                        if (resetList) {
                            adapter.getItems().clear();
                            resetList = false;
                        }
                        adapter.addItems(productionList);
                        endReached = end;
                        page = endReached ? page : page + 1;
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.INVISIBLE);
                    } else {
                        // An empty result leaves page and endReached unchanged; after a refresh it
                        // also empties the list before the no-data view is shown.
                        if (resetList) {
                            adapter.getItems().clear();
                            resetList = false;
                            adapter.notifyDataSetChanged();
                        }
                        showNoData(com.ixnofen.R.drawable.img_no_live_data, R.string.my_no_duanpai_yet);
                    }

                    // The non-selectable footer is shown only when the last page has arrived and
                    // there is at least one row.
                    if (endReached && footerView != null && adapter.getCount() > 0) {
                        // Remove footer first to make sure only 1 instance of footer will be added.
                        pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
                        pullToRefreshListView.getRefreshableView().addFooterView(footerView, null, false);
                    } else {
                        pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
                    }
                } else {
                    // A non-zero result leaves needRefresh set, so the next onResume asks for page
                    // 1 again.
                    showReload();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

    }

    @CoreEvent(value = IShenquClient.class)
    public void onQueryUserVideoListError(EntError error) {
        if (!Logger2.isRelease())
            Logger2.debug(this, " == onQueryUserVideoListError == ");

        hideStatus();
        endlessScrollListener.onLoadComplete();
        pullToRefreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();

        // Existing rows stay on screen after an error; the reload view appears only when there is
        // nothing to show.
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            showReload();
        }
    }

    /**
     * 删除短片
     */
    @CoreEvent(value = ICameraClient.class)
    public void onPTinyVideoDeleteReq(int resultCode, long tinyId) {
        if (!Logger2.isRelease()) {
            Logger2.debug(this, "onPTinyVideoDeleteReq " + resultCode + "  " + tinyId);
        }
        // Set whatever the resultCode. If the fragment is resumed the list reloads at once and the
        // response clears the flag; otherwise onResume reloads later.
        needRefresh = true;
        if (isResumed()) {
            if (!Logger2.isRelease()) {
                Logger2.debug(this, "isResumed");
            }
            refreshList();
        }
    }

    /**
     * Each entry is one row holding up to two videos, so getCount is the number of rows, not the
     * number of videos.
     */
    private class DuanpaiListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        private List<ShenquDataOfLayout> items = new ArrayList<>();

        public DuanpaiListAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
            this.context = ctx;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public ShenquDataOfLayout getItemAt(int position) {
            // Returns null for an out-of-range position instead of throwing.
            return (position >= 0 && position < items.size()) ? items.get(position) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            final ShenquDataOfLayout data = items.get(i);
            SquareViewHolder holder;
            ItemOnClick itemOnClick1;
            ItemOnClick itemOnClick2;

            // A new row view gets a holder and two click listeners; a recycled view reuses them
            // and only has its data bound again below.
            if (convertView == null) {
                holder = new SquareViewHolder();
                convertView = inflater.inflate(R.layout.item_product_user_info, null);

                holder.container1 = convertView.findViewById(com.ixnofen.R.id.container1);
                holder.picView1 = (DynamicHeightImageView) convertView.findViewById(com.ixnofen.R.id.videoPicIv1);
                holder.picView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight));
                holder.countView1 = (TextView) convertView.findViewById(com.ixnofen.R.id.videoPlayCountsTv1);
                holder.titleView1 = (TextView) convertView.findViewById(com.ixnofen.R.id.song_name1);

                holder.container2 = convertView.findViewById(com.ixnofen.R.id.container2);
                holder.picView2 = (DynamicHeightImageView) convertView.findViewById(com.ixnofen.R.id.videoPicIv2);
                holder.picView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight));
                holder.countView2 = (TextView) convertView.findViewById(com.ixnofen.R.id.videoPlayCountsTv2);
                holder.titleView2 = (TextView) convertView.findViewById(com.ixnofen.R.id.song_name2);

                itemOnClick1 = new ItemOnClick();
                holder.container1.setOnClickListener(itemOnClick1);
                itemOnClick2 = new ItemOnClick();
                holder.container2.setOnClickListener(itemOnClick2);

                // Each listener is stored under its container's view ID as the tag key;
                // View.setTag(int, Object) needs an application resource ID, and these R.id values
                // are such IDs.
                convertView.setTag(holder.container1.getId(), itemOnClick1);
                convertView.setTag(holder.container2.getId(), itemOnClick2);

                convertView.setTag(holder);
            }

            holder = (SquareViewHolder) convertView.getTag();

            itemOnClick1 = (ItemOnClick)convertView.getTag(holder.container1.getId());
            // The listener's video is set again on every bind; otherwise a recycled row would open
            // the video it showed before.
            itemOnClick1.setMarshall(data.item1);
            itemOnClick2 = (ItemOnClick)convertView.getTag(holder.container2.getId());
            itemOnClick2.setMarshall(data.item2);

            holder.titleView1.setText(data.item1.songname);
            // The count is shown only when it is non-empty and digits only; any other value leaves
            // the text blank instead of reaching parseInt.
            if (!StringUtils2.isEmpty(data.item1.getWatchCount()) && TextUtils.isDigitsOnly(data.item1.getWatchCount())) {
                holder.countView1.setText(formatCount(Integer.parseInt(data.item1.getWatchCount())) + "次");
            } else {
                holder.countView1.setText("");
            }
            ImageLoader.displayImage(data.item1.snapshoturl, holder.picView1, ImageOptions.getListOptions(), com.ixnofen.R.drawable.icon_default_shenqu);
            if (data.item2 == null) {
                // INVISIBLE rather than GONE keeps the empty half's space, so a lone last video
                // keeps the same width as the others.
                holder.container2.setVisibility(View.INVISIBLE);
            } else {
                holder.container2.setVisibility(View.VISIBLE);

                holder.titleView2.setText(data.item2.songname);
                if (!StringUtils2.isEmpty(data.item2.getWatchCount()) && TextUtils.isDigitsOnly(data.item2.getWatchCount())) {
                    holder.countView2.setText(formatCount(Integer.parseInt(data.item2.getWatchCount())) + "次");
                } else {
                    holder.countView2.setText("");
                }
                ImageLoader.displayImage(data.item2.snapshoturl, holder.picView2, ImageOptions.getListOptions(), com.ixnofen.R.drawable.icon_default_shenqu);
            }

            return convertView;
        }

        public void addItems(List<ShenquDetailMarshall> _items) {
            if (_items != null) {
                int cnt = _items.size();
                ShenquDataOfLayout data;
                // Pairs videos two per row within this batch only: 5 videos give rows (0,1), (2,3)
                // and (4,null). A later batch never fills the empty half left in an earlier
                // batch's last row.
                for (int i = 0; i < cnt; i += 2) {
                    data = new ShenquDataOfLayout();
                    data.item1 = _items.get(i);
                    int j = i + 1;
                    if (j < cnt) {
                        data.item2 = _items.get(j);
                    } else {
                        data.item2 = null;
                    }
                    items.add(data);
                }
            }
        }

        /**
         * Returns the live list, so a caller that clears it must call notifyDataSetChanged
         * afterwards.
         */
        public List<ShenquDataOfLayout> getItems(){
            return items;
        }

        private class ShenquDataOfLayout {
            ShenquDetailMarshall item1, item2;
        }

        class SquareViewHolder {
            View container1, container2;
            DynamicHeightImageView picView1, picView2;
            TextView countView1, titleView1, countView2, titleView2;
        }

        private class ItemOnClick implements View.OnClickListener {

            /**
             * Set on every bind; a click does nothing while it is null.
             */
            ShenquDetailMarshall marshall;

            @Override
            public void onClick(View v) {
                if(marshall != null) {
                    HashMap<String, Object> extras = new HashMap<String, Object>();
                    extras.put("extra_key_play_snapshort_url", marshall.getOriginalSnapshotUrl());
                    extras.put("extra_key_play_from", 3);
                    // Opens the video player with the video's id, URL and height ratio; the extras
                    // carry the original snapshot URL and a source value.
                    NavigationUtils.toShortVideoDisplay(context, marshall.resId, marshall.resurl, marshall.getHeightRatio(), extras);
                }
            }

            public void setMarshall(ShenquDetailMarshall marshall_) {
                marshall = marshall_;
            }
        }

    }

}
