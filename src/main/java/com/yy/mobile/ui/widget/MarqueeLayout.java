/*
 * startMarquee moves the first child's translationX from the layout's right edge to just past its
 * left edge, again and again, at 40 dp per second. stopMarquee cancels that and puts the child
 * back in its place. Only the first child moves, and startMarquee stops any running pass first, so
 * one animator runs at a time.
 */
package com.yy.mobile.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Scrolls its content from right to left again and again, for a line longer than the screen.
 */
public class MarqueeLayout extends FrameLayout {

    private static final float SPEED_DP_PER_SECOND = 40f;

    private ObjectAnimator animator;

    public MarqueeLayout(Context context) {
        super(context);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startMarquee() {
        stopMarquee();
        if (getChildCount() == 0) {
            return;
        }
        final View content = getChildAt(0);
        // Posted so the widths are read after layout; before layout they would be 0.
        post(new Runnable() {
            @Override
            public void run() {
                int distance = getWidth() + content.getWidth();
                if (distance <= 0) {
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                animator = ObjectAnimator.ofFloat(content, "translationX", getWidth(), -content.getWidth());
                // Duration is distance over speed: a 300 px layout with 500 px content at density
                // 2 runs 800 px at 80 px/s, which is 10000 ms a pass.
                animator.setDuration((long) (distance / (SPEED_DP_PER_SECOND * density) * 1000));
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
            }
        });
    }

    public void stopMarquee() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationX(0);
        }
    }
}
