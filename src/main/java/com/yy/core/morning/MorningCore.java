package com.yy.core.morning;

/**
 * Operations of the morning feature: set a time, mark a reply, fetch a uid list, push a coupon.
 */
public abstract interface MorningCore {
    public abstract void setMorningTime(String sendTime, int sex);

    public abstract void markMorningReply(long uid, long sendTime);

    public abstract void fetchPeiUids();

    public abstract void pushCoupon(long uid, long selfUid);
}
