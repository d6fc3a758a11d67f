package com.yy.mobile.ylink.bridge.coreapi;

public abstract class SOrderApi extends BaseApi{

    /**
     * The pay method last chosen, as an int code.
     */
    public abstract int getPayMethod();

    public abstract void queryUserBalance();

    /**
     * Reports the room (top channel) the order of uid is served in.
     */
    public abstract void reportOrderRoom(long uid, long topSid);
}
