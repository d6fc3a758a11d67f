package com.yy.mobile.ylink.bridge.coreapi;

public abstract class SOrderApi extends BaseApi{

    /**
     * Status is an int code.
     */
    public abstract int getOrderStatus();

    public abstract void cancelOrder();

    /**
     * Confirms the current order for gameId and uid.
     */
    public abstract void confirmOrder(long gameId, long uid);
}
