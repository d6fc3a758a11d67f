/*
 * Wraps ScrollView so that setCanScroll(false) stops it from scrolling: both touch hooks then
 * return false without calling ScrollView, so touches reach the child views instead.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view whose scrolling can be turned off (while a picture in it is being zoomed).
 */
public class CanDisableScrollView extends ScrollView {

    private boolean canScroll = true;

    public CanDisableScrollView(Context context) {
        super(context);
    }

    public CanDisableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture unconsumed, so it passes back up to the parent.
        return canScroll ? super.onTouchEvent(ev) : false;
    }
}
