/*
 * A ScrollView that reports every scroll offset change to an optional ScrollViewListener and calls
 * an optional ScrollToLast listener when the content bottom is reached, at most once per second.
 * It also claims touch streams whose vertical movement since the down event exceeds the system
 * touch slop. Exceptions thrown by the platform's intercept and touch handling are logged and
 * swallowed, and false is returned instead.
 */
package com.yy.peiwan.profile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.yy.common.mLog.MLog;

public class ObservableScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;
    /**
     * Scaled touch slop from ViewConfiguration, set in each constructor; vertical moves no longer
     * than this are left to the platform's own intercept logic.
     */
    private int touchSlop;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Time in milliseconds of the last bottom callback; it starts at 0, so the first bottom hit
     * always fires.
     */
    long lastScrollToLastTime;


    public interface ScrollToLast {
        void onScrolledToLast();
    }

    ScrollToLast scrollToLastListener;

    public ObservableScrollView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setScrollToLastListener(ScrollToLast scrollToLastListener) {
        this.scrollToLastListener = scrollToLastListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null)
            scrollViewListener.onScrolled(this, l, t, oldl, oldt);
        // 判断滚动的位置是不是到底部
        if (scrollToLastListener != null && this.getScrollY() + this.getHeight()
                == this.computeVerticalScrollRange()) {
            long now = System.currentTimeMillis();
            if (now - lastScrollToLastTime > 1000) {
                scrollToLastListener.onScrolledToLast();
                lastScrollToLastTime = now;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates are stored so the MOVE branch measures distance from
                // where this gesture began, unaffected by this view's own scrolling.
                lastTouchX = (int) ev.getRawX();
                lastTouchY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int deltaY = Math.abs((int) ev.getRawY() - lastTouchY);
                // Past the slop the gesture is claimed outright without consulting ScrollView; a
                // smaller move falls out of the switch to the platform check below.
                if (deltaY > touchSlop) {
                    return true;
                }
            }
        }
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            MLog.error("ObservableScrollView","onInterceptTouchEvent=" + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (Exception e) {
            MLog.error("ObservableScrollView","onTouchEvent=" + e.getMessage());
        }
        return result;
    }


    public interface ScrollViewListener {

        void onScrolled(ObservableScrollView scrollView, int x, int y,
                        int oldx, int oldy);

    }
}
