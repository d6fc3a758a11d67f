/*
 * Request with no fields; the constructor only tags it with BOSS_WAITING_HEART_BEAT_REQ.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class BossWaitingHeartBeatReq extends PwJSONRequest {
    public BossWaitingHeartBeatReq() {
        super(UriConstants.BOSS_WAITING_HEART_BEAT_REQ);
    }
}
