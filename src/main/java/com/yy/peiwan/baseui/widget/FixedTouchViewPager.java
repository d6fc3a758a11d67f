/*
 * Wraps the superclass's touch handling so that an IllegalArgumentException thrown while a touch
 * event is handled is caught rather than ending the app. The dropped event is reported as neither
 * consumed nor intercepted, and the next event goes through the superclass again as usual.
 */
package com.yy.peiwan.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that drops the touch events on which the framework's pointer bookkeeping fails
 * ("pointerIndex out of range" with several fingers, as in zoomable pictures) instead of crashing.
 */
public class FixedTouchViewPager extends com.yy.mobile.ui.widget.FixedTouchViewPager {

    public FixedTouchViewPager(Context context) {
        super(context);
    }

    public FixedTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false marks the event as not consumed, so it can pass on to other handlers.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the child keep the gesture rather than the pager taking it over.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
