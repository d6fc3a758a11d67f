/*
 * Detects swipes from raw touch events and reports them either to a SwipeListener or as an RxJava
 * stream of SwipeEvent values. Callers feed each MotionEvent to handleTouch. A down event records
 * the start point, and an up event compares the end point with it against the threshold to pick a
 * direction. asObservable installs a listener that turns each callback into an event for the
 * emitter that subscribed last. Either setSwipeListener or asObservable must be called before the
 * first up event that passes the threshold, and whichever is called later replaces the earlier
 * listener.
 */
package com.yy.common.swipe;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.yy.common.mLog.MLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class Swipe {

    private final static String TAG = "Swipe";
    /**
     * Minimum travel along an axis, in MotionEvent coordinate units, for a swipe to count on that
     * axis.
     */
    public static final int DEFAULT_THRESHOLD = 100;

    private SwipeListener listener;
    /**
     * Set when the observable is subscribed and null before that, so emit drops events until then.
     * A later subscriber replaces the earlier one.
     */
    private ObservableEmitter<? super SwipeEvent> emitter;

    private final int threshold;

    private float downX, upX;
    private float downY, upY;
    private float currentX, currentY;

    /**
     * Checked against the down point only, so a gesture that starts inside it is ignored on
     * release.
     */
    private Rect excludeRect;

    public Swipe() {
        this(DEFAULT_THRESHOLD);
    }

    public Swipe(int threshold) {
        this.threshold = threshold;
    }

    /**
     * 设置不会触发滑动事件的区域
     *
     * @param excludeRect 需要设置的区域
     */
    public void setExcludeRect(Rect excludeRect) {
        this.excludeRect = excludeRect;
    }

    /**
     * 设置滑动事件的自定义监听器
     *
     * @param swipeListener 滑动事件的监听器
     */
    public void setSwipeListener(SwipeListener swipeListener) {
        requireNonNull(swipeListener, "swipeListener == null");
        listener = swipeListener;
    }

    /**
     * 响应式地监听滑动事件
     *
     * @return 被观察者
     */
    public Observable<SwipeEvent> asObservable() {
        // Replaces any listener given earlier through setSwipeListener.
        listener = createListener();

        return Observable.create(
                new ObservableOnSubscribe<SwipeEvent>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<SwipeEvent> e) {
                        try {
                            emitter = e;
                        } catch (Exception ex) {
                            MLog.error(TAG, ex);
                        }
                    }
                });

    }

    /**
     * 处理MotionEvent事件
     *
     * @param event 触摸事件
     */
    public void handleTouch(MotionEvent event) {
        requireNonNull(event, "event == null");

        // Only ACTION_DOWN and ACTION_UP are handled; every other action, including moves, falls
        // through and is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;

            case MotionEvent.ACTION_UP:
                onActionUp(event);
                break;

            default:
                break;
        }
    }

    private void onActionDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
    }

    private void onActionUp(MotionEvent event) {
        // The exclusion test uses the stored down point, cast to int, not the release point.
        if (excludeRect != null && excludeRect.contains((int) downX, (int) downY)) {
            return;
        }

        upX = event.getX();
        upY = event.getY();

        boolean isHorizontalMoved = false;
        boolean isVerticalMoved = false;

        // swipe horizontal?
        if (Math.abs(upX - downX) > getThreshold()) {
            isHorizontalMoved = true;
        }
        // swipe vertical?
        if (Math.abs(upY - downY) > getThreshold()) {
            isVerticalMoved = true;
        }

        // An axis that leads the other by more than the threshold wins outright and clears the
        // other flag. Example with threshold 100: a move of (150, 80) flags only horizontal. A
        // move of (150, 120) flags both, since neither leads by more than 100, so a horizontal and
        // a vertical callback both fire. A move of (250, 120) leads by 130 and flags only
        // horizontal.
        if ((Math.abs(upX - downX) - Math.abs(upY - downY)) > getThreshold()) {
            // X
            isHorizontalMoved = true;
            isVerticalMoved = false;
        }
        if ((Math.abs(upY - downY) - Math.abs(upX - downX)) > getThreshold()) {
            // Y
            isHorizontalMoved = false;
            isVerticalMoved = true;
        }
        // A rightward finger movement (upX greater than downX) calls onSwipedRight, and a leftward
        // one calls onSwipedLeft.
        if (isHorizontalMoved) {
            boolean isLeftSwipe = (upX > downX);
            boolean isRightSwipe = (upX < downX);

            if (isLeftSwipe) {
                listener.onSwipedRight(event);
            }
            if (isRightSwipe) {
                listener.onSwipedLeft(event);
            }
        }

        // Screen Y grows downward, so an end point below the start calls onSwipedDown and one
        // above it calls onSwipedUp.
        if (isVerticalMoved) {
            boolean isTopSwipe = (downY < upY);
            boolean isBottomSwipe = (downY > upY);

            if (isTopSwipe) {
                listener.onSwipedDown(event);
            }
            if (isBottomSwipe) {
                listener.onSwipedUp(event);
            }
        }

    }

    private void onActionMove(MotionEvent event) {
        currentX = event.getX();
        currentY = event.getY();

        boolean isHorizontalMoved = false;
        boolean isVerticalMoved = false;

        // swipe horizontal?
        if (Math.abs(currentX - downX) > getThreshold()) {
            isHorizontalMoved = true;
        }
        // swipe vertical?
        if (Math.abs(currentY - downY) > getThreshold()) {
            isVerticalMoved = true;
        }

        if ((Math.abs(upX - downX) - Math.abs(upY - downY)) > getThreshold()) {
            // X
            isHorizontalMoved = true;
            isVerticalMoved = false;
        }
        if ((Math.abs(upY - downY) - Math.abs(upX - downX)) > getThreshold()) {
            // Y
            isHorizontalMoved = false;
            isVerticalMoved = true;
        }

        if (isHorizontalMoved) {
            boolean isLeftSwipe = (currentX > downX);
            boolean isRightSwipe = (currentX < downX);

            if (isLeftSwipe) {
                listener.onSwipingRight(event);
            }
            if (isRightSwipe) {
                listener.onSwipingLeft(event);
            }
        }

        if (isVerticalMoved) {
            boolean isTopSwipe = (downY < currentY);
            boolean isBottomSwipe = (downY > currentY);

            if (isTopSwipe) {
                listener.onSwipingDown(event);
            }
            if (isBottomSwipe) {
                listener.onSwipingUp(event);
            }
        }
    }

    /**
     * Maps each of the eight callbacks to the SwipeEvent of the same name; the MotionEvent itself
     * is not forwarded.
     */
    private SwipeListener createListener() {
        return new SwipeListener() {

            @Override
            public void onSwipingLeft(MotionEvent event) {
                emit(SwipeEvent.SWIPING_LEFT);

            }

            @Override
            public void onSwipedLeft(MotionEvent event) {
                emit(SwipeEvent.SWIPED_LEFT);
            }

            @Override
            public void onSwipingRight(MotionEvent event) {
                emit(SwipeEvent.SWIPING_RIGHT);
            }

            @Override
            public void onSwipedRight(MotionEvent event) {
                emit(SwipeEvent.SWIPED_RIGHT);
            }

            @Override
            public void onSwipingUp(MotionEvent event) {
                emit(SwipeEvent.SWIPING_UP);
            }

            @Override
            public void onSwipedUp(MotionEvent event) {
                emit(SwipeEvent.SWIPED_UP);
            }

            @Override
            public void onSwipingDown(MotionEvent event) {
                emit(SwipeEvent.SWIPING_DOWN);
            }

            @Override
            public void onSwipedDown(MotionEvent event) {
                emit(SwipeEvent.SWIPED_DOWN);
            }
        };
    }

    /**
     * Drops the event when nothing has subscribed yet.
     */
    private void emit(SwipeEvent swipeEvent) {
        if (emitter != null) {
            emitter.onNext(swipeEvent);
        }
    }

    /**
     * Throws IllegalArgumentException rather than NullPointerException for a null argument.
     */
    private void requireNonNull(Object obj, String message) {
        if (obj == null) throw new IllegalArgumentException(message);
    }

    public int getThreshold() {
        return threshold;
    }
}
