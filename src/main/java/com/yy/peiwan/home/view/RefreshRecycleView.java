/*
 * Intercepts touch events on a RecyclerView to drive a pull-to-refresh and to report scroll
 * movement to a listener. A down event records the start point and resets the direction. The first
 * move past a 10 pixel threshold picks the direction: a mostly downward finger (DIRECTION_UP)
 * hands the gesture to the pull and sends a cancel to the children, while an upward finger
 * (DIRECTION_DOWN) scrolls as usual and reports deltas. On release, a pull longer than half of
 * maxHeight starts a refresh, unless the last one started less than 800 ms earlier; otherwise the
 * pull is cancelled.
 */
package com.yy.peiwan.home.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.core.R;

public class RefreshRecycleView  extends RecyclerView{

    /**
     * Set on release, through setRefreshStatus, and from the value that onRefreshMove returns.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_REFRESHING = 1;

    /**
     * ACTIVE during move events and IDLE after down, up or cancel; exposed through getTouchState.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * NONE means no direction is decided yet. DIRECTION_UP means the finger moved down the screen
     * (rising rawY) and drives the pull; DIRECTION_DOWN means it moved up and scrolls the list.
     */
    public static final int DIRECTION_NONE = -2;
    /**
     * UNKNOWN marks a mostly sideways move. No branch handles it, so the rest of that gesture
     * passes straight to RecyclerView.
     */
    public static final int DIRECTION_UNKNOWN = -1;
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;

