package com.yy.core.care;

import com.yy.core.care.bean.CareListEntity;
import com.yy.core.care.bean.CareResultEntity;
import com.yy.core.care.bean.FollowerListEntity;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

/**
 * Every call uses maxType 101, and each rspType is its reqType plus one. Results come back as Observable
 * streams.
 */
public interface ICareService {
    /**
     * uid is the caller's own id and objectId is the user being followed.
     */
    @SmartUri(maxType = 101, reqType = 736, rspType = 737)
    Observable<CareResultEntity> followUser(@SmartParam(name = "uid") long myId,
                                     @SmartParam(name = "objectId") long targetId);

    @SmartUri(maxType = 101, reqType = 738, rspType = 739)
    Observable<BaseEntity> unfollowUser(@SmartParam(name = "uid") long myId,
                                 @SmartParam(name = "objectId") long targetId);

    /**
     * The muteUid argument is sent under the name objectId.
     */
    @SmartUri(maxType = 101, reqType = 740, rspType = 741)
    Observable<BaseEntity> setFollowFlag(@SmartParam(name = "uid") long myId,
                                  @SmartParam(name = "objectId") long muteUid);

    /**
     * 获取关注列表
     */
    @SmartUri(maxType = 101, reqType = 742, rspType = 743)
    Observable<CareListEntity> getCareList(@SmartParam(name = "uid") long ownerUid,
                                    @SmartParam(name = "offset") int offset,
                                    @SmartParam(name = "num") long pagesize);

    /**
     * 获取粉丝列表
     */
    @SmartUri(maxType = 101, reqType = 768, rspType = 769)
    Observable<FollowerListEntity> getFollowerList(@SmartParam(name = "uid") long ownerUid,
                                            @SmartParam(name = "offset") int offset,
                                            @SmartParam(name = "num") long pagesize);

    /**
     * 获取关注信息
     */
    @SmartUri(maxType = 101, reqType = 770, rspType = 771)
    Observable<CareResultEntity> getCareInfo(@SmartParam(name = "uid") long myId);

}
