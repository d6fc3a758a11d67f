/*
 * Moment requests returned as RxJava Observables, each tagged by a SmartUri with max 101 and a
 * request/response pair in which the response id is always the request id plus one. Arguments
 * carry SmartParam key names, except the uid list, which is marked SmartJson.
 */
package com.yy.peiwan.moment;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;
import com.yy.peiwan.moment.bean.BannerRsp;
import com.yy.peiwan.moment.bean.MomentListRsp;

import io.reactivex.Observable;

public interface IMomentService {

    @SmartUri(max = 101, minReq = 1100, minRsp = 1101)
    Observable<MomentListRsp> getMomentList(@SmartJson String uids);

    @SmartUri(max = 101, minReq = 1102, minRsp = 1103)
    public Observable<BannerRsp> getBanner(@SmartParam("key") String key);

    /**
     * The mid argument goes out under the key "uid" and otype under "type".
     */
    @SmartUri(max = 101, minReq = 1110, minRsp = 1111)
    Observable<BaseEntity> reportMoment(@SmartParam("uid") long mid, @SmartParam("id") long id, @SmartParam("type") int otype);

    @SmartUri(max = 101, minReq = 1108, minRsp = 1109)
    Observable<BaseEntity> getFollowState(@SmartParam("uid") long uid);

    @SmartUri(max = 101, minReq = 1106, minRsp = 1107)
    public Observable<BaseEntity> getMomentDetail(@SmartParam("uid") long otherUid, @SmartParam("id") long momentId);

}
