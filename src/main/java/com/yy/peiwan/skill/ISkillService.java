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

public interface ISkillService {

    // 更新频道
    @SmartUri(otn = 101, oto = 354, otp = 355)
    Observable<UpdateChannelEntity> updateChannel(
            @SmartParam(otm = "channelId") long channelId,
            @SmartParam(otm = "channelName") String channelName,
            @SmartParam(otm = "pf") int pf,
            @SmartParam(otm = "version") String version);

    // 进入频道
    @SmartUri(otn = 101, oto = 360, otp = 361)
    Observable<EnterBroadcastEntity> enterBroadcast(@SmartParam(otm = "uid") long uid,
                                 @SmartParam(otm = "channelId") long channelId,
                                 @SmartParam(otm = "version") String version);

    /**
     * 更新技能
     */
    @SmartUri(otn = 101, oto = 1007, otp = 1008)
    Observable<BaseEntity> updateSkill(@SmartJson String jsonParam);

    /**
     * 获取技能标签
     */
    @SmartUri(otn = 101, oto = 453, otp = 454)
    Observable<SkillTagRsp> getSkillTags(@SmartJson String jsonParam);

    /**
     * 获取距离
     */
    @SmartUri(otn = 101, oto = 1009, otp = 1010)
    Observable<DistanceRsp> getDistance(@SmartJson String jsonParam);

    /**
     * 获取价格
     */
    @SmartUri(otn = 101, oto = 1601, otp = 1602)
    Observable<PriceInfoRsp> getPriceInfo(@SmartJson String priceinfo);

    /**
     * 设置价格
     */
    @SmartUri(otn = 101, oto = 1607, otp = 1608)
    Observable<BaseEntity> setPriceInfo(@SmartJson String jsonParam);

    /**
     * 获取价格列表
     */
    @SmartUri(otn = 101, oto = 1603, otp = 1604)
    Observable<PriceListRsp> getPriceList(@SmartJson String jsonParam);

    /**
     * 获取积分记录
     */
    @SmartUri(otn = 101, oto = 1605, otp = 1606)
    Observable<ScoreRecordListRsp> getScoreRecords(@SmartJson String jsonParam);



}
