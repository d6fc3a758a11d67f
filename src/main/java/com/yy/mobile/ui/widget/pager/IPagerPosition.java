/*
 * Page callbacks for pager fragments: the four page-change hooks default to no-ops, while the
 * position, selection and scroll-complete calls must be implemented.
 */
package com.yy.mobile.ui.widget.pager;

public interface IPagerPosition {
    default void onPageChanged(int newPageIndex) {
    }

    default void onPageReset(int oldPageIndex) {
    }

    default void onPageNext(int oldPageIndex) {
    }

    default void onPagePrevious(int oldPageIndex) {
    }

    // The calls a pager makes on its page fragments.

    void setPosition(int position);

    void onSelected(int position);

    void onUnSelected(int position);

    void onPageScrollComplete(int position);
}
