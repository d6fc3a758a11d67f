/*
 * Response bound to ADD_BOSS_TO_WAITING_LIST_RESP that parses no payload: getData always returns
 * null, whatever data holds.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;

public class AddBossToWaitingListResp extends PwJSONResponse {

    public AddBossToWaitingListResp() {
        super(UriConstants.ADD_BOSS_TO_WAITING_LIST_RESP);
    }
    @Override
    public Object getData() {
        return null;
    }
}
