/*
 * A scroll listener that tracks the scroll phase and decides when a list needs its next page.
 * Subclasses get the raw callbacks through the two abstract hooks, which run before any
 * bookkeeping. On each scroll-state change it looks up the OnLoadMoreListener through the attached
 * BiBaseListView. It fires that listener when the last visible row is within threshold of the
 * adapter's end, no load is running and more data may exist. The loading and has-more flags change
 * only through the public setters and the startLoadMore, markNoMoreData and markLoadIdle methods.
 */
package com.yy.peiwan.baseui.widget.view;

import android.widget.AbsListView;
import android.widget.ListAdapter;

@SuppressWarnings("unused")
public abstract class BiOnScrollListener implements AbsListView.OnScrollListener {

    public enum ScrollState {
        TOUCH_SCROLL,
        FLING,
        IDLE
    }

    private ScrollState scrollState;

    private boolean loading;
    private boolean hasMore;

    /**
     * The default of 1 holds only until BiBaseListView installs this listener, which applies its
     * own offset.
     */
    private int threshold = 1;

    /**
     * Back-reference set by attachListView; until it is set, no load-more check runs.
     */
    private BiBaseListView listView;

    public BiOnScrollListener() {
        scrollState = ScrollState.IDLE;
        loading = false;
        hasMore = true;
    }

    private int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public ScrollState getScrollState() {
        return scrollState;
    }

    private void setScrollState(ScrollState scrollState) {
        this.scrollState = scrollState;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * True for both a finger drag and a fling.
     */
    public boolean isScrolling() {
        return ScrollState.TOUCH_SCROLL == scrollState || ScrollState.FLING == scrollState;
    }

    /**
     * 加载更多时启动的
     */
    public void startLoadMore() {
        setHasMore(true);
        setLoading(true);
    }

    /**
     * 没有更多数据
     */
    public void markNoMoreData() {
        setHasMore(false);
        setLoading(false);
    }


    public void attachListView(BiBaseListView listView) {
        this.listView = listView;
    }

    /**
     * 空闲状态：允许继续加载
     */
    public void markLoadIdle() {
        setHasMore(true);
        setLoading(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The hook runs before the new state is recorded, so getScrollState inside it still
        // returns the previous phase.
        onScrollStateUpdated(view, scrollState);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                setScrollState(ScrollState.FLING);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                setScrollState(ScrollState.IDLE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                setScrollState(ScrollState.TOUCH_SCROLL);
                break;
            default:
                break;
        }
        // The check runs only on state changes (drag start, fling, idle), not on every onScroll.
        // Reaching the end without a state change therefore triggers nothing until the next one.
        BiBaseListView.OnLoadMoreListener onLoadMoreListener = getLoadMoreListener();
        if (onLoadMoreListener != null) {
            checkLoadMore(view.getLastVisiblePosition(), onLoadMoreListener);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onScrollUpdated(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Example: with 20 adapter items and threshold 3, loading fires when the last visible position
     * is 17 or more. Nothing here sets loading, so onLoadMore fires again on every later state
     * change until the caller calls startLoadMore. Without an adapter no check is made.
     */
    private void checkLoadMore(final int lastVisibleItem, BiBaseListView.OnLoadMoreListener loadMoreListener) {
        ListAdapter adapter = this.listView.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            if (!isLoading() && isHasMore() && lastVisibleItem >= count - getThreshold()) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    private BiBaseListView.OnLoadMoreListener getLoadMoreListener() {
        return listView != null ? listView.getOnLoadMoreListener() : null;
    }

    public abstract void onScrollStateUpdated(AbsListView view, int newState);

    public abstract void onScrollUpdated(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
