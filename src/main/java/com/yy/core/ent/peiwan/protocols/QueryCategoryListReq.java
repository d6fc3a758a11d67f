/*
 * Request with no fields; the constructor only tags it with QUERY_CATEGORY_LIST_REQ.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryCategoryListReq extends PwJSONRequest {

    public QueryCategoryListReq() {
        super(UriConstants.QUERY_CATEGORY_LIST_REQ);
    }
}
