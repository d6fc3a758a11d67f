/*
 * Callers pick one of the two methods by the new switch state; neither carries data.
 */
package com.yy.mobile.ui.basicgunview.newgunpower;

/**
 * Told when the bullet comments are turned on or off.
 */
public interface IDanmuSwitchListener {

    void onSwitchOn();

    void onSwitchOff();
}
