/*
 * WheelView calls this with the previous and the new selected index.
 */
package com.yy.mobile.ui.widget.wheel;

/**
 * Told each time the selected item of a wheel changes, while it turns or when it is set.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
