/*
 * Triggers paging on a RecyclerView in two ways: a touch drag toward the list's loading edge, or a
 * scroll that settles while the edge item is visible. The edge is the last item when
 * loadFromBottom is set and the first item otherwise. Both paths call setLoading(true), which
 * calls onLoadMore only when loading changes from false to true. The caller must call
 * setLoading(false) once its page arrives, or no further load fires. pauseLoad blocks both
 * triggers, and the listener's hasMoreData gates each one.
 */
package com.yy.peiwan.im.ui;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 列表触摸手势加载监听
 */

public class LoadMoreTouchHelper implements View.OnTouchListener {
    private static final int INVALID_POINTER = -1;
    private static final int INVALID_Y = -1;

    private RecyclerView.OnScrollListener scrollListener = new OnRecyclerScrollListener();
    private RecyclerView recyclerView;
    private OnLoadedListener loadedListener;
    private boolean loadFromBottom = true;
    private boolean loading, isDragging;
    private boolean paused;
    private float lastY;
    private int touchSlop;
    private int activePointerId = INVALID_POINTER;

    /**
     * Registers its scroll listener and sets itself as the view's touch listener, replacing any
     * earlier one.
     */
    public LoadMoreTouchHelper(RecyclerView rv, OnLoadedListener listener, boolean loadFromBottom) {
        this.recyclerView = rv;
        this.loadedListener = listener;
        this.loadFromBottom = loadFromBottom;
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        this.recyclerView.addOnScrollListener(scrollListener);
        this.recyclerView.setOnTouchListener(this);
    }

    private boolean canLoadMore() {
        return loadedListener != null ? loadedListener.hasMoreData() : false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // ACTION_DOWN is not handled. Tracking begins at the first move event, using the id of the
        // pointer at index 0.
        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER) {
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    isDragging = false;

                    final float y = getPointerY(ev, activePointerId);
                    if (y == INVALID_Y) {
                        return false;
                    }

                    // lastY is set only at the start of a gesture, so dy below is the total offset
                    // from that point, not from the previous event.
                    lastY = y;
                }

                final float y = getPointerY(ev, activePointerId);

                if (y != INVALID_Y) {
                    final float dy = y - lastY;

                    // Example with a touch slop of 16 px: starting at y 500, a move to 480 gives
                    // dy -20, which is past the slop, so dragging begins. With loadFromBottom, dy
                    // < 0 means the finger moved up.
                    if (Math.abs(dy) > touchSlop && !isDragging) {
                        isDragging = true;
                    }

                    if (loadFromBottom) {
                        // pull-up to load next page
                        if (isDragging && dy < 0 && canTriggerLoad() && canLoadMore()) {
                            setLoading(true);
                        }
                    } else {
                        // pull-down to load next page, the next page is placed on the top
                        if (isDragging && dy > 0 && canTriggerLoad() && canLoadMore()) {
                            setLoading(true);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER;
                lastY = -1;
                isDragging = false;
                break;
        }

        // Always returns false, so the RecyclerView still handles the event and scrolls.
        return false;
    }

    private boolean canTriggerLoad() {
        if (loadFromBottom) {
            return !paused && !loading && isLastItemVisible();
        } else {
            return !paused && !loading && isFirstItemVisible();
        }
    }

    private float getPointerY(MotionEvent ev, int pointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);

        // A negative index means the tracked pointer is not in this event.
        if (pointerIndex < 0) {
            return INVALID_Y;
        }

        return MotionEventCompat.getY(ev, pointerIndex);
    }

    /**
     * True only for a LinearLayoutManager whose last visible position equals the adapter's last
     * index; any other layout manager gives false. With an empty adapter,
     * findLastVisibleItemPosition returns NO_POSITION (-1), which equals count minus one, so this
     * returns true.
     */
    public boolean isLastItemVisible() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            int lastItemPosition = llm.findLastVisibleItemPosition();

            if (lastItemPosition == (recyclerView.getAdapter().getItemCount() - 1)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * An empty list reports NO_POSITION rather than 0, so this returns false there.
     */
    public boolean isFirstItemVisible() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;

            if (llm.findFirstVisibleItemPosition() == 0) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Does not change loading; a load already started still needs setLoading(false).
     */
    public void pauseLoad() {
        this.paused = true;
    }

    public void resumeLoad() {
        this.paused = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Repeated true calls do nothing while a load is running, and a false call only re-arms the
     * trigger.
     */
    public void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;

            if (this.loading && loadedListener != null) {
                loadedListener.onLoadMore();
            }
        }
    }

    public interface OnLoadedListener {
        boolean hasMoreData();
        void onLoadMore();
    }

    private class OnRecyclerScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Fires when scrolling settles to idle, so a fling that stops at the edge loads without
         * any further drag.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!loading && !paused && canLoadMore()) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((loadFromBottom && isLastItemVisible()) || (!loadFromBottom && isFirstItemVisible())) {
                        setLoading(true);
                    }
                }
            }
        }

    }

}
