/*
 * Contract for items that count down in seconds and report a row view type.
 */
package com.yy.mobile.ui.widget.timeelapse;

public interface ITimeElapse {
    int getRemainingTime();
    void reduceTime(int intervalSeconds);

    int getType();
}
