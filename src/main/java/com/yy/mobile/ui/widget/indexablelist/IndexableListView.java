/*
 * Adds nothing to ListView but its constructors, so the index shown is ListView's own fast
 * scroller driven by the adapter's sections. Turning fast scroll on and supplying an adapter that
 * implements SectionIndexer are left to the code that uses this list.
 */
package com.yy.mobile.ui.widget.indexablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A long list, such as the countries, that is scrolled by its fast-scroll index (its adapter's
 * sections) at the right edge.
 */
public class IndexableListView extends ListView {

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
