/*
 * Lets nested ViewPagers take horizontal drags instead of having this pager claim them.
 */
package com.yy.peiwan.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomeViewPager extends ViewPager {

    public CustomeViewPager(Context context) {
        super(context);
    }

    public CustomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 关键在这个方法
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        // Any child ViewPager counts as scrollable in every direction, even at its last page, so
        // the outer pager never takes over its swipe.
        if (v != this && v instanceof ViewPager) {
            // 如果v是ViewPager ，而且不是本身，则返回true
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
