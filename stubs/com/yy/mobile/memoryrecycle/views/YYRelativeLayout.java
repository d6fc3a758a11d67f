// Stand-in for the mobile framework's YYRelativeLayout (com.yy.mobile.memoryrecycle.views): a RelativeLayout of the memory-recycling view set.
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout used by the layouts of the memory-recycling view set. */
public class YYRelativeLayout extends RelativeLayout {

    public YYRelativeLayout(Context context) {
        super(context);
    }

    public YYRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
