/*
 * A RecyclerView with no added behaviour; its two constructors pass to the parent, so its users
 * still set the layout manager and adapter.
 */
package com.yy.mobile.ui.widget.timeelapse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list of time-elapse messages pushed over a screen.
 */
public class PushListView extends RecyclerView {

    public PushListView(Context context) {
        super(context);
    }

    public PushListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
