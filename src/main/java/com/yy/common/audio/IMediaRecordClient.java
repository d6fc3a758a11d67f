/*
 * Callbacks that MediaRecorderManager sends to the observer NotificationCenter holds for this
 * interface.
 */
package com.yy.common.audio;

import com.yy.common.notification.NotificationObserver;

/**
 * What MediaRecorderManager's player reports: prepared, played to the end, failed.
 */
public interface IMediaRecordClient extends NotificationObserver {

    void onPreparedListener();

    void onCompletionListener();

    void onErrorListener();
}
