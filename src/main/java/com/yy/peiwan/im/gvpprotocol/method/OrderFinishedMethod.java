/*
 * Method for the order-finished message: its constructor sets the method name to "orderFinished",
 * and build attaches params to a new instance.
 */
package com.yy.peiwan.im.gvpprotocol.method;

import com.yy.common.util.DontProguardClass;
import com.yy.peiwan.im.gvpprotocol.base.Method;
import com.yy.peiwan.im.gvpprotocol.base.Params;

/**
 * 订单完成
 */
@DontProguardClass
public class OrderFinishedMethod extends Method<OrderFinishedMethod.OrderFinishedMethodParams> {
    
    /**
     * 方法名
     */
    public static final String NAME = "orderFinished";
    
    /**
     * 版本
     */
    public static final int VERSION_1 = 1;
    
    public static final int VERSION_UNKNOWN = -1;

    
    public OrderFinishedMethod() {
        // Setting the name in the constructor means instances from build and from newMethod's
        // reflection both carry it.
        this.method = NAME;
    }

    public static final OrderFinishedMethod build(OrderFinishedMethodParams params) {
        OrderFinishedMethod method = new OrderFinishedMethod();
        method.setParams(params);
        return method;
    }
    
    /**
     * 返回版本号，可能为-1
     */
    public int getVersion() {
        // Returns VERSION_1 when params are set, since the params class reports 1, and
        // VERSION_UNKNOWN (-1) when params are null.
        return params != null ? params.getVersion() : VERSION_UNKNOWN;
    }

    @DontProguardClass
    public static class OrderFinishedMethodParams implements Params {

        /**
         * Default to empty strings, so a params object built in code has non-null title and
         * content.
         */
        public String orderTitleStr = "";
        public String orderContentStr = "";
        
        public int getVersion() {
            return VERSION_1;
        }
        
        @Override
        public String toString() {
            String temp = "";
            temp = new StringBuilder().append("OrderFinishedMethodParams{")
                    .append("orderTitleStr=").append(orderTitleStr)
                    .append("orderContentStr").append(orderContentStr)
                    .append("}")
                    .toString();
            return temp;
        }
    }

}
