/*
 * Gives every RecyclerView item the same top inset, taken from the first constructor argument,
 * through the decoration's offset callback.
 */
package com.yy.peiwan.moment.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommentItemDecoration extends RecyclerView.ItemDecoration {
    public CommentItemDecoration(int topOffset, int bottomOffset) {
        this.topOffset = topOffset;
    }
    private int spacing;
    private int topOffset;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the top edge is written; the other edges of outRect are left as they were received.
        outRect.top = topOffset;
    }
}
