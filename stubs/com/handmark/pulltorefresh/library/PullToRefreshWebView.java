// Stand-in for the pull-to-refresh library's com.handmark.pulltorefresh.library.PullToRefreshWebView: a web view that refreshes when pulled at the top or bottom of its page.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // This stub sets no web chrome client, so a page that finishes loading does not end the
        // refresh; the library's client calls onRefreshComplete once progress reaches 100.
        WebView view = new WebView(context, attrs);
        view.setId(android.R.id.list);
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView view = getRefreshableView();
        float contentHeight = view.getContentHeight() * getResources().getDisplayMetrics().density;
        return view.getScrollY() >= (int) Math.floor(contentHeight) - view.getHeight();
    }
}
