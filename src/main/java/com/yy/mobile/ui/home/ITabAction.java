/*
 * Implemented by tab pages that react to tab taps; neither callback carries data.
 */
package com.yy.mobile.ui.home;

/**
 * A main-screen tab's page that answers being chosen, and being tapped again while shown.
 */
public interface ITabAction {

    void onTabSelected();

    void onTabRefresh();
}
