/*
 * Draws a filled bar centered along the bottom edge of a radio button while it is checked and
 * showLine is on. Color, height, fixed width and width percentage come from XML attributes, and
 * setters change them and redraw. When no positive width is set, onMeasure derives one from the
 * percentage of the measured width.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixnofen.R;

public class LineRadioButton extends RadioButton {

    private Paint linePaint;
    private int lineColor;
    private int lineWidth;
    private int lineHeight;
    private float linePercent;
    private boolean showLine;

    private Rect lineRect;

    /**
     * Packed ARGB int used when XML gives no line_color.
     */
    static final int DEFAULT_LINE_COLOR = -343552;

    public LineRadioButton (Context context) {
        this(context, null);
    }

    public LineRadioButton (Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor, every field keeps its Java default: color 0, height
        // 0, percent 0 and showLine false.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineRadioButton);
            lineColor = typedArray.getColor(R.styleable.LineRadioButton_line_color, DEFAULT_LINE_COLOR);
            showLine = typedArray.getBoolean(R.styleable.LineRadioButton_isShowLine, false);
            lineWidth = (int) typedArray.getDimension(R.styleable.LineRadioButton_line_width, 0.0f);
            // Defaults to 5 raw pixels when the attribute is absent.
            lineHeight = (int) typedArray.getDimension(R.styleable.LineRadioButton_line_height, 5.0f);
            linePercent = typedArray.getFloat(R.styleable.LineRadioButton_line_width_percent, 0.75f);
            typedArray.recycle();
        }
        initPaint();
    }

    private void initPaint () {
        lineRect = new Rect();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
    }

    public void setShowLine (boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    public void setLineColor (int color) {
        this.lineColor = color;
        if (linePaint != null) {
            linePaint.setColor(color);
        }
        invalidate();
    }

    @Override
    public void setLineHeight (int lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth (int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineWidthPercent (float percent) {
        // Uses the current measured width, which is 0 before the first measure. onMeasure then
        // replaces a width of 0 using linePercent, and the percent passed here is not stored.
        lineWidth = (int) (getMeasuredWidth() * percent);
        invalidate();
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a width of zero or less is derived, so once set the width stays fixed across later
        // resizes. For example, 200 px at 0.75 gives 150.
        if (lineWidth <= 0) {
            lineWidth = (int) (getMeasuredWidth() * linePercent);
        }
    }

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        if (!showLine || !isChecked()) return;
        int count = canvas.save();
        // Centers the bar: a 200 px view with a 150 px line gives left 25 and right 175, covering
        // the bottom lineHeight pixels.
        int left = (getMeasuredWidth() - lineWidth) / 2;
        int right = getMeasuredWidth() - left;

        lineRect.left = left;
        lineRect.top = getHeight() - lineHeight;
        lineRect.right = right;
        lineRect.bottom = getHeight();

        canvas.drawRect(lineRect, linePaint);
        canvas.restoreToCount(count);
    }
}
