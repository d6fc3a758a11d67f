/*
 * Adjusts how an AppBarLayout reacts to nested flings from a scrolling child. Each nested
 * pre-scroll records whether the last drag moved down (positive dy), and the next fling uses that
 * record to set the sign of its vertical velocity. For a fling with negative velocity from a
 * RecyclerView, the consumed flag handed to the superclass is replaced by whether the list's first
 * attached item lies beyond a fixed position threshold.
 */
package com.yy.peiwan.moment.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yy.common.mLog.MLog;

public final class FlingBehavior extends AppBarLayout.Behavior {
    public static final String TAG = "FlingBehavior";

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return handleNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
    /**
     * Written by every nested pre-scroll and read only in handleNestedFling, so a fling always
     * sees the direction of the most recent pre-scroll.
     */
    private boolean scrollingDown;
    private static final int flingPositionThreshold = 3;
    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                  @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        handleNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    public boolean handleNestedFling(final CoordinatorLayout coordinatorLayout,
                                     final AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // flip the velocity when it points against the last scroll direction
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            velocityY = velocityY * -1;
        }
        boolean result = consumed;
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            // If the first attached child sits at adapter position 5, then 5 > 3 gives true and
            // the superclass is told the fling was consumed; at position 2 it is told it was not.
            boolean unTouchScroll =  recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > flingPositionThreshold;
                result = unTouchScroll;
                MLog.info(TAG, "onNestedFling  velocityY = " + velocityY + "   consumed = " + result);
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, result);
    }
    public void handleNestedPreScroll(final CoordinatorLayout coordinatorLayout,
                                      final AppBarLayout child, final View target, int dx, int dy, @NonNull int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Recorded after the superclass has taken its share of dy, for the next fling to use.
        this.scrollingDown = dy > 0;
    }
}
