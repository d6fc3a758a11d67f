/*
 * Keeps ViewPager's paging but refuses all touch, so pages change only when code sets the current
 * item.
 */
package com.yy.mobile.ui.report;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the report steps: the steps move on through the page's buttons, not by swiping.
 */
public class ReportViewPager extends ViewPager {

    public ReportViewPager(Context context) {
        super(context);
    }

    public ReportViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never taking the gesture leaves touches to the page's children, such as its buttons.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
