/*
 * Gesture events sent by Swipe's observable: in-progress and finished swipes, one pair per
 * direction.
 */
package com.yy.common.swipe;

public enum SwipeEvent {
    SWIPING_LEFT,
    SWIPED_LEFT,
    SWIPING_RIGHT,
    SWIPED_RIGHT,
    SWIPING_UP,
    SWIPED_UP,
    SWIPING_DOWN,
    SWIPED_DOWN
}
