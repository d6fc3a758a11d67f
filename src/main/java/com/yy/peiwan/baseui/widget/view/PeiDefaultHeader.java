/*
 * Pull-to-refresh header that reacts to PtrFrameLayout callbacks. It flips a rotate view while the
 * user drags past the refresh offset and spins a TurningImageView during the refresh. Both rotate
 * animations are built from rotateAniTime, so they are rebuilt whenever the duration changes. When
 * a last-update key is set, the completion time is stored in SharedPreferences under that key.
 * getLastUpdateTime turns the stored time into relative text. LastUpdateTimeUpdater reposts itself
 * every second between prepare and begin and calls onUpdateTick on each pass.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.garvato.baseapi.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PeiDefaultHeader extends FrameLayout implements PtrUIHandler {

    private View rotateView;

    private TurningImageView loadingImage;

    private int rotateAniTime = 150;

    private RotateAnimation flipUpAnimation;

    private RotateAnimation flipDownAnimation;

    private static final String LAST_UPDATE_PREFS = "cube_ptr_classic_last_update";

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private String lastUpdateTimeKey;

    private long lastUpdateTime = -1;

    private LastUpdateTimeUpdater lastUpdateTimeUpdater = new LastUpdateTimeUpdater();

    private boolean refreshing;

    public PeiDefaultHeader(Context context) {
        super(context);
        initView(null);
    }

    public PeiDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PeiDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    protected void initView(AttributeSet attrs) {
        // When ptr_rotate_ani_time is set in XML it replaces the 150 ms default. It must be read
        // before buildAnimations copies the duration into the animations.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            rotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, rotateAniTime);
        }
        arr.recycle();

        buildAnimations();

        View header = LayoutInflater.from(getContext()).inflate(R.layout.pei_header_default, this);
        rotateView = header.findViewById(R.id.ptr_classic_header_rotate_view);
        loadingImage = (TurningImageView) header.findViewById(R.id.pull_loading_image);

        // The header starts with both the rotate view and the loading image hidden.
        resetView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lastUpdateTimeUpdater != null) {
            // Removes any pending one-second repost so the runnable is not left queued after
            // detach.
            lastUpdateTimeUpdater.stopUpdating();
        }
    }

    public void setRotateAniTime(int time) {
        // Zero or an unchanged value is ignored. Any other value rebuilds both animations, because
        // the duration is fixed when they are built.
        if (time == rotateAniTime || time == 0) {
            return;
        }
        rotateAniTime = time;
        buildAnimations();
    }

    public void setLastUpdateTimeKey(String key) {
        // An empty key is ignored and the previous key stays in effect.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        lastUpdateTimeKey = key;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is the object's class name, so every instance of the same class shares one
        // stored time. A null object throws.
        setLastUpdateTimeKey(object.getClass().getName());
    }

    private void buildAnimations() {
        // The flip-up turns 0 to -180 degrees and the flip-down turns back, both around the view's
        // centre. fillAfter keeps the end angle after each animation finishes.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(rotateAniTime);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(rotateAniTime);
        flipDownAnimation.setFillAfter(true);
    }

    private void resetView() {
        hideRotateView();
        loadingImage.hideAndStop();
    }

    private void hideRotateView() {
        rotateView.clearAnimation();
        rotateView.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
        refreshing = true;
        onUpdateTick();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        refreshing = true;
        onUpdateTick();
        // Starts the one-second ticker only when a last-update key is set.
        lastUpdateTimeUpdater.startUpdating();
        loadingImage.hideAndStop();
        rotateView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshing = false;
        hideRotateView();
        loadingImage.showAndRotate();
        onUpdateTick();
        // Stops the ticker that onUIRefreshPrepare started.
        lastUpdateTimeUpdater.stopUpdating();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        hideRotateView();
        loadingImage.showAndRotate();
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                LAST_UPDATE_PREFS, Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(lastUpdateTimeKey)) {
            lastUpdateTime = new Date().getTime();
            // The time is written only when a key is set. commit writes synchronously on the
            // calling thread.
            sharedPreferences.edit().putLong(lastUpdateTimeKey, lastUpdateTime).commit();
        }
    }

    private void onUpdateTick() {
    }

    private String getLastUpdateTime() {
        // The stored time is loaded lazily, once, while the in-memory value is still -1.
        if (lastUpdateTime == -1 && !TextUtils.isEmpty(lastUpdateTimeKey)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(LAST_UPDATE_PREFS, Context.MODE_PRIVATE);
            lastUpdateTime = sharedPreferences.getLong(lastUpdateTimeKey, -1);
        }
        if (lastUpdateTime == -1) {
            return null;
        }
        long diffTime = new Date().getTime() - lastUpdateTime;
        int seconds = (int) (diffTime / 1000);
        // Returns null for a time in the future or less than one second old.
        if (diffTime < 0 || seconds <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.cube_ptr_last_update));
        if (seconds < 60) {
            sb.append(seconds + getContext().getString(R.string.cube_ptr_seconds_ago));
        } else {
            int minutes = seconds / 60;
            // Only more than 60 minutes switches to hours, and only more than 24 hours switches to
            // a full date. For example, 3600 s gives 60 minutes ago, 10800 s gives 3 hours ago,
            // and 90000 s (25 hours) prints the stored date.
            if (minutes > 60) {
                int hours = minutes / 60;
                if (hours > 24) {
                    sb.append(DATE_FORMAT.format(new Date(lastUpdateTime)));
                } else {
                    sb.append(hours + getContext().getString(R.string.cube_ptr_hours_ago));
                }
            } else {
                sb.append(minutes + getContext().getString(R.string.cube_ptr_minutes_ago));
            }
        }
        return sb.toString();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Fires only on the move that crosses the refresh offset, and only while touching with
        // status 2. For example, with an offset of 100, moving from 105 to 95 plays flipDown, and
        // moving from 95 to 105 plays flipUp.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                onReachRefreshOffsetUp(frame);
                if (rotateView != null) {
                    rotateView.clearAnimation();
                    rotateView.startAnimation(flipDownAnimation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                onReachRefreshOffsetDown(frame);
                if (rotateView != null) {
                    rotateView.clearAnimation();
                    rotateView.startAnimation(flipUpAnimation);
                }
            }
        }
    }

    private void onReachRefreshOffsetDown(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
        }
    }

    private void onReachRefreshOffsetUp(PtrFrameLayout frame) {
    }

    /**
     * run calls onUpdateTick and, while isUpdating is true, posts itself on this view again 1000
     * ms later. stopUpdating clears the flag and removes any pending post, which ends the loop.
     */
    private class LastUpdateTimeUpdater implements Runnable {
        private boolean isUpdating = false;

        private void startUpdating() {
            if (TextUtils.isEmpty(lastUpdateTimeKey)) {
                return;
            }
            isUpdating = true;
            run();
        }

        private void stopUpdating() {
            isUpdating = false;
            removeCallbacks(LastUpdateTimeUpdater.this);
        }

        @Override
        public void run() {
            onUpdateTick();
            if (isUpdating) {
                postDelayed(this, 1000);
            }
        }
    }
}
