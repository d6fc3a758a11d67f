package com.yy.core.morning;

public abstract interface MorningCore {
    public abstract void setMorningTime(String paramString, int paramInt);

    /**
     * The implementation queries that day's 1v1 messages; the result arrives asynchronously.
     */
    public abstract void markMorningReply(long paramLong1, long paramLong2);

    public abstract void fetchPeiUids();

    public abstract void pushCoupon(long paramLong1, long paramLong2);
}
