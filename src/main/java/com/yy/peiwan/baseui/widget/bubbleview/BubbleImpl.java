/*
 * Keeps a bubble's style, turns it into extra View padding on the arrow side and around the
 * border, and builds a Drawable of the outline for the view's background. init must run first: it
 * takes the view's current padding as the caller's and pushes the enlarged padding back through
 * BubbleCallback. Setters that change padding call applyPadding at once, but none of them redraw;
 * updateDrawable, called directly with the size or through refreshBubble, rebuilds the drawable
 * from the state at that moment. The caller's padding fields are what getPadding* report, never
 * the enlarged values.
 */
package com.yy.peiwan.baseui.widget.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Does the work of a bubble view: keeps its style, makes room for the arrow and the border in the
 * view's padding, and draws the bubble as the view's background.
 */
public class BubbleImpl implements BubbleStyle {

    private View view;
    private BubbleCallback callback;
    /**
     * Down by default, so a fresh bubble points downward.
     */
    private ArrowDirection arrowDirection = ArrowDirection.Down;
    private ArrowPosPolicy arrowPosPolicy = ArrowPosPolicy.TargetCenter;
    private float arrowHeight;
    private float arrowWidth;
    private float arrowPosDelta;
    private int arrowToViewId;
    /**
     * Cached target; null while only an id is known, until getArrowTo looks it up.
     */
    private View arrowToView;
    private int fillColor = Color.WHITE;
    private int borderColor = Color.parseColor("#FFDDDDDD");
    private float borderWidth;
    private float fillPadding;
    private float radiusTL;
    private float radiusTR;
    private float radiusBL;
    private float radiusBR;
    /**
     * The caller's padding, kept apart from the real View padding, which adds arrow and border.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public <T extends View & BubbleCallback> void init(T view, Context context, AttributeSet attrs) {
        this.view = view;
        this.callback = view;
        arrowHeight = dp(context, 6);
        arrowWidth = dp(context, 10);
        borderWidth = dp(context, 1);
        // Default sizes: arrow 6 dp tall and 10 dp wide, border 1 dp, corners 4 dp.
        setCornerRadius(dp(context, 4));
        // Reads the view's padding from before any bubble room is added, so this must run before
        // the view's padding is set through BubbleCallback.
        paddingLeft = callback.getSuperPaddingLeft();
        paddingTop = callback.getSuperPaddingTop();
        paddingRight = callback.getSuperPaddingRight();
        paddingBottom = callback.getSuperPaddingBottom();
        applyPadding();
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    // ---- padding: what the view reports is the caller's, what it uses adds the arrow and border

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        applyPadding();
    }

    private void applyPadding() {
        // Before init there is no callback, so setters only store their values until init applies
        // them.
        if (callback == null) {
            return;
        }
        // Truncates to whole pixels: borderWidth 2.5 px and fillPadding 0 give 2 px.
        int border = (int) (borderWidth + fillPadding);
        int arrow = (int) arrowHeight;
        // Example: caller padding 10, border 2 px, arrow 12 px, direction Down gives real padding
        // 12, 12, 12, 24.
        callback.setSuperPadding(
                paddingLeft + border + (arrowDirection == ArrowDirection.Left ? arrow : 0),
                paddingTop + border + (arrowDirection == ArrowDirection.Up ? arrow : 0),
                paddingRight + border + (arrowDirection == ArrowDirection.Right ? arrow : 0),
                paddingBottom + border + (arrowDirection == ArrowDirection.Down ? arrow : 0));
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    // ---- drawing

    /** Makes the bubble for a view of this size its background. */
    public void updateDrawable(int width, int height, boolean drawImmediately) {
        // Without a view or with a zero size, as before the first layout, the old background
        // stays.
        if (view == null || width <= 0 || height <= 0) {
            return;
        }
        // The arrow position is computed now, so a target view that moves later needs another
        // updateDrawable.
        BubbleDrawable drawable = new BubbleDrawable(width, height, arrowCenter(width, height));
        view.setBackground(drawable);
        if (drawImmediately) {
            view.invalidate();
        }
    }

