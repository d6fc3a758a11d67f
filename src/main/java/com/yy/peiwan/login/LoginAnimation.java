/*
 * Drives a repeating, staggered animation over the six views passed to init. start2 first shifts
 * four views up, then queues five step messages and a stop message on MyHandler. Each step resets
 * one view and slides it, shows a pair of views, and starts a 6 s translate, grow and fade on one
 * of them. The stop message clears the queue and queues the cycle again, so it loops until
 * cancelSteps removes all messages. init must run before start2.
 */
package com.yy.peiwan.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.yy.common.animation.AnimationUtil;
import com.yy.peiwan.util.DensityUtil;

import java.lang.ref.WeakReference;

public class LoginAnimation {

    /**
     * Message codes handled by handleStep; cancelSteps removes them all at once with
     * removeCallbacksAndMessages(null).
     */
    private static final int MSG_STEP_1 = 1200;
    private static final int MSG_STEP_2 = 1201;
    private static final int MSG_STEP_3 = 1202;
    private static final int MSG_STEP_4 = 1203;
    private static final int MSG_STEP_5 = 1204;
    private static final int MSG_STOP = 1205;

    /**
     * Slide distance, set in init from DensityUtil.dip2px(context, 38); every translate in this
     * class moves between 0 and -offset.
     */
    private int offset = 0;

    private View[] views;
    private Context context;


    /**
     * Each step comes DURATION_TOTAL - ANIM_DURATION = 5400 ms after the previous one. Enter and
     * exit animations last the full 6000 ms, so consecutive steps overlap by 600 ms.
     */
    private static final int DURATION_TOTAL = 6000;
    private static final int ANIM_DURATION = 600;

    public MyHandler handler;

    public LoginAnimation() {
    }

    public MyHandler getHandler() {
        return handler;
    }

