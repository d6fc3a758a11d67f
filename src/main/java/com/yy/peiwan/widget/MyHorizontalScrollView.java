/*
 * Reports horizontal scroll movement to a single listener set with setOnScrollListener. A new
 * listener replaces the old one, and null stops the reports.
 */
package com.yy.peiwan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that tells a listener when the user scrolls it.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface onScroll {
        void onScrolled();
    }

    private onScroll listener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(onScroll listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // onScrollChanged runs for any change of the scroll position, whether from a drag, a fling
        // or a scrollTo call. Only a change of the horizontal position (l) is passed on.
        if (listener != null && l != oldl) {
            listener.onScrolled();
        }
    }
}
