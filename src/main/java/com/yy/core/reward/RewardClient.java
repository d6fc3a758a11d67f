/*
 * Callback interface, registered as a notification observer, through which reward results reach
 * listeners. Order, info, gift-list, send-gift, ranking, channel-broadcast and reward-list results
 * each arrive as a bean. Separate no-argument methods signal timeouts for the order list, the
 * order and the info request.
 */
package com.yy.core.reward;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.reward.bean.RewardChannelBCBean;
import com.yy.core.reward.bean.RewardGetInfoBean;
import com.yy.core.reward.bean.RewardGiftRspBean;
import com.yy.core.reward.bean.RewardListBean;
import com.yy.core.reward.bean.RewardOrderBean;
import com.yy.core.reward.bean.RewardRankingListBean;
import com.yy.core.reward.bean.RewardSendGiftBean;

public interface RewardClient extends NotificationObserver {

    public void notifyRewardOrder(RewardOrderBean bean);

    public void rewardOrderListTimeOut();

    public void rewardOrderTimeOut();

    public void notifyRewardGetInfo(RewardGetInfoBean bean);

    public void rewardGetInfoTimeOut();

    public void notifyGiftListRsp(RewardGiftRspBean bean);

    public void notifySendGiftRsp(RewardSendGiftBean bean);

    public void notifyGetRankingListRsp(RewardRankingListBean bean);
    
    public void notifyRewardChannelBC(RewardChannelBCBean bean);

    public void notifyRewardList(RewardListBean bean);

    /**
     * Receives the gift's id, price, count, image and title, plus sPresentID, as separate values
     * rather than as a bean.
     */
    public void noyifyShowAnimation(long presentId, long price, int amount, String presentImg, String presentTitle, long sPresentID);
}
