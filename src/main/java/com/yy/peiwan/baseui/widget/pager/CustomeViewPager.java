/*
 * Pager that leaves horizontal drags to nested ViewPagers: any descendant ViewPager other than
 * itself is reported as scrollable, so this pager does not start its own drag over it.
 */
package com.yy.peiwan.baseui.widget.pager;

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

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return v != this && v instanceof ViewPager || super.canScroll(v, checkV, dx, x, y);
    }
}
