/*
 * Image view that spins using the turning_around animation with a linear interpolator, so it turns
 * at a constant speed. Callers drive it with startRotate and stopRotate, or with the variants that
 * also show or hide the view. It stops itself when detached or set to any visibility other than
 * VISIBLE. When rotateOnAttachWindow is set, from the XML attribute or
 * setAttacheWindowAutoStartAnim, it starts again on attach if it is visible at that moment.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.yy.mobile.image.RecycleImageView;
import com.garvato.baseapi.R;

public class RotateImageView extends RecycleImageView {

    /**
     * Read only in onAttachedToWindow, so changing it while attached takes effect at the next
     * attach.
     */
    private boolean rotateOnAttachWindow;
    private Animation rotateAnimation;

    public RotateImageView(Context context) {
        // This constructor skips readAttributes, so auto-start stays false unless
        // setAttacheWindowAutoStartAnim is called.
        super(context);
        initAnimation();
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initAnimation();
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
        initAnimation();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateImageView);
        rotateOnAttachWindow = typedArray.getBoolean(R.styleable.RotateImageView_rotateOnAttactWindown, false);
        // The TypedArray is returned to the framework once the single boolean has been read.
        typedArray.recycle();
    }

    private void initAnimation() {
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
        // Visibility is set first because setVisibility stops rotation for anything but VISIBLE;
        // VISIBLE leaves the animation untouched before it starts.
        setVisibility(VISIBLE);
        startAnimation(rotateAnimation);
    }

    /**
     * stop rotate anim and set visibility to INVISIBLE.
     */
    public void hideAndStop() {
        clearAnimation();
        // setVisibility(INVISIBLE) also calls stopRotate, so the animation is cleared twice, which
        // has no further effect.
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Covers INVISIBLE and GONE, so hiding the view through any path ends the spin.
        if (visibility != VISIBLE) {
            stopRotate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotateOnAttachWindow) {
            // An invisible view that is attached stays still even with auto-start on.
            if (getVisibility() == VISIBLE) {
                startRotate();
            }
        }
    }

    /**
     * whether rotate when this view attach window, defualt false.
     */
    public void setAttacheWindowAutoStartAnim(boolean yes) {
        this.rotateOnAttachWindow = yes;
    }

}
