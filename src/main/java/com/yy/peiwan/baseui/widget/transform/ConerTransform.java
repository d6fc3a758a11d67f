/*
 * A Glide bitmap transformation that redraws the source with rounded corners. The radius is given
 * in dp, default 4, and converted to pixels with the system display density. transform ignores the
 * requested output size and returns an ARGB_8888 bitmap the same size as the source. That bitmap
 * comes from the pool when it has one, and is painted by filling a rounded rectangle with a shader
 * of the source. getId adds the rounded pixel radius, so different radii get different cache keys.
 */
package com.yy.peiwan.baseui.widget.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ConerTransform extends BitmapTransformation {

    private float radius = 0;

    public ConerTransform(Context context) {
        this(context, 4);
    }

    public ConerTransform(Context context, int radius) {
        super(context);
        // Example: density 2.0 and radius 4 give 8 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);

    }

    @Override
    public String getId() {
        // Example: a radius of 8.0 px gives the class name followed by "8".
        return getClass().getName() + Math.round(radius);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Asks the pool for a bitmap of the source's exact size and config, and creates a new one
        // only when the pool returns null.
        Bitmap target = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (target == null) {
            target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        // CLAMP would stretch edge pixels, but the rectangle drawn matches the source size, so no
        // area outside the source is sampled.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return target;
    }

}
