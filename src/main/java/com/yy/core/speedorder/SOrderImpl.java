/*
 * Implements the bridge API by forwarding each call to a singleton: the pay method comes from
 * SOrderPref, balance queries go to SOrderCore, and room reports go to SOrderManager.
 */
package com.yy.core.speedorder;

import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.speedorder.core.SOrderManager;

public class SOrderImpl extends com.yy.mobile.ylink.bridge.coreapi.SOrderApi {
    @Override
    public int getPayMethod() {
        return SOrderPref.getInstance().getPayMethod();
    }

    @Override
    public void queryUserBalance() {
        SOrderCore.getInstance().queryUserBalance();
    }

    @Override
    public void reportOrderRoom(final long uid, final long topSid) {
        SOrderManager.getInstance().reportOrderRoom(uid, topSid);
    }
}
