/*
 * Told when the share panel is shown and when it is hidden.
 */
package com.yy.mobile.share;

/**
 * 描述：控制分享页面的操作回调
 */

public interface OnekeyViewListener {
    void onShow();

    void onHide();
}
