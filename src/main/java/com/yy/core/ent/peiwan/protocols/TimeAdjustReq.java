/*
 * Request with no data class, bound to TIME_ADJUST_REQ by its constructor.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class TimeAdjustReq extends PwJSONRequest {

    public TimeAdjustReq() {
        super(UriConstants.TIME_ADJUST_REQ);
    }
}
