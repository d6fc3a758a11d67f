/*
 * A LinearLayout that declares fields for an icon, a title, a description and a time text, plus
 * three buttons. Each of the three standard view constructors runs the superclass setup first and
 * then hands the context to init.
 */
package com.yy.mobile.ui.widget.timeelapse;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlayTogetherOrderItemView extends LinearLayout {
    ImageView icon;
    TextView titleView;
    TextView descView;
    TextView timeView;
    Button actionButton;
    Button secondButton;
    Button thirdButton;

    public PlayTogetherOrderItemView(Context context) {
        super(context);
        init(context);
    }

    public PlayTogetherOrderItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayTogetherOrderItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so setup placed here runs whether the view is built in
     * code or inflated from XML with or without a style attribute.
     */
    private void init(Context context){
    }
}
