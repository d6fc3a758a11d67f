/*
 * Scroller that runs every scroll for its own duration field, 1000 ms unless the three-argument
 * constructor sets another value. Any duration a caller passes to startScroll is ignored.
 */
package com.yy.peiwan.widget.FocusPicView.Tricks;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    /**
     * Length in milliseconds of every scroll started through this scroller.
     */
    private int duration = 1000;// 滑动速度

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
        this(context, interpolator);
        this.duration = duration;
    }

    /**
     * The duration argument is dropped in favour of the field, so callers that pass their own
     * timing still get the fixed length.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
