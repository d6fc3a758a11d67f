/*
 * TextView whose long press catches a NullPointerException thrown from the platform handler and
 * logs it instead of letting it propagate.
 */
package com.yy.peiwan.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.common.mLog.MLog;

/**
 * textview长按会报异常NPE
 */
public class FixedLongPressTextView extends TextView {
    public FixedLongPressTextView(Context context) {
        super(context);
    }

    public FixedLongPressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FixedLongPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performLongClick() {
        try {
            super.performLongClick();
        }catch (NullPointerException e) {
            MLog.error("FixedLongPressTextView",e);
        }
        // Returns true even when super returned false or threw, so every long click counts as
        // consumed.
        return true;
    }
}
