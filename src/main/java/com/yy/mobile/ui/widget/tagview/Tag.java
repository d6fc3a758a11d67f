/*
 * Mutable data for one tag chip that TagView turns into a child view. All six constructors funnel
 * through initTag with the Constants defaults and differ only in the id (0 when omitted) and the
 * background color, given either as a color int or as a string parsed by Color.parseColor. The
 * category flags and position fields are set afterwards by callers through the public fields.
 */
package com.yy.mobile.ui.widget.tagview;

import android.graphics.Color;

public class Tag {
    public int tagId;
    public String text;
    public int textColor;
    /**
     * TagView compares this between neighbouring tags to pick which one the next row goes below;
     * it does not set it on the TextView.
     */
    public float textSize;
    public int backgroundColor;
    public int backgroundPressedColor;
    /**
     * Pixels, passed to GradientDrawable.setCornerRadius for both the normal and pressed
     * backgrounds.
     */
    public float radius;
    public boolean deletable;
    public int deleteColor;
    public float deleteSize;
    public String deleteSymbol;
    /**
     * These flags are Boolean objects that TagView unboxes in an if/else chain, so a null value
     * throws NullPointerException there, and when several are true only the first in the order
     * event, hot, featured, short video, living, tieba, channel picks the icon.
     */
    public Boolean isHot = false;
    public Boolean isEvent = false;//活动
    public Boolean isFeatured = false;//神渠
    public Boolean isShortVideo = false;
    public Boolean isLiving = false;//直播现场
    public Boolean isTieba = false;//tieba
    public Boolean isChannel = false;//频道

    public Boolean isTopTag = false;
    public int position = 0;

    public String extraInfo;
    public long   timestamp;

    public Tag(int tagId, String text) {
        initTag(tagId, text, Constants.DEFAULT_TEXT_COLOR, Constants.DEFAULT_TEXT_SIZE, Constants.DEFAULT_BACKGROUND_COLOR,
                Constants.DEFAULT_BACKGROUND_PRESSED_COLOR, Constants.DEFAULT_DELETABLE, Constants.DEFAULT_DELETE_COLOR, Constants.DEFAULT_DELETE_SIZE, Constants.DEFAULT_RADIUS, Constants.DELETE_SYMBOL);
    }

    public Tag(int tagId, String text, int backgroundColor) {
        initTag(tagId, text, Constants.DEFAULT_TEXT_COLOR, Constants.DEFAULT_TEXT_SIZE, backgroundColor,
                Constants.DEFAULT_BACKGROUND_PRESSED_COLOR, Constants.DEFAULT_DELETABLE, Constants.DEFAULT_DELETE_COLOR, Constants.DEFAULT_DELETE_SIZE, Constants.DEFAULT_RADIUS, Constants.DELETE_SYMBOL);
    }

    public Tag(String text) {
        initTag(0, text, Constants.DEFAULT_TEXT_COLOR, Constants.DEFAULT_TEXT_SIZE, Constants.DEFAULT_BACKGROUND_COLOR,
                Constants.DEFAULT_BACKGROUND_PRESSED_COLOR, Constants.DEFAULT_DELETABLE, Constants.DEFAULT_DELETE_COLOR, Constants.DEFAULT_DELETE_SIZE,
                Constants.DEFAULT_RADIUS, Constants.DELETE_SYMBOL);
    }

    public Tag(String text, int backgroundColor) {
        initTag(0, text, Constants.DEFAULT_TEXT_COLOR, Constants.DEFAULT_TEXT_SIZE, backgroundColor,
                Constants.DEFAULT_BACKGROUND_PRESSED_COLOR, Constants.DEFAULT_DELETABLE, Constants.DEFAULT_DELETE_COLOR, Constants.DEFAULT_DELETE_SIZE,
                Constants.DEFAULT_RADIUS, Constants.DELETE_SYMBOL);
    }

    /**
     * Color.parseColor throws IllegalArgumentException when the string is not a recognised color,
     * so the tag is never built.
     */
    public Tag(String text, String backgroundColor) {
        initTag(0, text, Constants.DEFAULT_TEXT_COLOR, Constants.DEFAULT_TEXT_SIZE, Color.parseColor(backgroundColor),
                Constants.DEFAULT_BACKGROUND_PRESSED_COLOR, Constants.DEFAULT_DELETABLE, Constants.DEFAULT_DELETE_COLOR, Constants.DEFAULT_DELETE_SIZE,
                Constants.DEFAULT_RADIUS, Constants.DELETE_SYMBOL);
    }

    public Tag(int tagId, String text, String backgroundColor) {
        initTag(tagId, text, Constants.DEFAULT_TEXT_COLOR, Constants.DEFAULT_TEXT_SIZE, Color.parseColor(backgroundColor),
                Constants.DEFAULT_BACKGROUND_PRESSED_COLOR, Constants.DEFAULT_DELETABLE, Constants.DEFAULT_DELETE_COLOR, Constants.DEFAULT_DELETE_SIZE,
                Constants.DEFAULT_RADIUS, Constants.DELETE_SYMBOL);
    }

    /**
     * Sets only the style fields; the flags, position, extraInfo and timestamp keep their field
     * initial values.
     */
    private void initTag(int tagId, String text, int textColor, float textSize, int backgroundColor,
            int backgroundPressedColor, boolean deletable, int deleteColor, float deleteSize, float radius, String deleteSymbol) {
        this.tagId = tagId;
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.backgroundColor = backgroundColor;
        this.backgroundPressedColor = backgroundPressedColor;
        this.deletable = deletable;
        this.deleteColor = deleteColor;
        this.deleteSize = deleteSize;
        this.radius = radius;
        this.deleteSymbol = deleteSymbol;
    }
}
