// Stand-in for the SmartRefreshLayout library's com.scwang.smartrefresh.layout.api.RefreshHeader: the view above the content that follows a pull.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** The content is being pulled down: percent is offset over headerHeight. */
    void onPullingDown(float currentPercent, int offset, int headerHeight, int extendHeight);

    /** The pull was let go and the content moves back: percent is offset over headerHeight. */
    void onReleasing(float currentPercent, int offset, int headerHeight, int extendHeight);

    /** The refresh starts. */
    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);

    /** The refresh ends; returns how many milliseconds the header stays before it closes. */
    int onFinish(RefreshLayout layout, boolean success);

    /** The layout takes the header on, at the given height. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /** The layout's state changed. */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
