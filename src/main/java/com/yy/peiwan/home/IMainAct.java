/*
 * Contract a main activity offers its pages for bottom bar, back-press, menu and tab control.
 */
package com.yy.peiwan.home;

public interface IMainAct {

    public void setBottomBarVisible(boolean visible);

    public int addBackPressedListener(BackPressedListener listener);
    public void setMenuSwitchListener(IMenuSwitchListener listener);

    public void setCurrentTab(int index);
}
