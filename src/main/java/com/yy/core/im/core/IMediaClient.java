/*
 * Observer callback that receives each new recording volume level as an int.
 */
package com.yy.core.im.core;

import com.yy.common.notification.NotificationObserver;

/**
 * Voice recording level while an IM voice message is recorded.
 */
public interface IMediaClient extends NotificationObserver {

    void onVolumeUpdate(int volume);
}
