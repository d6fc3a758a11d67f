/*
 * A three-dot loading indicator that highlights one dot at a time, moving left, center, right
 * every 250 ms. A single Runnable advances currentIndex and reposts itself while the view's own
 * visibility is VISIBLE. onDraw paints the dot at currentIndex in the active color and the other
 * two in the inactive color. Visibility changes, attach and detach each remove pending runs before
 * posting again, so only one chain drives the animation.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BoxRunDotView extends View {

    private int activeColor;
    private int inactiveColor;
    private int currentIndex = 0;
    private float dotRadius;
    private Paint paint;

    public BoxRunDotView(Context context) {
        this(context, null);
    }

    public BoxRunDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoxRunDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        dotRadius = dpToPx(context, 3f);

        activeColor = Color.parseColor("#ffdd00");
        inactiveColor = Color.parseColor("#4dffffff");

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, which is
     * truncated to 8.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dots sit on the vertical middle. The outer two are inset by their radius, so they
        // touch the edges without being clipped.
        int centerY = getHeight() / 2;
        //left
        int leftX = (int) (0 + dotRadius);
        paint.setColor(currentIndex == 0 ? activeColor : inactiveColor);
        canvas.drawCircle(leftX, centerY, dotRadius, paint);

        //center
        int centerCenterX = getWidth() / 2;
        paint.setColor(currentIndex == 1 ? activeColor : inactiveColor);
        canvas.drawCircle(centerCenterX, centerY, dotRadius, paint);

        //right
        int rightX = (int) (getWidth() - dotRadius);
        paint.setColor(currentIndex == 2 ? activeColor : inactiveColor);
        canvas.drawCircle(rightX, centerY, dotRadius, paint);

    }

    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            // The redraw happens after this method returns on the UI thread, so it already shows
            // the advanced index.
            invalidate();
            currentIndex += 1;
            // Wraps 2 back to 0, giving the cycle 0, 1, 2.
            if (currentIndex >= 3) {
                currentIndex = 0;
            }
            // Checks only this view's own flag. A hidden ancestor stops the chain through
            // onVisibilityChanged instead.
            if (getVisibility() == VISIBLE) {
                postDelayed(animationRunnable, 250L);
            }
        }
    };

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Removing before posting keeps repeated VISIBLE notifications from starting parallel
        // chains, which would speed up the cycle.
        removeCallbacks(animationRunnable);
        if (visibility == VISIBLE) {
            post(animationRunnable);
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        removeCallbacks(animationRunnable);
        if (visibility == VISIBLE) {
            post(animationRunnable);
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting chain so it does not keep running while the view is off the
        // window.
        removeCallbacks(animationRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(animationRunnable);
        post(animationRunnable);
    }
}
