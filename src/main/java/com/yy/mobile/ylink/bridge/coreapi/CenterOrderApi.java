package com.yy.mobile.ylink.bridge.coreapi;

import java.util.List;

public abstract class CenterOrderApi extends BaseApi {
    /**
     * Duration is a String here but a long in createGroupOrder.
     */
    public abstract void createOrder(long bossUid, long sid, long serviceId, String duration, int payResId, long qbNum);

    /**
     * One group order covers all the given sub channel ids.
     */
    public abstract void createGroupOrder(long sessionId, int companyId, int companyType, long duration, List<Integer> subSids);
}
