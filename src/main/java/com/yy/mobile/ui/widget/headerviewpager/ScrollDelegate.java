/*
 * The type parameter lets each page supply the top check that fits its own kind of scrolling view.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;

/**
 * Tells a collapsing header whether a page's scrolling view still has content above what it shows,
 * so that the header knows whether a drag down scrolls the page or pulls the header open.
 */
public interface ScrollDelegate<T extends View> {

    boolean canScrollUp(T view);
}
