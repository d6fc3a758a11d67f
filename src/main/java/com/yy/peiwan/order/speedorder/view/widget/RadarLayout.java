/*
 * Draws a pulsing radar effect: radarNums filled circles of one size are added as centered
 * children, and each grows from its own size to scale times it while fading from startAlpha to
 * endAlpha, forever. The rings start in turn, spaced duration / radarNums apart, so their pulses
 * overlap rather than fire together. All animators collect in one list that a single AnimatorSet
 * plays together; start, stop and reset act on that set, and the running flag keeps start and stop
 * from acting twice. setRadarParams rebuilds rings and animators for a new size, and restart adds
 * a single ring that shrinks and fades once.
 */
package com.yy.peiwan.order.speedorder.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.yy.mobile.util.log.LogUtil;
import com.garvato.baseapi.R;

import java.util.ArrayList;

public class RadarLayout extends RelativeLayout implements IRadarAnimation {
    //默认雷达数量
    private static final int DEFAULT_RADAR_NUMS = 2;
    //默认持续时间
    private static final int DEFAULT_DURATION = 850;
    //默认缩放比例
    private static final float DEFAULT_SCALE = 4.0f;
    /**
     * Zero default used for strokeWidth; initPaint resets strokeWidth to this after the attributes
     * are read.
     */
    private static final int DEFAULT_ZERO_INT = 0;
    //默认半径大小
    private static final int DEFAULT_RADIUS = 64;
    //默认开始透明度
    private static final float DEFAULT_START_ALPHA = 0.5f;
    //默认结束透明度
    private static final float DEFAULT_END_ALPHA = 0.0f;
    //默认雷达颜色
    private static final int DEFAULT_COLOR = Color.rgb(255, 221, 0);

    //Radar颜色
    private int color = DEFAULT_COLOR;
    // Ripple宽度
    private float strokeWidth = DEFAULT_ZERO_INT;
    //Ripple半径
    private float radius = DEFAULT_RADIUS;
    //radarView的个数
    private int radarNums = DEFAULT_RADAR_NUMS;
    //动画完成需要多少时间
    private int duration = DEFAULT_DURATION;
    //间隔多少时间
    private int delayInterval;
    //缩放的比例
    private float scale = DEFAULT_SCALE;
    //开始时候的透明度和结束时候的透明度
    private float startAlpha = DEFAULT_START_ALPHA, endAlpha = DEFAULT_END_ALPHA;
    /**
     * Shared by every ring: a square of (radius + strokeWidth) * 2 pixels centered in this layout,
     * rebuilt by initLayoutParams whenever radius changes.
     */
    private LayoutParams layoutParams;
    //默认没有开始
    private boolean running = false;
    private Paint paint = new Paint();
    /**
     * Plays every entry of animators together; reset, setRadarParams and restart each replace it
     * with a new instance, so a reference held elsewhere goes stale.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * buildAnimations appends to this list and never clears it. Only restart() and setRadarParams
     * empty it.
     */
    private ArrayList<Animator> animators = new ArrayList<>();

    public RadarLayout(Context context){
        super(context);
        init(context, null);
    }

