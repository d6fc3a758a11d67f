/*
 * Calls onLoadMore when a downward scroll brings the list within visibleThreshold items of its end
 * and the subclass reports more data. The layout manager passed in must be the one driving the
 * observed RecyclerView, because item counts come from it while the visible child count comes from
 * the RecyclerView.
 */
package com.yy.peiwan.baseui.widget.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener{
    private int visibleThreshold; // The minimum amount of items to have below your current scroll position
// before loading more.
    private int firstVisibleItem,visibleItemCount,previousTotalItemCount;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Leaves visibleThreshold at 0, so loading waits until the last item is on screen.
     */
    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager,int visibleThreshold) {
        this.linearLayoutManager = linearLayoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    public void setVisibleThreshold(int visibleThreshold){
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy > 0) //check for scroll down
        {
            visibleItemCount = recyclerView.getChildCount();
            previousTotalItemCount = linearLayoutManager.getItemCount();
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

            if (hasMoreData()) {
                // With 20 items, a threshold of 5, the first visible item at 12 and 4 children, 16
                // >= 15 holds, so onLoadMore runs. It runs again on every further downward scroll
                // event that still meets this.
                if ((firstVisibleItem + visibleItemCount) >= previousTotalItemCount - visibleThreshold) {
                    onLoadMore();
                }
            }
        }
    }

    public abstract void onLoadMore();

    public abstract boolean hasMoreData();
}
