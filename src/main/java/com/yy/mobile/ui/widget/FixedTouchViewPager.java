/*
 * Wraps both ViewPager touch hooks. While setCanScroll(false) holds, they return false, so no
 * swipe starts and children keep the touches. Otherwise an IllegalArgumentException thrown by
 * ViewPager for an event is caught, and the event is treated as not handled. Page changes made in
 * code with setCurrentItem are not affected.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager over zoomable pictures: a multi-touch gesture handed on by a picture can reach the
 * pager with a pointer it no longer knows, which the plain pager answers by throwing; this one
 * drops such an event.
 */
public class FixedTouchViewPager extends ViewPager {

    private boolean canScroll = true;

    public FixedTouchViewPager(Context context) {
        super(context);
    }

    public FixedTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the user may swipe between pages. */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
