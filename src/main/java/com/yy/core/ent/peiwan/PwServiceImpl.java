/*
 * Implements the bridge PwServiceApi by forwarding every call, with its arguments unchanged, to
 * the PwServiceApiCore singleton. It keeps no state of its own and adds no checks. Ordering,
 * threading and error handling therefore depend entirely on PwServiceApiCore.
 */
package com.yy.core.ent.peiwan;

import com.yy.core.ent.peiwan.function.PwServiceApiCore;
import com.yy.mobile.ylink.bridge.coreapi.PwServiceApi;

public class PwServiceImpl extends PwServiceApi {


    @Override
    public void queryUserInfoReq(long[] uids) {
        // The singleton is looked up again on every call rather than cached in a field, and the
        // uid array is passed through as the same reference.
        PwServiceApiCore.getInstance().queryUserInfoReq(uids);
    }

    @Override
    public void removeBossFromWaitingListReq() {
        PwServiceApiCore.getInstance().removeBossFromWaitingListReq();
    }

    @Override
    public void queryWaitingBossListReq() {
        PwServiceApiCore.getInstance().queryWaitingBossListReq();
    }

    @Override
    public void userExitChannel() {
        PwServiceApiCore.getInstance().userExitChannel();
    }

    @Override
    public void userOnMaiReq() {
        PwServiceApiCore.getInstance().userOnMaiReq();
    }

    @Override
    public void userDownMaiResp() {
        PwServiceApiCore.getInstance().userDownMaiResp();
    }

    @Override
    public void userHeartBeatReq() {
        PwServiceApiCore.getInstance().userHeartBeatReq();
    }

    @Override
    public void bossWaitingHeartBeatReq() {
        PwServiceApiCore.getInstance().bossWaitingHeartBeatReq();
    }

    @Override
    public void createReceptionOrderReq(long deliverUid) {
        // deliverUid is passed on as the only argument.
        PwServiceApiCore.getInstance().createReceptionOrderReq(deliverUid);
    }
}
