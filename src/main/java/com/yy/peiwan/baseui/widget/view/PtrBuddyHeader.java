/*
 * Pull-to-refresh header that shows a looping frame animation in one ImageView. The animation is
 * built on first use from drawables named loading_0 to loading_13, each shown for 150 ms, so a
 * full cycle takes 2100 ms. It starts on refresh prepare and begin, and stops on reset, completion
 * and detach. During position changes it stops while a finger is down and starts again otherwise.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvato.baseapi.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrBuddyHeader extends RelativeLayout implements PtrUIHandler {

    static final int FRAME_DURATION = 150;

    ImageView iconView;

    AnimationDrawable frameAnimation;

    public PtrBuddyHeader(Context context) {
        this(context, null, 0);
    }

    public PtrBuddyHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrBuddyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        inflate(context, R.layout.pei_buddy_header_layout, this);
        iconView = (ImageView) findViewById(R.id.iv_buddy);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        stopLoading();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        startLoading();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        startLoading();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stopLoading();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (isUnderTouch) {
            pauseLoading();
        } else {
            resumeLoading();
        }
    }

    private void startLoading() {
        loadFrames();
        frameAnimation.start();
    }

    private void loadFrames() {
        // The frames are built only once and reused by every later start. Each loading_i name must
        // resolve to a drawable in the app's package.
        if (frameAnimation == null) {
            frameAnimation = new AnimationDrawable();
            for (int i=0; i<14; i++) {
                int identifier = getResources().getIdentifier(
                        "loading_" + i, "drawable", getContext().getPackageName());
                Drawable drawable = ContextCompat.getDrawable(getContext(), identifier);
                frameAnimation.addFrame(drawable, FRAME_DURATION);
            }
            iconView.setImageDrawable(frameAnimation);
            // setOneShot(false) makes the animation loop until stop is called.
            frameAnimation.setOneShot(false);
        }
    }

    private void stopLoading() {
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    private void pauseLoading() {
        // Pausing is a plain stop, the same as stopLoading.
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    private void resumeLoading() {
        // This only acts once loadFrames has run. Before the first prepare or begin, position
        // changes do nothing.
        if (frameAnimation != null) {
            frameAnimation.start();
        }
    }
}
