/*
 * Adds nothing to CircleImageView beyond three constructors, each passing its arguments straight
 * to the matching CircleImageView constructor, so it behaves as that view does.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.image.CircleImageView;

/**
 * A round avatar picture, laid out at the size its layout gives it.
 */
public class FixedCircleImageView extends CircleImageView {

    public FixedCircleImageView(Context context) {
        super(context);
    }

    public FixedCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
