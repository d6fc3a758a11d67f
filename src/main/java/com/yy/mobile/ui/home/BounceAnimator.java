/*
 * Produces Float animation values on an ease-out-back curve that overshoots the end value and
 * settles back onto it; evaluate passes the fraction through interpolate into easeOutBack.
 */
package com.yy.mobile.ui.home;

import android.animation.TypeEvaluator;

public class BounceAnimator implements TypeEvaluator {

    private final float overshootTension = 2.00158f;

    float duration = 0;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Float) startValue, (Float) endValue);
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public Float interpolate(float fraction, Float startPos, Float endPos) {
        return easeOutBack(duration * fraction, startPos, endPos - startPos, duration);
    }

    public Float easeOutBack(float time, float startPos, float change, float duration) {

        float overshoot = overshootTension;
        // Maps the fraction to t in [-1,0]; setDuration needs a nonzero value first, since the
        // default 0 makes this 0/0. At t=-1 the formula gives startPos and at t=0 it gives endPos.
        time = time / duration - 1;
        float finalPulsePosition =
                startPos + change * (time * time * ((overshoot + 1) * time + overshoot) + 1);

        return finalPulsePosition;
    }
}
