package com.yy.peiwan.baseui.widget.view;

import android.view.View;

/**
 * Callbacks a common title bar uses to get its title resource and to report taps on its left and
 * right sides.
 */
public interface ICommonTitleListener {
    int getTitleRes() ;
    void onCommonTitleRightClicked(View view);

    void onCommonTitleLeftClicked();

    /** 1 for a page opened to bind the phone number (its title then reads so), else 0. */
    int getCloseBackLayoutType();
}
