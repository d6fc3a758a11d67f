// Stand-in for the mobile framework's PressedRecycleImageView (com.yy.mobile.image): a RecycleImageView that darkens while pressed.
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/** Shows a dark tint over the image while the view is pressed. */
public class PressedRecycleImageView extends RecycleImageView {

    private static final int PRESSED_TINT = Color.argb(0x55, 0, 0, 0);

    public PressedRecycleImageView(Context context) {
        super(context);
    }

    public PressedRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedRecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
