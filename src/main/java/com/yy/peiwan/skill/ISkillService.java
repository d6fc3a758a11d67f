/*
 * Declares the skill-related remote calls as RxJava Observables, one per request: channel update
 * and entry, skill update, skill tags, distance, price info, price setting, price list and score
 * records. Each method is mapped by a SmartUri annotation, and the implementation is produced by
 * the framework that reads those annotations. Channel calls pass named SmartParam fields, while
 * the rest take one SmartJson string that the caller must build itself.
 */
package com.yy.peiwan.skill;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.room.protocol.EnterBroadcastEntity;
import com.yy.core.room.protocol.UpdateChannelEntity;
import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;
import com.yy.peiwan.skill.bean.DistanceRsp;
import com.yy.peiwan.skill.bean.PriceInfoRsp;
import com.yy.peiwan.skill.bean.PriceListRsp;
import com.yy.peiwan.skill.bean.ScoreRecordListRsp;
import com.yy.peiwan.skill.bean.SkillTagRsp;

import io.reactivex.Observable;

/**
 * In every method minRsp is one above minReq and max is 101; keep that pairing when adding a call,
 * and return an Observable of the response bean the call decodes into.
 */
public interface ISkillService {

    // 更新频道
    @SmartUri(max = 101, minReq = 354, minRsp = 355)
    Observable<UpdateChannelEntity> updateChannel(
            @SmartParam("channelId") long channelId,
            @SmartParam("channelName") String channelName,
            @SmartParam("pf") int pf,
            @SmartParam("version") String version);

    // 进入频道
    @SmartUri(max = 101, minReq = 360, minRsp = 361)
    Observable<EnterBroadcastEntity> enterBroadcast(@SmartParam("uid") long uid,
                                 @SmartParam("channelId") long channelId,
                                 @SmartParam("version") String version);

    /**
     * 更新技能
     */
    @SmartUri(max = 101, minReq = 1007, minRsp = 1008)
    Observable<BaseEntity> updateSkill(@SmartJson String jsonParam);

    /**
     * 获取技能标签
     */
    @SmartUri(max = 101, minReq = 453, minRsp = 454)
    Observable<SkillTagRsp> getSkillTags(@SmartJson String jsonParam);

    /**
     * 获取距离
     */
    @SmartUri(max = 101, minReq = 1009, minRsp = 1010)
    Observable<DistanceRsp> getDistance(@SmartJson String jsonParam);

    /**
     * 获取价格
     */
    @SmartUri(max = 101, minReq = 1601, minRsp = 1602)
    Observable<PriceInfoRsp> getPriceInfo(@SmartJson String priceinfo);

    /**
     * 设置价格
     */
    @SmartUri(max = 101, minReq = 1607, minRsp = 1608)
    Observable<BaseEntity> setPriceInfo(@SmartJson String jsonParam);

    /**
     * 获取价格列表
     */
    @SmartUri(max = 101, minReq = 1603, minRsp = 1604)
    Observable<PriceListRsp> getPriceList(@SmartJson String jsonParam);

    /**
     * 获取积分记录
     */
    @SmartUri(max = 101, minReq = 1605, minRsp = 1606)
    Observable<ScoreRecordListRsp> getScoreRecords(@SmartJson String jsonParam);



}
