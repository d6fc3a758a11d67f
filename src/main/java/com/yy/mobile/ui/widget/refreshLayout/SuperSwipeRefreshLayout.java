/*
 * A SwipeRefreshLayout that adds nothing of its own: both constructors pass straight to the
 * support library's pull-to-refresh layout, which does all the work.
 */
package com.yy.mobile.ui.widget.refreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull down to refresh the content it holds.
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {

    public SuperSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
