package com.yy.mobile.ui.report.listener;

public interface ReportViewPageChangedListener {
    /**
     * Values for the state argument of onPageScrolled.
     */
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;

    void onPageScrolled (int position, int state);
    void onPageSelected (int position, boolean animate,String key);
    void onPageReset ();

}
