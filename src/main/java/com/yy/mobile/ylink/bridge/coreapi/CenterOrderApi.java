package com.yy.mobile.ylink.bridge.coreapi;

import java.util.List;

public abstract class CenterOrderApi extends BaseApi {
    /**
     * Pays an order form (its id as text) by the given pay type.
     */
    public abstract void payOrderForm(long uid, long categoryId, long lat, String orderId, int payType, long cpId);

    /**
     * A page of the user's orders in the given states.
     */
    public abstract void queryOrderByUserWithStatus(long uid, int offset, int count, long lastOrderId, List<Integer> orderStatus);
}
