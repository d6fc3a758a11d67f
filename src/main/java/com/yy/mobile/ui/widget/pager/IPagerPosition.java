package com.yy.mobile.ui.widget.pager;

public interface IPagerPosition {
    /**
     * newPageIndex is the page now shown. The other callbacks get the index before the change.
     */
    void onPageChanged(int newPageIndex);

    void onPageReset(int oldPageIndex);

    void onPageNext(int oldPageIndex);

    void onPagePrevious(int oldPageIndex);
}
