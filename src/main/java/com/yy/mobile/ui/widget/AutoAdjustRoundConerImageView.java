/*
 * A RecycleImageView measured from its width spec for both sides. It is drawn clipped to a rounded
 * rectangle whenever the radius is above zero.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yy.mobile.image.RecycleImageView;

/**
 * A square picture cell with round corners: as tall as the width its parent gives it.
 */
public class AutoAdjustRoundConerImageView extends RecycleImageView {

    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public AutoAdjustRoundConerImageView(Context context) {
        super(context);
    }

    public AutoAdjustRoundConerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundConerRadius(float radius) {
        // invalidate makes the new radius show at the next draw.
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero or negative radius draws plainly, with no clip.
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // restoreToCount removes the clip, so drawing done after onDraw is not cut at the corners.
        canvas.restoreToCount(save);
    }
}
