/*
 * A TextView that draws itself as a speech bubble by handing all bubble geometry, colors and
 * padding to one BubbleImpl instance. Each constructor first builds the TextView, then passes this
 * view and its XML attributes to BubbleImpl.init. Every layout pass sends the new size to
 * updateDrawable so the bubble shape follows the view. The style getters and setters simply
 * forward to that instance. Padding is split in two: the public padding methods go through
 * BubbleImpl, while the setSuperPadding and getSuperPadding methods reach the TextView's own
 * padding, giving BubbleImpl, which receives this view as its BubbleCallback, a path to the real
 * values.
 */
package com.yy.peiwan.baseui.widget.bubbleview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class BubbleTextView extends TextView implements BubbleCallback, BubbleStyle {

    /**
     * This initializer runs only after the TextView constructor returns, so the field is still
     * null while super(...) executes; setPadding below depends on knowing that.
     */
    private BubbleImpl bubbleImpl = new BubbleImpl();

    public BubbleTextView(Context context) {
        super(context);
        initBubble(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBubble(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBubble(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBubble(context, attrs);
    }

    /**
     * Called only after super(...) has returned, at which point bubbleImpl has been assigned and
     * can be initialized with this view and the attributes.
     */
    private void initBubble(Context context, AttributeSet attrs) {
        bubbleImpl.init(this, context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is derived from the layout bounds, e.g. left 10 and right 210 give a width of
        // 200, so the bubble drawable is rebuilt for the final laid-out size.
        bubbleImpl.updateDrawable(right - left, bottom - top, true);
    }

    @Override
    public void setArrowDirection(ArrowDirection aDirection) {
        bubbleImpl.setArrowDirection(aDirection);
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return bubbleImpl.getArrowDirection();
    }

    @Override
    public void setArrowHeight(float aHeight) {
        bubbleImpl.setArrowHeight(aHeight);
    }

    @Override
    public float getArrowHeight() {
        return bubbleImpl.getArrowHeight();
    }

    @Override
    public void setArrowWidth(float aWidth) {
        bubbleImpl.setArrowWidth(aWidth);
    }

    @Override
    public float getArrowWidth() {
        return bubbleImpl.getArrowWidth();
    }

    @Override
    public void setArrowPosPolicy(ArrowPosPolicy policy) {
        bubbleImpl.setArrowPosPolicy(policy);
    }

    @Override
    public ArrowPosPolicy getArrowPosPolicy() {
        return bubbleImpl.getArrowPosPolicy();
    }

    @Override
    public void setArrowPosDelta(float delta) {
        bubbleImpl.setArrowPosDelta(delta);
    }

    @Override
    public float getArrowPosDelta() {
        return bubbleImpl.getArrowPosDelta();
    }

    @Override
    public void setArrowTo(int resID) {
        bubbleImpl.setArrowTo(resID);
    }

    @Override
    public void setArrowTo(View view) {
        bubbleImpl.setArrowTo(view);
    }

    @Override
    public View getArrowTo() {
        return bubbleImpl.getArrowTo();
    }

    @Override
    public void setFillColor(int color) {
        bubbleImpl.setFillColor(color);
    }

    @Override
    public int getFillColor() {
        return bubbleImpl.getFillColor();
    }

    @Override
    public void setBorderColor(int color) {
        bubbleImpl.setBorderColor(color);
    }

    @Override
    public int getBorderColor() {
        return bubbleImpl.getBorderColor();
    }

    @Override
    public void setBorderWidth(float width) {
        bubbleImpl.setBorderWidth(width);
    }

    @Override
    public float getBorderWidth() {
        return bubbleImpl.getBorderWidth();
    }

    @Override
    public void setFillPadding(float padding) {
        bubbleImpl.setFillPadding(padding);
    }

    @Override
    public float getFillPadding() {
        return bubbleImpl.getFillPadding();
    }

    @Override
    public void setCornerRadii(float aRadiusTL, float aRadiusTR, float aRadiusBL, float aRadiusBR) {
        bubbleImpl.setCornerRadii(aRadiusTL, aRadiusTR, aRadiusBL, aRadiusBR);
    }

    @Override
    public void setCornerRadius(float radius) {
        bubbleImpl.setCornerRadius(radius);
    }

    @Override
    public float getCornerTopLeftRadius() {
        return bubbleImpl.getCornerTopLeftRadius();
    }

    @Override
    public float getCornerTopRightRadius() {
        return bubbleImpl.getCornerTopRightRadius();
    }

    @Override
    public float getCornerBottomLeftRadius() {
        return bubbleImpl.getCornerBottomLeftRadius();
    }

    @Override
    public float getCornerBottomRightRadius() {
        return bubbleImpl.getCornerBottomRightRadius();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // called from the super constructor before the field is initialized
        if (bubbleImpl == null) {
            Log.w("BubbleView", "mBubbleImpl == null on old Android platform");
            // Writing straight to the TextView keeps the padding that construction applies instead
            // of failing on the null field; later calls take the bubbleImpl branch.
            setSuperPadding(left, top, right, bottom);
        } else {
            bubbleImpl.setPadding(left, top, right, bottom);
        }
    }

    /**
     * These getters report the padding values BubbleImpl keeps; the padding actually stored on the
     * TextView is read through the getSuperPadding methods below.
     */
    @Override
    public int getPaddingLeft() {
        return bubbleImpl.getPaddingLeft();
    }

    @Override
    public int getPaddingTop() {
        return bubbleImpl.getPaddingTop();
    }

    @Override
    public int getPaddingRight() {
        return bubbleImpl.getPaddingRight();
    }

    @Override
    public int getPaddingBottom() {
        return bubbleImpl.getPaddingBottom();
    }

    /**
     * Calling super.setPadding skips this class's override; going through setPadding instead would
     * route back into bubbleImpl rather than set the TextView's padding.
     */
    @Override
    public void setSuperPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public int getSuperPaddingLeft() {
        return super.getPaddingLeft();
    }

    @Override
    public int getSuperPaddingTop() {
        return super.getPaddingTop();
    }

    @Override
    public int getSuperPaddingRight() {
        return super.getPaddingRight();
    }

    @Override
    public int getSuperPaddingBottom() {
        return super.getPaddingBottom();
    }

    @Override
    public void refreshBubble() {
        bubbleImpl.refreshBubble();
    }
}
