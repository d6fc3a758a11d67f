/*
 * Callbacks an adapter uses to tell a page its index, selection changes, initialization and
 * restoration.
 */
package com.yy.peiwan.baseui.widget.pager;

public interface IPagerPosition {

    public void setPosition(int position);

    public void onPageSelected(int pos);

    public void onPageDeselected(int pos);

    public void onPageInitialized(int pos);

    public void onRestored();
}
