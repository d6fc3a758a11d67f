/*
 * Response bound to CREATE_RECEPTION_ORDER_RESP that parses nothing: getData always returns null,
 * whatever data holds.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;

public class CreateReceptionOrderResp extends PwJSONResponse {

    public CreateReceptionOrderResp() {
        super(UriConstants.CREATE_RECEPTION_ORDER_RESP);
    }

    @Override
    public Object getData() {
        return null;
    }
}
