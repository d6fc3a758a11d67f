/*
 * Calls onLoadMore once each time a downward scroll shows a list's last item. The loading flag
 * holds off repeat calls until a scroll leaves the end, and noMore stops all of them.
 */
package com.yy.common.recyle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a list scrolled by the user shows its last item, once per reach of the end.
 */
public abstract class EndlessRecycleViewOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean loading;
    private boolean noMore;

    /**
     * loading: a load is already running, so the end is not reported until the list changes;
     * noMore: the list has no more to load at all.
     */
    public EndlessRecycleViewOnScrollListener(boolean loading, boolean noMore) {
        this.loading = loading;
        this.noMore = noMore;
    }

    public abstract void onLoadMore(RecyclerView recyclerView);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // dy is the vertical delta, so only downward scrolls of a vertical list count; a
        // horizontal list never reports.
        if (!(manager instanceof LinearLayoutManager) || dy <= 0 || noMore) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        int count = manager.getItemCount();
        // Example: with 20 items, last visible 19 is the end. Once more items arrive the count
        // grows, and the next scroll sees last below count-1 and clears loading.
        if (last >= count - 1) {
            if (!loading) {
                loading = true;
                onLoadMore(recyclerView);
            }
        } else {
            loading = false;
        }
    }
}
