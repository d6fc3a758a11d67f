/*
 * A ListView that asks for the next page when the user scrolls near the end and shows each load
 * state on an optional footer. Setting an OnLoadMoreListener creates and attaches a
 * BiOnScrollListener. That listener holds the loading and has-more flags and calls back into this
 * view for the listener and the adapter. The caller drives the states: startLoading after
 * onLoadMore, then one of finishLoading, hideLoadMoreFooter or showLoadError. Each of these
 * updates the scroll listener's flags first and then the IDataLoadDisplayer.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class BiBaseListView extends ListView {
    private BiOnScrollListener scrollListener;
    protected OnLoadMoreListener loadMoreListener;
    protected IDataLoadDisplayer dataLoadDisplayer;

    private static final int DEFAULT_LOAD_MORE_OFFSET = 3;
    // Number of items from the end at which loading triggers. It is kept here because the scroll
    // listener may be created or replaced after the offset is set, and each new one gets this
    // value.
    private int loadMoreOffset = DEFAULT_LOAD_MORE_OFFSET;

    public BiBaseListView(Context context) {
        super(context);
    }

    public BiBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiBaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Footer contract driven by the load-state methods below; BiListViewFooter implements it.
    public interface IDataLoadDisplayer {

        /**
         * 显示正在加载
         */
        void showLoading();

        /**
         * 加载完毕
         */
        void showLoadComplete();

        /**
         * 隐藏底部
         */
        void hideFooter();

        /**
         * 显示加载错误
         */
        void showError(String errorMsg);

        /**
         * 设置ErrorClick事件
         */
        void setErrorClickListener(View.OnClickListener listener);
    }

    public void setDataLoadDisplayer(IDataLoadDisplayer dataLoadDisplayer) {
        this.dataLoadDisplayer = dataLoadDisplayer;
    }

    /**
     * 分页加载监听器：
     */
    public interface OnLoadMoreListener {

        /**
         * 加载下一页
         */
        void onLoadMore();
    }

    // Only the first call creates a scroll listener; a listener installed earlier through
    // setBiOnScrollListener is reused instead. Later calls just swap the callback, which the
    // scroll listener reads through getOnLoadMoreListener at every check.
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        if (scrollListener == null) {
            scrollListener = createScrollListener();
            attachScrollListener();
        }
        scrollListener.setThreshold(loadMoreOffset);
    }

    private BiOnScrollListener createScrollListener() {
        // The default listener leaves both hooks empty, so it does only the inherited near-end
        // check.
        return new BiOnScrollListener() {
            @Override
            public void onScrollStateUpdated(AbsListView view, int scrollState) {

            }

            @Override
            public void onScrollUpdated(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
    }

    public void setLoadMoreOffset(int offset) {
        loadMoreOffset = offset;
        if (scrollListener != null) {
            scrollListener.setThreshold(loadMoreOffset);
        }
    }

    // attachListView is needed alongside setOnScrollListener: without the back-reference the
    // listener finds no OnLoadMoreListener and never triggers.
    private void attachScrollListener() {
        scrollListener.attachListView(this);
        this.setOnScrollListener(scrollListener);
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    // Passing null removes scroll callbacks entirely, which stops load-more triggering. A later
    // setOnLoadMoreListener then builds a fresh default listener.
    public void setBiOnScrollListener(BiOnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        if (this.scrollListener != null) {
            this.scrollListener.setThreshold(loadMoreOffset);
            attachScrollListener();
        } else {
            this.setOnScrollListener(null);
        }
    }

    /**
     * 显示正在加载
     */
    public void startLoading() {
        // Setting the loading flag stops checkLoadMore from firing onLoadMore again while the page
        // request is in flight.
        if (scrollListener != null) {
            scrollListener.startLoadMore();
        }
        if (dataLoadDisplayer != null) {
            dataLoadDisplayer.showLoading();
        }
    }

    /**
     * 加载完毕
     */
    public void finishLoading() {
        // Clears has-more, so no onLoadMore fires until startLoading, hideLoadMoreFooter or
        // showLoadError sets it back.
        if (scrollListener != null) {
            scrollListener.markNoMoreData();
        }
        if (dataLoadDisplayer != null) {
            dataLoadDisplayer.showLoadComplete();
        }
    }

    /**
     * 清除加载状态并隐藏底部
     */
    public void hideLoadMoreFooter() {
        // Re-arms triggering by turning loading off and has-more on.
        if (scrollListener != null) {
            scrollListener.markLoadIdle();
        }
        if (dataLoadDisplayer != null) {
            dataLoadDisplayer.hideFooter();
        }
    }

    /**
     * 显示加载失败
     */
    public void showLoadError(String errMsg) {
        // Loading is cleared so that the next scroll-state change near the end can request the
        // page again.
        if (scrollListener != null) {
            scrollListener.markLoadIdle();
        }
        if (dataLoadDisplayer != null) {
            dataLoadDisplayer.showError(errMsg);
        }
    }
}
