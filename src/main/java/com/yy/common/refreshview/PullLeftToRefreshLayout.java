/*
 * FrameLayout that takes over a leftward drag from its first child once that child cannot scroll
 * further right. onInterceptTouchEvent decides when to take the gesture and sets pulling.
 * onTouchEvent then moves the child with the finger; on release it animates the child back and
 * calls the listener if the pull went far enough. downX and pulling are shared by both methods and
 * reset at each new touch.
 */
package com.yy.common.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a horizontally scrolling view. Dragged further left once the view shows its end, the
 * content follows the finger at half speed; let go after a pull of at least 60dp, the listener's
 * onRefresh runs. The content then slides back.
 */
public class PullLeftToRefreshLayout extends FrameLayout {

    private static final int TRIGGER_DP = 60;

    /** Told when a pull to the left is let go far enough. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener onRefreshListener;
    private final int touchSlop;
    private final float triggerDistance;
    private float downX;
    private float downY;
    private boolean pulling;

    public PullLeftToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullLeftToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLeftToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The trigger is measured in content travel, in pixels; e.g. density 3 gives 180px.
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A leftward drag, mostly horizontal, with nothing more to scroll to the right.
                if (dx < -touchSlop && Math.abs(dx) > Math.abs(dy) && !content.canScrollHorizontally(1)) {
                    // downX moves to the point of take-over, so the slop already travelled does
                    // not count toward the pull.
                    pulling = true;
                    downX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || !pulling) {
            return super.onTouchEvent(ev);
        }
        // The content moves half as far as the finger: a finger 360px left of downX gives 180, so
        // at density 3 the finger must travel twice the trigger. A drag back to the right of downX
        // clamps to 0.
        float pulled = Math.max(0, downX - ev.getX()) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(-pulled);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                // The slide back starts before onRefresh runs, so the listener is called while the
                // content is still returning.
                content.animate().translationX(0).start();
                if (pulled >= triggerDistance && onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                content.animate().translationX(0).start();
                return true;
            default:
                // Other actions, such as a second finger, are consumed without moving the content.
                return true;
        }
    }
}
