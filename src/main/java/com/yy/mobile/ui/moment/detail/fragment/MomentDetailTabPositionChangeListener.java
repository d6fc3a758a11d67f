/*
 * Callback receiving the index (0 share, 1 comment, 2 like) of a newly selected tab.
 */
package com.yy.mobile.ui.moment.detail.fragment;

public interface MomentDetailTabPositionChangeListener {
    void onTabSelected(int position);
}
