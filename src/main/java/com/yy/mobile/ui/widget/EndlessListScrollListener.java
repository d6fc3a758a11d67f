/*
 * Sits on a list as its scroll listener and forwards every event to an optional second listener.
 * On each scroll it records whether the last visible row is within loadThreshold rows of the end.
 * Only when scrolling then stops near the end does loadMore ask the EndlessListener for a page.
 * The loading flag blocks further asks until the owner calls onLoadComplete or reset.
 */
package com.yy.mobile.ui.widget;

import android.widget.AbsListView;

/**
 * Asks for the next page when a list is scrolled to within a few rows of its end, showing the
 * "loading more" bar of the status layout until the page has come.
 */
public class EndlessListScrollListener implements AbsListView.OnScrollListener {

    public interface EndlessListener {
        /** Loads the next page; the owner calls onLoadComplete when it has come. */
        void onLoadData();

        /** Whether a next page may be asked for now (there is one, and the network is up). */
        boolean shouldLoadData();
    }

    private final StatusLayout statusLayout;
    private EndlessListener endlessListener;
    private AbsListView.OnScrollListener onScrollListener;
    private int loadThreshold = 1;
    private boolean loading;
    private boolean reachedEnd;

    public EndlessListScrollListener(StatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    public void setEndlessListener(EndlessListener listener) {
        this.endlessListener = listener;
    }

    /** A listener that is told of every scroll event as well. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** How many rows before the end the next page is asked for. */
    public void setLoadThreshold(int threshold) {
        this.loadThreshold = Math.max(0, threshold);
    }

    public boolean isLoading() {
        return loading;
    }

    /** The page that was asked for has come (or failed): the next one may be asked for. */
    public void onLoadComplete() {
        loading = false;
        if (statusLayout != null) {
            statusLayout.hideLoadingMore();
        }
    }

    /** Back to the first state, as after a refresh from the top. */
    public void reset() {
        reachedEnd = false;
        onLoadComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
        // The ask waits for the list to come to rest, so a fling past the end makes one request,
        // not one per scroll frame.
        if (scrollState == SCROLL_STATE_IDLE && reachedEnd) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // With first visible row 10, 8 rows visible, threshold 1 and 19 rows, 10 + 8 + 1 = 19
        // reaches the end. An empty list never counts as at its end.
        reachedEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount + loadThreshold >= totalItemCount;
    }

    private void loadMore() {
        // shouldLoadData is asked only when no page is in flight. A false answer leaves loading
        // false, so the next stop near the end asks again.
        if (loading || endlessListener == null || !endlessListener.shouldLoadData()) {
            return;
        }
        loading = true;
        if (statusLayout != null) {
            statusLayout.showLoading();
        }
        endlessListener.onLoadData();
    }
}
