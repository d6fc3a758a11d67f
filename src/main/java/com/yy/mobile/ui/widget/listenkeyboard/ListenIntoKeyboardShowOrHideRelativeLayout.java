/*
 * Checks for the keyboard on every layout pass by comparing the window's visible frame with the
 * root view's height. The listener is called only when the result flips, so repeated layouts with
 * the keyboard up report it once. A listener set later is not told the current state until it
 * changes.
 */
package com.yy.mobile.ui.widget.listenkeyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A screen's root layout that tells when the soft keyboard shows or hides: the keyboard is taken
 * to be up while it covers more than a quarter of the screen below the layout's window.
 */
public class ListenIntoKeyboardShowOrHideRelativeLayout extends RelativeLayout {

    private KeyboardStateListener keyboardStateListener;
    private boolean keyboardShowing;
    /**
     * Reused on each layout pass to receive the visible frame.
     */
    private final Rect visible = new Rect();

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context) {
        super(context);
    }

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardStateListener(KeyboardStateListener listener) {
        this.keyboardStateListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        getWindowVisibleDisplayFrame(visible);
        int screenHeight = getRootView().getHeight();
        // For example, with a root 2000 high and a visible bottom of 1200, the 800 hidden exceeds
        // 500, so the keyboard counts as up. A root of height 0 (not laid out yet) counts as no
        // keyboard.
        boolean showing = screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
        // keyboardShowing starts false, so a first layout with no keyboard reports nothing.
        if (showing != keyboardShowing) {
            keyboardShowing = showing;
            if (keyboardStateListener != null) {
                keyboardStateListener.onKeyboardStateChanged(showing);
            }
        }
    }
}
