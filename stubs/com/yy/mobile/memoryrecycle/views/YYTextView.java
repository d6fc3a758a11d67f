// Stand-in for the mobile framework's YYTextView (com.yy.mobile.memoryrecycle.views): a TextView of the memory-recycling view set.
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView used by the layouts of the memory-recycling view set. */
public class YYTextView extends TextView {

    public YYTextView(Context context) {
        super(context);
    }

    public YYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
