/*
 * Callback for hiding a header icon by a fraction and an offset.
 */
package com.yy.mobile.ui.home;

public interface IHeadIconHide {
    void hideHeadIcon(float fraction,int offset);
}
