/*
 * A LinearLayout measured with its width spec also used for its height. Given an exact width of
 * 300 px, it becomes 300 by 300.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row laid over a square picture cell: as wide as its parent gives it and as tall as it is
 * wide.
 */
public class AutoAdjustLinearlayout extends LinearLayout {

    public AutoAdjustLinearlayout(Context context) {
        super(context);
    }

    public AutoAdjustLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
