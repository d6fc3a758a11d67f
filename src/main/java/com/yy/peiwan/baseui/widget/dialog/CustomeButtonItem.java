/*
 * A plain data holder for one dialog button: its text, style type, layout, optional text size and
 * color, click callback and whether a click closes the dialog.
 */
package com.yy.peiwan.baseui.widget.dialog;

import com.garvato.baseapi.R;

/**
 * 自定义dialog按钮
 */
public class CustomeButtonItem {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HIGHLIGHT = 1;
    public String text;
    /**
     * One of TYPE_NORMAL or TYPE_HIGHLIGHT; the constructor leaves it at 0, which is TYPE_NORMAL.
     */
    public int type;
    public int layoutRes;
    public int textColor = -1;
    public int textSize = -1;//-1 表示没有设置字体大小
    public OnClickListener listener;
    public boolean autoDismiss = false;

    public interface OnClickListener {
        public void onClick();
    }

    public CustomeButtonItem(String text,boolean autoDismiss, OnClickListener listener) {
        this.text = text;
        this.listener = listener;
        this.autoDismiss = autoDismiss;
        // Every item starts with the same button layout; callers may overwrite this public field.
        layoutRes = R.layout.layout_custome_popup_dialog_button;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