    /** Position of the arrow's middle along its side, in the view's coordinates. */
    private float arrowCenter(int width, int height) {
        // Up and Down arrows move along the width, Left and Right along the height.
        boolean horizontalSide = arrowDirection == ArrowDirection.Up || arrowDirection == ArrowDirection.Down;
        float length = horizontalSide ? width : height;
        float center;
        switch (arrowPosPolicy) {
            case SelfBegin:
                // SelfBegin with delta 20 and arrow width 20 puts the centre at 30.
                center = arrowPosDelta + arrowWidth / 2f;
                break;
            case SelfEnd:
                // SelfEnd on a 200 px side with delta 20 and arrow width 20 gives 200 − 20 − 10 =
                // 170.
                center = length - arrowPosDelta - arrowWidth / 2f;
                break;
            case TargetCenter:
                View target = getArrowTo();
                if (target != null) {
                    int[] selfLoc = new int[2];
                    int[] targetLoc = new int[2];
                    view.getLocationInWindow(selfLoc);
                    target.getLocationInWindow(targetLoc);
                    // Window coordinates cancel the two views' offsets: target at x 300, 100 wide,
                    // bubble at x 250 gives 300 + 50 − 250 = 100.
                    center = horizontalSide
                            ? targetLoc[0] + target.getWidth() / 2f - selfLoc[0]
                            : targetLoc[1] + target.getHeight() / 2f - selfLoc[1];
                    center += arrowPosDelta;
                    break;
                }
                // No target found: falls back to the middle of the side.
                center = length / 2f + arrowPosDelta;
                break;
            // SelfCenter and None end here, at the middle of the side plus the delta.
            default:
                center = length / 2f + arrowPosDelta;
                break;
        }
        // min adds half the arrow width, the border width and the larger of the top-left and
        // bottom-right radii; the centre is clamped to [min, length − min], so 170 stays 170 when
        // min is 20 on a 200 px side.
        float min = arrowWidth / 2f + borderWidth + Math.max(radiusTL, radiusBR);
        float max = length - min;
        // When the side is too short for both margins, the arrow simply goes to the middle.
        return max < min ? length / 2f : Math.max(min, Math.min(max, center));
    }

    private class BubbleDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BubbleDrawable(int width, int height, float arrowCenter) {
            // The outline is inset by half the border width because a stroke is drawn centred on
            // the path, so the full border stays inside the view's bounds.
            float half = borderWidth / 2f;
            RectF body = new RectF(half, half, width - half, height - half);
            float ah = arrowHeight;
            // The body gives up arrowHeight on the arrow side, where the arrow triangle is then
            // drawn.
            switch (arrowDirection) {
                case Left:
                    body.left += ah;
                    break;
                case Up:
                    body.top += ah;
                    break;
                case Right:
                    body.right -= ah;
                    break;
                case Down:
                    body.bottom -= ah;
                    break;
                default:
                    break;
            }
            // The radii array goes clockwise from the top left, so bottom right comes before
            // bottom left.
            path.addRoundRect(body, new float[]{radiusTL, radiusTL, radiusTR, radiusTR, radiusBR, radiusBR, radiusBL, radiusBL}, Path.Direction.CW);
            float aw = arrowWidth / 2f;
            Path arrow = new Path();
            // With None the arrow path stays empty and the union leaves only the rounded body.
            switch (arrowDirection) {
                case Left:
                    arrow.moveTo(body.left, arrowCenter - aw);
                    arrow.lineTo(body.left - ah, arrowCenter);
                    arrow.lineTo(body.left, arrowCenter + aw);
                    break;
                case Up:
                    arrow.moveTo(arrowCenter - aw, body.top);
                    arrow.lineTo(arrowCenter, body.top - ah);
                    arrow.lineTo(arrowCenter + aw, body.top);
                    break;
                case Right:
                    arrow.moveTo(body.right, arrowCenter - aw);
                    arrow.lineTo(body.right + ah, arrowCenter);
                    arrow.lineTo(body.right, arrowCenter + aw);
                    break;
                case Down:
                    arrow.moveTo(arrowCenter - aw, body.bottom);
                    arrow.lineTo(arrowCenter, body.bottom + ah);
                    arrow.lineTo(arrowCenter + aw, body.bottom);
                    break;
                default:
                    break;
            }
            arrow.close();
            // One united outline lets the border stroke run around body and arrow as a single
            // shape, with no line across the arrow's base.
            path.op(arrow, Path.Op.UNION);
        }

