/*
 * ImageView that spins using the turning_around animation with a linear interpolator, giving a
 * constant rotation speed. startRotate and stopRotate start and clear it, and showAndRotate and
 * hideAndStop also change visibility. Nothing in this class stops the animation on detach or on a
 * visibility change, so callers such as PtrHeader call stopRotate themselves.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.garvato.baseapi.R;

public class TurningImageView extends ImageView {

    private Animation rotateAnimation;

    public TurningImageView(Context context) {
        super(context);
        initAnimation();
    }

    public TurningImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    private void initAnimation() {
        // One Animation instance is loaded per view and reused by every start.
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.turning_around);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
    }

    /**
     * start rotate anim
     */
    public void startRotate() {
        startAnimation(rotateAnimation);
    }

    /**
     * stop rorate anim
     */
    public void stopRotate() {
        clearAnimation();
    }


    /**
     * start rotate anim and set visibility to visible
     */
    public void showAndRotate() {
        setVisibility(VISIBLE);
        startAnimation(rotateAnimation);
    }

    /**
     * stop rotate anim and set visibility to INVISIBLE.
     */
    public void hideAndStop() {
        // The animation is cleared before hiding so it does not keep running on an invisible view.
        clearAnimation();
        setVisibility(INVISIBLE);
    }
}
