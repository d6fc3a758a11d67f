// Stand-in for the mobile framework's RoundPressImageView (com.yy.mobile.imageloader): a rounded image that darkens while pressed.
package com.yy.mobile.imageloader;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.image.RoundConerPressedImageView;

/** A rounded-corner image view with a pressed tint. */
public class RoundPressImageView extends RoundConerPressedImageView {

    public RoundPressImageView(Context context) {
        super(context);
    }

    public RoundPressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundPressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
