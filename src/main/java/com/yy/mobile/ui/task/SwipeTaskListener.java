/*
 * Callback interface with one method for each swipe direction, left and right.
 */
package com.yy.mobile.ui.task;

public interface SwipeTaskListener {
    void onSwipeLeft();
    void onSwipeRight();
}
