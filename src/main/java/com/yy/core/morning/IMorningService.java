package com.yy.core.morning;

import com.yy.core.morning.bean.MorningTimeBeanRes;
import com.yy.core.morning.bean.MorningUidsRes;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

/**
 * SmartUri binds each call to a request and response URI under service type 101; changing these
 * numbers changes which message is sent.
 */
public interface IMorningService {
    @SmartUri(serviceType = 101, requestUri = 386, responseUri = 387)
    Observable<MorningTimeBeanRes> requestMorningTime(@SmartParam(name = "uid") long paramLong, @SmartParam(name = "sendTime") String paramString, @SmartParam(name = "sex") int paramInt);

    @SmartUri(serviceType = 101, requestUri = 396, responseUri = 397)
    Observable<MorningUidsRes> requestMorningUids();

    @SmartUri(serviceType = 101, requestUri = 392, responseUri = 393)
    Observable<BaseEntity> requestCouponPush(@SmartParam(name = "uid") long paramLong, @SmartParam(name = "deviceId") String paramString);
}
