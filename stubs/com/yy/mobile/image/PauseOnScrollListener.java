// Stand-in for the mobile framework's PauseOnScrollListener (com.yy.mobile.image): holds image loads back while a list scrolls.
package com.yy.mobile.image;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * Pauses image loading while the list is dragged (pauseOnScroll) or flung (pauseOnFling) and
 * resumes it when the list comes to rest. Every event is passed on to the wrapped listener.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener delegate;

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this(pauseOnScroll, pauseOnFling, null);
    }

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener delegate) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                Glide.with(view.getContext().getApplicationContext()).resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    Glide.with(view.getContext().getApplicationContext()).pauseRequests();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    Glide.with(view.getContext().getApplicationContext()).pauseRequests();
                }
                break;
            default:
                break;
        }
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
