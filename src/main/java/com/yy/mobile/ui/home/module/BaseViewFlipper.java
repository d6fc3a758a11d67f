/*
 * Cycles through a list of HomeItemInfo entries with only two child views, rebinding the hidden
 * child as each flip ends. A main-thread handler reposts flipRunnable every flipInterval
 * milliseconds, and each run calls showNext while the view is on screen. The end of the
 * in-animation advances curPos and binds the following item into whichever child is not showing.
 * updateData, attaching to the window and becoming visible start the loop; detaching, hiding or
 * leaving the screen stop it.
 */
package com.yy.mobile.ui.home.module;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.live.livedata.HomeItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply getItemView and bindViewHolder, and each item view's tag must be an
 * IFlipperViewHolder, because the tags are cast to that type before binding.
 */
public abstract class BaseViewFlipper extends ViewFlipper implements Animation.AnimationListener, IViewFlipper {
    public Context context;
    public View currentView, nextView;

    private int flipInterval = 5000;

    public BaseViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimations(context);
        initViews();
    }

    public BaseViewFlipper(Context context) {
        super(context);
        setupAnimations(context);
        initViews();
    }

    /**
     * Index in items of the entry now showing. It is advanced modulo items.size() after each flip
     * and reset to 0 when the children are rebound.
     */
    private int curPos;
    public List<HomeItemInfo> items = new ArrayList<>();

    private void setupAnimations(Context context) {
        this.context = context;
        Animation inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.pre_loop_view_flip_in);
        inAnimation.setDuration(FLIP_ANIMATION_DURATION);
        setInAnimation(inAnimation);
        // Only the in-animation gets this listener, so onAnimationEnd runs once per flip.
        inAnimation.setAnimationListener(this);

        Animation outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.pre_loop_view_flip_out);
        outAnimation.setDuration(FLIP_ANIMATION_DURATION);
        setOutAnimation(outAnimation);
        curPos = 0;

    }


    public void initViews() {
        currentView = getItemView();
        nextView = getItemView();
        addView(currentView);
        addView(nextView);
    }

    @Override
    public void updateData(List<HomeItemInfo> items) {
        // A null or empty list, or one equal to the held items, skips rebinding and keeps the
        // previous items.
        if (!StringUtils2.isNullOrEmpty(items) && !items.equals(this.items)) {
            this.items.clear();
            this.items.addAll(items);
            bindChildViews();
        }
        // Stopping first drops the pending post, so the next flip comes a full flipInterval after
        // this call. With fewer than two items held, startLoop posts nothing.
        if (flipping) {
            stopLoop();
        }
        startLoop();
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!StringUtils2.isNullOrEmpty(items)) {
            // Example with three items: curPos 0 becomes 1 and nextIndex 2; from curPos 2 it wraps
            // to 0 and nextIndex becomes 1.
            curPos = ++curPos % items.size();
            int nextIndex = (curPos + 1) % items.size();
            // The visible child shows curPos, so the hidden one is given nextIndex, ready for the
            // next showNext.
            if (isCurrentViewVisible()) {
                bindViewHolder(nextIndex, (IFlipperViewHolder) nextView.getTag());
            } else {
                bindViewHolder(nextIndex, (IFlipperViewHolder) currentView.getTag());
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 绑定子控件的item
     */
    public void bindChildViews() {
        // The displayed child gets item position 0 and the other child gets position 1.
        curPos = 0;
        currentView = getChildAt(0);
        nextView = getChildAt(1);
        // getDisplayedChild is 0 or 1, so 1 - shown names the other child. Position 1 is passed to
        // bindViewHolder even when the list holds one item.
        int shown = getDisplayedChild();
        bindViewHolder(0, (IFlipperViewHolder) getChildAt(shown).getTag());
        bindViewHolder(1, (IFlipperViewHolder) getChildAt(1 - shown).getTag());
    }


    private static final long FLIP_ANIMATION_DURATION = 500;

    private Handler handler = new MainThreadHandler();
    private boolean flipping = false;
    private Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            int[] location = new int[2];
            getLocationOnScreen(location);
            // keep flipping only while the view is on screen
            if (rect.top != 0 && location[0] >= 0 && location[0] < getResources().getDisplayMetrics().widthPixels) {
                showNext();
                handler.postDelayed(flipRunnable, flipInterval);
            } else {
                stopLoop();
            }
        }
    };

    public void startLoop() {
        if (!flipping && items != null && items.size() > 1) {
            if (handler == null) {
                handler = new MainThreadHandler();
            }
            handler.postDelayed(flipRunnable, flipInterval);
            flipping = true;
        }
    }

    public void stopLoop() {
        if (flipping && handler != null) {
            handler.removeCallbacks(flipRunnable);
            clearAnimation();
            flipping = false;
        }
    }

    public boolean isCurrentViewVisible() {
        return currentView != null && currentView.getVisibility() == View.VISIBLE;
    }

    public int getCurPos() {
        return curPos;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startLoop();
        } else {
            stopLoop();
        }
    }

    @Override
    public void setFlipInterval(int flipInterval) {
        // The value is kept here and used when flipRunnable is posted. A pending post keeps its
        // old delay, and the new value applies from the next post.
        this.flipInterval = flipInterval;
    }
}
