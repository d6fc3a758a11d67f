/*
 * A ListView that ignores its parent's height limit. onMeasure passes an AT_MOST spec with a huge
 * size, so the list lays out every row and takes their summed height, leaving scrolling to the
 * enclosing page.
 */
package com.yy.mobile.ui.moment.detail.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list laid inside a scrolling page: it measures itself at the full height of its rows, so that
 * the page scrolls it as a whole.
 */
public class ReMeasureListView extends ListView {

    public ReMeasureListView(Context context) {
        super(context);
    }

    public ReMeasureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReMeasureListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit in the remaining bits; the width spec is passed on unchanged.
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
