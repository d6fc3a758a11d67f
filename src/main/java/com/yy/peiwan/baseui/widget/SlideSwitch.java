/*
 * Draws an on/off switch in onDraw from one boolean field and flips that field on a click. The
 * click handler first sets the new state through setState, which also redraws, and only then calls
 * the listener, so the listener's isOpen already reads the new value. setState alone changes the
 * picture without calling the listener, for code that must show a state it did not get from the
 * user.
 */
package com.yy.peiwan.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob: green with the knob right when on,
 * grey with the knob left when off. A tap flips it and tells the listener; setState only shows a
 * state and tells no one.
 */
public class SlideSwitch extends View {

    public interface SlideListener {
        void onOpen();

        void onClose();
    }

    /**
     * Colour of the track while on; the knob is always white.
     */
    private static final int COLOR_ON = Color.parseColor("#FF4CD964");
    private static final int COLOR_OFF = Color.parseColor("#FFE5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean open;
    private SlideListener listener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view starts clickable, so taps reach the click listener set below without any setup
        // by the caller.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State changes before the listener runs, so onOpen and onClose see isOpen
                // matching the call.
                setState(!open);
                // With no listener set, a tap still flips and redraws the switch.
                if (listener != null) {
                    if (open) {
                        listener.onOpen();
                    } else {
                        listener.onClose();
                    }
                }
            }
        });
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setState(boolean open) {
        this.open = open;
        // invalidate asks for a new onDraw, which reads open for colour and knob side.
        invalidate();
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default content size is 51 by 31 dp; padding is added around it, and resolveSize lets an
        // exact or smaller parent spec win.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 51, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, getResources().getDisplayMetrics());
        float w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 51, getResources().getDisplayMetrics());
        // The track keeps its default size unless the content area is smaller, then it shrinks to
        // fit.
        h = Math.min(h, getHeight() - getPaddingTop() - getPaddingBottom());
        w = Math.min(w, getWidth() - getPaddingLeft() - getPaddingRight());
        // right-aligned, centred vertically, as a switch at the end of a settings row
        float left = getWidth() - getPaddingRight() - w;
        // Centred on the whole height, without regard to top or bottom padding.
        float top = (getHeight() - h) / 2f;
        track.set(left, top, left + w, top + h);
        paint.setColor(open ? COLOR_ON : COLOR_OFF);
        // Corner radius h/2 makes both ends full half-circles.
        canvas.drawRoundRect(track, h / 2f, h / 2f, paint);
        // The knob is slightly smaller than the track's height: at h = 62 px the radius is 31 −
        // 3.875 = 27.125 px, leaving a thin coloured ring.
        float radius = h / 2f - h / 16f;
        // The knob centre sits h/2 in from the track's end, at the centre of that end's
        // half-circle.
        float cx = open ? track.right - h / 2f : track.left + h / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), radius, paint);
    }
}
