package com.yy.mobile.ui.channelhear;

import com.garvato.core.ICoreClient;

/**
 * Callback for a user info query: grade and noble level, score, and the score range of the current
 * level.
 */
public interface IChannelHeartBaseClient extends ICoreClient {

    /**
     * @param userId    这是玩家的uid
     * @param gradeLevelBegin   这是玩家当前的等级（普通等级）
     * @param nobleLevel    这是玩家的贵族等级
     * @param score   这是玩家的当前积分
     * @param channelId 这是当前频道的channelId
     * @param beginLv   玩家当前的等级的开始积分
     * @param nextLv    玩家下一个等级的开始积分
     */
    void onQueryUserInfoSucceed(long userId, int gradeLevelBegin, int nobleLevel, int score, int channelId, int beginLv, int nextLv);
}
