/*
 * Receives a share's outcome; ShareController calls at most one of these methods per share.
 */
package com.yy.peiwan.share;

/**
 * 分享结果回调
 */
public interface IShareCallback {

    void onShareComplete();

     void onShareCancel();

    void onShareError();
}
