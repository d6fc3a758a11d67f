/*
 * Holds where a bubble sits relative to another view, as one horizontal and one vertical position
 * code, and derives which way the bubble's arrow should point. Only POS_BEFORE and POS_AFTER make
 * an axis active. An arrow direction is returned only when exactly one axis is active, and it
 * points back toward the anchored view.
 */
package com.yy.peiwan.baseui.widget.bubbleview;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 相对某个控件的位置
 */
public class RelativePos {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({POS_CENTER, POS_BEFORE, POS_AFTER, POS_INSIDE_START, POS_INSIDE_END})
    public @interface RelativeH {
    }

    public static final int POS_CENTER = 0; // 对齐的控件的中心位置
    public static final int POS_BEFORE = 1; // 对齐的控件的前面（上方、左方）
    public static final int POS_AFTER = 2; // 对齐的控件的后面（下方、右方）
    public static final int POS_INSIDE_START = 3; // 对齐的控件里头的前面
    public static final int POS_INSIDE_END = 4; // 对齐的控件里头的后面

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ALIGN_CENTER, ALIGN_BEFORE, ALIGN_AFTER, ALIGN_INSIDE_START, ALIGN_INSIDE_END})
    public @interface RelativeV {
    }

    /**
     * These values match the POS_* values one for one, which is why verticalPos, compared below
     * against POS_BEFORE and POS_AFTER, works with either set of constants.
     */
    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_BEFORE = 1;
    public static final int ALIGN_AFTER = 2;
    public static final int ALIGN_INSIDE_START = 3;
    public static final int ALIGN_INSIDE_END = 4;

    private int horizontalPos = POS_CENTER;
    private int verticalPos = POS_CENTER;


    /**
     * Values are not checked; any code other than 1 or 2 counts as inactive on its axis.
     */
    public RelativePos(int horizontalPos, int verticalPos) {
        this.horizontalPos = horizontalPos;
        this.verticalPos = verticalPos;
    }

    public int getHorizontalPos() {
        return horizontalPos;
    }

    public void setHorizontalPos(int horizontalPos) {
        this.horizontalPos = horizontalPos;
    }

    public int getVerticalPos() {
        return verticalPos;
    }

    public void setVerticalPos(int verticalPos) {
        this.verticalPos = verticalPos;
    }

    private boolean isHorizontalActive() {
        return horizontalPos == POS_BEFORE || horizontalPos == POS_AFTER;
    }

    private boolean isVerticalActive() {
        return verticalPos == POS_BEFORE || verticalPos == POS_AFTER;
    }

    /**
     * Example: horizontal POS_AFTER with vertical POS_CENTER gives Left, since the bubble lies to
     * the right of the anchor; horizontal and vertical both POS_BEFORE makes both axes active and
     * gives None.
     */
    public BubbleStyle.ArrowDirection getArrowDirection() {
        if (isHorizontalActive() && !isVerticalActive()) {
            if (horizontalPos == POS_AFTER) {
                return BubbleStyle.ArrowDirection.Left;
            } else if (horizontalPos == POS_BEFORE) {
                return BubbleStyle.ArrowDirection.Right;
            }
        } else if (!isHorizontalActive() && isVerticalActive()) {
            if (verticalPos == POS_AFTER) {
                return BubbleStyle.ArrowDirection.Up;
            } else if (verticalPos == POS_BEFORE) {
                return BubbleStyle.ArrowDirection.Down;
            }
        }
        return BubbleStyle.ArrowDirection.None;
    }
}
