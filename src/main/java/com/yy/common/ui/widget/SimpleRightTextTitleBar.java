/*
 * Adds a helper that builds a padded, centred 15sp text view and passes it to setRightView as the
 * bar's right-hand view. The view is returned so callers can restyle or hide it later.
 */
package com.yy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.ui.widget.SimpleTitleBar;

/**
 * A SimpleTitleBar whose right button is a text (such as "save").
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

    /** Shows the text as the right button, calling the listener on a click. */
    public TextView setRightTextBtn(String text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        // The 12dp horizontal padding widens the tap area beyond the text: 36 px on each side at
        // density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setText(text);
        button.setOnClickListener(listener);
        // Each call creates a new TextView with the given text and listener.
        setRightView(button);
        return button;
    }
}
