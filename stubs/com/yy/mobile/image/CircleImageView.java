// Stand-in for the mobile framework's CircleImageView (com.yy.mobile.image): an image clipped to a circle.
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/** Draws its image clipped to the largest circle that fits the view. */
public class CircleImageView extends com.yy.common.ui.widget.image.CircleImageView {

    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        super(context);
    }

    /** Draws a ring of this colour around the image; the ring is 1dp wide unless set. */
    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        if (borderWidth == 0) {
            setBorderWidth(Math.max(1, Math.round(getResources().getDisplayMetrics().density)));
        }
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - borderWidth / 2f, borderPaint);
        }
    }
}
