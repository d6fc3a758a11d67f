/*
 * Clips drawing to a circle centred in the view whose diameter is the shorter side, then lets the
 * parent class draw inside that clip.
 */
package com.yy.common.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An image shown cropped to the largest circle that fits the view, as avatars are.
 */
public class CircleImageView extends RecycleImageView {

    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        clip.reset();
        // For a 200×100 view the circle is centred at (100, 50) with radius 50, so the areas on
        // either side stay blank.
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restoreToCount limit the clip to this draw, so later drawing on the same canvas
        // is not clipped.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
