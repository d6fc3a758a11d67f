/*
 * Checks before each draw whether the drawable's bitmap has been recycled and, if so, skips the
 * whole draw, so the view shows nothing that frame. Other drawables, and bitmaps that are still
 * live, are drawn by the parent class as usual.
 */
package com.yy.common.ui.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * An ImageView that stops drawing a bitmap that has been recycled elsewhere (a shared image cache
 * may recycle it), instead of failing on it.
 */
public class RecycleImageView extends com.yy.mobile.image.RecycleImageView {

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                // The check repeats on every draw, so the image stays blank until a drawable with
                // a live bitmap is set.
                return;
            }
        }
        super.onDraw(canvas);
    }
}
