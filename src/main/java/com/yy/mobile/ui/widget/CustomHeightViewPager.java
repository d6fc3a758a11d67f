/*
 * A ViewPager that adds 48 dp of bottom padding while setBottomBarVisible(true) holds. When it is
 * measured with no height limit, it takes the screen height as an exact height.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a person page's tabs: it leaves room at its bottom for the page's bottom bar while
 * the bar is shown, and inside the page's scroll view it is as tall as the screen.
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
        // Padding changes only on a real toggle, so repeated calls cause no relayout. Left, top
        // and right padding are kept; at density 3 the bottom becomes 144 px, and 0 when hidden.
        if (bottomBarVisible != visible) {
            bottomBarVisible = visible;
            int bottom = visible ? (int) (BOTTOM_BAR_DP * getResources().getDisplayMetrics().density) : 0;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        }
    }

    /**
     * A scroll view measures its content with no height limit, which leaves a pager none: there
     * the pager is as tall as the screen, so that a tab fills the page once the header has
     * scrolled away (its bottom padding keeps the content above the bottom bar).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // heightPixels is the display height in pixels, so the pager is exactly that tall
            // whatever room its parent has.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
