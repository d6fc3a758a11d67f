/*
 * A RadioButton that draws a small filled red dot near its top right corner while setDrawPoint is
 * on. The paint colour is applied in onDraw each time the dot is drawn.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixnofen.R;

public class PointRadioButton extends RadioButton {

    private boolean drawPoint = false;
    
    private Paint pointPaint;

    public PointRadioButton(Context context) {
        super(context);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    
    public PointRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    
    public PointRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawPoint) {
            initPaint();
            // The dot centre is 70% across and 15% down, with a radius of 9% of the height. A
            // button 200 wide and 100 high gives centre (140, 15) and radius 9.
            canvas.drawCircle((int) (getWidth() * 0.7f), (int) (getHeight() * 0.15), (int) (getHeight() * 0.09),
                    pointPaint);
        }
    }

    private void initPaint() {
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(getResources().getColor(R.color.color_red_light));
    }

    /**
     * @param drawPoint the drawPoint to set
     */
    public void setDrawPoint(boolean drawPoint) {
        // Invalidates only on an actual change, so repeated calls with the same value cause no
        // redraw.
        if (drawPoint != this.drawPoint) {
            this.drawPoint = drawPoint;
            invalidate();
        }
    }
}
