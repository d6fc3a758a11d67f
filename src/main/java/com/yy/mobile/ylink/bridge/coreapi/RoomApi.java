/*
 * Abstract bridge that returns a room's top sid and sub sid.
 */
package com.yy.mobile.ylink.bridge.coreapi;

public abstract class RoomApi extends BaseApi {
    public abstract long getTopSid();
    public abstract long getSubSid();
}
