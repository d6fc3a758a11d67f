/*
 * A single callback, invoked with whether the order button can be pressed at that moment.
 */
package com.yy.peiwan.order.speedorder.listener;

/**
 * Told by the speed order form whether its order button may be pressed now, so the activity can
 * show the button in the matching style.
 */
public interface ButtonStyleChangeListener {

    void onButtonStyleChange(boolean enabled);
}
