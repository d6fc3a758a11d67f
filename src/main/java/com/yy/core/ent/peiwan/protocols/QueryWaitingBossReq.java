/*
 * Request with no data class of its own, bound to QUERY_WAITING_BOSS_LIST_REQ by its constructor.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryWaitingBossReq extends PwJSONRequest {

    public QueryWaitingBossReq() {
        super(UriConstants.QUERY_WAITING_BOSS_LIST_REQ);
    }
}
