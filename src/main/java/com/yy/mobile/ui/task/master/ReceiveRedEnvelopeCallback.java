/*
 * Notified by ReceiveRedEnvelopePresenter each time its reward dialog is dismissed.
 */
package com.yy.mobile.ui.task.master;

/**
 * 领取完红包的Callback
 *
 */
public interface ReceiveRedEnvelopeCallback {
    void onEnvelopeDismissed();
}
