/*
 * Declares the order-list query as an RxJava Observable call whose protocol types come from its
 * SmartUri annotation.
 */
package com.yy.core.speedorder;

import com.yy.core.speedorder.bean.ImOrderBean;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

public interface SOrderApi {
    /**
     * The taskId argument is sent under the parameter name lastOrderFirst.
     */
    @SmartUri(max = 101, minReq = 0x355, minRsp = 0x356)
    Observable<ImOrderBean> queryImOrders(@SmartParam("uid") long user, @SmartParam("babyUid") long babyUid,
                                         @SmartParam("lastOrderFirst") int taskId,
                                         @SmartParam("version") String version
    );
}
