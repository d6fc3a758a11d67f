/*
 * Reports a scroll view as able to scroll up while its vertical offset is above zero; a null view
 * reports false.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.widget.ScrollView;

/**
 * The scroll delegate of a scroll view: it can scroll up while it is scrolled down at all.
 */
public class HeaderScrollDelegate implements ScrollDelegate<ScrollView> {

    @Override
    public boolean canScrollUp(ScrollView view) {
        return view != null && view.getScrollY() > 0;
    }
}
