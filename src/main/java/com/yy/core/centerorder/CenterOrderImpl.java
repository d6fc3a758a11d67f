/*
 * Bridges the CenterOrderApi abstraction to the CenterOrderCore singleton, forwarding both
 * overridden methods unchanged. Arguments pass by position, so broadCastType arrives as lat, type
 * as orderId, andType as payType, and userType as lastOrderId.
 */
package com.yy.core.centerorder;

import com.yy.mobile.ylink.bridge.coreapi.CenterOrderApi;

import java.util.List;

public class CenterOrderImpl extends CenterOrderApi {

    @Override
    public void payOrderForm(long uid, long categoryId, long broadCastType, String type, int andType, long cpId) {
        CenterOrderCore.getInstance().payOrderForm(uid, categoryId, broadCastType, type, andType, cpId);
    }


    @Override
    public void queryOrderByUserWithStatus(long uid, int offset, int count, long userType, List<Integer> teamType) {
        CenterOrderCore.getInstance().queryOrderByUserWithStatus(uid, offset, count, userType, teamType);
    }

}
