/*
 * Default colors, sizes and delete symbol that every Tag constructor copies into a new tag, plus
 * dp spacing values TagView falls back on when its XML attributes are absent.
 */
package com.yy.mobile.ui.widget.tagview;

import android.graphics.Color;

public class Constants {
    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#f6f6f6");
    public static final int DEFAULT_BACKGROUND_PRESSED_COLOR = Color.parseColor("#e8e8e8");
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    public static final int DEFAULT_DELETE_COLOR = Color.parseColor("#ffffff");
    /**
     * Margins and paddings are in dp; TagView passes them through ScreenUtil.dpToPx before use.
     */
    public static final int DEFAULT_LINE_MARGIN = 5;
    public static final int DEFAULT_TAG_MARGIN = 5;
    public static final int DEFAULT_TEXT_PADDING_LEFT = 8;
    public static final int DEFAULT_TEXT_PADDING_TOP = 5;
    public static final int DEFAULT_TEXT_PADDING_RIGHT = 8;
    public static final int DEFAULT_TEXT_PADDING_BOTTOM = 5;
    public static final int DEFAULT_ICON_WIDTH_EXTRA = 20;

    /**
     * Copied into Tag.textSize; TagView never applies it to the TextView and only compares it
     * between neighbouring tags.
     */
    public static final int DEFAULT_TEXT_SIZE = 6;
    /**
     * The delete mark size goes through ScreenUtil.spToPx before TextView.setTextSize.
     */
    public static final int DEFAULT_DELETE_SIZE = 7;
    /**
     * Passed unchanged to GradientDrawable.setCornerRadius, which takes pixels.
     */
    public static final int DEFAULT_RADIUS = 3;
    public static final String DELETE_SYMBOL = "×";
    /**
     * With false, TagView hides the delete mark.
     */
    public static final boolean DEFAULT_DELETABLE = false;
    public static final String LAST_TIMESTAMP_KEY = "order_status_last_timestamp";
}