    /**
     * lastPoint follows each handled move to give deltas per event; downPoint stays where the
     * finger went down, to measure the whole pull.
     */
    private PointF lastPoint = new PointF();
    private PointF downPoint = new PointF();
    private int direction = DIRECTION_NONE;
    private int refreshStatus = STATUS_IDLE;
    private boolean touchEventEnabled = true;
    private OnRecycleViewTouchListener touchListener;
    /**
     * Start time of the last refresh, used to turn a release within 800 ms of it into a cancel.
     */
    private long lastRefreshTime = 0;
    /**
     * Read from the app resources when the class is loaded, so AppContextHolder must already hold
     * a context before first use. Half of maxHeight is the release threshold.
     */
    public static int maxHeight =  AppContextHolder.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.tool_bar_maxheight);
    public static int toolBarHeight =   AppContextHolder.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
    private int touchState = STATE_IDLE;


    public RefreshRecycleView(Context context) {
        super(context);
    }

    public RefreshRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchListener(OnRecycleViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * With false, every event goes straight to RecyclerView, and refresh and scroll tracking are
     * skipped.
     */
    public void setTouchEventHandler(boolean enabled) {
        this.touchEventEnabled = enabled;
    }

    public void setRefreshStatus(int status) {
        this.refreshStatus = status;
    }

    public int getRefreshStatus() {
        return this.refreshStatus;
    }

    public int getTouchState() {
        return touchState;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Logs every event with the current direction, the refresh status and whether the list can
        // still scroll up.
        MLog.info("--devuser---", "dispatch --x="+event.getX()+",rawx="+event.getRawX()+",y="+event.getY()+",rawy="+event.getRawY()+
                ",action="+event.getAction()+",mDirection="+direction+",mRefreshStatus="+refreshStatus + ","+"scrollv="+this.canScrollVertically(-1));

        float mChannelPointY = event.getRawY();

        if(touchEventEnabled == false) {
            return super.dispatchTouchEvent(event);
        }

        // A new gesture resets the direction and the touch state. The down event still reaches
        // RecyclerView, so the children can take it.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            lastPoint.set(event.getRawX(), event.getRawY());
            downPoint.set(event.getRawX(), event.getRawY());
            direction = DIRECTION_NONE;
            touchState = STATE_IDLE;
            return super.dispatchTouchEvent(event);
        }

        // If the gesture was a pull or a refresh is running, the release is consumed here and its
        // outcome depends on the total travel from the down point.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchState = STATE_IDLE;
            if(direction == DIRECTION_UP || refreshStatus == STATUS_REFRESHING) {
                direction = DIRECTION_NONE;
                if(touchListener != null) {
                    // Example: with a maxHeight of 200 px, a release 120 px below the down point
                    // passes the 100 px threshold and starts a refresh, while 80 px cancels.
                    if (event.getRawY() - downPoint.y > (maxHeight * 0.5) ) {
                        long now = System.currentTimeMillis();
                        // A release within 800 ms of the previous start cancels instead, so quick
                        // repeated pulls do not start a second refresh.
                        if(now - lastRefreshTime > 800) {
                            refreshStatus = STATUS_REFRESHING;
                            lastRefreshTime = now;
                            touchListener.onRefreshStart();
                        } else {
                            refreshStatus = STATUS_IDLE;
                            touchListener.onRefreshCancel();
                        }
                    } else {
                        refreshStatus = STATUS_IDLE;
                        touchListener.onRefreshCancel();
                    }
                }
                // Returning true without calling super keeps the up event away from RecyclerView
                // and its children.
                return true;
            } else {
                // Scroll gestures and gestures with no decided direction end in the usual way.
                return super.dispatchTouchEvent(event);
            }
        }

        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            touchState = STATE_ACTIVE;
            // Moves more than 800 px below the down point go straight to RecyclerView without
            // updating lastPoint, so the next handled move reports the whole jump as one delta.
            if(event.getRawY() - downPoint.y > 800) {
                return super.dispatchTouchEvent(event);
            }
            // While a refresh runs, each move passes its delta to onRefreshMove, and the return
            // value becomes the new status, so the listener can end the refresh in the middle of a
            // gesture.
            if(refreshStatus == STATUS_REFRESHING) {
                if(touchListener != null) {
                    refreshStatus = touchListener.onRefreshMove((int) (event.getRawY()-lastPoint.y));
                }
                lastPoint.set(event.getRawX(), event.getRawY());
                return true;
            } else {
                // The direction is decided once per gesture. Until then lastPoint is still the
                // down point, so each check measures the travel from there.
                if (direction == DIRECTION_NONE) {
                    direction = computeDirection(lastPoint, event);
                    if (direction == DIRECTION_UP) {
                        // The pull takes over the gesture, so the children that got the down
                        // event are told it has ended.
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                }

                // An upward finger: the delta, negative while the finger keeps rising, goes to
                // onScrollMove, and RecyclerView still scrolls.
                if(direction == DIRECTION_DOWN) {
                    if(touchListener != null) {
                        touchListener.onScrollMove((int) (event.getRawY()-lastPoint.y));
                    }
                    lastPoint.set(event.getRawX(), event.getRawY());
                    return super.dispatchTouchEvent(event);
                } else if(direction == DIRECTION_UP) {
                    if(touchListener != null) {
                        refreshStatus = touchListener.onRefreshMove((int) (event.getRawY()-lastPoint.y));
                    }
                    lastPoint.set(event.getRawX(), event.getRawY());
                    return true;
                }
            }
        }
        // Moves with direction UNKNOWN or still undecided, and any other action, reach
        // RecyclerView as usual.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With touch handling on, direction is already NONE when a down arrives here, so only a
        // running refresh triggers this branch. The down is then claimed without RecyclerView's
        // own handling.
        if(e.getAction() == MotionEvent.ACTION_DOWN) {
            if(direction == DIRECTION_UP || direction == DIRECTION_DOWN || refreshStatus == STATUS_REFRESHING) {
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Examples measured from the down point: dx 3, dy 12 returns UP; dx 15, dy 5 returns UNKNOWN;
     * dx 4, dy 6 returns NONE, so the next move tries again. Any negative dy returns DOWN at once,
     * with no threshold.
     */
    private int computeDirection(PointF point, MotionEvent event) {

        float deltaY = event.getRawY() - point.y;
        float deltaX = Math.abs(event.getRawX() - point.x);
        if(deltaY < 0) {
            return DIRECTION_DOWN;
        } else if(deltaX > 10 || deltaY > 10) {
            if(deltaY > deltaX) {
                return DIRECTION_UP;
            } else {
                return DIRECTION_UNKNOWN;
            }
        }
        return DIRECTION_NONE;
    }

    /**
     * onRefreshMove receives the y delta of each event and returns the new refresh status;
     * onRefreshStart or onRefreshCancel ends each pull, and onScrollMove receives the deltas while
     * scrolling.
     */
    public static interface OnRecycleViewTouchListener {
        public int onRefreshMove(int v);
        public void onRefreshStart();
        public void onRefreshCancel();
        public void onScrollMove(int v);
    }
}
