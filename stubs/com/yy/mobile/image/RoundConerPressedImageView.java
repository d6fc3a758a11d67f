// Stand-in for the mobile framework's RoundConerPressedImageView (com.yy.mobile.image): a rounded image that darkens while pressed.
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/** A rounded-corner image with a dark tint while pressed. */
public class RoundConerPressedImageView extends RoundConerImageView {

    private static final int PRESSED_TINT = Color.argb(0x55, 0, 0, 0);

    public RoundConerPressedImageView(Context context) {
        super(context);
    }

    public RoundConerPressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundConerPressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(PRESSED_TINT, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
