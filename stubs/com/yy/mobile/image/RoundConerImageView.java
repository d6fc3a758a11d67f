// Stand-in for the mobile framework's RoundConerImageView (com.yy.mobile.image): an image clipped to rounded corners.
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/** Draws its image clipped to a rounded rectangle; the radius defaults to 6dp. */
public class RoundConerImageView extends RecycleImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundConerImageView(Context context) {
        this(context, null);
    }

    public RoundConerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Sets the corner radius in pixels. */
    public void setRoundConerRadius(int radius) {
        setRadius(radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
