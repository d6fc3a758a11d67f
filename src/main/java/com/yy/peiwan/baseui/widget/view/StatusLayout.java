/*
 * RelativeLayout that, after its XML children are inflated, appends two children: a hidden
 * loading-more footer pinned to the bottom, then a full-size status container on top of
 * everything. showLoading, showRetry and hideLoadingMore switch the footer between a spinner, a
 * tappable retry message and hidden. When the bottom-padding attribute is positive, the status
 * container is padded and swaps its background as children are added or removed.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

/**
 * <p> 包含 loading more(footer) 和 status view (error/no_item）
 */
public class StatusLayout extends RelativeLayout {

    // loading more
    private View loadingMoreView;
    /**
     * Looked up by id after the footer is added; null until onFinishInflate runs.
     */
    private View loadingProgress;
    private TextView loadingText;

    /**
     * Attribute index 0 in pixels; the single-argument constructor leaves it at 0, which disables
     * the padding branch.
     */
    private int bottomPadding;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusLayout);
        bottomPadding = a.getDimensionPixelOffset(0, 0);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        // Runs only when the layout is inflated from XML, so one built in code never gets the
        // footer or the container.
        super.onFinishInflate();

        // The footer is added before the container, so the container is the last child and draws
        // above it.
        addLoadingMoreView();
        addStatusContainer();
    }

    private void addLoadingMoreView() {
        View loadingMoreView = LayoutInflater.from(getContext()).inflate(com.yy.core.R.layout.layout_loading_more, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);

        loadingMoreView.setVisibility(GONE);

        // Index getChildCount() appends after all XML children.
        addView(loadingMoreView, getChildCount(), params);

        // findViewById searches the whole subtree, XML children included, which is why these ids
        // come from the footer layout's resource set.
        loadingText = (TextView) findViewById(com.yy.core.R.id.loading_text);
        // The field takes the view with the loading_more id, which can be an inner view rather
        // than the inflated root.
        this.loadingMoreView = findViewById(com.yy.core.R.id.loading_more);
        loadingProgress = findViewById(com.yy.core.R.id.loading_progress);
    }

    private void addStatusContainer() {
        RelativeLayout statusContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(com.yy.core.R.layout.layout_status_container, null);

        if (bottomPadding > 0) {
            statusContainer.setPadding(0, 0, 0, bottomPadding);

            // Each child added sets the common background and each removal makes it transparent.
            statusContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    statusContainer.setBackgroundResource(R.color.common_bg_color);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    statusContainer.setBackgroundResource(com.yy.core.R.color.transparent);
                }
            });
        }



        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // MATCH_PARENT in both directions lets status views cover the whole layout.
        addView(statusContainer, getChildCount(), params);
    }


    /**
     * show retry text and retry button.
     *
     * @param retryTextRes   retry text resId.
     * @param onClickListner retry button click listner.
     */
    public void showRetry(int retryTextRes, OnClickListener onClickListner) {
        if (loadingText != null) {
            // Any id of 0 or less falls back to the default click-or-pull text.
            int res = retryTextRes <= 0 ? com.yy.core.R.string.click_or_pull_refresh : retryTextRes;
            String loadingString = getContext().getString(res);
            loadingText.setText(loadingString);
            // The whole footer becomes the retry target, and the spinner is hidden.
            loadingMoreView.setOnClickListener(onClickListner);
            loadingProgress.setVisibility(GONE);
            loadingMoreView.setVisibility(VISIBLE);
        }
    }


    /**
     * show loading
     */
    public void showLoading() {
        String loadingString = getContext().getString(com.yy.core.R.string.loading);
        loadingText.setText(loadingString);
        loadingProgress.setVisibility(VISIBLE);
        // Clears any retry listener so taps during loading do nothing.
        loadingMoreView.setOnClickListener(null);
        loadingMoreView.setVisibility(VISIBLE);
    }

    public void hideLoadingMore() {
        loadingMoreView.setVisibility(GONE);
    }
}
