/*
 * Draws a horizontal row of step icons joined by dashed lines, with an optional label centred
 * under each icon. A StepAdapter supplies the count, each step's state and its label. The state
 * picks one of three drawables, and that drawable's intrinsic size sets the step's box. onMeasure
 * works out the spacing between icons and the view size. computeStepRects turns that into one
 * RectF per step, and onDraw paints icons, connectors and labels from those rects, so nothing
 * appears until an adapter is set.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.yy.common.mLog.MLog;
import com.yy.mobile.plugin.main.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class StepsView extends View {

    private static final String TAG = "StepsView";

    public static final int STATE_UNDO = 0;
    public static final int STATE_CURRENT = 1;//激活
    public static final int STATE_COMPLETED = 2;//已完成

    private int lineColor = Color.parseColor("#CCCCCC");//画笔颜色
    private int defaultTextColor = Color.parseColor("#CCCCCC");//未激活
    private int curTextColor = Color.parseColor("#FFFFFF");//已激活

    /**
     * A stroke width of 0 makes the Paint draw a one-pixel hairline whatever the screen density.
     */
    private float lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
            (float) 0, getResources().getDisplayMetrics());//画笔宽度
    /**
     * Default gap between adjacent icons, kept only when onMeasure does not recompute it from the
     * available width.
     */
    private float stepSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            (float) 110, getResources().getDisplayMetrics());///图标的间距
    private int lineOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            (float) 5, getResources().getDisplayMetrics());//图标的偏移
    private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            (float) 11, getResources().getDisplayMetrics());//字体大小
    private int textMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            (float) 18, getResources().getDisplayMetrics());//图标到文字的间距
    /**
     * Distance from the view's top edge to each icon's vertical centre, because computeStepRects
     * subtracts half the icon height; paddingTop is not added.
     */
    private int stepMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            (float) 10, getResources().getDisplayMetrics());//图标的距离最顶端的距离
    private Path linePath;
    private Paint linePaint;
    /**
     * Total width by which the first label sticks out past its icon on both sides; half of it is
     * added before the first icon so that a centred label starts at the left padding.
     */
    private float textExtraWidth;//首个文字超出图标的宽度
    private TextPaint textPaint;
    private Drawable completedDrawable;
    private Drawable currentDrawable;
    private Drawable undoDrawable;
    /**
     * When true, an AT_MOST width with more than one step also spreads the icons across the
     * available width, not only an EXACTLY width.
     */
    private boolean lineAutoMeasure = true;
    /**
     * One box per step, rebuilt by computeStepRects; onDraw draws only as many steps as this list
     * holds.
     */
    private List<RectF> stepRects = new ArrayList<>();
    private StepAdapter adapter;
    private Layout textLayout;
    /**
     * Baseline shared by every label, set from step 0 in onDraw and reused for the later steps.
     */
    private int textBaseline;


    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_UNDO, STATE_CURRENT, STATE_COMPLETED})
    @interface StepState {
    }


    private void init() {
        linePath = new Path();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        // Dash pattern of 5 px drawn and 5 px gap, repeated along the path.
        linePaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 0));
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(defaultTextColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        // Centre alignment makes the x passed to drawText the middle of the label, which onDraw
        // sets to the icon's centre.
        textPaint.setTextAlign(Paint.Align.CENTER);

        completedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.order_step_completed);
        currentDrawable = ContextCompat.getDrawable(getContext(), R.drawable.order_step_current);
        undoDrawable = ContextCompat.getDrawable(getContext(), R.drawable.order_step_undo2);

    }

    /**
     * A null adapter is ignored, so once set the adapter can be replaced but not cleared.
     */
    protected void setStepAdapter(StepAdapter adapter) {
        if (null != adapter) {
            this.adapter = adapter;
            notifyStepsChanged();
        }
    }

    /**
     * The rects are rebuilt here with the current stepSpacing and textExtraWidth, before the new
     * measure runs. onLayout rebuilds them again after the new measure.
     */
    protected void notifyStepsChanged() {
        computeStepRects();
        requestLayout();
        invalidate();
    }

    public void setLineAutoMeasure(boolean autoMeasure) {
        this.lineAutoMeasure = autoMeasure;
    }

    public void setCurTextColor(int curTextColor) {
        this.curTextColor = curTextColor;
        invalidate();
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an adapter the view measures as a plain View.
        if (null == adapter) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Example: a first label 60 px wide over a 20 px icon gives (30 - 10) * 2 = 40 px, which
        // is 20 px of overhang on each side. If the first label is empty, textExtraWidth keeps its
        // earlier value.
        if (adapter.getCount() > 0 && !TextUtils.isEmpty(adapter.getText(0))) {
            textLayout = createTextLayout(adapter.getText(0));
            textExtraWidth = textLayout.getWidth() * 0.5f;
            textExtraWidth -= getStepWidth(0) * 0.5f;
            textExtraWidth *= 2;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Spacing is recomputed from the width left after the icons and the first-label overhang,
        // split over count - 1 gaps. Example: widthSize 360, no padding, three 20 px icons and
        // textExtraWidth 40 leave 360 - 60 - 40 = 260, so stepSpacing = 130. If no width is left,
        // the icons touch with zero spacing.
        if (widthMode == MeasureSpec.EXACTLY || (lineAutoMeasure && widthSize > 0 && adapter.getCount() - 1 > 0)) {
            stepSpacing = 0;
            int width = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                width += getStepWidth(i);
            }
            float pendingSpace = widthSize - getPaddingRight() - getPaddingLeft() - width - textExtraWidth;
            if (pendingSpace > 0) {
                stepSpacing = pendingSpace / (adapter.getCount() - 1);
            }
        }

        // For a wrap-content or unspecified height, the view becomes as tall as the tallest step:
        // icon height plus label height plus textMarginTop plus vertical padding.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            int height = 0;
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                int stepHeight = getStepHeight(i);
                int textHeight = 0;
                if (!TextUtils.isEmpty(adapter.getText(i))) {
                    textLayout = createTextLayout(adapter.getText(i));
                    textHeight = textLayout.getHeight();
                }
                int curHeight = stepHeight + textHeight + textMarginTop + getPaddingTop() + getPaddingBottom();
                height = curHeight > height ? curHeight : height;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        // For a wrap-content or unspecified width, the width is the sum of the icon widths, the
        // first label's overhang, count - 1 gaps of stepSpacing and the horizontal padding; an
        // AT_MOST limit is not applied to this sum.
        if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) {
            int width = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                width += getStepWidth(i);
            }
            float space = (adapter.getCount() - 1) * stepSpacing;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width + textExtraWidth + space
                    + getPaddingRight() + getPaddingLeft()), MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // Rebuilds the boxes only when the size actually changed.
            computeStepRects();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds the boxes on every layout pass so they use the stepSpacing and textExtraWidth
        // from the latest measure.
        computeStepRects();
    }

    /**
     * Lays the boxes out left to right. The first starts at paddingLeft plus half the first-label
     * overhang, each later box starts stepSpacing after the previous right edge, and each box is
     * its icon's intrinsic size. Example: paddingLeft 0, overhang 40, 20 px icons and spacing 130
     * give lefts of 20, 170 and 320. The list is left empty when there is no adapter or the count
     * is zero.
     */
    protected void computeStepRects() {
        stepRects.clear();
        if (null == adapter) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            RectF rectF = new RectF();
            int stepWidth = getStepWidth(i);
            int stepHeight = getStepHeight(i);
            rectF.top = stepMarginTop - stepHeight * 0.5f;
            if (i == 0) {
                rectF.left = getPaddingLeft() + textExtraWidth * 0.5f;
            } else {
                rectF.left = stepRects.get(i - 1).right + stepSpacing;
            }
            rectF.right = rectF.left + stepWidth;
            rectF.bottom = rectF.top + stepHeight;
            stepRects.add(rectF);
        }
    }


    private int getStepWidth(int curStep) {
        return getStepDrawable(curStep).getIntrinsicWidth();
    }


    private int getStepHeight(int curStep) {
        return getStepDrawable(curStep).getIntrinsicHeight();
    }


    /**
     * Completed and current states get their own drawables; any other state value falls back to
     * the undo drawable.
     */
    private Drawable getStepDrawable(int curStep) {
        @StepState int state = adapter.getState(curStep);
        return state == STATE_COMPLETED ? completedDrawable : state == STATE_CURRENT ? currentDrawable : undoDrawable;
    }


    private PointF getStepCenter(int stepPosition) {
        float x = stepRects.get(stepPosition).left + getStepWidth(stepPosition) * 0.5f;
        float y = stepRects.get(stepPosition).top + getStepHeight(stepPosition) * 0.5f;

        return new PointF(x, y);
    }


    /**
     * The layout is as wide as the text's widest line, rounded up, so lines are not wrapped any
     * further than the text's own line breaks.
     */
    private Layout createTextLayout(CharSequence text) {
        Layout textLayout = new StaticLayout(text, textPaint,
                (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        return textLayout;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < stepRects.size(); i++) {
            RectF rect = stepRects.get(i);
            Drawable drawable = getStepDrawable(i);
            MLog.info(TAG, "drawable width :" + drawable.getIntrinsicWidth()
                    + " height :" + drawable.getIntrinsicHeight());
            drawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            drawable.draw(canvas);

            // Every step except the last draws a dashed connector. It starts lineOffset px right
            // of its icon's right edge and ends lineOffset plus the next icon's full width before
            // that icon's centre.
            if (i != stepRects.size() - 1) {
                PointF startPoint = getStepCenter(i);
                PointF endPoint = getStepCenter(i + 1);
                linePath.reset();
                linePath.moveTo(startPoint.x + lineOffset + getStepWidth(i) * 0.5f,
                        startPoint.y);
                linePath.lineTo(endPoint.x - lineOffset - getStepWidth(i + 1),
                        endPoint.y);
                canvas.drawPath(linePath, linePaint);
            }

            // Steps with a null or empty label draw only their icon and connector.
            String text = adapter.getText(i);
            if (TextUtils.isEmpty(text)) {
                continue;
            }

            textLayout = createTextLayout(text);
            int height = textLayout.getHeight();
            // Only step 0 sets the baseline: its box top plus its label height plus textMarginTop.
            // The other labels reuse it, so all labels sit on one line. If step 0 has no label,
            // the value from an earlier draw is used, which starts at 0.
            if (i == 0) {
                textBaseline = (int) rect.top + height + textMarginTop;
            }
            // Current and completed states use curTextColor; undo steps use defaultTextColor.
            int textColor = adapter.getState(i) > STATE_UNDO ? curTextColor : defaultTextColor;
            textPaint.setColor(textColor);

            canvas.drawText(text, (int) rect.left + getStepWidth(i) * 0.5f, textBaseline, textPaint);
        }

    }

    /**
     * Data source for the view. getCount sets how many steps are drawn, getState is expected to
     * return one of the StepState values, and getText may return null or empty for an unlabelled
     * step.
     */
    interface StepAdapter {

        int getCount();

        @StepState
        int getState(int position);

        String getText(int position);
    }
}
