/*
 * Builds ObjectAnimators on a view's translation, scale and alpha properties, using the View
 * property constants rather than property names. Each call returns a new, unstarted animator,
 * which runs with the default duration of 300 ms unless the caller sets another.
 */
package com.yy.common.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Property animators of a view, from one value to another; the caller sets the duration and starts them.
 */
public final class AnimationUtil {

    private AnimationUtil() {
    }

    public static ObjectAnimator translationY(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to);
    }

    public static ObjectAnimator scaleX(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.SCALE_X, from, to);
    }

    public static ObjectAnimator scaleY(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to);
    }

    /**
     * Alpha runs from 0 (fully clear) to 1 (opaque).
     */
    public static ObjectAnimator alpha(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }
}
