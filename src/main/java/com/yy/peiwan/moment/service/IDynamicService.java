/*
 * Declares one call, publishMoment, that sends each argument under the key named in its SmartParam
 * annotation, is routed by the values in its SmartUri annotation, and returns an RxJava Observable
 * of BaseEntity.
 */
package com.yy.peiwan.moment.service;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

import org.json.JSONArray;

public interface IDynamicService {

    /**
     * Every one of the eleven arguments must be supplied because no overloads exist. Lengths are
     * longs, picList is a JSONArray, and lng and lag are doubles.
     */
    @SmartUri(max = 101, minReq = 1112, minRsp = 1113)
    Observable<BaseEntity> publishMoment(@SmartParam("uid") long uid,
                                  @SmartParam("content") String content,
                                  @SmartParam("audio") String audio,
                                  @SmartParam("audioLength") long audioLength,
                                  @SmartParam("video") String video,
                                  @SmartParam("videoPic") String videoPic,
                                  @SmartParam("videoLength") long videoLength,
                                  @SmartParam("picList") JSONArray picList,
                                  @SmartParam("lng") double lng,
                                  @SmartParam("lag") double lag,
                                  @SmartParam("city") String city);
}
