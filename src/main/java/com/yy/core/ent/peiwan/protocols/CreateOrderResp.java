/*
 * Response bound to CREATE_ORDER_RESP; getData parses data into one string order_id, the same
 * field name the confirm and pay requests carry.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class CreateOrderResp extends PwJSONResponse<CreateOrderResp.CreateOrderRespData> {

    public static class CreateOrderRespData {
        public String order_id;
    }

    public CreateOrderResp() {
        super(UriConstants.CREATE_ORDER_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public CreateOrderResp.CreateOrderRespData getData() {
        return JsonUtils.fromJson(data, CreateOrderResp.CreateOrderRespData.class);
    }
}
