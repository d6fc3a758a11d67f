/*
 * Draws a countdown-style ring: a yellow arc starting at the top grows clockwise with currentTime
 * as a share of totalTime, and when a cycle completes a full white ring is shown and the count
 * starts over. A Runnable on a Handler drives it, adding 500 ms every half second and asking for a
 * redraw; on each whole second it also advances elapsedMillis and writes it as mm:ss into an
 * optional TextView. start seeds both counters and restarts the ticker, and stop removes it.
 */
package com.yy.peiwan.order.speedorder.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yy.common.mLog.MLog;

public class YellowCircle extends View {

    private final static String CLASS_NAME = YellowCircle.class.getSimpleName();

    private Context context;
    private int radius;
    private int centerX;
    private int centerY;
    private TextView textView;
    private RectF arcRect = new RectF();
    private Paint paint;
    /**
     * Length of one ring cycle in ms; must be nonzero, since the ticker takes currentTime modulo
     * it.
     */
    private long totalTime = 30000;
    private long currentTime = 0;
    /**
     * Unlike currentTime it is never reset, so it keeps growing across cycles and feeds the text.
     */
    private long elapsedMillis;
    private boolean isWhite;


    public YellowCircle(Context context) {
        this(context, null);
    }

    public YellowCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YellowCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 72 dp in pixels; at density 3 that is 216.
        radius = dpToPx(context, 72);
        initPaint();
    }

    protected void initPaint() {
        paint = new Paint();
        setYellowColor();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dpToPx(context, 4));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        MLog.debug(this, "onDraw isWhite-->" + isWhite);
        float arc;
        if (isWhite) {
            arc = 360;
            setWhiteColor();
        } else {
            // Share of the cycle in degrees: 7500 of 30000 ms gives 90.
            arc = (360 / (float) totalTime) * currentTime;
            setYellowColor();
        }
        MLog.debug(this, "arc-->" + arc);
        // -90 starts the arc at twelve o'clock; the paint strokes a 4 dp outline instead of
        // filling it.
        canvas.drawArc(arcRect, -90, arc, false, paint);
    }

    public void start(long totalTime, long currentTime) {
        MLog.debug(this, "currentTime-->" + currentTime);
        this.totalTime = totalTime;
        this.currentTime = currentTime;
        this.elapsedMillis = currentTime;
        // A nonzero start shows the full white ring until the first tick redraws it.
        if (currentTime != 0) {
            isWhite = true;
            MLog.debug(this, "start isWhite-->" + isWhite);
            postInvalidate();
        }
        // Removing first keeps a second call from running two tickers at once.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }


    public void stop() {
        if (handler != null && ticker != null) {
            handler.removeCallbacks(ticker);
        }
    }

    /**
     * Built with the constructing thread's looper, so the ticker runs on that thread, and
     * textView.setText needs it to be the UI thread.
     */
    Handler handler = new Handler();
    Runnable ticker = new Runnable() {
        @Override
        public void run() {
            currentTime += 500;
            // When currentTime reaches a multiple of totalTime it goes back to 0 and the ring is
            // drawn white: with the default total, 29500 + 500 gives 30000.
            if (currentTime % totalTime == 0) {
                isWhite = true;
                currentTime = 0;
            } else {
                isWhite = false;
            }
            postInvalidate();
            // Fires only on whole seconds of currentTime: starting from 1500, the first text
            // update comes at 2000.
            if (currentTime % 1000 == 0 && textView != null) {
                elapsedMillis += 1000;
                textView.setText(formatTime(elapsedMillis) + "");
            }
            handler.postDelayed(ticker, 500);
        }
    };

    private void setWhiteColor() {
        paint.setColor(Color.parseColor("#ffffff"));
    }

    private void setYellowColor() {
        paint.setColor(Color.parseColor("#ffdd00"));
    }


    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    private String formatTime(long millis) {
        long seconds = millis / 1000;
        // Hours are dropped: 3725000 ms is shown as 02:05.
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        String validFormat = "";
        if (minutes >= 10) {
            validFormat += minutes;
        } else {
            validFormat += "0" + minutes;
        }
        validFormat += ":";
        if (secs >= 10) {
            validFormat += secs;
        } else {
            validFormat += "0" + secs;
        }
        return validFormat;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
