/*
 * Remote morning-feature requests in a form that SmartFlyper turns into a proxy. Each method
 * returns an Observable of its typed response. All three use the same max value in @SmartUri, with
 * their own request and response ids, and the @SmartParam names label the arguments in the
 * request.
 */
package com.yy.core.morning;

import com.yy.core.morning.bean.MorningTimeBeanRes;
import com.yy.core.morning.bean.MorningUidsRes;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

public interface IMorningService {
    @SmartUri(max = 101, minReq = 386, minRsp = 387)
    Observable<MorningTimeBeanRes> requestMorningTime(@SmartParam("uid") long uid, @SmartParam("sendTime") String sendTime, @SmartParam("sex") int sex);

    @SmartUri(max = 101, minReq = 396, minRsp = 397)
    Observable<MorningUidsRes> requestMorningUids();

    @SmartUri(max = 101, minReq = 392, minRsp = 393)
    Observable<BaseEntity> requestCouponPush(@SmartParam("uid") long uid, @SmartParam("deviceId") String deviceId);
}
