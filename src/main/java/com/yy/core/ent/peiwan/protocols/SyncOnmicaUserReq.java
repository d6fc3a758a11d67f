/*
 * Request typed with SyncOnmicaUserReqData and bound to SYNC_ONMIC_USERS_REQ.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class SyncOnmicaUserReq extends PwJSONRequest<SyncOnmicaUserReq.SyncOnmicaUserReqData> {

    public SyncOnmicaUserReq() {
        super(UriConstants.SYNC_ONMIC_USERS_REQ);
    }

    public static class SyncOnmicaUserReqData {
        public long clerk_uid;
        /**
         * A boxed Long array, so entries may be null, unlike the long[] uids used by other
         * requests.
         */
        public Long[] users;
    }
}
