package com.yy.peiwan.home;

/**
 * A screen part that wants the back key before the main screen: MainActivity asks the newest
 * listener first and keeps it for later presses only if it is persistent.
 */
public interface BackPressedListener {

    /** @return true if the press was used here and the activity must not handle it */
    boolean handleBackPressed();

    /** @return true to stay registered after handling a press */
    boolean isPersistent();
}