    /**
     * Holds only a weak reference, so queued messages do nothing once the LoginAnimation has been
     * collected.
     */
    static class MyHandler extends Handler {
        WeakReference<LoginAnimation> activityRef;
        MyHandler(LoginAnimation activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleStep(msg);
            }
        }
    }

    public static LoginAnimation instance;

    /**
     * Lazily creates the shared instance. LoginActivity.onDestroy sets instance to null, so the
     * next call starts over with no handler and no views.
     */
    public static LoginAnimation getInstance() {

        if (instance == null) {
            synchronized (LoginAnimation.class) {
                instance = new LoginAnimation();
            }
        }

        return instance;
    }

    private void handleStep(Message what) {

        // Steps are skipped until init has supplied exactly six views.
        if (views == null || views.length != 6) return;

        // Each step first resets one view to invisible, full alpha and scale 1, undoing the fade
        // and growth of its last enter or exit animation, then slides it. Step 1, for example,
        // slides view 3 down from -offset to 0, hides view 5, shows views 0 and 1, and starts the
        // exit animation on view 0.
        if (what.what == MSG_STEP_1) {
            views[3].setVisibility(View.INVISIBLE);
            views[3].setAlpha(1);
            views[3].setScaleX(1);
            views[3].setScaleY(1);
            slideIn(views[3]);

            views[5].setVisibility(View.GONE);

            views[0].setVisibility(View.VISIBLE);
            views[1].setVisibility(View.VISIBLE);
            animateExit(views[0]);

        } else if (what.what == MSG_STEP_2) {
            views[4].setVisibility(View.INVISIBLE);
            views[4].setAlpha(1);
            views[4].setScaleX(1);
            views[4].setScaleY(1);
            slideUpOut(views[4]);

            views[1].setVisibility(View.VISIBLE);
            views[2].setVisibility(View.VISIBLE);
            animateEnter(views[1]);

        } else if (what.what == MSG_STEP_3) {
            views[0].setVisibility(View.INVISIBLE);
            views[0].setAlpha(1);
            views[0].setScaleX(1);
            views[0].setScaleY(1);
            slideIn(views[0]);

            views[2].setVisibility(View.VISIBLE);
            views[3].setVisibility(View.VISIBLE);
            animateEnter(views[2]);

        } else if (what.what == MSG_STEP_4) {
            views[1].setVisibility(View.INVISIBLE);
            views[1].setAlpha(1);
            views[1].setScaleX(1);
            views[1].setScaleY(1);
            slideUpOut(views[1]);

            views[3].setVisibility(View.VISIBLE);
            views[4].setVisibility(View.VISIBLE);
            animateExit(views[3]);

        } else if (what.what == MSG_STEP_5) {
            views[2].setVisibility(View.INVISIBLE);
            views[2].setAlpha(1);
            views[2].setScaleX(1);
            views[2].setScaleY(1);
            slideUpOut(views[2]);

            slideIn(views[5]);
            views[5].setVisibility(View.VISIBLE);

            views[4].setVisibility(View.VISIBLE);
            animateEnter(views[4]);
        }else if (what.what == MSG_STOP) {
            // 一轮结束,重新开始
            handler.removeCallbacksAndMessages(null);
            scheduleSteps();
        }
    }

    public void init(Context context, View[] views) {
        offset = DensityUtil.dip2px(context, 38);
        this.views =views;
        this.context = context;
    }

    /**
     * Trace of delays: steps 1 to 5 fire at 0, 5400, 10800, 16200 and 21600 ms. delay then reaches
     * 27000, and the stop message adds 600, so it fires at 27600 ms and queues the cycle again.
     */
    private void scheduleSteps() {
        int delay = 0;

        // Created on first scheduling, with the Looper of the thread that calls start2.
        if (handler == null) {handler =  new MyHandler(this);}

        // 每步间隔 DURATION_TOTAL - ANIM_DURATION
        handler.sendEmptyMessageDelayed(MSG_STEP_1, delay);
        delay += DURATION_TOTAL - ANIM_DURATION;

        handler.sendEmptyMessageDelayed(MSG_STEP_2, delay);
        delay += DURATION_TOTAL - ANIM_DURATION;

        handler.sendEmptyMessageDelayed(MSG_STEP_3, delay);
        delay += DURATION_TOTAL - ANIM_DURATION;

        handler.sendEmptyMessageDelayed(MSG_STEP_4, delay);
        delay += DURATION_TOTAL - ANIM_DURATION;

        handler.sendEmptyMessageDelayed(MSG_STEP_5, delay);
        delay += DURATION_TOTAL - ANIM_DURATION;

        handler.sendEmptyMessageDelayed(MSG_STOP, delay + (ANIM_DURATION));

    }

    public void start2() {
        animateInitial();
        scheduleSteps();
    }

    private void slideUpOut(View view) {
        AnimationUtil.translationY(view, 0, -offset)
                .start();
    }

    private void slideIn(View view) {
        AnimationUtil.translationY(view, -offset, 0)
                .start();
    }


    /**
     * Moves views 0, 1, 2 and 4 up by offset together, while views 3 and 5 keep their place. No
     * duration is set here.
     */
    public void animateInitial() {
        ObjectAnimator animation1 = AnimationUtil.translationY(views[0], 0, -offset);
        ObjectAnimator animation2 = AnimationUtil.translationY(views[1], 0, -offset);
        ObjectAnimator animation3 = AnimationUtil.translationY(views[2], 0, -offset);
        ObjectAnimator animation5 = AnimationUtil.translationY(views[4], 0, -offset);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animation1).with(animation2);
        animSet.play(animation2).with(animation3);
        animSet.play(animation3).with(animation5);
        animSet.start();
    }

    /**
     * Differs from animateExit only in direction: here the view moves from -offset down to 0.
     * Scale X and Y grow from 1 to 1.07 and alpha falls from 1 to 0, all together over 6000 ms.
     */
    public void animateEnter(View view) {


        ObjectAnimator animation1 = AnimationUtil.translationY(view, -offset, 0);
        ObjectAnimator animation2 = AnimationUtil.scaleX(view, 1f, 1.07f);
        ObjectAnimator animation3 = AnimationUtil.scaleY(view, 1f, 1.07f);
        ObjectAnimator animation4 = AnimationUtil.alpha(view, 1f, 0);

        // AccelerateInterpolator(20) maps time t to t^40, so the fade comes late. At 90% of the
        // time alpha is still about 0.985, and at 95% about 0.87.
        animation4.setInterpolator(new AccelerateInterpolator(20f));
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animation1).with(animation2);
        animSet.play(animation2).with(animation3);
        animSet.play(animation3).with(animation4);
        animSet.setDuration(DURATION_TOTAL);
        animSet.start();
    }

    public void animateExit(View view) {
        ObjectAnimator animation1 = AnimationUtil.translationY(view, 0, -offset);
        ObjectAnimator animation2 = AnimationUtil.scaleX(view, 1f, 1.07f);
        ObjectAnimator animation3 = AnimationUtil.scaleY(view, 1f, 1.07f);
        ObjectAnimator animation4 = AnimationUtil.alpha(view, 1f, 0);

        animation4.setInterpolator(new AccelerateInterpolator(20f));
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animation1).with(animation2);
        animSet.play(animation2).with(animation3);
        animSet.play(animation3).with(animation4);
        animSet.setDuration(DURATION_TOTAL);
        animSet.start();

    }

    public void cancelSteps() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
