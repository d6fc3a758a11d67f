/*
 * A support ViewPager that adds no behaviour of its own. It passes the two standard constructors
 * through. Its listener type extends ViewPager.OnPageChangeListener, so an implementation can be
 * handed to any ViewPager method that takes one.
 */
package com.yy.peiwan.widget.FocusPicView.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under the focus picture slider: a support ViewPager with the slider's own name for
 * its page listener.
 */
public class ViewPagerEx extends ViewPager {

    /** Told of the slider's pages by their real index, whatever the pager's own position. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
