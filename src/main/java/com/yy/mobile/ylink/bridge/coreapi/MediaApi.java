package com.yy.mobile.ylink.bridge.coreapi;

public abstract class MediaApi extends BaseApi {

    /**
     * The local microphone and the speaker can each be muted; capture can be started again.
     */
    public abstract void setLocalMute(boolean mute);

    public abstract boolean isInChannel();

    public abstract boolean isSpeakerMuted();

    public abstract void resetState();

    public abstract void setSpeakerMute(boolean muted);

    public abstract void startCapture();

    public abstract void restartCapture();
}
