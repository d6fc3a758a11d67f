/*
 * Callback pair that receives the menu view when a menu is shown or hidden.
 */
package com.yy.peiwan.home;

import android.view.View;

public interface IMenuSwitchListener {
    public void onMenuShow(View view);

    public void onMenuHide(View view);
}
