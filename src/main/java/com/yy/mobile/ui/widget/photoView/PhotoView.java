/*
 * Hands zoom, scale settings and tap listeners to a PhotoViewAttacher made in the constructor. The
 * picture is re-fitted through update when a new drawable arrives in MATRIX mode or the scale type
 * is set back to MATRIX. The null checks in setScaleType and setImageDrawable cover calls made by
 * the superclass constructor before attacher is assigned. attacher() creates the attacher on
 * demand for the other methods.
 */
package com.yy.mobile.ui.widget.photoView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.mobile.image.RecycleImageView;

/**
 * A picture the user can zoom and pan (see {@link PhotoViewAttacher}). A scale type other than
 * MATRIX keeps the picture still, as a plain image view shows it.
 */
public class PhotoView extends RecycleImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attacher switches the view to MATRIX scaling and takes over its touch listener.
        attacher = new PhotoViewAttacher(this);
    }

    private PhotoViewAttacher attacher() {
        if (attacher == null) {
            attacher = new PhotoViewAttacher(this);
        }
        return attacher;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        // Other scale types leave the picture laid out as ImageView does it.
        if (scaleType == ScaleType.MATRIX && attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture under MATRIX needs a fresh fit, which also drops any zoom.
        if (attacher != null && getScaleType() == ImageView.ScaleType.MATRIX) {
            attacher.update();
        }
    }

    public float getScale() {
        return attacher().getScale();
    }

    public float getMediumScale() {
        return attacher().getMediumScale();
    }

    public void setMediumScale(float scale) {
        attacher().setMediumScale(scale);
    }

    public float getMaximumScale() {
        return attacher().getMaximumScale();
    }

    public void setMaximumScale(float scale) {
        attacher().setMaximumScale(scale);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher().setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher().setOnViewTapListener(listener);
    }

    /**
     * The listener is kept by the attacher, whose long-press detection calls it, and is not
     * registered on the view.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        attacher().setOnLongClickListener(listener);
    }
}
