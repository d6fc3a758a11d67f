/*
 * Request bound to GET_PEIPEI_INFO_BY_UID_REQ; its nested data class carries the single uid to
 * look up.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class GetPeipeiInfoByUidReq extends PwJSONRequest {

    public static class GetPeipeiInfoByUidReqData {
        public long uid;
    }

    public GetPeipeiInfoByUidReq() {
        super(UriConstants.GET_PEIPEI_INFO_BY_UID_REQ);
    }
}
