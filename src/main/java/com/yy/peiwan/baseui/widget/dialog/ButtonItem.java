/*
 * Describes one option button for the popup dialogs: its text, click callback, style and optional
 * colour and text appearance. The value -1 means the layout's default is kept. Every constructor
 * sets layoutRes to the shared popup button layout, and the setters change only the fields.
 */
package com.yy.peiwan.baseui.widget.dialog;

import com.garvato.baseapi.R;

/**
 * 底部对话框选项实体.
 */
public class ButtonItem {


    public interface OnClickListener {
        public void onClick();
    }

    public String text;
    public OnClickListener listener;

    /**
     * -1 means unset; CommonPopupDialog.addButton skips any of these colour and appearance fields
     * left at -1.
     */
    public int textColor = -1;

    public int textAppearance = -1;
    public int backgroundColor = -1;
    /**
     * Compared with STYLE_HIGHLIGHT by CustomPopupDialog to pick a highlight text colour.
     */
    public int style;
    public int layoutRes;

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_HIGHLIGHT = 1;

    public ButtonItem( String text,int style, int textAppearance, OnClickListener listener) {
        this.text = text;
        this.listener = listener;
        this.style = style;
        this.layoutRes = R.layout.layout_common_popup_dialog_button;
        this.textAppearance = textAppearance;
    }

    /**
     * Leaves textAppearance at -1, so the layout's own text style applies.
     */
    public ButtonItem( String text,int style, OnClickListener listener) {
        this.text = text;
        this.listener = listener;
        this.style = style;
        this.layoutRes = R.layout.layout_common_popup_dialog_button;
    }

    /**
     * Defaults the style to STYLE_NORMAL.
     */
    public ButtonItem( String text, OnClickListener listener) {
        this(text, STYLE_NORMAL, listener);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
