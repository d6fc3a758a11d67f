// Stand-in for the pull-to-refresh library's loading layout (com.handmark.pulltorefresh.library): the header or footer that a pull shows, with a spinner and an optional label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class LoadingLayout extends LinearLayout {

    private final boolean start;
    private final ProgressBar progress;
    private final TextView label;
    private boolean showText;
    private boolean showIndicator = true;
    private PullToRefreshBase.State state = PullToRefreshBase.State.RESET;

    /**
     * This stub's loading layout has only a small spinner and a label, while the library's loading
     * layouts also draw an indicator image and can show a sub-header line.
     */
    LoadingLayout(Context context, boolean start) {
        super(context);
        this.start = start;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.INVISIBLE);
        addView(progress);
        label = new TextView(context);
        label.setPadding(label.getPaddingLeft() + 16, 0, 0, 0);
        addView(label);
        update();
    }

    void setShowText(boolean showText) {
        this.showText = showText;
        update();
    }

    void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        update();
    }

    void setState(PullToRefreshBase.State state) {
        this.state = state;
        update();
    }

    private void update() {
        boolean refreshing = state == PullToRefreshBase.State.REFRESHING;
        progress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
        String text;
        if (refreshing) {
            // The labels are fixed strings in this stub; the library reads them from its string
            // resources, so an app can replace them there.
            text = start ? "正在刷新..." : "正在加载...";
        } else if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
            text = start ? "释放立即刷新" : "释放加载更多";
        } else {
            text = start ? "下拉刷新" : "上拉加载更多";
        }
        if (showIndicator && !refreshing) {
            text = (start == (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) ? "↑ " : "↓ ") + text;
        }
        label.setText(text);
        label.setVisibility(showText ? View.VISIBLE : View.GONE);
    }
}
