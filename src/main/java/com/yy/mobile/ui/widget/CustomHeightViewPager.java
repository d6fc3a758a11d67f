package com.yy.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a person page's tabs: it leaves room at its bottom for the page's bottom bar while
 * the bar is shown.
 */
public class CustomHeightViewPager extends ViewPager {

    private static final int BOTTOM_BAR_DP = 48;

    private boolean bottomBarVisible;

    public CustomHeightViewPager(Context context) {
        super(context);
    }

    public CustomHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomBarVisible(boolean visible) {
        if (bottomBarVisible != visible) {
            bottomBarVisible = visible;
            int bottom = visible ? (int) (BOTTOM_BAR_DP * getResources().getDisplayMetrics().density) : 0;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        }
    }
}
