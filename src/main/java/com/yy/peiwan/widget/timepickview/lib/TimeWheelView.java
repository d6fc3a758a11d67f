/*
 * Behaves exactly as WheelView and adds no fields or drawing of its own. It only passes the three
 * standard View constructors through, so layouts can declare it by this name.
 */
package com.yy.peiwan.widget.timepickview.lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of the hour and minute pickers, which set its text sizes, paddings and alignment.
 */
public class TimeWheelView extends WheelView {

    public TimeWheelView(Context context) {
        super(context);
    }

    public TimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
