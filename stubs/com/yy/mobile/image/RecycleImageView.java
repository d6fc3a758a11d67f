// Stand-in for the mobile framework's RecycleImageView (com.yy.mobile.image): an ImageView that lets go of its drawable while detached.
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.mobile.memoryrecycle.drawablerecycle.DrawableRecycler;

/** An ImageView whose drawable is released while it is off the window, when recycling is on. */
public class RecycleImageView extends ImageView {

    private Drawable parked;

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DrawableRecycler.reattach(this, parked);
        parked = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        parked = DrawableRecycler.detach(this);
    }
}
