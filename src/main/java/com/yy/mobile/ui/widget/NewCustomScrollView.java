/*
 * A ScrollView that decides whether to take a drag from its children by combining three inputs:
 * the drag direction tracked in dispatchTouchEvent, whether this view is at its own top or bottom,
 * and a scroll position reported by a child through setScrollPos. dispatchTouchEvent sees every
 * event before onInterceptTouchEvent does, so scrollDir is already current when interception reads
 * it. The direction is reset when the gesture ends or is cancelled.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.yy.mobile.constant.Enums;

public class NewCustomScrollView extends ScrollView implements NewCustomScrollViewChildListener {

    private static final String TAG = NewCustomScrollView.class.getSimpleName();

    /**
     * Y of the last event that moved past the slop. After the first step, direction is measured
     * against this value, not against the down point.
     */
    private float lastTouchY = 0f;

    /**
     * Platform minimum distance in pixels before movement counts as a drag. Below it the direction
     * stays NOT.
     */
    private float touchSlop = 0f;

    /**
     * Called by a child to report its own scroll position. Only onInterceptTouchEvent reads the
     * value.
     */
    @Override
    public void setScrollPos(Enums.SCROLL_POS scrollPos) {
        this.scrollPos = scrollPos;
    }

    /**
     * Stays TOP until a child reports otherwise.
     */
    Enums.SCROLL_POS scrollPos = Enums.SCROLL_POS.TOP;

    Enums.SCROLL_DIR scrollDir = Enums.SCROLL_DIR.NOT;

    public NewCustomScrollView(Context context) {
        super(context);
        initTouchSlop();
    }

    public NewCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }

    private boolean isAtBottom() {
        // Compares the visible content height with the first child's height, so a child must be
        // present. Example: height 800, no padding and a child 2000 high is at the bottom only
        // when scrollY is exactly 1200.
        return getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with slop 8 and last Y 100: a move to 105 gives NOT and keeps lastTouchY
                // at 100, while a move to 110 gives DOWN and sets lastTouchY to 110.
                if (Math.abs(y - lastTouchY) >= touchSlop) {
                    // A growing y means the finger moves down the screen, pulling content toward
                    // its top.
                    if (y >= lastTouchY) {
                        scrollDir = Enums.SCROLL_DIR.DOWN;
                    } else if (y < lastTouchY) {
                        scrollDir = Enums.SCROLL_DIR.UP;
                    }
                    lastTouchY = y;
                } else {
                    scrollDir = Enums.SCROLL_DIR.NOT;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetTouchState();
                break;
        }
        // The event is always passed on, so direction tracking never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }

    private void resetTouchState() {
        lastTouchY = 0f;
        scrollDir = Enums.SCROLL_DIR.NOT;
    }

    // At an edge, the touch is left to the children depending on the reported scroll position.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        if (scrollDir == Enums.SCROLL_DIR.DOWN) {
            // Dragging down at this view's top returns false for every reported child position, so
            // the children keep the gesture.
            if (isAtTop()) {
                switch (scrollPos) {
                    case TOP :
                    case MID :
                    case BOTTOM :
                        return flag;
                    default:
                        break;
                }
            }
            // Dragging down at the bottom intercepts the usual ScrollView way only when the child
            // reports TOP. For MID or BOTTOM, the child keeps the gesture.
            if (isAtBottom()) {
                switch (scrollPos) {
                    case TOP :
                        return super.onInterceptTouchEvent(ev);
                    case MID :
                    case BOTTOM :
                        return flag;
                    default:
                        break;
                }
            }

            flag = super.onInterceptTouchEvent(ev);
        } else if (scrollDir == Enums.SCROLL_DIR.UP) {
            // Dragging up at the top always defers to the ScrollView's own decision, whatever the
            // child reports.
            if (isAtTop()) {
                switch (scrollPos) {
                    case TOP :
                        return super.onInterceptTouchEvent(ev);
                    case MID :
                        return super.onInterceptTouchEvent(ev);
                    case BOTTOM :
                        return super.onInterceptTouchEvent(ev);
                    default:
                        break;
                }
            }
            // Dragging up at the bottom never intercepts, leaving the gesture to the child.
            if (isAtBottom()) {
                switch (scrollPos) {
                    case TOP :
                    case MID :
                    case BOTTOM :
                        return flag;
                    default:
                        break;
                }
            }
            flag = super.onInterceptTouchEvent(ev);
        } else {
            // With no direction yet (NOT), as on ACTION_DOWN after a reset, the standard
            // ScrollView logic decides.
            flag = super.onInterceptTouchEvent(ev);
        }
        return flag;
    }
}
