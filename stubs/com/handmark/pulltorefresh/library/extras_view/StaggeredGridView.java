// Stand-in for the pull-to-refresh library's extras_view.StaggeredGridView: here a two-column grid with footers, each row as tall as its tallest item.
package com.handmark.pulltorefresh.library.extras_view;

import android.content.Context;
import android.util.AttributeSet;

public class StaggeredGridView extends GridViewWithHeaderAndFooter {

    public StaggeredGridView(Context context) {
        super(context);
        setNumColumns(2);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getRequestedColumns() <= 0) {
            setNumColumns(2);
        }
    }
}
