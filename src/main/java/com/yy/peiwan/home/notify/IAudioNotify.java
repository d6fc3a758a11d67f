/*
 * Observer contract that plays a local audio file for an owner and a position, or stops it,
 * answering through a promise.
 */
package com.yy.peiwan.home.notify;

import com.yy.common.notification.NotificationObserver;
import com.yy.peiwan.IPromiseInterface;

public interface IAudioNotify extends NotificationObserver {
    public void playAudio(String localPath, int ownwer, int position, IPromiseInterface iPromiseInterface);


    public void stopPlay(IPromiseInterface iPromiseInterface);
}
