/*
 * Shows an anchor's shenqu videos in a list with two videos per row, loaded page by page from
 * IShenquCore. loadPage asks for PAGE_SIZE items starting at dataOffset, and the endless scroll
 * listener calls it near the list end. Pull-down calls refreshData, which asks for the first page
 * and sets isRefreshing. Replies come back through the two @CoreEvent methods. These stop the
 * loading indicators, move dataOffset forward, replace or extend the adapter's rows, and switch
 * between the empty, reload and footer views. The adapter pairs consecutive items into rows, and
 * tapping a cell opens the short-video player.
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
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserShenquFragment extends UserBaseFragment {
    /**
     * Puts the uid into the arguments, so onCreate can read it again after recreation.
     */
    public static UserShenquFragment newInstance(long anchorUid) {
        UserShenquFragment fragment = new UserShenquFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ANCHOR_UID_KEY, anchorUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, anchorUid stays 0 until onCreateView may restore it from saved state.
        if (getArguments() != null) {
            this.anchorUid = getArguments().getLong(ANCHOR_UID_KEY);
        }
        // Runs in onCreate because it reads the activity's display size, and the adapter needs the
        // height before any row is built.
        computeItemImageHeight();
    }

    /**
     * Number of items asked for in each request.
     */
    private static final int PAGE_SIZE = 20;
    public static final String ANCHOR_UID_KEY = "bundle_anchor_uid";

    private long anchorUid;
    /**
     * Set from the reply's endflag. While it is true, shouldLoadData refuses further page loads.
     * refreshData clears it.
     */
    private boolean hasMoreData = false;
    private ShenquListAdapter adapter;
    /**
     * Offset of the next page. Each successful reply sets it to the reply's offset plus the number
     * of items received.
     */
    private int dataOffset;
    /**
     * Makes the next successful reply replace all rows instead of appending to them.
     */
    private boolean isRefreshing;
    /**
     * Pixel height given to every cell image, so both columns stay the same size.
     */
    private int itemImageHeight;

    public UserShenquFragment() {
        isRefreshing = false;
        dataOffset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A saved uid overrides the one read from the arguments in onCreate, and falls back to it
        // if the key is missing.
        if (savedInstanceState != null) {
            this.anchorUid = savedInstanceState.getLong(ANCHOR_UID_KEY, anchorUid);
        }

        setHeaderTitle("神曲");

        // The list and adapter must exist before loadPage, because the reply writes into the
        // adapter.
        initList();
        showLoading();
        loadPage();
        return view;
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ANCHOR_UID_KEY, anchorUid);
    }

    /**
     * The reload button retries from the current dataOffset, not from zero.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadPage();
            }
        };
    }

    /**
     * Cell width is half the screen after a 3dp gap between the columns, and height is 10/11 of
     * that width. Example: on a 1080px screen where 3dp is 9px, (1080 - 9) / 2 = 535, and 535 * 10
     * / 11 = 486px with integer division.
     */
    private void computeItemImageHeight(){
        DisplayMetrics dm = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int width = dm.widthPixels;  
        float w_screen = DensityUtils.dip2px(getActivity(), 3);  
        width = (width - (int)w_screen)/2;  
        this.itemImageHeight = width * 10 / 11;
    }
    
    private void loadPage() {
        // If the core is not available, nothing is requested and the loading state stays on.
        IShenquCore shenquCore = CoreManager.getCore(IShenquCore.class);
        if (shenquCore != null) {
            shenquCore.requestRecommend(anchorUid, dataOffset, PAGE_SIZE);
        }
    }

    /**
     * Does not reset dataOffset itself; the reply to this request sets it again from offset 0.
     */
    private void refreshData() {
        isRefreshing = true;
        hasMoreData = false;
        IShenquCore shenquCore = CoreManager.getCore(IShenquCore.class);
        if (shenquCore != null) {
            shenquCore.requestRecommend(anchorUid, 0, PAGE_SIZE);
        }
    }

    private void initList() {
        adapter = new ShenquListAdapter(getContext());

        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			// Pulling up does nothing; further pages come only through the endless scroll
			// listener.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
				checkNetToast();
			}
		});
        
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                loadPage();
            }

            @Override
            public boolean shouldLoadData() {
                if (hasMoreData) {
                    //hide scrolling progress bar
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endlessScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                } else {
                    return true;
                }
            }
        });
        // PauseOnScrollListener wraps the endless listener, so image loading pauses during scroll
        // and end-of-list detection still works.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(true, true, endlessScrollListener));
    }

    /**
     * Example: a successful reply with offset 20 and 7 items sets dataOffset to 27 and appends
     * four rows, the last with an empty right cell.
     */
    @CoreEvent(value = IShenquClient.class)
    public void onQueryNewAnchorDetailPage(int result, int endflag, long anchorId, int offset, int count, long videoId, Map<String, String> extendInfo, List<ShenquDetailMarshall> list) {
        // Replies that arrive while the fragment has no view are dropped entirely. The list,
        // dataOffset and the loading indicators are then left unchanged.
        if (getView() == null) {
            return;
        }

        Logger2.info(this, "onQueryAnchorDetailPage result=%d,endflag=%d,list=%s, offset=%d, count=%d, anchor_id=%d",
                result, endflag, list, offset, count, anchorId);
        
        // Both loading indicators and the status view close for every reply, whether it succeeded
        // or failed.
        pullToRefreshListView.onRefreshComplete();
        endlessScrollListener.onLoadComplete();
        hideStatus();
        
        if (result == 0) {
            // request for the next page.
            dataOffset = offset + list.size();
            
            if (result == 0) {
                // The refresh reply clears the old rows here, only on success, so a failed refresh
                // keeps the earlier list.
                if (isRefreshing) {
                    adapter.getItems().clear();
                    isRefreshing = false;
                }
                hasMoreData = (endflag == 1);
                adapter.appendItems(list);
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                endlessScrollListener.onLoadComplete();

                // An empty result shows the no-shenqu placeholder; otherwise the empty view is
                // hidden but keeps its layout space.
                if (adapter.getCount() == 0) {
                    showEmptyView(R.drawable.img_no_live_data, com.yy.mobile.plugin.main.R.string.my_no_shenqu_yet);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
                // The footer is removed before it is added, so it is never attached twice. It
                // shows only when hasMoreData is true and there is at least one row.
                if (hasMoreData && footerView != null && adapter.getCount() > 0) {
                    pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
                    pullToRefreshListView.getRefreshableView().addFooterView(footerView, null, false);
                } else {
                    pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
                }
            } else {
                showReload();
            }
        } else if (adapter.getItems().isEmpty()) {
            showReload();
        }
    }
    
    @CoreEvent(value = IShenquClient.class)
    public void onQueryNewAnchorDetailPageListError(EntError error) {
        Logger2.warn(this, " == onQueryAnchorDetailPageListError == ");
        endlessScrollListener.onLoadComplete();
        pullToRefreshListView.onRefreshComplete();
        if (adapter.getItems().isEmpty()) {
            showReload();
        }
    }

    /**
     * Each row holds two consecutive items, a left one and a right one. getCount therefore counts
     * rows, not videos.
     */
    private class ShenquListAdapter extends BaseAdapter {

        private List<ShenquDataOfLayout> items = new ArrayList<ShenquDataOfLayout>();
        
        private  LayoutInflater inflater;
        
        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }
        
        private Context context;

        public ShenquListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ShenquDataOfLayout getItemAt(int position) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShenquDataOfLayout lineData = items.get(position);
            if (convertView == null) {
                SquareViewHolder viewHolder = new SquareViewHolder();
                // New rows get fixed-height images and one click listener per cell.
                convertView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.item_product_user_info, null);

                viewHolder.leftContainer = convertView.findViewById(R.id.container1);
                viewHolder.leftImage = (DynamicHeightImageView) convertView.findViewById(R.id.videoPicIv1);
                viewHolder.leftImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemImageHeight));
                viewHolder.leftPlayCount = (TextView) convertView.findViewById(R.id.videoPlayCountsTv1);
                viewHolder.leftSongName = (TextView) convertView.findViewById(R.id.song_name1);

                viewHolder.rightContainer = convertView.findViewById(R.id.container2);
                viewHolder.rightImage = (DynamicHeightImageView) convertView.findViewById(R.id.videoPicIv2);
                viewHolder.rightImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemImageHeight));
                viewHolder.rightPlayCount = (TextView) convertView.findViewById(R.id.videoPlayCountsTv2);
                viewHolder.rightSongName = (TextView) convertView.findViewById(R.id.song_name2);

                ItemOnClick leftOnClick = new ItemOnClick();
                viewHolder.leftContainer.setOnClickListener(leftOnClick);
                ItemOnClick rightOnClick = new ItemOnClick();
                viewHolder.rightContainer.setOnClickListener(rightOnClick);

                // The listeners are stored as view tags keyed by the container ids. Recycled rows
                // then only rebind them with setDetail instead of creating new ones.
                convertView.setTag(viewHolder.leftContainer.getId(), leftOnClick);
                convertView.setTag(viewHolder.rightContainer.getId(), rightOnClick);
                convertView.setTag(viewHolder);
            }
            SquareViewHolder viewHolder = (SquareViewHolder) convertView.getTag();
            ItemOnClick leftOnClick = (ItemOnClick) convertView.getTag(viewHolder.leftContainer.getId());
            leftOnClick.setDetail(lineData.left);
            ItemOnClick rightOnClick = (ItemOnClick) convertView.getTag(viewHolder.rightContainer.getId());
            rightOnClick.setDetail(lineData.right);

            viewHolder.leftSongName.setText(lineData.left.songname);
            // The play count is shown only when the watch count is a non-empty string of digits;
            // otherwise the label is cleared.
            if (!StringUtils2.isEmpty(lineData.left.getWatchCount()) && TextUtils.isDigitsOnly(lineData.left.getWatchCount())) {
                viewHolder.leftPlayCount.setText(formatCount(Integer.parseInt(lineData.left.getWatchCount())) + "次");
            } else {
                viewHolder.leftPlayCount.setText("");
            }

            ImageLoader.displayImage(lineData.left.snapshoturl, viewHolder.leftImage, ImageOptions.defaultOptions(), R.drawable.icon_default_shenqu);
            // The right cell is null only for the last item of an odd-sized page. INVISIBLE keeps
            // the left cell at half width.
            if (lineData.right == null) {
                viewHolder.rightContainer.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.rightContainer.setVisibility(View.VISIBLE);
                viewHolder.rightSongName.setText(lineData.right.songname);
                if (!StringUtils2.isEmpty(lineData.right.getWatchCount()) && TextUtils.isDigitsOnly(lineData.right.getWatchCount())) {
                    viewHolder.rightPlayCount.setText(formatCount(Integer.parseInt(lineData.right.getWatchCount())) + "次");
                } else {
                    viewHolder.rightPlayCount.setText("");
                }
                ImageLoader.displayImage(lineData.right.snapshoturl, viewHolder.rightImage, ImageOptions.defaultOptions(), R.drawable.icon_default_shenqu);
            }
            return convertView;
        }

        /**
         * Pairs items two at a time. Example: 5 items give rows (0,1), (2,3) and (4, none). After
         * an odd-sized page, the next page starts a new row, so a half-empty row stays in the
         * middle of the list.
         */
        public void appendItems(List<ShenquDetailMarshall> anchorData) {
            if (anchorData != null) {
                int sizeofResult = anchorData.size();
                for (int i = 0; i < sizeofResult; i += 2) {
                    ShenquDataOfLayout shenquDataOfLayout = new ShenquDataOfLayout();
                    shenquDataOfLayout.left = anchorData.get(i);

                    if (i + 1 < sizeofResult) {
                        shenquDataOfLayout.right = anchorData.get(i + 1);
                    } else {
                        shenquDataOfLayout.right = null;
                    }
                    items.add(shenquDataOfLayout);
                }
            }
        }

        public List<ShenquDataOfLayout> getItems() {
            return items;
        }

        class SquareViewHolder {
            View leftContainer;
            DynamicHeightImageView leftImage;
            TextView leftPlayCount;
            TextView leftSongName;

            View rightContainer;
            DynamicHeightImageView rightImage;
            TextView rightPlayCount;
            TextView rightSongName;
        }

        private class ShenquDataOfLayout {
            ShenquDetailMarshall left;
            ShenquDetailMarshall right;
        }

        /**
         * Click handler for one cell. It opens the short-video player for the bound item and does
         * nothing while no item is bound.
         */
        private class ItemOnClick implements View.OnClickListener {
            ShenquDetailMarshall detail;

            @Override
            public void onClick(View v) {
                if (detail != null) {
                    HashMap<String, Object> extras = new HashMap<String, Object>();
                    extras.put("extra_key_play_snapshort_url", detail.getOriginalSnapshotUrl());
                    // Passes the snapshot URL and a play-from value of 3 to the player screen as
                    // extras.
                    extras.put("extra_key_play_from", 3);
                    NavigationUtils.toShortVideoDisplay(context, detail.resId,
                            detail.resurl, detail.getHeightRatio(), extras);
                }
            }

            public void setDetail(ShenquDetailMarshall detail) {
                this.detail = detail;
            }

        }
    }

}
