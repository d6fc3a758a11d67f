/*
 * Fits a bitmap into the view with a centring matrix, keeps imageRect as where that bitmap lands
 * in view pixels, and keeps frame as the crop area in the same pixels. Every setter and
 * onSizeChanged reruns layoutFrame, which rebuilds the frame from scratch, so a frame the user
 * dragged is reset whenever the picture, ratio or view size changes. Touches only move the frame,
 * and its size comes from layoutFrame alone. getCroppedImage maps the frame back through the
 * on-screen scale to cut the matching bitmap pixels.
 */
package com.yy.mobile.ui.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop frame over it, dims what lies outside the frame,
 * lets the user drag the frame over the picture, and cuts out what the frame covers. With a fixed
 * aspect ratio the frame keeps that ratio, as large as the picture allows.
 */
public class CropImageView extends View {

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Where the bitmap is drawn, in view pixels; written only by layoutFrame and read when
     * cropping and dragging.
     */
    private final RectF imageRect = new RectF();
    /**
     * The crop frame in view pixels, placed inside imageRect by layoutFrame and kept there by the
     * drag clamp in onTouchEvent.
     */
    private final RectF frame = new RectF();
    /**
     * Maps bitmap pixels to view pixels; onDraw draws the bitmap through it.
     */
    private final Matrix matrix = new Matrix();

    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * The previous touch point, so each move shifts the frame by only the step since the last
     * event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutFrame();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        layoutFrame();
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        // Zero or negative values are ignored, which also keeps layoutFrame's ratio sums from
        // dividing by zero.
        if (x > 0 && y > 0) {
            aspectX = x;
            aspectY = y;
            layoutFrame();
            invalidate();
        }
    }

    /** Turns the picture by the degrees given (clockwise). */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        // The rotated, filtered copy replaces the bitmap; a quarter turn swaps its width and
        // height, so the fit and frame must be redone.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        layoutFrame();
        invalidate();
    }

    /** The part of the picture under the frame, at the picture's own size; null with no picture. */
    public Bitmap getCroppedImage() {
        // Before the first layout imageRect is empty, so there is no scale to map the frame with.
        if (bitmap == null || imageRect.width() <= 0) {
            return null;
        }
        // Bitmap pixels per view pixel. For example, a 1000-pixel-wide bitmap shown 500 wide gives
        // 2, so a frame left 60 with imageRect left 10 maps to source left 100. The min and max
        // clamps keep rounding from stepping outside the bitmap.
        float scale = bitmap.getWidth() / imageRect.width();
        Rect source = new Rect(
                Math.max(0, Math.round((frame.left - imageRect.left) * scale)),
                Math.max(0, Math.round((frame.top - imageRect.top) * scale)),
                Math.min(bitmap.getWidth(), Math.round((frame.right - imageRect.left) * scale)),
                Math.min(bitmap.getHeight(), Math.round((frame.bottom - imageRect.top) * scale)));
        // An empty frame, or rounding on a tiny frame, can leave no pixels, and createBitmap
        // cannot take a zero size.
        if (source.width() <= 0 || source.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, source.left, source.top, source.width(), source.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    private void layoutFrame() {
        // With no picture or no laid-out size there is nothing to fit; onSizeChanged calls this
        // again once the view has a size.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER scales uniformly so the whole bitmap fits, then centres it, leaving bands on one
        // axis when the ratios differ.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
        if (fixedAspectRatio) {
            // The widest frame of the ratio that fits. For example, imageRect 400x300 with 16:9
            // gives min(400, 300*16/9≈533) = 400 wide and 225 high. The float height keeps the int
            // ratio from being divided as integers.
            float width = Math.min(imageRect.width(), imageRect.height() * aspectX / aspectY);
            float height = width * aspectY / aspectX;
            frame.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                    imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        } else {
            // With no fixed ratio the frame starts as the whole picture.
            frame.set(imageRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        // Four bands around the frame: full-width strips above and below, and side strips only
        // between frame.top and frame.bottom, so no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled view or a view with no picture pass the touch on.
        if (!isEnabled() || bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Claiming the down event is what makes the view receive the moves that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // Clamps the step so the frame stays inside the picture. For example, with
                // frame.left 50 and imageRect.left 10, dx cannot go below -40.
                dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
                dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            // Up, cancel and other actions are consumed without moving the frame.
            default:
                return true;
        }
    }
}
