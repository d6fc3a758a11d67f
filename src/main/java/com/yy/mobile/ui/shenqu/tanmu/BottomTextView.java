/*
 * A TextView that draws its text either with an outline or with a drop shadow, depending on
 * hasOutline. In outline mode, onDraw draws the text twice: first as a thick bold stroke in the
 * outline color, then in the fill color on top. Otherwise it draws once in shadowColor with a
 * fixed dark shadow. Text color is forced for each pass through TextView's internal current-color
 * field as well as the paint. Every constructor sets an 18 sp text size before any colors are
 * applied.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.log.Logger2;

import java.lang.reflect.Field;

public class BottomTextView extends TextView {

    private static final String TAG = "BottomTextView";
    public int shadowColor;
    public int fillColor;
    public int outlineColor;
    public boolean hasOutline;
    TextPaint textPaint = this.getPaint();

    public BottomTextView(Context context, int outlineColor, int fillColor, boolean hasOutline,int shadowColor) {
        super(context);
        textPaint.setTextSize(spToPx(context, 18f));
        this.fillColor = fillColor;
        this.outlineColor = outlineColor;
        this.hasOutline = hasOutline;
        this.shadowColor =shadowColor;
    }

    public BottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setTextSize(spToPx(context, 18f));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomTextView);

        try {
            // Styleable indices 5, 4, 6 and 7 map to fill, outline, shadow and outline flag. Fill
            // and outline default to 0xffffff, with no alpha byte, while shadow defaults to
            // 0xffffffff.
            fillColor = typedArray.getColor(5, 0xffffff);
            outlineColor = typedArray.getColor(4, 0xffffff);
            shadowColor = typedArray.getColor(6, 0xffffffff);
            hasOutline = typedArray.getBoolean(7, false);
        } finally {
            typedArray.recycle();
        }
    }

    public BottomTextView(Context context, AttributeSet attrs, int defStyle, int outlineColor, int fillColor, boolean hasOutline , int shadowColor) {
        super(context, attrs, defStyle);

        textPaint.setTextSize(spToPx(context, 18f));
        this.fillColor = fillColor;
        this.outlineColor = outlineColor;
        this.hasOutline = hasOutline;
        this.shadowColor =shadowColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline pass: the shadow is cleared so the outline has none, and stroke width 2 with
        // fake bold widens the glyphs. The paint is then reset to the fill color with no stroke,
        // so the final super.onDraw paints the body over the outline.
        if (hasOutline) {
            textPaint.setShadowLayer(0, 0, 0, 0);
            setTextColorUseReflection(outlineColor);
            textPaint.setStrokeWidth(2);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setFakeBoldText(true);
            super.onDraw(canvas);
            setTextColorUseReflection(fillColor);
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setFakeBoldText(false);
        } else {
            // Without outline, the text is drawn once in shadowColor with a shadow of radius 2,
            // offset 3,3 and a translucent black color; the shadow layer stays set on the paint
            // afterwards.
            setTextColorUseReflection(shadowColor);
            textPaint.setShadowLayer(2, 3, 3, 0x5a000000);
        }
        super.onDraw(canvas);
    }


    /**
     * Writes the color into TextView's private mCurTextColor field as well as the paint, so
     * TextView's own drawing uses it. If reflection fails, the error is logged and only the paint
     * color is set.
     */
    private void setTextColorUseReflection(int color) {
        try {
            Field textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (Throwable e) {
            Logger2.error("BottomTextView", e);
        }
        textPaint.setColor(color);

    }

    /**
     * Rounds to the nearest pixel: scaledDensity 2.0 and 18 sp give (int)(36.0 + 0.5) = 36.
     */
    public static int spToPx(Context context, float sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.scaledDensity * sp + 0.5f);
    }

}
