/*
 * Holds a result code and one nested Content with an order id and a status. All fields are
 * package-private, so code outside this package cannot read them.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class BOrderListStatuChangeBean {
    /**
     * 具体内容
     */
    @DontProguardClass
    public class Content {

        /**
         * 订单号
         */
        long orderId;

        /**
         * 订单状态
         */
        int status;
    }

    /**
     * 返回值
     */
    int result;

    /**
     * 具体内容
     */
    Content content;
}
