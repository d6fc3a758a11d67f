package com.yy.mobile.ylink.bridge.coreapi;

public abstract class RoomApi extends BaseApi {
    /**
     * Current top channel id and sub channel id.
     */
    public abstract long getTopSid();
    public abstract long getSubSid();

    /** The timeout of a request to the room service, in ms. */
    public abstract long getTimeout();

    /** The next sequence number of a request to the room service. */
    public abstract long getSeq();
}
