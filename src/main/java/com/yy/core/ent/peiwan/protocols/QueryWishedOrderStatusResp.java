/*
 * Response bound to QUERY_WISHED_ORDER_STATUS_RESP. getData overrides the superclass method and
 * parses the stored payload into a ts and a status.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class QueryWishedOrderStatusResp extends PwJSONResponse<QueryWishedOrderStatusResp.QueryWishedOrderStatusRespData> {
    public QueryWishedOrderStatusResp() {
        super(UriConstants.QUERY_WISHED_ORDER_STATUS_RESP);
    }

    @Override
    public QueryWishedOrderStatusRespData getData() {
        return JsonUtils.fromJson(data, QueryWishedOrderStatusRespData.class);
    }

    public static class QueryWishedOrderStatusRespData {
        /**
         * Both fields have package access, so only code in this package can read them directly.
         */
        long ts;
        int status;
    }
}
