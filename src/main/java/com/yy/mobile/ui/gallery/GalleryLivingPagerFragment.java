/*
 * Shows a pull-to-refresh staggered grid of gallery photos, either the hot list (type 101) or the
 * recent list (type 102), and pages through it as the user scrolls. onActivityCreated finds the
 * views, builds the adapter and requests page 1, then attaches the refresh, endless-scroll and
 * click listeners. Results arrive later through the two CoreEvent callbacks, which clear the
 * loading state, store the page number and end flag, and replace or append the adapter's photos.
 * The page and reachedEnd fields are shared by the request methods, the callbacks and the click
 * handler, and a 10-second timeout runnable ends a refresh that gets no answer.
 */
package com.yy.mobile.ui.gallery;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.handmark.pulltorefresh.library.extras_view.StaggeredGridView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.IBaseMethod;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.TimeUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.IPhotoWatchCountCore;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.List;

public class GalleryLivingPagerFragment extends PagerFragment implements IBaseMethod {

    private PullToRefreshStaggeredGridView pullToRefreshGrid;
    private StaggeredGridView gridView;
    private StaggeredGridAdapter adapter;
    private EndlessListScrollListener endlessScrollListener;
    /**
     * Holds the last page requested or reported: requestFirstPage resets it to 1, requestNextPage
     * increments it, and each callback overwrites it with the page number it receives.
     */
    private int page = 1;
    /**
     * Copied from the isEnd flag of the latest callback; while it is true, shouldLoadData refuses
     * further pages and the end-of-list toast can show.
     */
    private boolean reachedEnd = false;
    private StatusLayout statusLayout;

    // 用于控制"已是最后一页"Toast的显示次数
    private boolean lastPageToastPending = true;

    View rootView;
    /**
     * Either 101 (hot) or 102 (recent), read from the arguments in onCreateView; each callback
     * returns early for events of the other type.
     */
    private int galleryType;

    public GalleryLivingPagerFragment() {

    }

