/*
 * Contract for switching a page between loading, content, error, no-network and empty views, plus
 * helpers that change those views' icons, text, padding, margins, size and visibility. Most
 * methods have empty default bodies, so an implementer overrides only the states it draws.
 * showLoading(), hideStatus() and the page-status methods from getLoadListener() on have no body
 * and must be written by every implementer. The three click listener getters default to null, so
 * callers must cope with a missing listener.
 */
package com.yy.mobile.ui;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * 描述：用来操作加载状态各种View的接口
 */

public interface IDataStatus {
    /**
     * 显示loading视图
     */
    void showLoading();

    /**
     * 显示正常的内容视图
     */
    default void showContentView(View view) {
    }

    /**
     * 显示错误视图,如请求服务不成功，或者是数据解析失败等
     */
    default void showError() {
    }

    /**
     * 显示无网络视图
     */
    default void showNoNetwork() {
    }

    /**
     * 显示网络错误视图
     */
    default void showNetError() {
    }

    /**
     * 显示带Action操作的无数据视图
     */
    default void showEmptyAction(int resId, String titleText, String actionText, View.OnClickListener clickListener) {
    }

    /**
     * 获取错误页点击事件监听
     */
    default View.OnClickListener getErrorClickListener() {
        // No listener unless an implementer supplies one, so the error view has no click action by
        // default.
        return null;
    }

    /**
     * 获取网络错误页点击事件监听
     */
    default View.OnClickListener getNetErrorClickListener() {
        // Null by default, like the other listener getters.
        return null;
    }

    /**
     * 获取空页面点击事件监听
     */
    default View.OnClickListener getEmptyClickListener() {
        // Null by default, so an empty page has no click action unless overridden.
        return null;
    }

    /**
     * 设置空视图的图标
     */
    default void setEmptyImage(@DrawableRes int imgResId, int imgVis) {
    }

    /**
     * 设置空视图的文案
     */
    default void setEmptyText(@StringRes int textResId, CharSequence textContent) {
    }

    /**
     * 设置空视图的内边距
     */
    default void setEmptyPadding(int leftPaddingInPx, int topPaddingInPx) {
    }

    /**
     * 改变指定view的margins
     */
    default void setViewMargins(View v, int marginLeftPxsDpi, int marginTopPxsDpi) {
    }

    /**
     * 改变错误视图的内边距
     */
    default void setErrorPadding(int leftPaddingInDpi, int topPaddingInDpi) {
    }

    /**
     * 改变指定view的padding(left,top)
     */
    default void setViewPadding(View v, int paddingLeft, int paddingTop) {
    }

    /**
     * 改变指定view的size
     */
    default void setViewSize(View view, int widthPxs, int heightPxs) {
    }

    /**
     * 隐藏所有状态视图，只显示contentView
     */
    void hideStatus();

    /**
     * 隐藏所有视图
     */
    default void hideAll() {
    }

    /**
     * 显示contentView，注意显示contentView前判断contentView空否
     */
    default void showContent() {
    }

    /**
     * 设置指定view的文本
     */
    default void setViewText(View view, @StringRes int strRid, CharSequence str) {
    }

    /**
     * No-op by default; implementers decide how the visibility value is applied to the view.
     */
    default void setViewVisibility(View view, int visibility) {
    }

    /**
     * No-op by default; the meaning of status is left to the implementer.
     */
    default void setStatus(int status) {
    }

    // The page status calls that the activities, fragments and popups implement.

    View.OnClickListener getLoadListener();

    /**
     * Listener for the load-more action, supplied by each implementer.
     */
    View.OnClickListener getLoadMoreListener();

    View.OnClickListener getNoMobileLiveDataListener();

    /**
     * Loading state shown over or inside the given view, unlike the no-argument showLoading().
     */
    void showLoading(View view);

    void showLoading(int icon, int message);

    /**
     * Combines the view-targeted and icon-and-message forms of showLoading.
     */
    void showLoading(View view, int icon, int message);

    void showReload();

    /**
     * Reload state with a custom icon and message in place of the defaults.
     */
    void showReload(int icon, int message);

    void showReload(View view, int icon, int message);

    void showNoData();

    void showNoData(int icon, int message);

    /**
     * Same as the int-message overload, but takes the message as text.
     */
    void showNoData(int icon, CharSequence message);

    void showNoData(View view, int icon, int message);

    void showNoData(View view, int icon, CharSequence message);

    /**
     * Empty state with a button whose text and click listener the caller gives.
     */
    void showNoDataWithBtn(int icon, String message, String buttonText, View.OnClickListener listener);

    void showNetworkErr();

    void showNoMobileLiveData();

    /**
     * Page error state with a chosen icon; the view overload below targets a given view.
     */
    void showPageError(int icon);

    void showPageError(View view, int icon);

    void showPageLoading();
}
