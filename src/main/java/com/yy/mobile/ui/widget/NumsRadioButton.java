/*
 * A RadioButton that draws a filled red badge near its top right and writes nums centred inside
 * it. The badge appears when setDrawPoint is on or nums is positive. Every constructor creates
 * both paints and sets them up once, and onDraw shrinks the text until the number fits in the
 * circle.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixnofen.R;

public class NumsRadioButton extends RadioButton {

    private boolean drawPoint = false;

    /**
     * Only positive values show the badge by themselves. With drawPoint on, zero or negative
     * values are still drawn as text.
     */
    private int nums;

    private Paint circlePaint;

    private Paint textPaint;

    /**
     * Does not invalidate, so the new count appears at the next redraw.
     */
    public void setNums(int nums) {
        this.nums = nums;
    }

    public NumsRadioButton(Context context) {
        super(context);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initPaints();
    }

    public NumsRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initPaints();
    }

    public NumsRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawPoint || nums > 0) {
            float space = 0.7f;
            // The badge centre is 70% across and 22% down, with a radius of 21% of the height. A
            // 100 by 100 button gives centre (70, 22) and radius 21.
            int drawX = (int) (getWidth() * space);
            int drawY = (int) (getHeight() * 0.22);
            int radius = (int) (getHeight() * 0.21);
            canvas.drawCircle(drawX, drawY, radius, circlePaint);
            float f = textPaint.measureText(String.valueOf(nums));
            // Lowers the text size one pixel at a time until the number is no wider than the
            // diameter. The reduced size stays on textPaint for later draws.
            while (f > radius * 2) {
                float size = textPaint.getTextSize();
                textPaint.setTextSize(size - 1);
                f = textPaint.measureText(String.valueOf(nums));
            }
            // The paint is centre-aligned, so drawX marks the middle of the text; the baseline
            // sits at 30% of the height.
            canvas.drawText(String.valueOf(nums), drawX, getHeight() * 0.3f, textPaint);
        }
    }

    private void initPaints() {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.color_red_light));

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(com.yy.mobile.plugin.main.R.dimen.hello_sp12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param drawPoint the drawPoint to set
     */
    public void setDrawPoint(boolean drawPoint) {
        this.drawPoint = drawPoint;
        invalidate();
    }


}