    public RadarLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs);
    }

    public RadarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void start() {
        if(!isRunning()) {
            // Makes every RadarView child visible; they are created INVISIBLE and stay hidden
            // until this runs.
            pause();
            animatorSet.start();
            running = true;
        }
    }

    @Override
    public void pause() {
        for(int i = 0, count = getChildCount(); i < count; i++ ){
            View child = getChildAt(i);
            if(child instanceof RadarView) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void stop() {
        if(isRunning()) {
            // Ends the whole set; the rings are not hidden again.
            animatorSet.end();
            running = false;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private class RadarView extends View {
        public RadarView(Context context) {
            super(context);
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Half the shorter side, so the circle fits the view: in a 128 px square it is
            // centered at (64, 64) with radius 64 minus strokeWidth.
            int radius = (Math.min(getWidth(), getHeight()) / 2);
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }

    }

    @Override
    public void reset() {
        // Ends the current set and replaces it with a fresh one over the same animators.
        if(animatorSet != null){
            animatorSet.end();
            animatorSet = new AnimatorSet();
            // The new set needs its duration and interpolator again before it gets the animators;
            // the same animators list is reused, so no rings are rebuilt.
            configureAnimatorSet();
            animatorSet.playTogether(animators);
            running = false;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        // Returns an empty Bundle instead of the parent's state, so nothing of this view is
        // carried across a restore.
        return new Bundle();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The catch logs any exception the parent throws for the Bundle returned above, so
        // restoring does not fail.
        try {
            super.onRestoreInstanceState(state);
        }
        catch (Exception e) {
            LogUtil.info(this, e.toString());
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor only a log line is written; no paint, rings or animators are built.
        if(isInEditMode()) {
            LogUtil.info(this, "is in edit mode..");
        }
        else {
            if(attrs != null) {
                readAttributes(context, attrs);
            }
            initPaint();
            initLayoutParams();
            buildAnimations();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadarLayout);
        color = typedArray.getColor(R.styleable.RadarLayout_radarColor, DEFAULT_COLOR);
        strokeWidth = typedArray.getDimension(R.styleable.RadarLayout_radarStrokeWidth, DEFAULT_ZERO_INT);
        // Truncated to whole pixels, though the field is a float.
        radius = (int)typedArray.getDimension(R.styleable.RadarLayout_radarRadius, DEFAULT_RADIUS);
        duration = typedArray.getInt(R.styleable.RadarLayout_radarDuration, DEFAULT_DURATION);
        radarNums = typedArray.getInt(R.styleable.RadarLayout_radarNums, DEFAULT_RADAR_NUMS);
        scale = typedArray.getFloat(R.styleable.RadarLayout_radarScale, DEFAULT_SCALE);
        startAlpha = typedArray.getFloat(R.styleable.RadarLayout_radarStartAlpha, DEFAULT_START_ALPHA);
        endAlpha = typedArray.getFloat(R.styleable.RadarLayout_radarEndAlpha, DEFAULT_END_ALPHA);
        typedArray.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Runs after readAttributes, so any radarStrokeWidth attribute is overwritten and
        // initLayoutParams and RadarView.onDraw see zero.
        strokeWidth = DEFAULT_ZERO_INT;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    private void initLayoutParams() {
        // With the default radius of 64 and zero stroke, WH is 128, so each ring is a 128 x 128
        // pixel square.
        int WH = (int)((radius + strokeWidth) * 2);
        layoutParams = new LayoutParams(WH, WH);
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
    }

    private void computeDelayInterval() {
        // Integer division: the default 850 ms over 2 rings gives 425 ms between ring starts; a
        // radarNums of zero throws ArithmeticException.
        delayInterval = duration / radarNums;
    }

    private void buildAnimations() {
        computeDelayInterval();
        configureAnimatorSet();
        // Ring i gets start delay i * delayInterval, so with defaults ring 0 starts at once and
        // ring 1 after 425 ms.
        for (int i = 0; i < radarNums; i++) {
            RadarView radarView = new RadarView(getContext());
            addView(radarView, layoutParams);
            addRepeatingAnimators(radarView, i);
        }
        // Must follow the loop so the set receives every animator just added.
        animatorSet.playTogether(animators);
    }

    /**
     * The rings of the old size and their animators give way to a new batch of the new size,
     * which plays on if the old one was running.
     */
    public void setRadarParams(float radius, float scale) {
        this.scale = scale;
        this.radius = radius;
        initLayoutParams();
        boolean wasRunning = isRunning();
        stop();
        // Walks backwards so removing a child does not shift the indices still to be visited;
        // children that are not rings stay.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof RadarView) {
                removeViewAt(i);
            }
        }
        // The old animators still target the removed rings, so the list is emptied before
        // buildAnimations appends the new ones.
        animators.clear();
        animatorSet = new AnimatorSet();
        buildAnimations();
        // start() acts only because stop() above cleared running.
        if (wasRunning) {
            start();
        }
    }

    /**
     * Existing rings stay as children and only the new ring is animated; start() plays the set
     * only if running is false, so after an earlier start() nothing plays unless stop() or reset()
     * ran first.
     */
    public void restart() {
        animatorSet = new AnimatorSet();
        animators.clear();
        computeDelayInterval();
        configureAnimatorSet();
        RadarView radarView=new RadarView(getContext());
        addView(radarView,layoutParams);
        addFadingAnimators(radarView,0);
        animatorSet.playTogether(animators);
        start();
    }

    /**
     * Called on each new AnimatorSet before playTogether; the duration set on an AnimatorSet
     * applies to all of its child animators.
     */
    private  void  configureAnimatorSet(){
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    //每隔delayInterval时间执行一次
    private void addRepeatingAnimators(RadarView radarView, int i) {
        // A start delay applies only before the first cycle, so the offset between rings carries
        // into every later repeat.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(radarView, "scaleX", 1.0f, scale);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorX.setRepeatMode(ValueAnimator.RESTART);
        animatorX.setStartDelay(i * delayInterval);
        animatorX.setDuration(duration);
        animators.add(animatorX);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(radarView, "scaleY", 1.0f, scale);
        animatorY.setRepeatMode(ValueAnimator.RESTART);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setStartDelay(i * delayInterval);
        animatorY.setDuration(duration);
        animators.add(animatorY);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(radarView, "alpha", startAlpha, endAlpha);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(duration);
        alphaAnimator.setStartDelay(i * delayInterval);
        animators.add(alphaAnimator);
    }

    //渐变消失
    private void addFadingAnimators(RadarView radarView,int i){
        // Plays once with no repeat: the ring shrinks from scale to nothing while its alpha fades
        // from 0.12 to 0.
        ObjectAnimator animatorX=ObjectAnimator.ofFloat(radarView,"scaleX",scale,0.0f);
        animatorX.setStartDelay(i*delayInterval);
        animatorX.setDuration(duration);
        animators.add(animatorX);

        ObjectAnimator animatorY=ObjectAnimator.ofFloat(radarView,"scaleY",scale,0.0f);
        animatorY.setStartDelay(i*delayInterval);
        animatorY.setDuration(duration);
        animators.add(animatorY);

        ObjectAnimator alphaAnimator=ObjectAnimator.ofFloat(radarView,"alpha",0.12f,0.0f);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(duration);
        alphaAnimator.setStartDelay(i*delayInterval);
        animators.add(alphaAnimator);
    }
}
