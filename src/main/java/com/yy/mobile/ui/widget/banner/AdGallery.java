/*
 * Runs a self-repeating Runnable on a main-thread Handler: while autoScroll is on, each run moves
 * one banner right and posts itself again after flipInterval. Touch down cancels the pending flip
 * and touch up or cancel posts it again, so no flip lands during a drag. Detaching drops the
 * pending flip and attaching restarts the cycle, which posts nothing unless startAutoScroll has
 * turned autoScroll on. setAdapter places the selection in the middle of the endless row reported
 * by BaseBannerAdapter.
 */
package com.yy.mobile.ui.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * A banner gallery that turns to the next banner by itself every few seconds while auto-scroll
 * is on, and pauses while the user touches it.
 */
public class AdGallery extends Gallery {

    private static final int DEFAULT_FLIP_INTERVAL = 4000;

    /**
     * Bound to the main looper, so flips always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int flipInterval = DEFAULT_FLIP_INTERVAL;
    private boolean autoScroll;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            // With no adapter or fewer than two positions no move is made, but the cycle is still
            // rescheduled.
            if (autoScroll && getAdapter() != null && getAdapter().getCount() > 1) {
                // Steps to the next position the way a right key press would.
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            scheduleFlip();
        }
    };

    public AdGallery(Context context) {
        super(context);
    }

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        // Start in the middle of an endless row, at a first item, so it can be scrolled both ways.
        if (adapter instanceof BaseBannerAdapter && !((BaseBannerAdapter) adapter).getItems().isEmpty()) {
            int size = ((BaseBannerAdapter) adapter).getItems().size();
            int middle = Integer.MAX_VALUE / 2;
            // With 4 items: middle is 1073741823 and middle % 4 is 3, so the selection is
            // 1073741820, which getItem maps to item 0 (1073741820 % 4 = 0).
            setSelection(middle - middle % size);
        }
    }

    /** Milliseconds between two banners. */
    public void setFlipInterval(int flipInterval) {
        this.flipInterval = flipInterval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // scheduleFlip drops any pending flip first, so repeated calls never queue two.
        scheduleFlip();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(flip);
    }

    private void scheduleFlip() {
        handler.removeCallbacks(flip);
        if (autoScroll) {
            // flipInterval is read at each post, so a new interval takes effect from the next
            // flip.
            handler.postDelayed(flip, flipInterval);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses the cycle while the finger is down; the flag is untouched, so the release
            // resumes it.
            handler.removeCallbacks(flip);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleFlip();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching so the Runnable stops stepping a gallery that is no longer in a
        // window.
        handler.removeCallbacks(flip);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFlip();
    }
}
