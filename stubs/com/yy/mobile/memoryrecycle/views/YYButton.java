// Stand-in for the mobile framework's YYButton (com.yy.mobile.memoryrecycle.views): a Button of the memory-recycling view set.
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button used by the layouts of the memory-recycling view set. */
public class YYButton extends Button {

    public YYButton(Context context) {
        super(context);
    }

    public YYButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
