/*
 * Declares the reward service: loading and caching the gift catalogue, listing all or recent
 * gifts, finding a gift by id, sending a gift to one channel or to several users, and requesting a
 * user's paged gift history. Every action here returns void.
 */
package com.yy.core.reward;

import com.yy.core.reward.bean.RewardPresentBean;
import com.garvato.core.IBaseCore;

import java.util.List;

public interface IRewardCore extends IBaseCore {

    /**
     * Shared limit of 5, named as a data limit; no method in this interface reads it.
     */
    static final int PRESENT_LIMIT = 5; // 数据限制
    
    public void requestGetInfo();

    public List<RewardPresentBean> getPresents();
    
    public List<RewardPresentBean> getRecentPresents();
    
    public void clearPresents();

    public RewardPresentBean getPresentById(long id);

    /**
     * 向多人赠送礼物(聊天室)
     *
     * @param otherUids  otherUids
     * @param presentId  礼物id
     * @param presentNum 礼物个数
     */
    public void sendPresentsToUsers(List<Long> otherUids, long presentId, int presentNum,
                                    long presentLocalId, long orderUid);

    public void sendPresent(long presentId, long amount, int sid, long ssid, long sPresentID);

    /**
     * 个人中心-我的打赏
     *
     * @param num 分页个数
     */
    public void requestGiftList(long uid, long ownerUid, int page, int num);

}
