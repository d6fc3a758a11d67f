/*
 * Request bound to GET_MIC_LIST_USER_INFO_REQ; its nested data class carries the array of uids to
 * look up.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class GetMicListUserInfoReq extends PwJSONRequest {

    public static class GetMicListUserInfoReqData {
        public long[] uids;
    }

    public GetMicListUserInfoReq() {
        super(UriConstants.GET_MIC_LIST_USER_INFO_REQ);
    }
}
