/*
 * Pairs a page's scrolling view with the delegate that answers canScrollUp for that view's type.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;

/**
 * A page under a collapsing header: it hands out its scrolling view and that view's delegate.
 */
public interface ScrollableListener<T extends View> {

    View getDelegateView();

    ScrollDelegate<T> getViewDelegate();
}
