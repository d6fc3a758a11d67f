/*
 * Gates both touch hooks on one flag. With paging off the pager neither intercepts touches from
 * its pages nor handles them, so drags stay with the children, while setCurrentItem still switches
 * pages.
 */
package com.yy.mobile.ui.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping between pages can be turned off; pages can still be chosen in code.
 */
public class ScrollEnabledViewPager extends ViewPager {

    /**
     * Swiping is on by default, as in a plain ViewPager.
     */
    private boolean pagingEnabled = true;

    public ScrollEnabledViewPager(Context context) {
        super(context);
    }

    public ScrollEnabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves every touch with the child under it.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging off, touches that reach the pager itself go unhandled.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
