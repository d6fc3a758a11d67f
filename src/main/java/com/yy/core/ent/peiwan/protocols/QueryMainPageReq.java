/*
 * Request with no data class of its own, bound to QUERY_MAIN_PAGE_REQ by its constructor.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryMainPageReq extends PwJSONRequest {

    public QueryMainPageReq() {
        super(UriConstants.QUERY_MAIN_PAGE_REQ);
    }
}
