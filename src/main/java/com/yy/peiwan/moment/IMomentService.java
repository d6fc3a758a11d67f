package com.yy.peiwan.moment;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;
import com.yy.peiwan.moment.bean.BannerRsp;
import com.yy.peiwan.moment.bean.MomentListRsp;

import io.reactivex.Observable;

/**
 * Each call is bound to a request/response URI pair under max 101. The req and rsp numbers must
 * match what the server answers with.
 */
public interface IMomentService {

    @SmartUri(max = 101, req = 1100, rsp = 1101)
    Observable<MomentListRsp> getMomentList(@SmartJson String uids);

    @SmartUri(max = 101, req = 1102, rsp = 1103)
    public Observable<BannerRsp> getBanner(@SmartParam(name = "key") String key);

    @SmartUri(max = 101, req = 1110, rsp = 1111)
    Observable<BaseEntity> reportMoment(@SmartParam(name = "uid") long mid, @SmartParam(name = "id") long id, @SmartParam(name = "type") int otype);

    @SmartUri(max = 101, req = 1108, rsp = 1109)
    Observable<BaseEntity> getFollowState(@SmartParam(name = "uid") long uid);

    @SmartUri(max = 101, req = 1106, rsp = 1107)
    public Observable<BaseEntity> getMomentDetail(@SmartParam(name = "uid") long otherUid, @SmartParam(name = "id") long momentId);

}
