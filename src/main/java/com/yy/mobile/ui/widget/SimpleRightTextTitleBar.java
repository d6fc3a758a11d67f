/*
 * Adds setRightTextButton to SimpleTitleBar. It builds a black, centred 15sp TextView with
 * horizontal padding and the given click listener, and puts it in the right slot through
 * setRightView, which first drops whatever the slot held. The TextView is returned so callers can
 * restyle it or change its text later.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A title bar whose right slot holds a text button.
 */
public class SimpleRightTextTitleBar extends SimpleTitleBar {

    public SimpleRightTextTitleBar(Context context) {
        super(context);
    }

    public SimpleRightTextTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleRightTextTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView setRightTextButton(CharSequence text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated rather than rounded: at density 2.75 this gives 33 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, 0, pad, 0);
        button.setOnClickListener(listener);
        setRightView(button);
        return button;
    }
}
