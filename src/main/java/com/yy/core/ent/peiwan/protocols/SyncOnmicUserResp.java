/*
 * Response bound to SYNC_ONMIC_USERS_RESP; its getData ignores the payload and always returns
 * null.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;

public class SyncOnmicUserResp extends PwJSONResponse {

    public SyncOnmicUserResp() {
        super(UriConstants.SYNC_ONMIC_USERS_RESP);
    }

    @Override
    public Object getData() {
        return null;
    }

}
