/*
 * Linear layout manager that, once attach is called, snaps the item nearest the middle there and
 * treats it as selected. Each scroll calls transformItems, which gives every visible child a
 * fraction for its distance from the middle. Completed layouts and scroll idle call
 * updateSelection, which tells the listener only when the snapped position changes.
 * scrollToPosition is overridden to centre the item instead of aligning it to the start.
 */
package com.yy.common.recyle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays a RecyclerView's items out in one row (or column) and snaps the item nearest the middle
 * there: that item is the selected one. While the list moves, an ItemTransformer can scale or fade
 * each item by how far it is from the middle.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    /** Changes an item by its distance from the middle: fraction 0 in the middle, -1 or 1 one item away. */
    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager manager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView parent, View itemView, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Starts at NO_POSITION so the first completed layout always reports a selection.
     */
    private int curSelectedPosition = RecyclerView.NO_POSITION;

    /** orientation: 0 horizontal, 1 vertical. */
    public GalleryLayoutManager(int orientation) {
        // Any value other than 0 gives a vertical list, and items are not laid out in reverse.
        super(null, orientation == 0 ? HORIZONTAL : VERTICAL, false);
    }

    /** Makes this the list's layout manager and starts snapping and selecting. */
    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Selection is reported once the list has stopped and settled on its snap item,
                // not for each item passing the middle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelection();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transformItems();
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getCurSelectedPosition() {
        return curSelectedPosition;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformItems();
        updateSelection();
    }

    /** Brings the item to the middle. */
    @Override
    public void scrollToPosition(int position) {
        int size = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        int itemSize = child == null ? 0 : (getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight());
        // Example: width 1080 with 300-wide items gives offset 390, so the item spans 390 to 690
        // around the middle 540. The first child's size stands for all items; with no children the
        // offset is half the width, and max keeps it from going negative.
        scrollToPositionWithOffset(position, Math.max(0, (size - itemSize) / 2));
    }

    private void updateSelection() {
        View center = snapHelper.findSnapView(this);
        if (center == null) {
            return;
        }
        int position = getPosition(center);
        if (position != curSelectedPosition) {
            curSelectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, center, position);
            }
        }
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float middle = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float childSize = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            // Example: width 1000 gives middle 500; a child from 650 to 850 has middle 750 and
            // size 200, giving 1.25, clamped to 1. Children further away all get -1 or 1, and a
            // zero-size child gets 0.
            float fraction = childSize == 0 ? 0 : (childMiddle - middle) / childSize;
            itemTransformer.transformItem(this, child, Math.max(-1f, Math.min(1f, fraction)));
        }
    }
}
