/*
 * Lets the header layout fetch the view that a page keeps pinned at its bottom.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.view.View;

/**
 * A page with a view that stays stuck at the bottom while the header scrolls.
 */
public interface StickyViewListener {

    View getStickyBottomView();
}
