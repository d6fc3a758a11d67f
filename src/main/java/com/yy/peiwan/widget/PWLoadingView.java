/*
 * Builds its content in the constructor: a default ProgressBar above a fixed text, stacked
 * vertically and centred in whatever space the view gets. No method changes or hides either part
 * afterwards.
 */
package com.yy.peiwan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading sign shown over a page while it loads: a spinner with a word under it.
 */
public class PWLoadingView extends LinearLayout {

    public PWLoadingView(Context context) {
        this(context, null);
    }

    public PWLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        addView(text);
    }
}
