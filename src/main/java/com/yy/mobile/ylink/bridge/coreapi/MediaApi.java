package com.yy.mobile.ylink.bridge.coreapi;

public abstract class MediaApi extends BaseApi {

    /**
     * Microphone and speaker each have a setter. The camera can only be queried or switched.
     */
    public abstract void setMicEnabled(boolean enable);

    public abstract boolean isMicEnabled();

    public abstract boolean isCameraEnabled();

    public abstract void switchCamera();

    public abstract void setSpeakerEnabled(boolean enable);

    public abstract void startMedia();

    public abstract void stopMedia();
}
