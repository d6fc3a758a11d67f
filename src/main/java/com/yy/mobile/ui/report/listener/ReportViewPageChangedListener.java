package com.yy.mobile.ui.report.listener;

public interface ReportViewPageChangedListener {
    /**
     * Values for the state argument of onPageScrolled.
     */
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;

    default void onPageScrolled (int position, int state) {
    }
    default void onPageSelected (int position, boolean animate,String key) {
    }
    default void onPageReset () {
    }

    // The calls the report pages make on their activity.

    /** Goes to the step at index, with the kind of report picked so far. */
    void onStepChanged(int index, int reportType);

    void onSubmit(int index, boolean addToBlackList, String content);

    void onClose();
}
