/*
 * Takes over the view's click listener in the constructor and compares each click's time with the
 * previous one. The listener gets the view only on the second click of a close pair.
 */
package com.yy.mobile.ui.qrcode;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Listens to a view's clicks and reports two that come within the double-tap time as a double
 * click.
 */
public class DoubleClickDetector implements View.OnClickListener {

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }

    private final OnDoubleClickListener listener;
    /**
     * Time in ms of an unmatched first click. It starts at 0 and is reset to 0 after a double
     * click, so a third quick tap starts a new pair instead of firing again.
     */
    private long lastClickTime;

    public DoubleClickDetector(View view, OnDoubleClickListener listener) {
        this.listener = listener;
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastClickTime = 0;
            if (listener != null) {
                listener.onDoubleClick(v);
            }
        } else {
            lastClickTime = now;
        }
    }
}
