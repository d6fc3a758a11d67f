/*
 * Composes two matrices: baseMatrix fits the drawable into the view's padded area, and suppMatrix
 * holds the user's zoom and pan. drawMatrix, their product, is what the ImageView draws with.
 * Touches feed a ScaleGestureDetector and a GestureDetector, whose callbacks change suppMatrix and
 * then call apply. apply shifts suppMatrix so the picture fills the view or sits centred in it,
 * then sets the result. update resets both matrices, so a layout change or a new picture drops the
 * zoom.
 */
package com.yy.mobile.ui.widget.photoView;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView's picture zoomable: pinch to scale between 1 and the maximum scale, a double
 * tap steps through 1, the medium and the maximum scale, a drag pans a zoomed picture, and a tap
 * is reported as a tap on the picture (with the point as a part of its width and height) or,
 * outside it, on the view.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Scale 1 is the fitted size, and the picture is never zoomed out below it.
     */
    private static final float MIN_SCALE = 1f;

    private final ImageView imageView;
    /**
     * Fits the drawable into the view; rebuilt only by update.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of the fit. It only ever gets uniform scales and
     * translations, so its x scale is the zoom.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * baseMatrix followed by suppMatrix, as set on the view.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so a returned rect is overwritten by the next call.
     */
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    /**
     * Default steps for the double tap; the setters do not check that medium lies between 1 and
     * the maximum.
     */
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // MATRIX is needed for setImageMatrix to take effect, and this replaces any touch listener
        // the view had.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // A pinch is applied only when it moves toward the allowed range: at the maximum
                // only shrinking passes, and at 1 only growing passes.
                if ((scale < maximumScale || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // For example, at scale 2.8 with maximum 3, a factor of 1.2 would give 3.36,
                    // so it is cut to 3/2.8 ≈ 1.071.
                    factor = Math.max(MIN_SCALE / scale, Math.min(maximumScale / scale, factor));
                    // Scaling about the pinch focus keeps the point between the fingers in place.
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // No panning during a pinch or at the fitted size, where apply would centre the
                // picture back anyway.
                if (!scaleDetector.isInProgress() && getScale() > MIN_SCALE) {
                    // onScroll gives the distance moved since the last event with the sign
                    // opposite to the finger's motion, hence the negation.
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Steps 1 → medium → maximum → 1. For example, 1 goes to 1.75, then to 3, then
                // back to 1.
                float target = scale < mediumScale ? mediumScale : scale < maximumScale ? maximumScale : MIN_SCALE;
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF display = getDisplayRect();
                if (display != null && display.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        // The point as a fraction of the shown picture. For example, a tap 150
                        // pixels right of the left edge of a picture shown 600 wide gives 0.25.
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                (e.getX() - display.left) / display.width(), (e.getY() - display.top) / display.height());
                    }
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a picture, returning false lets the view's own touch handling run.
        if (imageView.getDrawable() == null) {
            return false;
        }
        // Both detectors see every event; the scale detector goes first so onScroll can tell a
        // pinch is in progress.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every touch is consumed, so the view's own click and long-click handling never runs.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds refits, because update also drops the zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    /** Fits the picture to the view again and drops the zoom; call when the picture changes. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // The padded area the picture is fitted into.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // An unlaid view or a drawable with no intrinsic size leaves baseMatrix as identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only suppMatrix, so 1 means fitted, whatever the fit scale is.
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY) {
        // Clamped first, then applied as a factor relative to the current scale. For example, a
        // target of 3 from 1.5 posts a factor of 2.
        float clamped = Math.max(MIN_SCALE, Math.min(maximumScale, scale));
        float factor = clamped / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Mapped through drawMatrix, so the result is only current after apply has rebuilt it.
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps a zoomed picture covering the view (or centred where it is smaller) and draws it. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF display = getDisplayRect();
        if (display != null) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // A picture narrower than the view is centred. For example, one 300 wide in a 500-wide
            // view with left 50 gets dx = 100 - 50 = 50. A wider one has any gap at an edge pulled
            // shut.
            if (display.width() <= viewWidth) {
                dx = (viewWidth - display.width()) / 2 - display.left;
            } else if (display.left > 0) {
                dx = -display.left;
            } else if (display.right < viewWidth) {
                dx = viewWidth - display.right;
            }
            if (display.height() <= viewHeight) {
                dy = (viewHeight - display.height()) / 2 - display.top;
            } else if (display.top > 0) {
                dy = -display.top;
            } else if (display.bottom < viewHeight) {
                dy = viewHeight - display.bottom;
            }
            // The correction goes into suppMatrix so it holds for the next gesture, then
            // drawMatrix is rebuilt to include it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }
}
