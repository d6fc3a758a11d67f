// Stand-in for the mobile framework's YYImageView (com.yy.mobile.memoryrecycle.views): a RecycleImageView of the memory-recycling view set.
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import com.yy.mobile.image.RecycleImageView;

/** A RecycleImageView used by the layouts of the memory-recycling view set. */
public class YYImageView extends RecycleImageView {

    public YYImageView(Context context) {
        super(context);
    }

    public YYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
