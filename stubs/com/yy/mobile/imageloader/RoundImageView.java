// Stand-in for the mobile framework's RoundImageView (com.yy.mobile.imageloader): an image clipped to rounded corners.
package com.yy.mobile.imageloader;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.image.RoundConerImageView;

/** A rounded-corner image view, as the image package draws it. */
public class RoundImageView extends RoundConerImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
