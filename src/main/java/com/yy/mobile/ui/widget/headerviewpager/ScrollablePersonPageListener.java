/*
 * Adds one check, isSlidingTop, to the scrollable page contract, answered by the page itself.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;

/**
 * A page of a person page under its collapsing header, which also tells whether it is scrolled to
 * its top.
 */
public interface ScrollablePersonPageListener<T extends View> extends ScrollableListener<T> {

    boolean isSlidingTop();
}
