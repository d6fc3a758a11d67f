/*
 * A FrameLayout with no added behaviour. Its three constructors pass straight through, so it can
 * be made in code or inflated from XML, with or without a default style attribute.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The layout a video stream is shown in; the media SDK draws into it. */
public class YVideoViewLayout extends FrameLayout {
    public YVideoViewLayout(Context context) {
        super(context);
    }

    public YVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YVideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
