package com.yy.core.reward;

import com.yy.core.reward.bean.RewardRankingListBean;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

public interface IRewardApi {

    /**
     * 打赏排行榜
     *
     * @param sid          主播频道号
     * @param ssid         小频号
     * @param rankingType  排行类型
     * @param size         显示条数
     * @param versionCode  版本号
     */
    @SmartUri(max = 101, minReq = 185, minRsp = 186)
    Observable<RewardRankingListBean> getRewardRankingList(
            @SmartParam("sid") long sid,
            @SmartParam("ssid") long ssid,
            @SmartParam("rankingType") int rankingType,
            @SmartParam("size") int size,
            @SmartParam("version") String versionCode);

}
