/*
 * Decides from the list's first child whether any content lies above the visible rows.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;
import android.widget.AbsListView;

/**
 * The scroll delegate of a list: it can scroll up unless its first row is shown at the top.
 */
public class ScrollDelegateImpl implements ScrollDelegate<AbsListView> {

    @Override
    public boolean canScrollUp(AbsListView view) {
        // A null or empty list counts as already at its top.
        if (view == null || view.getChildCount() == 0) {
            return false;
        }
        View first = view.getChildAt(0);
        // True if a later row is first on screen or the first row is partly scrolled past the
        // padding, for example a top of -20 with padding 0.
        return view.getFirstVisiblePosition() > 0 || first.getTop() < view.getPaddingTop();
    }
}
