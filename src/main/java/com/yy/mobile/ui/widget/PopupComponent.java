/*
 * Wraps a PopupWindow around a view inflated from the layout set with setContentLayout, and shows
 * it as a drop-down under an anchor view of the host activity. getContentView inflates that view
 * once and caches it. initPopup builds the window on the first showAsDropDown, and subclasses may
 * override it to size or style the window. The released flag is cleared on each show and set by
 * dismiss, so isReleased follows only those two calls. setContentLayout must come before the first
 * getContentView, because the view is never inflated again.
 */
package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window made from a layout, shown under a view of its activity. The window is made the
 * first time it is shown (initPopup), so subclasses can size it then.
 */
public class PopupComponent {

    private final Activity host;
    private int contentLayout;
    private View contentView;
    private boolean released;

    protected PopupWindow popupWindow;

    public PopupComponent(Activity host) {
        this.host = host;
    }

    public Activity getHost() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public void setContentLayout(int layoutRes) {
        this.contentLayout = layoutRes;
    }

    public View getContentView() {
        // With no layout set (0) nothing is inflated and null is returned; once the view is
        // inflated, a later setContentLayout has no effect.
        if (contentView == null && contentLayout != 0) {
            // Inflated with no parent, so the layout root's own layout_* attributes are not
            // applied; the window sizes the view with WRAP_CONTENT instead.
            contentView = LayoutInflater.from(host).inflate(contentLayout, null);
        }
        return contentView;
    }

    public String getResourceString(int resId) {
        return host.getString(resId);
    }

    /** Makes the window around the content view. */
    protected void initPopup() {
        // The last argument makes the window focusable, so it takes key and touch focus while
        // shown.
        popupWindow = new PopupWindow(getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background, set together with setOutsideTouchable so that a touch
        // outside closes the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        // For a finishing activity the call does nothing and leaves popupWindow and released as
        // they were.
        if (host.isFinishing()) {
            return;
        }
        if (popupWindow == null) {
            initPopup();
        }
        released = false;
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Closes the window; it is made again the next time it is shown. */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        released = true;
    }

    /** Whether the window has been closed and let go. */
    public boolean isReleased() {
        return released;
    }
}
