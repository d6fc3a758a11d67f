/*
 * Halves every fling's velocity before RecyclerView handles it, so a fling travels a shorter
 * distance; all other behaviour is RecyclerView's own.
 */
package com.yy.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView whose flings are slowed down, so a gallery moves one or a few items per fling.
 */
public class SpeedRecyclerView extends RecyclerView {

    /** Share of a fling's velocity that is kept. */
    private static final float FLING_SCALE = 0.5f;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The cast truncates toward zero: 1201 becomes 600 and -1201 becomes -600. If the halved
        // velocity falls below RecyclerView's minimum fling velocity, super.fling returns false,
        // as when there is no fling at all.
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }
}
