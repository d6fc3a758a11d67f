/*
 * Gives a view's outline as its full bounds with every corner rounded by one fixed radius. Width
 * and height are read when the outline is asked for, so the outline follows the view's current
 * size.
 */
package com.yy.peiwan.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view (with setClipToOutline) to a rectangle with round corners of the given radius.
 */
public class RoundCornerViewOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public RoundCornerViewOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