    public static GalleryLivingPagerFragment newInstance(int galleryType) {
        // Maps the caller's value to the internal type: 1 becomes 102 (recent) and any other value
        // becomes 101 (hot), so newInstance(0) stores 101.
        galleryType = galleryType == 1 ? 102 : 101;
        GalleryLivingPagerFragment fragmentFirst = new GalleryLivingPagerFragment();

        Bundle args = new Bundle();
        args.putInt("galleryType", galleryType);

        fragmentFirst.setArguments(args);

        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gallery_living_pager, container, false);
        // Read here so the type is known before stepThree sends the first request.
        galleryType = getArguments().getInt("galleryType");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // stepThree runs before stepTwo because it creates endlessScrollListener and adapter,
        // which stepTwo attaches listeners to and sets on the grid; in the other order those
        // fields would still be null.
        stepOne();
        stepThree();
        stepTwo();
    }

    @Override
    public void stepOne() {
        pullToRefreshGrid = (PullToRefreshStaggeredGridView) rootView.findViewById(R.id.gallery_living_list_stagger);

        // stepTwo later calls setOnScrollListener again with endlessScrollListener.
        pullToRefreshGrid.setOnScrollListener(new PauseOnScrollListener(true, true));
        statusLayout = (StatusLayout) rootView.findViewById(R.id.gallery_living_status_container_stagger);
    }

    @Override
    public void stepThree() {
        endlessScrollListener = new EndlessListScrollListener(statusLayout);
        // Created before any request goes out, so the callbacks can fill it even though stepTwo
        // only sets it on the grid afterwards.
        adapter = new StaggeredGridAdapter(getActivity(), pullToRefreshGrid.getRefreshableView(), true);
        refreshData();
    }

    /**
     * Runs 10 seconds after a refresh unless it is re-posted first. It ends the spinner and shows
     * the reload view when the grid is still empty. The callbacks do not remove it, so it also
     * runs after a successful load, where the count check keeps the reload view hidden.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {

            hideStatus();
            pullToRefreshGrid.onRefreshComplete();
            if (adapter.getCount() == 0)
                showReload();
        }
    };


    /**
     * Posted 300 ms after a refresh or page load is refused for lack of network, to end the pull
     * spinner and the endless listener's loading state.
     */
    private Runnable refreshCompleteRunnable = new Runnable() {
        @Override
        public void run() {

            if (pullToRefreshGrid != null) {
                pullToRefreshGrid.onRefreshComplete();
            }

            if (endlessScrollListener != null) {
                endlessScrollListener.onLoadComplete();
            }
        }
    };

    @Override
    public void stepTwo() {
        pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // Without network no request is sent; any earlier pending post is removed first,
                // so only one delayed completion runs.
                if (!checkNetToast()) {
                    getHandler().removeCallbacks(refreshCompleteRunnable);
                    getHandler().postDelayed(refreshCompleteRunnable, 300);
                    return;
                }
                // A new first page re-arms the end-of-list toast.
                lastPageToastPending = true;
                requestFirstPage();

                // 完成超时机制
                getHandler().removeCallbacks(timeoutRunnable);
                getHandler().postDelayed(timeoutRunnable, TimeUtils.SECONDS.toMillis(10L));

            }
        });

        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public void onLoadData() {
                if (!checkNetToast()) {
                    getHandler().removeCallbacks(refreshCompleteRunnable);
                    getHandler().postDelayed(refreshCompleteRunnable, 300);
                } else {
                    requestNextPage();
                }
            }

            @Override
            public boolean shouldLoadData() {

                // At the end of the list no page is requested, and the loading state is cleared
                // one second later through a new Handler.
                if (reachedEnd) {
                    // 已到末页，延迟结束加载状态
                    Handler delayHandler = new Handler();
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endlessScrollListener.onLoadComplete();
                        }
                    }, 1000);
                    return false;
                }

                return true;
            }
        });

        endlessScrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // The toast shows once per loaded list: scrolling has stopped (state 0), the last
                // item is visible, the end was reported, and it has not shown since the last
                // first-page load.
                if (scrollState == 0
                		&& view != null
                		&& view.getLastVisiblePosition() == view.getCount()-1 // 确保该条件只在滑动停止后接受检查
                        && reachedEnd
                        && lastPageToastPending) {
                    lastPageToastPending = false;
                    Toast.makeText(getActivity(), "已是最后一页", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onScroll(AbsListView view,
                                 int i,
                                 int i2,
                                 int i3) {
            }
        });

        // Replaces the PauseOnScrollListener set in stepOne with the endless listener.
        pullToRefreshGrid.setOnScrollListener(endlessScrollListener);
        gridView = pullToRefreshGrid.getRefreshableView();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0,
                                    View view,
                                    int position,
                                    long id) {

                PhotoInfo pi = adapter.getItem(position);
                //用户点击相片次数
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1003", "0003");
                // page + 1 and reachedEnd hand the grid's paging position to the detail screen;
                // after two loaded pages it passes 3.
                NavigationUtils.toGalleryAnchorDetailWithPhoto(getContext(), pi.photoAnchorId, pi.photoAlumId, pi, page + 1, reachedEnd, 1, galleryType);
                // Counts one view of the clicked photo; onDestroy flushes the collected counts.
                CoreManager.getCore(IPhotoWatchCountCore.class).addWatchCount(pi.photoAnchorId, (int) pi.photoId, 1);
            }
        });

        gridView.setAdapter(adapter);

    }

    /**
     * Initial load: shows the loading view, re-arms the end toast, requests page 1 and arms the
     * 10-second timeout, replacing any pending one.
     */
    public void refreshData() {
        showLoading();
        lastPageToastPending = true;
        requestFirstPage();

        // 完成超时机制
        getHandler().removeCallbacks(timeoutRunnable);
        getHandler().postDelayed(timeoutRunnable, TimeUtils.SECONDS.toMillis(10L));
    }

    /**
     * Only types 101 and 102 send a request; any other value sends nothing.
     */
    private void requestFirstPage() {
        page = 1;
        if (galleryType == 101)
            loadHotPhotos(page);
        if (galleryType == 102)
            loadRecentPhotos(page);
    }

    /**
     * The page is advanced before the request; the callback later overwrites it with the page the
     * core reports.
     */
    private void requestNextPage() {
        page++;
        if (galleryType == 101)
            loadHotPhotos(page);
        if (galleryType == 102)
            loadRecentPhotos(page);
    }

    public void loadHotPhotos(int targetPage) {
        CoreManager.getCore(IGalleryCore.class).queryHotPhotoList(targetPage, 0L);
    }

    public void loadRecentPhotos(int targetPage){
    	CoreManager.getCore(IGalleryCore.class).clearPhotoCache(targetPage);
    }

    /**
     * Handles the hot list: ends both loading indicators, then stores the end flag and page. Page
     * 1 replaces the grid and later pages append, while a null list shows the reload view and the
     * network toast.
     */
    @CoreEvent(value = IGalleryClient.class)
    public void onBatchHotPhotoList(List<PhotoInfo> photoInfos, int page, boolean isEnd){
    	if(galleryType != 101){
    		return;
    	}
        hideStatus();
        if (pullToRefreshGrid != null) {
            pullToRefreshGrid.onRefreshComplete();
        }

        if (endlessScrollListener != null) {
            endlessScrollListener.onLoadComplete();
        }

        reachedEnd = isEnd;
        this.page = page;
        if (photoInfos != null) {
            if (this.page == 1) {
                replacePhotos(photoInfos);
            } else {
                appendPhotos(photoInfos);
            }
        } else {
            showReload();
            checkNetToast();
        }
    }

    /**
     * Same flow as onBatchHotPhotoList, for the recent list only.
     */
    @CoreEvent(value = IGalleryClient.class)
    public void onBatchRecentPhotoList(List<PhotoInfo> photoInfos, int page, boolean isEnd) {
    	if(galleryType != 102){
    		return;
    	}
        hideStatus();
        if (pullToRefreshGrid != null) {
            pullToRefreshGrid.onRefreshComplete();
        }

        if (endlessScrollListener != null) {
            endlessScrollListener.onLoadComplete();
        }

        reachedEnd = isEnd;
        this.page = page;
        if (photoInfos != null && galleryType == 102) {
            if (this.page == 1) {
                replacePhotos(photoInfos);
            } else {
                appendPhotos(photoInfos);
            }
        } else {
            showReload();
            checkNetToast();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestFirstPage();
            }
        };
    }

    public void appendPhotos(List<PhotoInfo> photos) {
        // Null or empty lists are ignored, so an empty result leaves the current items on screen.
        if (photos != null && photos.size() > 0) {
            adapter.addPhotos(photos);
        }
    }

    public void replacePhotos(List<PhotoInfo> photos) {
        if (photos != null && photos.size() > 0) {
            adapter.setPhotos(photos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the watch counts gathered from item clicks when the fragment is destroyed.
        CoreManager.getCore(IPhotoWatchCountCore.class).flushWatchCounts();
    }
}
