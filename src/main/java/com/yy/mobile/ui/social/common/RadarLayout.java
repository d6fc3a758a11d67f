/*
 * Pulsing radar effect: the layout adds ringCount filled circle views centered in itself, and each
 * ring repeatedly scales from 1 to scaleFactor while fading from opaque to transparent. Rings
 * start at staggered delays so they pulse in turn. Construction reads optional XML attributes,
 * builds the paint and one shared layout params object, then creates the rings and collects all
 * their animators into one AnimatorSet played together. start and stop toggle a running flag
 * around that set, and release ends it and drops it. In the layout editor preview nothing is
 * built.
 */
package com.yy.mobile.ui.social.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;

public class RadarLayout extends RelativeLayout implements IRadarAnimation {

    private static final int DEFAULT_RING_COUNT = 2;
    private static final int DEFAULT_DURATION = 850;
    private static final float DEFAULT_SCALE = 4f;
    private static final int DEFAULT_OFFSET = 0;
    /**
     * Used as pixels when no radius attribute is given.
     */
    private static final int DEFAULT_RADIUS = 64;
    private static final int DEFAULT_COLOR = Color.rgb(0xff,0xdd,0);

    private RelativeLayout.LayoutParams layoutParams;
    private int color = DEFAULT_COLOR; // ring color

    /**
     * initPaint sets this back to 0 after attributes are read, so sizing and drawing use an inset
     * of 0.
     */
    private float ringInset = 0f; // inset of each ring inside its view

    private float radius = DEFAULT_RADIUS; // the radius of inner circle
    private int duration = DEFAULT_DURATION; // milliseconds
    private float scaleFactor = DEFAULT_SCALE; // float, max scale of ring.
    /**
     * Delay between successive rings' start, duration / ringCount; with defaults 850 / 2 = 425 ms.
     */
    private int delayStep;
    private int ringCount = DEFAULT_RING_COUNT;

    /**
     * Only start and stop (and release) change this; isRunning reports it.
     */
    private boolean running = false;
    private Paint paint = new Paint();
    private AnimatorSet animatorSet = new AnimatorSet();
    private ArrayList<Animator> animators = new ArrayList<>();


    public RadarLayout(Context context) {
        super(context);
        init(context,null);
    }

    public RadarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public RadarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    @Override
    public void start() {
        // Rings are created invisible, so they are shown before the set starts.
        if (!isRunning()) {
            showRadarViews();
            animatorSet.start();
            running = true;
        }
    }

    @Override
    public void showRadarViews() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof RadarView) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            // Ends the whole set of repeating animators and clears the flag so start can run it
            // again.
            animatorSet.end();
            running = false;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void release() {
        // After release the set is null and the running flag false.
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
            running = false;
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {// editor preview mode
            Logger2.debug(this, "is in edit mode..");
        } else {
            if (attrs != null) {
                readAttributes(context, attrs);
            }
            initPaint();
            initLayoutParams();
            setupRadarViews();
        }
    }

    /**
     * Attributes are read by index within the styleable, in the order color, inset, radius,
     * duration, ring count, scale; the radius is truncated to whole pixels. The TypedArray is
     * recycled once read.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadarLayout);
        color = a.getColor(0, DEFAULT_COLOR);
        ringInset = a.getDimension(1, DEFAULT_OFFSET);
        radius = (int)a.getDimension(2, DEFAULT_RADIUS);
        duration = a.getInt(3, DEFAULT_DURATION);
        ringCount = a.getInt(4, DEFAULT_RING_COUNT);
        scaleFactor = a.getFloat(5, DEFAULT_SCALE);
        a.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        ringInset = 0;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    private void initLayoutParams() {
        // Each ring is a square of twice radius plus inset; with defaults 2 * (64 + 0) = 128 px,
        // centered in the layout. All rings share this one params object.
        int size = (int)(2 * (radius + ringInset));
        layoutParams = new LayoutParams(size, size);
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
    }

    private void computeDelayStep() {
        // Integer division, so a ring count of 0 throws ArithmeticException; 850 ms over 3 rings
        // gives 283 ms.
        delayStep = duration / ringCount;
    }

    /**
     * Order matters: the delay step must exist before the ring animators read it, and playTogether
     * runs after the loop so the set holds all 3 * ringCount animators.
     */
    private void setupRadarViews() {
        computeDelayStep();
        setupAnimatorSet();
        for (int i = 0; i < ringCount; i++) {
            RadarView radarView = new RadarView(getContext());
            addView(radarView,layoutParams);
            setupRingAnimators(radarView,i);
        }
        animatorSet.playTogether(animators);
    }

    private void setupAnimatorSet() {
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Adds three infinitely repeating animators for one ring, all sharing the same start delay of
     * delayStep * index: ring 0 starts at once, ring 1 after 425 ms with defaults. Scale goes 1 to
     * 4 and alpha 1 to 0 per cycle, so each ring grows and fades out, then restarts small and
     * opaque.
     */
    private void setupRingAnimators(RadarView child,int index) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(child, "scaleX", 1.0f, scaleFactor);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleXAnimator.setStartDelay(delayStep * index);
        scaleXAnimator.setDuration(duration);
        animators.add(scaleXAnimator);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(child, "scaleY", 1.0f, scaleFactor);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setStartDelay(delayStep * index);
        scaleYAnimator.setDuration(duration);
        animators.add(scaleYAnimator);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(child, "alpha", 1.0f, 0f);
        alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(duration);
        alphaAnimator.setStartDelay(delayStep * index);
        animators.add(alphaAnimator);
    }

    /**
     * One ring: a view that starts invisible and draws a filled circle with the layout's paint and
     * inset.
     */
    private class RadarView extends View{

        public RadarView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // The smaller side keeps the circle inside the view; a 128 px square gives center (64,
            // 64) and radius 64.
            int diameter = Math.min(width, height);
            canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - ringInset, paint);
        }
    }
}
