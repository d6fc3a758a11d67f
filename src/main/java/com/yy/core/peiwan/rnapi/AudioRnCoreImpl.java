/*
 * Exposes joining and leaving an audio room by handing each call and its promise to the
 * IAudioNotify observer held by NotificationCenter; no state is kept here.
 */
package com.yy.core.peiwan.rnapi;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.notification.NotificationCenter;
import com.yy.peiwan.IAudioRnCore;
import com.yy.peiwan.IPromiseInterface;
import com.yy.peiwan.home.notify.IAudioNotify;

@DartsRegister(dependent = IAudioRnCore.class)
public class AudioRnCoreImpl implements IAudioRnCore {
    @Override
    public void joinAudioRoom(String roomTitle, int profileLocation, int profileDuration, final IPromiseInterface promiseInterface) {
        // Joining maps to playAudio, with the promise passed through unchanged, so settling it is
        // left to that observer.
        NotificationCenter.INSTANCE.getObserver(IAudioNotify.class).playAudio(roomTitle, profileLocation, profileDuration, promiseInterface);
    }

    @Override
    public void leaveAudioRoom(final IPromiseInterface promiseInterface) {
        NotificationCenter.INSTANCE.getObserver(IAudioNotify.class).stopPlay(promiseInterface);
    }
}
