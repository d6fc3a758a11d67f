/*
 * Callback through which bridge modules enable or disable pull-to-refresh.
 */
package com.yy.peiwan.webview;

public interface UIDelegate {
    void onRefreshEnableChanged(Boolean enable);
}
