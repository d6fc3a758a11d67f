/*
 * Wraps a pull-to-refresh list so it takes over a touch stream only when the gesture moves more
 * vertically than horizontally. Each constructor builds the same gesture detector, and
 * onInterceptTouchEvent combines the parent's interception decision with the detector's verdict on
 * the same event.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GuesturePullRefreshListView extends PullToRefreshListView {

    private final GestureDetector gestureDetector;

    public GuesturePullRefreshListView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public GuesturePullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public GuesturePullRefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        gestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public GuesturePullRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
        gestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Both calls run on every event so the detector sees the whole stream. Interception needs
        // both answers to be true. On a down event the detector returns the default onDown result
        // of false, so that event is never intercepted here.
        boolean intercept = super.onInterceptTouchEvent(e);
        boolean vertical = gestureDetector.onTouchEvent(e);
        return intercept && vertical;
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // dx and dy are the distances scrolled since the previous callback. For example, dx=3,
            // dy=5 counts as vertical, while dx=5, dy=5 does not.
            return Math.abs(dy) > Math.abs(dx);
        }
    }
}
