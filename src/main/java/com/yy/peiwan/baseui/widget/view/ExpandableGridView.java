/*
 * Lays out a GridView at the full height of all its rows while expanded, by giving GridView an
 * AT_MOST height far larger than any screen. When not expanded it measures with the parent's own
 * spec.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for grids inside a scrolling page; setExpanded(false) makes
 * it a plain scrolling grid again.
 */
public class ExpandableGridView extends GridView {

    /**
     * Starts true, so a new grid is laid out at full height until setExpanded(false) is called.
     */
    private boolean expanded = true;

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The flag is read only in onMeasure, so a new layout pass is needed for a change to show.
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!expanded) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Integer.MAX_VALUE shifted right by two still fits in the size bits of a MeasureSpec,
        // whose top two bits hold the mode. AT_MOST with that size lets GridView grow to the
        // height of all its rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
