/*
 * A plain holder of a title-bar button's settings, with two constants to compare style against.
 * Every field starts at its Java default, except style and enable, which have initial values.
 */
package com.garvato.core.live.gson;

/**
 * A button on the right of a title bar, as a web page describes it in JSON (see
 * CommonTitleFragment): its text or icon, its badge and how it behaves.
 */
public class RightBtnInfo {
    /** Styles of a task button, whose image comes from img. */
    public static final String STYLE_TASK = "task";
    public static final String STYLE_TASK_DEFAULT = "taskDefault";

    public String title;
    public String img;
    /** Which built-in icon the button shows, 0 for a text button. */
    public int icon;
    public int width;
    public String style = "";
    /** 1 when img is shown as the button's image. */
    public int rightBarItemImgStyle;
    public boolean changeColor;
    public int identifier;
    public String badge;
    public boolean selectable;
    public boolean selected;
    /**
     * Starts true, so a button built without setting this field is enabled.
     */
    public boolean enable = true;
    public boolean hidden;
}
