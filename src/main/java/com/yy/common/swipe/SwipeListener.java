/*
 * Callbacks that Swipe invokes per direction; the swiped methods run on a qualifying up event and
 * receive that event.
 */
package com.yy.common.swipe;

import android.view.MotionEvent;

public interface SwipeListener {

    void onSwipingLeft(MotionEvent event);

    void onSwipedLeft(MotionEvent event);

    void onSwipingRight(MotionEvent event);

    void onSwipedRight(MotionEvent event);

    void onSwipingUp(MotionEvent event);

    void onSwipedUp(MotionEvent event);

    void onSwipingDown(MotionEvent event);

    void onSwipedDown(MotionEvent event);

}
