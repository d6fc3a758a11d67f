/*
 * Source of the count and per-index texts that WheelView measures and draws.
 */
package com.yy.mobile.ui.widget.wheel.adapters;

/**
 * The items a WheelView shows.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /** The text of item index, or null outside the range. */
    CharSequence getItemText(int index);
}
