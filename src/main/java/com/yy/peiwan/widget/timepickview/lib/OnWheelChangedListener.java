/*
 * Callback a WheelView makes with the old and new selected item indexes, not the items' values.
 */
package com.yy.peiwan.widget.timepickview.lib;

/**
 * Told when the selected item of a wheel changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
