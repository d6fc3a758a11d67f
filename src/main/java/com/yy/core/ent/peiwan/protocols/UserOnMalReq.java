/*
 * Passes USER_ON_MAI_REQ, 3 | 0x500 = 0x503, to PwJSONRequest.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class UserOnMalReq extends PwJSONRequest {
    public UserOnMalReq() {
        super(UriConstants.USER_ON_MAI_REQ);
    }
}
