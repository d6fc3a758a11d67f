/*
 * Image view that draws its picture as a rounded rectangle through a BitmapShader, with an
 * optional filled rounded border behind it. Every image setter turns its content into a Bitmap and
 * calls updateShader, which also runs on size, border width and radius changes. updateShader
 * rebuilds the shader, the paints, the two rectangles and a center-crop matrix, and the scale type
 * is fixed to CENTER_CROP. The initialized and pendingUpdate flags hold back updateShader calls
 * made during the super constructor, before the final fields have been initialized, and replay
 * them once construction ends.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.common.mLog.MLog;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;

public class RoundCornerImageView extends RecycleImageView {

    /**
     * Passed as the default to getDimensionPixelSize, so it is taken as 6 pixels, not dp.
     */
    private final static int DEFAULT_RADIUS = 6;
    private final static int DEFAULT_BORDER_WIDTH = 0;
    private final static int DEFAULT_BORDER_COLOR = Color.BLACK;
    private final static ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private final static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Radius and color are read at the literal indices 0 and 2 of the same styleable.
     */
    private final static int BORDER_WIDTH_ATTR_INDEX = 1;

    /**
     * The view bounds inset by borderWidth on each side; the picture is clipped to this rectangle.
     */
    private final RectF imageRect = new RectF();
    private final RectF outerRect = new RectF();
    private final RectF spareRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private BitmapShader bitmapShader;
    /**
     * Cached by updateShader for updateMatrix's scale calculation.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap bitmap;

    private int roundCornerRadius;

    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;

    /**
     * Neither flag has an initializer, so values written from the super constructor's setter calls
     * survive; the final Paint, RectF and Matrix fields are still null at that point, which is why
     * updating has to wait.
     */
    private boolean initialized;
    private boolean pendingUpdate;

    public RoundCornerImageView(Context context) {
        super(context);

        // Flushes any update deferred while ImageView's constructor applied an XML image.
        initialized = true;

        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initialized = true;

        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly because this class's setScaleType only validates and never
        // forwards.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        // defStyle is passed as the default style attribute, so a theme style can supply radius,
        // border width and color.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyle, 0);

        // Index 0 is the radius; with no attribute given it falls back to 6 px.
        roundCornerRadius = a.getDimensionPixelSize(0, DEFAULT_RADIUS);
        borderWidth = a.getDimensionPixelSize(BORDER_WIDTH_ATTR_INDEX, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(2, DEFAULT_BORDER_COLOR);
        a.recycle();

        initialized = true;

        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Always reports CENTER_CROP, matching the only mode updateMatrix implements.
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted and ignored; any other value, including one set in XML, throws.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // With no drawable nothing is drawn, not even the border.
            if (getDrawable() == null) {
                return;
            }
            // The border is a filled rounded rectangle over the whole view; the image drawn on top
            // at an inset leaves a ring borderWidth wide. Both use the same radius.
            if (borderWidth != 0) {
                canvas.drawRoundRect(outerRect, roundCornerRadius, roundCornerRadius, borderPaint);
            }
            canvas.drawRoundRect(imageRect, roundCornerRadius, roundCornerRadius, imagePaint);
        } catch (Throwable t) {
            // Drawing failures are logged and swallowed, so a bad bitmap leaves the view blank
            // instead of crashing the draw pass.
            MLog.error(this, t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangles and matrix depend on the view size, so they are rebuilt whenever it
        // changes.
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // Only the paint color changes, so a redraw is enough and the shader is not rebuilt.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // The width changes the image inset, so the rectangles and matrix have to be recomputed.
        updateShader();
    }

    public int getRoundCornerRadius() {
        return roundCornerRadius;
    }

    public void setRoundCornerRadius(int roundCornerRadius) {
        if (roundCornerRadius == this.roundCornerRadius) {
            return;
        }
        this.roundCornerRadius = roundCornerRadius;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The drawable is flattened to a bitmap because the shader can only sample bitmaps.
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The superclass resolves the resource, so the drawable is read back after that call.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * Rules: null gives null; a BitmapDrawable gives its own bitmap; a TransitionDrawable gives
     * layer 1 if that layer is a BitmapDrawable, otherwise the error is logged and the drawable is
     * rendered instead. A ColorDrawable renders to 1x1; anything else renders at its intrinsic
     * size. Running out of memory, or a drawable with no intrinsic size, returns null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        if (drawable instanceof TransitionDrawable) {
            try {
                // Layer 1 is the second layer of the transition; a non-bitmap layer there throws
                // ClassCastException, which is logged before the code falls through.
                return ((BitmapDrawable) ((TransitionDrawable) drawable).getDrawable(1)).getBitmap();
            } catch (Exception e) {
                MLog.error(this, "Get TransitionDrawable error.", e);
            }
        }

        Bitmap bitmap = null;
        try {
            if (drawable instanceof ColorDrawable) {
                // One pixel is enough for a solid color because the shader matrix scales it to
                // fill the rectangle.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                // The bounds match the new bitmap, so the drawable fills it exactly.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            bitmap = null;
        } catch (IllegalArgumentException e) {
            bitmap = null;
        }
        return bitmap;
    }

    private void updateShader() {
        // Reached from the super constructor's setter calls; the work is replayed by this class's
        // constructor.
        if (!initialized) {
            pendingUpdate = true;
            return;
        }

        // Without a bitmap the paints, rectangles and matrix keep their previous values.
        if (null != bitmap) {
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setAntiAlias(true);
            imagePaint.setShader(bitmapShader);

            // The border paint fills; the visible ring comes from the inset of imageRect, not from
            // a stroke.
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);

            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();

            outerRect.set(0, 0, getWidth(), getHeight());
            // Example: a 100x100 view with a 4 px border gives imageRect (4, 4, 96, 96), which is
            // 92 px wide.
            imageRect.set(borderWidth, borderWidth, outerRect.width() - borderWidth, outerRect.height() - borderWidth);

            // Must come after bitmapShader is assigned, because updateMatrix sets its local
            // matrix.
            updateMatrix();
            invalidate();
        }
    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        // Resets to identity before the new scale and translation are applied.
        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. Example: a 200x100 bitmap in a 92x92 rect
        // gives 18400 > 9200, so it is wider and is fitted by height.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            // Continuing the example: scale = 92 / 100 = 0.92, the scaled width is 184, and dx =
            // (92 - 184) / 2 = -46, so 46 px is cropped from each side.
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Shader coordinates are view coordinates, so the offset adds borderWidth to start the
        // image at the inset. Example: dx -46 gives (int)(-45.5) = -45, plus 4 gives -41.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        bitmapShader.setLocalMatrix(shaderMatrix);
    }

}
