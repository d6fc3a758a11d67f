// Stand-in for the pull-to-refresh library's com.handmark.pulltorefresh.library.PullToRefreshBase: a vertical view that, pulled past its edge, shows a loading layout and tells its listener to refresh.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2.0f;
    private static final int LOADING_LAYOUT_DP = 60;
    private static final int SCROLL_DURATION_MS = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int loadingLayoutSize;
    private final int touchSlop;
    private Mode mode;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean scrollingWhileRefreshing;
    private boolean beingDragged;
    private float initialY;
    private float lastY;
    private float lastX;
    private ValueAnimator scrollAnimator;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // The attribute set goes only to the view constructors here, and the mode is always
        // PULL_FROM_START; the library also reads its pull-to-refresh attributes, such as the
        // mode, from that set.
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    /**
     * The style argument is ignored in this stub, so both loading layouts look the same; in the
     * library, ROTATE or FLIP chooses which kind of indicator the loading layouts draw.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.mode = mode;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingLayoutSize = Math.round(LOADING_LAYOUT_DP * context.getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingLayoutSize));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingLayoutSize));
        // the loading layouts lie outside the padding until a pull scrolls them in
        setPadding(0, -loadingLayoutSize, 0, -loadingLayoutSize);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    /**
     * Both loading layouts stay in this view whatever the mode; the library adds or removes the
     * header and footer so that they match the new mode.
     */
    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            if (!isRefreshing()) {
                scrollTo(0, 0);
            }
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshing = allowScrollingWhileRefreshing;
    }

    /** Whether the loading layouts show their label. */
    public void setShowText(boolean showText) {
        headerLayout.setShowText(showText);
        footerLayout.setShowText(showText);
    }

    /** Whether the label shows an arrow for the way to pull. */
    public void setShowIndicator(boolean showIndicator) {
        headerLayout.setShowIndicator(showIndicator);
        footerLayout.setShowIndicator(showIndicator);
    }

    /** Shows the header loading layout and tells the listener to refresh. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            currentMode = mode.showHeaderLoadingLayout() || !mode.showFooterLoadingLayout()
                    ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            setState(State.REFRESHING, doScroll);
        }
    }

    /** Ends the refresh: the loading layout scrolls away. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, true);
        }
    }

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPull()) {
                lastY = initialY = event.getY();
                lastX = event.getX();
                beingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!scrollingWhileRefreshing && isRefreshing()) {
                return true;
            }
            if (isReadyForPull()) {
                float y = event.getY();
                float dy = y - lastY;
                float dx = event.getX() - lastX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (mode.showHeaderLoadingLayout() && dy >= 1f && isReadyForPullStart()) {
                        lastY = y;
                        beingDragged = true;
                        currentMode = Mode.PULL_FROM_START;
                    } else if (mode.showFooterLoadingLayout() && dy <= -1f && isReadyForPullEnd()) {
                        lastY = y;
                        beingDragged = true;
                        currentMode = Mode.PULL_FROM_END;
                    }
                }
            }
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        if (!scrollingWhileRefreshing && isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastY = initialY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                if (state == State.RELEASE_TO_REFRESH && (onRefreshListener != null || onRefreshListener2 != null)) {
                    setState(State.REFRESHING, true);
                } else if (isRefreshing()) {
                    smoothScrollTo(refreshingScroll(), null);
                } else {
                    setState(State.RESET, true);
                }
                return true;
            default:
                return false;
        }
    }

    private void pullEvent() {
        int scroll = currentMode == Mode.PULL_FROM_START
                ? Math.round(Math.min(initialY - lastY, 0) / FRICTION)
                : Math.round(Math.max(initialY - lastY, 0) / FRICTION);
        scrollTo(0, scroll);
        if (scroll != 0 && !isRefreshing()) {
            if (Math.abs(scroll) <= loadingLayoutSize) {
                setState(State.PULL_TO_REFRESH, false);
            } else {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    private int refreshingScroll() {
        return currentMode == Mode.PULL_FROM_START ? -loadingLayoutSize : loadingLayoutSize;
    }

    private void setState(State newState, boolean doScroll) {
        if (state == newState) {
            return;
        }
        state = newState;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        switch (newState) {
            case RESET:
                headerLayout.setState(State.RESET);
                footerLayout.setState(State.RESET);
                if (doScroll) {
                    smoothScrollTo(0, null);
                } else {
                    scrollTo(0, 0);
                }
                break;
            case REFRESHING:
                layout.setState(State.REFRESHING);
                if (doScroll) {
                    smoothScrollTo(refreshingScroll(), new Runnable() {
                        @Override
                        public void run() {
                            callRefreshListener();
                        }
                    });
                } else {
                    callRefreshListener();
                }
                break;
            default:
                layout.setState(newState);
                break;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y, final Runnable then) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (getScrollY() == y) {
            if (then != null) {
                then.run();
            }
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION_MS);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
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
        scrollAnimator.start();
    }
}
