package com.yy.peiwan.moment.service;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

import org.json.JSONArray;

public interface IDynamicService {

    @SmartUri(max = 101, req = 1112, rsp = 1113)
    Observable<BaseEntity> publishMoment(@SmartParam(name = "uid") long uid,
                                  @SmartParam(name = "content") String content,
                                  @SmartParam(name = "audio") String audio,
                                  @SmartParam(name = "audioLength") long audioLength,
                                  @SmartParam(name = "video") String video,
                                  @SmartParam(name = "videoPic") String videoPic,
                                  @SmartParam(name = "videoLength") long videoLength,
                                  @SmartParam(name = "picList") JSONArray picList,
                                  @SmartParam(name = "lng") double lng,
                                  @SmartParam(name = "lag") double lag,
                                  @SmartParam(name = "city") String city);
}
