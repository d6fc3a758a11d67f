/*
 * Declares follow-related server calls as annotated methods. SmartUri gives each call's message
 * types, each SmartParam names the request field an argument fills, and the Observable type names
 * the expected reply entity. The care and follower list calls page with an offset and a num size;
 * getCareInfo takes only the caller's uid.
 */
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
     * The caller's id goes in uid and the followed user in objectId. The reply is a
     * CareResultEntity, while unfollowUser and setFollowFlag reply with a plain BaseEntity.
     */
    @SmartUri(max = 101, minReq = 736, minRsp = 737)
    Observable<CareResultEntity> followUser(@SmartParam("uid") long myId,
                                     @SmartParam("objectId") long targetId);

    @SmartUri(max = 101, minReq = 738, minRsp = 739)
    Observable<BaseEntity> unfollowUser(@SmartParam("uid") long myId,
                                 @SmartParam("objectId") long targetId);

    /**
     * The muted user's id is sent under the same objectId field that follow and unfollow use for
     * their target.
     */
    @SmartUri(max = 101, minReq = 740, minRsp = 741)
    Observable<BaseEntity> setFollowFlag(@SmartParam("uid") long myId,
                                  @SmartParam("objectId") long muteUid);

    /**
     * 获取关注列表
     */
    @SmartUri(max = 101, minReq = 742, minRsp = 743)
    Observable<CareListEntity> getCareList(@SmartParam("uid") long ownerUid,
                                    @SmartParam("offset") int offset,
                                    @SmartParam("num") long pagesize);

    /**
     * 获取粉丝列表
     */
    @SmartUri(max = 101, minReq = 768, minRsp = 769)
    Observable<FollowerListEntity> getFollowerList(@SmartParam("uid") long ownerUid,
                                            @SmartParam("offset") int offset,
                                            @SmartParam("num") long pagesize);

    /**
     * 获取关注信息
     */
    @SmartUri(max = 101, minReq = 770, minRsp = 771)
    Observable<CareResultEntity> getCareInfo(@SmartParam("uid") long myId);

}
