/*
 * Fades an image view in and out by listening to scroll changes in the target view's tree. It is
 * fully shown when the target cannot scroll further up and fully transparent otherwise. The
 * listener is moved whenever the target changes and removed when this view leaves its window.
 */
package com.yy.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * A picture hanging at the top of a list (an event's entrance): it shows while the list is at its
 * top and hides while the list is scrolled down.
 */
public class HangerView extends ImageView {

    private View targetView;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (targetView != null) {
                // canScrollVertically(-1) is true when content lies above, that is, when the list
                // has been scrolled down.
                setAlpha(targetView.canScrollVertically(-1) ? 0f : 1f);
            }
        }
    };

    public HangerView(Context context) {
        super(context);
    }

    public HangerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list the picture hangs over. */
    public void setTargetView(View targetView) {
        // The listener comes off the old target first, so it is never left on two trees.
        if (this.targetView != null) {
            this.targetView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        this.targetView = targetView;
        if (targetView != null) {
            targetView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detaching, scrolling no longer changes the alpha until setTargetView is called
        // again.
        if (targetView != null) {
            targetView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        super.onDetachedFromWindow();
    }
}
