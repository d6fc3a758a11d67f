/*
 * Request with no fields; the constructor only passes CREATE_RECEPTION_ORDER_REQ upward.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class CreateReceptionOrderReq extends PwJSONRequest {

    public CreateReceptionOrderReq() {
        super(UriConstants.CREATE_RECEPTION_ORDER_REQ);
    }
}
