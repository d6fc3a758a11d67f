package com.garvato.core.channel.truthbrave;

import com.garvato.core.IBaseCore;

/**
 * 视频直播间的心动真心话
 */
public interface ITruthBraveCore extends IBaseCore {

    /**
     * 是否支持该功能接口
     */
    void requestLivingRoomFlag();

    /**
    * 查询用户的心动真心话的信息
    */
    void queryUserTruthBraveInfo();

    /**
     * 投愿望票
     */
    void voteWishTicket(int ticketCount);

    /**
     * 选择真心或心动
     */
    void chooseOption(int optionId);

}
