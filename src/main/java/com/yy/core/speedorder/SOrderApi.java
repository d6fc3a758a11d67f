package com.yy.core.speedorder;

import com.yy.core.speedorder.bean.ImOrderBean;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

public interface SOrderApi {
    /**
     * Request 0x355 and response 0x356 under max type 101. The taskId argument is sent as
     * "lastOrderFirst".
     */
    @SmartUri(max = 101, req = 0x355, rsp = 0x356)
    Observable<ImOrderBean> queryImOrders(@SmartParam(name = "uid") long user, @SmartParam(name = "babyUid") long babyUid,
                                         @SmartParam(name = "lastOrderFirst") int taskId,
                                         @SmartParam(name = "version") String version
    );
}
