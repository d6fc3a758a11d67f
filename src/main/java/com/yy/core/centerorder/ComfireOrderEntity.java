/*
 * Holder for an order-confirmation reply: a result code, a message text and an order id.
 */
package com.yy.core.centerorder;

import com.yy.common.util.DontProguardClass;

/*
 *    "result":0,
 *    “msg”:””
 *    “order_id”:”12345678”
 *   确定订单
 */
@DontProguardClass
public class ComfireOrderEntity {
    public int result;
    public String msg;
    public String order_id;
}
