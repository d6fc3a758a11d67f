// Stand-in for the pull-to-refresh library's com.handmark.pulltorefresh.library.PulltoRefreshFooterGridView: a grid with footers that refreshes when pulled.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.extras_view.GridViewWithHeaderAndFooter;

public class PulltoRefreshFooterGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PulltoRefreshFooterGridView(Context context) {
        super(context);
    }

    public PulltoRefreshFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PulltoRefreshFooterGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public PulltoRefreshFooterGridView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter view = new GridViewWithHeaderAndFooter(context, attrs);
        view.setId(android.R.id.list);
        return view;
    }
}
