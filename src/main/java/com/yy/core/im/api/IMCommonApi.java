/*
 * Declares one remote request keyed by a uid sent as babyUid; ImTipsCoreImpl.sendLiaoKeMessage
 * calls it through a SmartFlyper proxy and logs the BaseEntity reply.
 */
package com.yy.core.im.api;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

public interface IMCommonApi {

    @SmartUri(max = 101, minReq = 855, minRsp = 856)
    Observable<BaseEntity> getBabyEntity(@SmartParam("babyUid") long babyUid);


}
