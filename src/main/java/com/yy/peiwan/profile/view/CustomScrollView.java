/*
 * A ScrollView that stops its fling animation when a new touch starts and when scrolling reaches
 * the top or bottom edge, reaching the platform's private mScroller field by reflection. It
 * intercepts touches only when ScrollView would and the GestureDetector judges the motion mainly
 * vertical, so horizontally scrolled children keep their gestures. The bottom edge comes from the
 * scroll range cached in computeVerticalScrollRange and the height recorded in onLayout, and a
 * focused WebView child skips ScrollView's focus handling.
 */
package com.yy.peiwan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.OverScroller;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomScrollView extends ScrollView {
    private static final String TAG = "CustomScrollView";
    private int verticalScrollRange;
    private GestureDetector gestureDetector;
    private int layoutHeight;
    /**
     * Reflective handle to mScroller, found lazily by findField and shared by onScrollChanged and
     * abortScroller.
     */
    protected Field scrollerField;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalScrollRange = 0;
        layoutHeight = 0;
        gestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Aborting on DOWN stops a running fling so the new touch starts from a still view.
            abortScroller();
        }
        // both must run so the gesture detector sees every event
        boolean intercept = super.onInterceptTouchEvent(event);
        boolean verticalScroll = gestureDetector.onTouchEvent(event);
        // Example: a move with distanceX 10 and distanceY 4 makes YScrollDetector answer false, so
        // the event is not intercepted even if ScrollView wanted it.
        return intercept && verticalScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With a cached range of 2000 and layout height 800, t of 1200 counts as the bottom; both
        // values come from the last computeVerticalScrollRange call and the last changed layout.
        boolean atBottom = verticalScrollRange - layoutHeight == t;
        if (t == 0 || atBottom) {
            try {
                if (scrollerField == null) {
                    scrollerField = findField(this, "mScroller");
                }
                Object scroller = scrollerField.get(this);
                if (scroller == null
                        || !(scroller instanceof Scroller || scroller instanceof OverScroller)) {
                    // If no Scroller or OverScroller is found, super.onScrollChanged is not
                    // called for this change.
                    return;
                }
                if (scroller instanceof OverScroller) {
                    ((OverScroller) scroller).abortAnimation();
                } else {
                    ((Scroller) scroller).abortAnimation();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Looking up abortAnimation on the runtime class lets one call serve Scroller or OverScroller;
     * any reflection failure is only logged.
     */
    private void abortScroller() {
        try {
            if (scrollerField == null) {
                scrollerField = findField(this, "mScroller");
            }
            Object scroller = scrollerField.get(this);
            if (scroller != null) {
                Class<?> claz = scroller.getClass();
                Method abortAnimation = claz.getMethod("abortAnimation");
                abortAnimation.invoke(scroller);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        verticalScrollRange = super.computeVerticalScrollRange();
        return verticalScrollRange;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            layoutHeight = (b - t);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // ScrollView's requestChildFocus can scroll to bring the focused view into sight; skipping
        // it for a WebView keeps the current scroll position.
        if (focused == null || !(focused instanceof WebView)) {
            super.requestChildFocus(child, focused);
        }
    }

    public static Field findField(Object instance, String name) {
        // Walks from the runtime class up to, but not including, Object, returning the first
        // declared field with this name made accessible, or null if none matches; each miss is
        // logged.
        Class<?> startClass = instance.getClass();
        while (startClass != Object.class) {
            try {
                Field field = startClass.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Exception e) {
                Log.e(TAG, "getDeclaredField " + e.getMessage());
                startClass = startClass.getSuperclass();
            }
        }
        return null;
    }

}
