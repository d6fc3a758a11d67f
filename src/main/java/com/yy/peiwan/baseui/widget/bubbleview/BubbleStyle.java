/*
 * Describes everything a bubble's look can be set to, so a view can hand these calls on to one
 * shared implementation. Most setters only store values; refreshBubble is the call that makes them
 * show.
 */
package com.yy.peiwan.baseui.widget.bubbleview;

import android.view.View;

/**
 * The look of a bubble: which side its arrow is on and where along that side, the arrow's size,
 * the fill and border, and the corners.
 */
public interface BubbleStyle {

    /** The side the arrow sticks out of; None draws no arrow. */
    enum ArrowDirection {
        None, Left, Up, Right, Down
    }

    /** Where along its side the arrow stands. */
    enum ArrowPosPolicy {
        /** facing the centre of the view set with setArrowTo (the bubble's centre without one) */
        TargetCenter,
        /** at the middle of the side */
        SelfCenter,
        /** arrowPosDelta from the start of the side */
        SelfBegin,
        /** arrowPosDelta from the end of the side */
        SelfEnd
    }

    /**
     * In BubbleImpl a null direction means None.
     */
    void setArrowDirection(ArrowDirection direction);

    ArrowDirection getArrowDirection();

    void setArrowHeight(float height);

    float getArrowHeight();

    void setArrowWidth(float width);

    float getArrowWidth();

    /**
     * In BubbleImpl a null policy means TargetCenter.
     */
    void setArrowPosPolicy(ArrowPosPolicy policy);

    ArrowPosPolicy getArrowPosPolicy();

    void setArrowPosDelta(float delta);

    float getArrowPosDelta();

    /**
     * The view is looked up by this id in the bubble's view tree when first needed.
     */
    void setArrowTo(int viewId);

    /**
     * Also records the view's id, so both setters leave a usable id.
     */
    void setArrowTo(View view);

    View getArrowTo();

    void setFillColor(int color);

    int getFillColor();

    void setBorderColor(int color);

    int getBorderColor();

    void setBorderWidth(float width);

    float getBorderWidth();

    /** Space between the border and the fill. */
    void setFillPadding(float padding);

    float getFillPadding();

    /**
     * Corners in the order top left, top right, bottom left, bottom right.
     */
    void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight);

    void setCornerRadius(float radius);

    float getCornerTopLeftRadius();

    float getCornerTopRightRadius();

    float getCornerBottomLeftRadius();

    float getCornerBottomRightRadius();

    /** Redraws the bubble after style changes. */
    void refreshBubble();
}
