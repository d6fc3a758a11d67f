/*
 * Response to the ranking-list query. It adds a status code and the ranking entries to the result
 * and msg fields that come from BaseEntity.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

/**
 * 打赏排行榜的返回Bean
 */
@DontProguardClass
public class RewardRankingListBean extends BaseEntity {

    public int status;
    public List<RankBean> data;//榜单数据

    public RewardRankingListBean() {
    }

    /**
     * Prints the inherited result and msg alongside status and data.
     */
    @Override
    public String toString() {
        return "RewardRankingListBean{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                ", data=" + data +
                '}';
    }
}
