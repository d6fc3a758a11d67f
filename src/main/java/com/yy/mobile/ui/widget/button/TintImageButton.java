/*
 * Tints the button's picture with translucent black whenever the button is pressed and removes the
 * tint on any other state.
 */
package com.yy.mobile.ui.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that darkens its picture while pressed.
 */
public class TintImageButton extends ImageButton {

    /**
     * Only the alpha is non-zero, so the filter darkens the picture without changing its hue.
     */
    private static final int PRESSED_TINT = Color.argb(0x40, 0, 0, 0);

    public TintImageButton(Context context) {
        super(context);
    }

    public TintImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        // The view calls this on every state change, so the pressed check follows each press and
        // release. SRC_ATOP tints only the picture's opaque pixels, leaving transparent corners
        // clear.
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(PRESSED_TINT, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
