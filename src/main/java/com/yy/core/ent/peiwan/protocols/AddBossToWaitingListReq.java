/*
 * Request with no fields of its own; the constructor only passes ADD_BOSS_TO_WAITING_LIST_REQ up
 * to PwJSONRequest.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class AddBossToWaitingListReq extends PwJSONRequest {
    public AddBossToWaitingListReq() {
        super(UriConstants.ADD_BOSS_TO_WAITING_LIST_REQ);
    }
}
