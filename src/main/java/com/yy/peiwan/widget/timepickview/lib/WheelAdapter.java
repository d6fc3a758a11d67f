/*
 * The count and item texts that a WheelView reads each time it clamps, scrolls or draws.
 */
package com.yy.peiwan.widget.timepickview.lib;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {

    int getItemsCount();

    /** The text of item index, or null outside the range. */
    String getItem(int index);
}
