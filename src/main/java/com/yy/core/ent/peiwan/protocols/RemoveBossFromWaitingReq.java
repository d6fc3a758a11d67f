/*
 * Request with no data class of its own; the constructor binds it to
 * REMOVE_BOSS_FROM_WAITING_LIST_REQ.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class RemoveBossFromWaitingReq extends PwJSONRequest {

    public RemoveBossFromWaitingReq() {
        super(UriConstants.REMOVE_BOSS_FROM_WAITING_LIST_REQ);
    }
}
