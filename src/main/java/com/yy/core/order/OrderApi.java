package com.yy.core.order;

import com.yy.core.order.bean.OrderSwitchBean;
import com.yy.core.order.bean.PeiOrderStatusBean;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 订单API部分
 */

public interface OrderApi {
    /**
     * 拉取接单状态
     */
    @SmartUri(max = 101, minReq = 398, minRsp = 399)
    Observable<OrderSwitchBean> getOrderSwitchStatus(@SmartParam("pf") int pf,
                                                            @SmartParam("version") String version);

    /**
     * 设置接单开关
     * 对应 OrderCore.setOrderSwitchStatus()
     */
    @SmartUri(max = 101, minReq = 400, minRsp = 401)
    Observable<BaseEntity> setOrderSwitch(@SmartParam("status") int status,
                                                     @SmartParam("pf") int pf,
                                                     @SmartParam("version") String version);

    /**
     * 设置时间线
     * 对应 OrderCore.setOrderTimeLineSettings
     * json内容如下
     *  "pf": Android为2
     *  "version": 版本号
     *  "startTime": 开始时间
     *  "endTime": 结束时间
     *  "week": 星期列表
     */
    @SmartUri(max = 101, minReq = 402, minRsp = 403)
    Observable<BaseEntity> setOrderTimeLine(@SmartJson String json);

    /**
     * 设置接单时间开关
     * 对应 OrderCore.setOrderTimeSwitchStatus()
     */
    @SmartUri(max = 101, minReq = 406, minRsp = 407)
    Observable<BaseEntity> setOrderTimeSwitch(@SmartParam("timeStatus") int timeStatus,
                                                         @SmartParam("pf") int pf,
                                                         @SmartParam("version") String version);


    /**
     * 查询约玩接单状态
     */
    @GET
    Observable<PeiOrderStatusBean> getPeiOrderStatus(@Url String uri);
}
