/*
 * Request bound to CREATE_ORDER_REQ; its nested CreateOrderReqData holds three user ids, the
 * sid/ssid pair, a category id and an int amount.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class CreateOrderReq extends PwJSONRequest {

    public static class CreateOrderReqData {
        public long boss_uid;
        public long peipei_uid;
        public long clerk_uid;
        public long sid;
        public long ssid;
        public long category_id;
        public int amount;
    }

    public CreateOrderReq() {
        super(UriConstants.CREATE_ORDER_REQ);
    }
}
