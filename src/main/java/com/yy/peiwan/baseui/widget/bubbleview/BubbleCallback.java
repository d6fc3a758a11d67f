/*
 * Lets BubbleImpl set and read the View's real padding, which it keeps apart from the padding the
 * bubble reports to callers.
 */
package com.yy.peiwan.baseui.widget.bubbleview;

/**
 * What a bubble view lets BubbleImpl reach: its own View padding, under the padding the bubble
 * reports to others.
 */
public interface BubbleCallback {

    /**
     * Sets the padding the view really lays out with, the caller's padding plus room for the arrow
     * and border.
     */
    void setSuperPadding(int left, int top, int right, int bottom);

    int getSuperPaddingLeft();

    int getSuperPaddingTop();

    int getSuperPaddingRight();

    int getSuperPaddingBottom();
}
