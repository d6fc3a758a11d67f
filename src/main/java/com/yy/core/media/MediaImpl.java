/*
 * Implements MediaApi by forwarding each call unchanged to the MediaCore singleton, so all mute,
 * channel and capture state lives in MediaCore.
 */
package com.yy.core.media;

import com.yy.core.media.channel.MediaCore;
import com.yy.mobile.ylink.bridge.coreapi.MediaApi;

public class MediaImpl extends MediaApi {

    @Override
    public void setLocalMute(boolean lm) {
        MediaCore.getInstance().setLocalMute(lm);
    }

    @Override
    public boolean isInChannel() {
        return MediaCore.getInstance().isInChannel();
    }

    @Override
    public boolean isSpeakerMuted() {
        return MediaCore.getInstance().isSpeakerMuted();
    }

    @Override
    public void resetState() {
        MediaCore.getInstance().resetState();
    }

    @Override
    public void setSpeakerMute(boolean muted) {
        MediaCore.getInstance().setSpeakerMute(muted);
    }

    @Override
    public void startCapture() {
        MediaCore.getInstance().startCapture();
    }

    /**
     * Calls the same MediaCore.startCapture as startCapture, so both entry points do the same
     * thing here.
     */
    @Override
    public void restartCapture() {
        MediaCore.getInstance().startCapture();
    }

}
