/*
 * Shows the user's favourited short videos in a pull-to-refresh staggered grid, loaded in pages of
 * 30 through IFavoriteVideoCore. Pull-down or reload asks for page 0 and sets isRefreshing;
 * pull-up asks for the next page and sets loadingMore. The core answers through
 * onQueryMyFavorTinyVideo, which uses those flags to replace or append the adapter's data and to
 * undo the page step on failure. Item taps either open the player or, in the adapter's
 * multi-select mode, toggle a selection and report the count to callBack. A successful delete
 * reported through onDelMyFavorTinyVideo reloads from page 0.
 */
package com.yy.mobile.ui.profile.personal.favorite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.handmark.pulltorefresh.library.extras_view.StaggeredGridView;
import com.yy.mobile.constant.Enums;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.NewCustomScrollViewChildListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.favorite.FavorTinyVideoDetail;
import com.garvato.core.favorite.IFavorTinyVideoClient;
import com.garvato.core.favorite.IFavoriteVideoCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteVideoFragment extends BaseFragment implements ScrollablePersonPageListener<ScrollView> {
    private static final String TAG = "FavoriteVideoFragment";
    private PullToRefreshStaggeredGridView videoListView;
    private FavorVideoAdapter adapter;
    private View emptyView;
    private ViewGroup rootView;
    private IMySmallVideoActionCallBack callBack;
    /**
     * Zero-based index of the last page requested. Only requestFirstPage, requestNextPage and a
     * failed load-more result change it.
     */
    private int currentPage = 0;
    private static final int PAGE_SIZE = 30;
    private int pageSize = PAGE_SIZE;

    /**
     * Starts true so the first result, from the reload in onCreateView, replaces the list. When
     * both flags are set, the result handler treats the result as a refresh.
     */
    private boolean isRefreshing = true;
    private boolean loadingMore = false;
    private NewCustomScrollViewChildListener scrollListener = null;
    private View footerView;
    private TextView footerText;

    public static FavoriteVideoFragment newInstance(Bundle bundle) {
        FavoriteVideoFragment f = new FavoriteVideoFragment();
        f.setArguments(bundle);
        return f;
    }

    public void setScrollListener(NewCustomScrollViewChildListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_favor_small_video, null, false);
        // initViews runs first so that requestFirstPage finds the grid and adapter in place and
        // can reset their state before the query goes out.
        initViews();
        reload();
        return rootView;
    }

    private void initViews() {
        videoListView = rootView.findViewById(R.id.list_favor_tiny_video);
        initFooter();
        videoListView.getRefreshableView().addFooterView(footerView);// 默认先添加上，加载到最后一页再显示
        // The footer text stays hidden until a load-more result with existMore true makes it
        // visible.
        footerText.setVisibility(View.GONE);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.no_work_layout, null);
        videoListView.setEmptyView(emptyView);
        videoListView.setShowText(true);
        adapter = new FavorVideoAdapter(getContext());
        // BOTH turns on pull-down to refresh and pull-up to load the next page; requestFirstPage
        // restores this mode.
        videoListView.setMode(PullToRefreshBase.Mode.BOTH);
        videoListView.setAdapter(adapter);

        videoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                Logger2.info(TAG, "[onPullDownToRefresh]");
                // Without a network connection the pull gesture is ended at once and no request is
                // sent.
                if (!checkNetToast()) {
                    videoListView.onRefreshComplete();
                } else {
                    requestFirstPage();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                Logger2.info(TAG, "[onPullUpToRefresh]");
                if (!checkNetToast()) {
                    videoListView.onRefreshComplete();
                } else {
                    requestNextPage();
                }
            }
        });

        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger2.info(TAG, "[onItemClick]");
                // The network check comes first, so even selection toggles are blocked while
                // offline.
                boolean isNetAvailable = NetworkUtils.isNetworkAvailable(view.getContext());
                if (!isNetAvailable) {
                    ToastUtil.showPlainToast("网络不给力");
                    return;
                }
                FavorTinyVideoDetail tinyVideoDetail = (FavorTinyVideoDetail) adapter.getItem(position);
                if (tinyVideoDetail != null) {
                    // In multi-select mode a tap only toggles the selection. The count is read
                    // back after toggling, so a rejected eleventh pick leaves the reported count
                    // unchanged.
                    if (adapter.isMultiSelectMode()) {
                        adapter.toggleSelected(tinyVideoDetail.resid);
                        notifySelectionChanged();
                    } else {
                        // Otherwise the tap opens the player with the video's id, url and ratio,
                        // plus extras keyed by string.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("extra_key_play_snapshort_url", tinyVideoDetail.snapshoturl);
                        map.put("extra_key_play_from", 19);
                        map.put("extra_key_play_user_logo_url", tinyVideoDetail.logo_url);
                        map.put("extra_key_play_label_type", tinyVideoDetail.resource_type);
                        NavigationUtils.toShortVideoDisplay(getActivity(), tinyVideoDetail.resid, tinyVideoDetail.resurl, tinyVideoDetail.ratio, map);
                    }
                }
            }
        });
    }

    //重新加载数据
    public void reload() {
        requestFirstPage();
    }

    private void requestFirstPage() {
        // Resets paging and restores the pull-up mode and hidden footer that a load-more result
        // may have changed.
        currentPage = 0;
        isRefreshing = true;
        if (videoListView != null) {
            videoListView.setMode(PullToRefreshBase.Mode.BOTH);
            footerText.setVisibility(View.GONE);
        }
        // Clearing only when the list is already empty keeps the current items on screen until the
        // page-0 result replaces them.
        if (adapter != null && adapter.getCount() == 0) {
            adapter.clearVideos();
        }
        ICoreManagerBase.getCore(IFavoriteVideoCore.class).queryMyFavorTinyVideo(currentPage, pageSize);
    }

    private void requestNextPage() {
        loadingMore = true;
        if (adapter != null && adapter.getCount() == 0) {
            adapter.clearVideos();
        }
        // The page index is advanced before the request. A failed result moves it back.
        ICoreManagerBase.getCore(IFavoriteVideoCore.class).queryMyFavorTinyVideo(++currentPage, pageSize);
    }

    @CoreEvent(value = IFavorTinyVideoClient.class)
    public void onQueryMyFavorTinyVideo(int resultCode, boolean existMore, List<FavorTinyVideoDetail> tinyVideoDetailList, Map<String, String> extendInfo) {
        Logger2.info(TAG, "[onQueryMyFavorTinyVideo] result=" + resultCode + ", isEnd=" + existMore + ", tinyVideoDetailList size=" + tinyVideoDetailList.size());
        hideStatus();

        // A non-zero resultCode is a failure. The pending flag is cleared, and a load-more also
        // steps currentPage back (for example, a failed page-2 request leaves currentPage at 1).
        // The pull indicator is then closed.
        if (resultCode != 0) {
            if (isRefreshing) {
                isRefreshing = false;
            } else if (loadingMore) {
                loadingMore = false;
                currentPage--;
            }
            if (videoListView != null) {
                videoListView.onRefreshComplete();
            }
            return;
        }

        if (adapter != null) {
            // A refresh replaces the list; an empty first page leaves the adapter with no items.
            if (isRefreshing) {
                adapter.setVideos(tinyVideoDetailList);
                isRefreshing = false;
                if (tinyVideoDetailList.size() == 0) {
                    adapter.clearVideos();
                }
            } else if (loadingMore) {
                adapter.appendVideos(tinyVideoDetailList);
                loadingMore = false;
                // When existMore is true after an append, the mode drops pull-up (PULL_FROM_START)
                // and the footer text becomes visible. requestFirstPage undoes both.
                if (existMore) {
                    videoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    footerText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            videoListView.onRefreshComplete();
        }
        // The indicator is closed on every successful result, whichever branch ran.
        if (videoListView != null) {
            videoListView.onRefreshComplete();
        }
    }

    @CoreEvent(value = IFavorTinyVideoClient.class)
    public void onDelMyFavorTinyVideo(int rescode, Map<String, String> extendInfo) {
        // 0 means success. The list is reloaded from page 0, and a set callBack is told.
        if (rescode == 0) {
            toast("选中的小视频删除成功");
            requestFirstPage();
            if (callBack != null) {
                callBack.onTagStateChanged(SmallVideoConst.TAG_MY_FAVOR_VIDEO, false);
            }
        } else {
            toast("删除失败");
        }
    }

    /**
     * Reports the current number of selected ids to callBack under the favourite tag, with
     * forceNotifyCount false.
     */
    private void notifySelectionChanged() {
        List<Uint64> selectIds = adapter.getSelectedResIds();
        if (callBack != null) {
            callBack.onTagCountChanged(SmallVideoConst.TAG_MY_FAVOR_VIDEO, selectIds.size(), false);
        }
    }

    /**
     * Adds to the base scroll behaviour by telling scrollListener when the grid reaches its top or
     * bottom edge, with a 5-pixel tolerance.
     */
    public class NewEndlessListScrollListener extends EndlessListScrollListener {

        public NewEndlessListScrollListener(StatusLayout
                                                    statusLayout) {
            super(statusLayout);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Top means the first item is visible and the first child's top is under 5 px. Bottom
            // means the last item is visible and the last child's bottom is within 5 px of the
            // view's height; for example, a bottom of 1198 on a 1200-high view counts.
            if (firstVisibleItem == 0) {
                View v = videoListView.getChildAt(0);
                if (v != null && v.getTop() < 5) {
                    if (scrollListener != null) {
                        scrollListener.setScrollPos(Enums.SCROLL_POS.TOP);
                    }
                }
            } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                View v = videoListView.getChildAt(videoListView.getChildCount() - 1);
                if (v != null && Math.abs(v.getBottom() - videoListView.getHeight()) < 5) {
                    if (scrollListener != null) {
                        scrollListener.setScrollPos(Enums.SCROLL_POS.BOTTOM);
                    }
                }
            }
        }
    }


    /**
     * True only for a non-empty tag equal to TAG_MY_FAVOR_VIDEO.
     */
    private boolean isFavorTag(String tag) {
        return !StringUtils3.isEmpty(tag) && tag.equals(SmallVideoConst.TAG_MY_FAVOR_VIDEO);
    }

    public int getVideoCount() {
        return adapter.getCount();
    }

    /**
     * Counts as at the top when the first item is visible and the first child's top is within 0 to
     * 20 pixels, inclusive.
     */
    public boolean isSlidingTop() {
        if (videoListView != null &&
                videoListView.getRefreshableView().getFirstVisiblePosition() == 0 &&
                videoListView.getChildAt(0).getTop() >= 0 && videoListView.getChildAt(0).getTop() <= 20) {
            return true;
        }
        return false;
    }

    @Override
    public ScrollDelegate getViewDelegate() {
        return null;
    }

    @Override
    public View getDelegateView() {
        return videoListView.getRefreshableView();
    }

    private void initFooter() {
        // Inflated only once, so repeated calls keep the same footer that was already added to the
        // grid.
        if (footerView == null) {
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_page_anchor_works_listfoot, null);
            footerText = footerView.findViewById(R.id.footer_text);
        }
    }
}
