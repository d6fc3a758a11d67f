/*
 * Implements the slider's selection hook: it resets the page to half opacity and animates it to
 * full over 400 ms. A null page is ignored.
 */
package com.yy.peiwan.widget.FocusPicView.Animations;

import android.view.View;

/**
 * Fades the page that comes into view in from half transparent.
 */
public class DescriptionAnimation implements BaseAnimationInterface {

    private static final long DURATION = 400;

    @Override
    public void onCurrentItemShow(View view) {
        if (view != null) {
            view.setAlpha(0.5f);
            view.animate().alpha(1f).setDuration(DURATION).start();
        }
    }
}
