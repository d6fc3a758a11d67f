/*
 * A ViewPager whose swiping can be turned off at runtime through setCanScroll. While it is off,
 * both touch hooks return false without running the ViewPager logic. Exceptions from that logic
 * are logged and become false instead of propagating.
 */
package com.yy.mobile.ui.channel.noble;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.mobile.util.log.Logger2;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes like a plain ViewPager until setCanScroll(false) is called.
     */
    boolean canScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is caught here, while onTouchEvent catches any Exception;
        // either way the event is reported as not handled.
        try {
            if (canScroll) {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            Logger2.i(this, "devuser, onTouchEvent fix touch viewpager error happens, ev = " + ev, new Object[0]);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (canScroll) {
                return super.onTouchEvent(ev);
            }
        } catch (Exception e) {
            Logger2.i(this, "devuser, onInterceptTouchEvent fix touch viewpager error happens, ev= " + ev, new Object[0]);
        }
        return false;
    }
}
