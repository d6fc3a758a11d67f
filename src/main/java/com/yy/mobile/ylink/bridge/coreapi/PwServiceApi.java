/*
 * Abstract bridge that sends service requests: user and boss waiting heartbeats, user info queries
 * by uid array, creating a reception order, removing from and querying the waiting boss list,
 * on-Mai and down-Mai, and channel exit.
 */
package com.yy.mobile.ylink.bridge.coreapi;

public abstract class PwServiceApi extends BaseApi {
    public abstract void userHeartBeatReq();
    public abstract void queryUserInfoReq(long[] uids);
    public abstract void createReceptionOrderReq(final long serviceId);
    public abstract void removeBossFromWaitingListReq();
    public abstract void queryWaitingBossListReq();
    public abstract void bossWaitingHeartBeatReq();
    public abstract void userOnMaiReq();
    public abstract void userDownMaiResp();
    public abstract void userExitChannel();
}
