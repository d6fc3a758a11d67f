// Stand-in for the SmartRefreshLayout library's com.scwang.smartrefresh.layout.SmartRefreshLayout, in the variant with a drop past the refresh: pulled down at its top it refreshes, pulled further it drops; pulled up at its bottom it asks for more.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** A release past this many header heights drops, where the drag rate lets the pull get there. */
    private static final float DROP_RATE = 2.0f;
    private static final float DRAG_DAMPING = 0.5f;
    private static final int ANIMATION_MS = 250;

    private final int touchSlop;
    private RefreshHeader header;
    private View content;
    private int headerHeight;
    private float maxDragRate = 2.5f;
    private boolean loadmoreEnabled = true;
    private boolean loading;
    private RefreshState state = RefreshState.None;
    private int offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    private OnRefreshLoadmoreListener listener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(100);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header != null) {
            // The kernel handed over has no methods, unlike the library's, through which a header
            // can move the layout and change its state.
            header.onInitialized(new RefreshKernel() {
            }, headerHeight, extendHeight());
        }
    }

    private int extendHeight() {
        return Math.round(headerHeight * (maxDragRate - 1));
    }

    public RefreshHeader getRefreshHeader() {
        return header;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header != null && child == header.getView()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header != null && child == header.getView()) {
                child.layout(0, -headerHeight, child.getMeasuredWidth(), 0);
            } else {
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
            child.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (state == RefreshState.None && header != null && dy > touchSlop
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                    downY = event.getY();
                    return true;
                }
                // A swipe up at the content's bottom calls onLoadmore once, with no footer shown
                // or moved, and no further call comes until finishLoadmore clears loading. The
                // library shows a footer for this and animates it open and closed.
                if (state == RefreshState.None && dy < -touchSlop && loadmoreEnabled && !loading
                        && content != null && !content.canScrollVertically(1)) {
                    loading = true;
                    if (listener != null) {
                        listener.onLoadmore(this);
                    }
                }
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && header != null && state == RefreshState.None;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int max = Math.round(headerHeight * maxDragRate);
                pull(Math.max(0, Math.min(max, Math.round((event.getY() - downY) * DRAG_DAMPING))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToDrop) {
                    drop();
                } else {
                    close();
                }
                return true;
            default:
                return true;
        }
    }

    private void pull(int newOffset) {
        setOffset(newOffset);
        header.onPullingDown(newOffset / (float) headerHeight, newOffset, headerHeight, extendHeight());
        if (maxDragRate > DROP_RATE && newOffset >= headerHeight * DROP_RATE) {
            setState(RefreshState.ReleaseToDrop);
        } else if (newOffset >= headerHeight) {
            setState(RefreshState.ReleaseToRefresh);
        } else {
            setState(RefreshState.PullDownToRefresh);
        }
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(newOffset);
        }
    }

    private void setState(RefreshState newState) {
        if (state != newState) {
            RefreshState old = state;
            state = newState;
            if (header != null) {
                header.onStateChanged(this, old, newState);
            }
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateTo(headerHeight, null);
        header.onStartAnimator(this, headerHeight, extendHeight());
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void drop() {
        setState(RefreshState.Dropping);
        close();
    }

    private void close() {
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
            }
        });
    }

    private void animateTo(int target, final Runnable then) {
        if (animator != null) {
            animator.cancel();
        }
        final boolean back = target < offset;
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setOffset(value);
                if (back && header != null) {
                    header.onReleasing(value / (float) headerHeight, value, headerHeight, extendHeight());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && then != null) {
                    then.run();
                }
            }
        });
        animator.start();
    }

    /** Ends the refresh now: the header closes after the time it asks for. */
    public void finishRefresh() {
        finishRefresh(0);
    }

    /** Ends the refresh after the given milliseconds. */
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing) {
                    int stay = header == null ? 0 : header.onFinish(SmartRefreshLayout.this, true);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (state == RefreshState.Refreshing) {
                                close();
                            }
                        }
                    }, Math.max(0, stay));
                }
            }
        }, Math.max(0, delayed));
    }

    /** Ends the load of more now. */
    public void finishLoadmore() {
        loading = false;
    }

    /** Ends the load of more after the given milliseconds. */
    public void finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, Math.max(0, delayed));
    }

    /** Whether a pull up at the bottom asks for more. */
    public void setEnableLoadmore(boolean enabled) {
        // The setters here return nothing, while the library's return the layout so calls can be
        // chained.
        loadmoreEnabled = enabled;
    }

    /** The header's height, in dp. */
    public void setHeaderHeight(float heightDp) {
        headerHeight = dp(heightDp);
        requestLayout();
    }

    /** How far the header may be pulled, in header heights; past 2 a release drops. */
    public void setHeaderMaxDragRate(float rate) {
        maxDragRate = rate;
    }

    /** Whether a refresh is going on. */
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    /** Starts a refresh as if the header had been pulled and let go. */
    public void autoRefresh() {
        // This starts the refresh at once and returns nothing, while the library's autoRefresh
        // animates the header open first and returns whether it started.
        if (state == RefreshState.None && header != null) {
            startRefresh();
        }
    }

    /** Drops as if the header had been pulled past the refresh and let go. */
    public void autoDrop() {
        if (state == RefreshState.None && header != null) {
            setState(RefreshState.ReleaseToDrop);
            drop();
        }
    }
}