        @Override
        public void draw(Canvas canvas) {
            // Fill first, then the stroke on top, so the border is not covered by the fill.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawPath(path, paint);
            // A border width of 0 skips the stroke entirely.
            if (borderWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(borderColor);
                canvas.drawPath(path, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners and the area beside the arrow
            // stay uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public void refreshBubble() {
        // Padding is applied again before the drawable is rebuilt, so a redraw matches the current
        // arrow and border.
        applyPadding();
        if (view != null) {
            updateDrawable(view.getWidth(), view.getHeight(), true);
        }
    }

    // ---- style

    @Override
    public void setArrowDirection(ArrowDirection direction) {
        // A null direction means no arrow rather than an error.
        arrowDirection = direction != null ? direction : ArrowDirection.None;
        applyPadding();
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    @Override
    public void setArrowHeight(float height) {
        arrowHeight = height;
        // Arrow height feeds the padding on the arrow side, so padding is updated at once.
        applyPadding();
    }

    @Override
    public float getArrowHeight() {
        return arrowHeight;
    }

    @Override
    public void setArrowWidth(float width) {
        // Width affects only drawing, so padding is not touched; refreshBubble shows the change.
        arrowWidth = width;
    }

    @Override
    public float getArrowWidth() {
        return arrowWidth;
    }

    @Override
    public void setArrowPosPolicy(ArrowPosPolicy policy) {
        // A null policy falls back to TargetCenter, the default.
        arrowPosPolicy = policy != null ? policy : ArrowPosPolicy.TargetCenter;
    }

    @Override
    public ArrowPosPolicy getArrowPosPolicy() {
        return arrowPosPolicy;
    }

    @Override
    public void setArrowPosDelta(float delta) {
        arrowPosDelta = delta;
    }

    @Override
    public float getArrowPosDelta() {
        return arrowPosDelta;
    }

    @Override
    public void setArrowTo(int viewId) {
        arrowToViewId = viewId;
        // Clears the cached view, so getArrowTo looks up the new id next time.
        arrowToView = null;
    }

    @Override
    public void setArrowTo(View target) {
        arrowToView = target;
        // Keeps the target's id too; a view without an id gives whatever getId returns.
        arrowToViewId = target != null ? target.getId() : 0;
    }

    /** The target view, looked up by id in the bubble's window when given by id. */
    @Override
    public View getArrowTo() {
        // The lookup runs from the root view, so the target must be in the bubble's view tree; a
        // miss leaves the cache null and is retried next call.
        if (arrowToView == null && arrowToViewId != 0 && view != null) {
            arrowToView = view.getRootView().findViewById(arrowToViewId);
        }
        return arrowToView;
    }

    @Override
    public void setFillColor(int color) {
        fillColor = color;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public void setBorderColor(int color) {
        borderColor = color;
    }

    @Override
    public int getBorderColor() {
        return borderColor;
    }

    @Override
    public void setBorderWidth(float width) {
        borderWidth = width;
        // Border width enters the padding on every side, so padding is updated at once.
        applyPadding();
    }

    @Override
    public float getBorderWidth() {
        return borderWidth;
    }

    @Override
    public void setFillPadding(float padding) {
        fillPadding = padding;
        // Fill padding enters the padding on every side like the border.
        applyPadding();
    }

    @Override
    public float getFillPadding() {
        return fillPadding;
    }

    @Override
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // Only stored: the new corners appear after refreshBubble or updateDrawable.
        radiusTL = topLeft;
        radiusTR = topRight;
        radiusBL = bottomLeft;
        radiusBR = bottomRight;
    }

    @Override
    public void setCornerRadius(float radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    @Override
    public float getCornerTopLeftRadius() {
        return radiusTL;
    }

    @Override
    public float getCornerTopRightRadius() {
        return radiusTR;
    }

    @Override
    public float getCornerBottomLeftRadius() {
        return radiusBL;
    }

    @Override
    public float getCornerBottomRightRadius() {
        return radiusBR;
    }
}
