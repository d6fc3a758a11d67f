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
}
