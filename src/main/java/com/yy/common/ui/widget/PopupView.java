/*
 * Base for popups tied to a parent view. The parent supplies the context, and initView creates a
 * single focusable, outside-touchable PopupWindow that subclasses fill. getContentView returns
 * null and dismiss does nothing before that window exists or while it is hidden.
 */
package com.yy.common.ui.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup shown by a parent view: subclasses build their content in initView, through the
 * popupWindow field.
 */
public class PopupView {

    protected PopupWindow popupWindow;
    private final View parentView;

    public PopupView(View parentView) {
        this.parentView = parentView;
    }

    /** Makes the popup window; subclasses add their content after calling this. */
    protected void initView() {
        // Creates the window only once, so repeated initView calls keep the same window and its
        // content.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(parentView == null ? null : parentView.getContext());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
    }

    public View getParentView() {
        return parentView;
    }

    public View getContentView() {
        return popupWindow == null ? null : popupWindow.getContentView();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
