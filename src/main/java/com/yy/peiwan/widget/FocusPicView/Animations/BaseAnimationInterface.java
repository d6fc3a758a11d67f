/*
 * A hook that SliderLayout calls on each page selection with the page view, which may be null.
 */
package com.yy.peiwan.widget.FocusPicView.Animations;

import android.view.View;

/**
 * What a slider does to the page that comes into view.
 */
public interface BaseAnimationInterface {

    void onCurrentItemShow(View view);
}
