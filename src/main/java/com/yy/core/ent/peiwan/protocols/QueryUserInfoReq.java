/*
 * Request bound to QUERY_USER_INFO_REQ; its nested data class holds a uids array of several users.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryUserInfoReq extends PwJSONRequest {

    public QueryUserInfoReq() {
        super(UriConstants.QUERY_USER_INFO_REQ);
    }

    public static class QueryUserInfoReqData {
        public long[] uids;
    }
}
