/*
 * Pager that advances one page every autoScrollInterval ms while auto-scrolling is on, wrapping
 * from the last page to the first, and reports short taps with the current position. It intercepts
 * every touch so its children never receive them. It pauses auto-scroll on drag, resumes it on
 * release or cancel, and decides on each move whether the parent may take a mostly vertical
 * gesture. Timing runs through MyHandler with message what 1, and autoScrolling mirrors whether
 * such a message is pending.
 */
package com.yy.peiwan.baseui.widget.pager;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * 自己实现下Viewpager，添加一些需要的全新特性。
 */
public class CarouselViewPager extends ViewPager {

    private OnSingleTouchListener touchListener;
    /**
     * Milliseconds between automatic page advances; this is also the wait before the first advance
     * after startAutoScroll.
     */
    private int autoScrollInterval = 3000;
    private boolean autoScrolling = false;

    private MyHandler handler;

    public CarouselViewPager(Context context) {
        super(context);
        initHandler();
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        handler = new MyHandler(this);
    }

    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything routes all gestures, including taps on page content, through
        // onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                // Claims the gesture from the start; each move then decides again whether the
                // parent may take it over.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPoint.x = ev.getX();
                currentPoint.y = ev.getY();
                stopAutoScroll();
                float dx = Math.abs(currentPoint.x - downPoint.x);
                float dy = Math.abs(currentPoint.y - downPoint.y);
                // steeper than about 60 degrees: let the parent take the gesture
                if (dx != 0 && dy / dx > 1.732) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                final float density = getContext().getResources().getDisplayMetrics().density;
                // 7 dp rounded to pixels: at density 3.0 this is (int) 21.5 = 21 px, and a release
                // within 21 px of the down point on both axes counts as a tap.
                final int touchSlop = (int) (7 * density + 0.5f);
                boolean singleClick = Math.abs(downPoint.x - currentPoint.x) < touchSlop
                        && Math.abs(downPoint.y - currentPoint.y) < touchSlop;
                if (singleClick) {
                    performSingleTap();
                    // The tap is consumed here, so the ViewPager itself never sees this up event.
                    return true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void performSingleTap() {
        if (touchListener != null && getAdapter() != null) {
            int pos = getCurrentItem();
            touchListener.onSingleTap(pos);
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        touchListener = listener;
    }

    public void startAutoScroll() {
        // The flag stops duplicate delayed messages from stacking when start is called repeatedly,
        // which happens on every up or cancel.
        if (!autoScrolling) {
            autoScrolling = true;
            handler.sendEmptyMessageDelayed(1, autoScrollInterval);
        }
    }

    public void stopAutoScroll() {
        if (autoScrolling) {
            autoScrolling = false;
            handler.removeMessages(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    private void autoScrollStep(Message msg) {
        switch (msg.what) {
            case 1:
                // Cleared first so that when nothing is re-posted (no adapter or fewer than two
                // pages) the flag shows no message is pending and startAutoScroll can arm it
                // again.
                autoScrolling = false;
                PagerAdapter adapter = getAdapter();
                if (adapter != null) {
                    int curr = getCurrentItem();
                    int count = adapter.getCount();
                    if (count > 1) {
                        // Example: with 3 pages, current item 2 becomes (2 + 1) % 3 = 0, wrapping
                        // to the first page.
                        curr = (curr + 1) % count;
                        setCurrentItem(curr);
                        autoScrolling = true;
                        handler.sendEmptyMessageDelayed(1, autoScrollInterval);
                    }
                }
                break;
        }
    }

    public interface OnSingleTouchListener {
        public void onSingleTap(int position);
    }

    /**
     * Holds the pager only weakly so a pending delayed message does not keep a detached view
     * alive; messages for a collected pager are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<CarouselViewPager> pagerRef;

        public MyHandler(CarouselViewPager pager) {
            pagerRef = new WeakReference<CarouselViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pagerRef != null && pagerRef.get() != null && pagerRef.get().getContext() != null) {
                super.handleMessage(msg);
                pagerRef.get().autoScrollStep(msg);
            }
        }
    }
}
